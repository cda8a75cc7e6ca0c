/*
 * Checks whether the user has enabled a message's notification type, then, if the message carries
 * an image, loads it before building a notification that opens a link, sends a video link to a
 * player app, or opens MainActivity. In d, the message is stored in pendingMessage and the rest is
 * posted to the main looper. imageCallback reads pendingMessage back and calls showNotification
 * whether or not the image loaded. logoImage carries the loaded bitmap into showNotification,
 * which clears it after each notification.
 */
package com.dalnetra.marinatv.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.graphics.drawable.IconCompat

import com.dalnetra.marinatv.UI.Main.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.torlavo.marinatv.R

import extensions.toPlayerLink

import ga.c_2

import imageloader.CustomUniversalImage

import statistics.sendStatistics
import statistics.toSha

import x.m_2
import x.p

import p8.w_2

class FirebaseService : FirebaseMessagingService() {

    companion object {
        const val DEFAULT_ID = 0
    }

    private val channelId = "myChannel"
    /**
     * Lazy, so getSharedPreferences runs on first use, after the service's context is attached,
     * rather than during construction.
     */
    private val preferences: SharedPreferences by lazy { getSharedPreferences("SHARED_NAME", MODE_PRIVATE) }
    private val editor: SharedPreferences.Editor by lazy { preferences.edit() }

    /**
     * Set only by imageCallback.b and reset to null at the end of every showNotification call.
     */
    private var logoImage: Bitmap? = null
    /**
     * Kept because the image callback receives only the bitmap and needs the message to build the
     * notification.
     */
    private var pendingMessage : w_2? = null

    /**
     * For example, notificationType "1" with preference "b1" false returns early, while "3" always
     * passes because index 3 is fixed to true.
     */
    override fun d(message: w_2) {
        pendingMessage = message
        // Which notification types the user allows; the last type is always shown
        val activePositions = arrayOf(
            preferences.getBoolean("b0", true),
            preferences.getBoolean("b1", true),


            preferences.getBoolean("b2", true),
            true,
        ).toBooleanArray()
        // The map value is turned into a string and parsed as an index into activePositions, so
        // only values 0 to 3 select a slot.
        val notificationType = message.d().getOrDefault("notificationType", null).toString().toInt()
        if (!activePositions[notificationType]) return
        val handler = Handler(Looper.getMainLooper())
        // Posting to the main looper means the image load and the notification are both started on
        // the main thread.
        handler.post {
            // Whether the "image" key is present decides between the image path and an immediate
            // notification.
            if (message.d().getOrDefault("image", null) != null)
                CustomUniversalImage(
                    this,
                    message.d().getOrDefault("image", null).toString(),
                    imageCallback
                ).run()
            else
                showNotification(message)
        }
    }

    /**
     * Both outcomes end in showNotification, so the message is shown with or without its picture.
     */
    private var imageCallback: CustomUniversalImage.ImageLoadCallback = object :
        CustomUniversalImage.ImageLoadCallback {
        override fun b(q: Bitmap?) {
            // A null bitmap leaves logoImage as it was, which is null after the previous reset, so
            // no picture style is added.
            if (q != null){
                logoImage = q
            } else {
                println("555555555 ERROR")
            }
            showNotification(pendingMessage!!)
        }

        override fun a() {
            println("555555555 FAILED")
            showNotification(pendingMessage!!)
        }
    }

    /**
     * Records statistics, chooses the tap intent from "category", creates the channel where
     * supported, then builds and posts the notification.
     */
    fun showNotification(message: w_2)
    {
        // A missing key gives the string "null", because toString on a null value returns "null".
        val videoLink = message.d().getOrDefault("videoLink", null).toString()
        val category = message.d().getOrDefault("category", null)

        send_statistics_data(message)

        // Both video categories send the player link to the stored player package. They differ
        // only in EXTRA_TITLE being true or false and in whether subtitles are added. Any other
        // category, including null, opens MainActivity.
        val intent = when (category) {
            "Open Link" -> {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(videoLink)
                browserIntent
            }
            "Open Video" -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT, message.d().getOrDefault("videoLink", null).toString().toPlayerLink())
                shareIntent.putExtra(Intent.EXTRA_TITLE, true)
                shareIntent.putExtra("isVideo", true)
                shareIntent.putExtra("subtitles", message.d().getOrDefault("subtitles", null).toString())

                shareIntent.setPackage(preferences.getString("playerPackage",
                    "com.video.dood.doodstream.videopalyer")!!)
                shareIntent
            }
            "WebView Video" -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT, message.d().getOrDefault("videoLink", null).toString().toPlayerLink())
                shareIntent.putExtra(Intent.EXTRA_TITLE, false)
                shareIntent.putExtra("isVideo", true)
                shareIntent.setPackage(preferences.getString("playerPackage",
                    "com.video.dood.doodstream.videopalyer")!!)
                shareIntent
            }
            else -> {
                Intent(this, MainActivity::class.java)
            }
        }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Used as both the notification ID and the PendingIntent request code.
        val notificationID = c_2.a.b()

        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "channelName", NotificationManager.IMPORTANCE_HIGH)
            channel.description = "My channel description"
            channel.enableLights(true)
            channel.lightColor = Color.RED
            notificationManager.createNotificationChannel(channel)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Android 12 and later reject a PendingIntent that states no mutability, hence
        // FLAG_IMMUTABLE. Its own request code keeps each notification's extras.
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationID,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = p(this, channelId)
        notification.e = p.b(message.d().getOrDefault("title", null))
        notification.f = p.b(message.d().getOrDefault("message", null))
        notification.d(BitmapFactory.decodeResource(resources, R.drawable.logonew))
        notification.s.icon = R.drawable.ic_baseline_movie_24
        notification.c(true)
        notification.e(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        notification.g = pendingIntent
        // Expanded picture style is added only when a bitmap has been stored for this message.
        logoImage?.let { bitmap ->
            val style = m_2()
            // Bitmap-typed icon holding the big picture
            val picture = IconCompat(1)
            picture.b = bitmap
            style.d = picture
            style.b = p.b(message.d().getOrDefault("message", null))
            style.c = true
            notification.f(style)
        }
        // Cleared so a later message without an image does not reuse this bitmap.
        logoImage = null

        notificationManager.notify(notificationID, notification.a())
    }

    /**
     * Prefers "keyForAnalise" over "title". If both are missing, the string "null" is sent along
     * with its toSha() result and the current time in milliseconds.
     */
    private fun send_statistics_data(message : w_2){
        val title = (message.d().getOrDefault("keyForAnalise", null)
            ?: message.d().getOrDefault("title", null)).toString()
        val shaTitle = title.toSha()
        sendStatistics(System.currentTimeMillis(), title, shaTitle)
    }
}
