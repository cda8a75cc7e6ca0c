/*
 * Hands video links to an external player app and shares a poster image with promotional text.
 * openVideo first checks that the player package named in preferences is installed at or above a
 * stored minimum version code. If it is, openVideo records a play-history entry and then either
 * shows a server picker or calls launchPlayer directly; if not, it shows an update dialog. All
 * settings come from one private SharedPreferences file that is opened lazily on first use.
 * shareImage renders the ImageView's drawable to a cached PNG, exposes it through FileProvider and
 * opens a share chooser.
 */
package com.dalnetra.marinatv.UI

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.dalnetra.marinatv.model.Link
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.torlavo.marinaadmin.model.Subtitle
import com.torlavo.marinatv.R
import dialog.UpdateDialog
import history.PlayHistory
import listener.ServerClickListener
import listener.ShareClickListener
import java.io.File
import java.io.FileOutputStream

open class BaseOpenVideoActivity : AppCompatActivity() {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Lazy so the preferences lookup happens on first use, not during construction, before the
     * activity's context is attached.
     */
    val sharedPreferencesLazy = lazy {
        getSharedPreferences("SHARED_NAME", MODE_PRIVATE)
    }
    /**
     * The editor is created once; every read of sharedPreferencesEditor returns that same
     * instance.
     */
    val sharedPreferencesEditorLazy = lazy {
        sharedPreferences.edit()
    }

    val sharedPreferences: SharedPreferences get() = sharedPreferencesLazy.value

    val sharedPreferencesEditor: SharedPreferences.Editor get() = sharedPreferencesEditorLazy.value

    /**
     * Sends an ACTION_SEND intent addressed to the stored player package. EXTRA_TITLE carries a
     * boolean (true when link.type is "Direct Link"), not a title, and subtitles travel as a Gson
     * JSON string.
     */
    fun launchPlayer(link: Link, subtitles: ArrayList<Subtitle>?, is_series: Boolean?) {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            val player = sharedPreferences.getString(
                "playerPackage", "com.video.dood.doodstream.videopalyer"
            )!!
            `package` = player
            putExtra(Intent.EXTRA_TEXT, link.link)
                .putExtra(Intent.EXTRA_TITLE, link.type == "Direct Link")
                .putExtra("isVideo", is_series as java.io.Serializable?)
                .putExtra("subtitles", Gson().toJson(subtitles))
            println("linkauth $link")
            // The "auth" extra is added only when both username and password are non-empty.
            if (!link.username.isNullOrEmpty() && !link.password.isNullOrEmpty()) {
                val auth = Auth(link.username!!, link.password!!)
                putExtra("auth", Gson().toJson(auth))
            }
        }
        startActivity(sendIntent)
    }

    fun openVideo(
        text: String,
        links: List<Link>,
        subtitles: List<Subtitle>,
        is_series: Boolean?,
        img: ImageView?
    ) {
        // Passes only if some installed package matches playerPackage and has a version code of at
        // least lastPlayerVersion. For example, with the default minimum of 15, an installed
        // player at version 14 leads to the update dialog.
        @Suppress("DEPRECATION") val isInstalled = packageManager.getInstalledPackages(NO_FLAGS)
            .any {
                val lastPlayerVersion = sharedPreferences.getLong("lastPlayerVersion", 15)
                val currentVersionCode =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode else it.versionCode.toLong()
                it.packageName == sharedPreferences.getString(
                    "playerPackage", "com.video.dood.doodstream.videopalyer"
                )!! && currentVersionCode >= lastPlayerVersion
            }
        if (isInstalled) {
            // History is saved before any dialog, so a play is recorded even if the server picker
            // is then dismissed.
            val videoId = PlayHistory.key(text)
            PlayHistory.save(
                System.currentTimeMillis(), text, videoId
            )
            // Two or more links give a picker labelled "SERVER 1" to "SERVER n". Otherwise links
            // must hold exactly one item, because first() throws on an empty list.
            if (links.size > 1) {
                val builder = MaterialAlertDialogBuilder(this)
                with(builder) {
                    setTitle(getText(R.string.show_mutable_server))
                    val listServers = ArrayList<String>(links.size)
                    for (i in links.indices) {
                        listServers.add("SERVER ${i + 1}")
                    }
                    setItems(
                        listServers.toTypedArray(),
                        ServerClickListener(this@BaseOpenVideoActivity, links, subtitles, is_series)
                    )
                    setPositiveButton(
                        R.string.share, ShareClickListener(
                            this@BaseOpenVideoActivity, text, img
                        )
                    )
                    create().show()
                }
            } else {
                // Copied into an ArrayList because launchPlayer takes an ArrayList, not a List.
                launchPlayer(links.first(), ArrayList(subtitles), is_series)
            }
        } else {
            // Reached when the player is missing or older than the stored minimum.
            UpdateDialog(sharedPreferences.getString("urlUpdate", "https://www.video-player.example/")!!).show(
                supportFragmentManager, null
            )
        }
    }

    fun shareImage(text: String, img: ImageView?) {
        val heading = if (text.isNotEmpty()) {
            "$text\n" + this.getString(R.string.video_is_avilabe) + this.getString(R.string.line)
        } else ""
        val shareIntent = Intent(Intent.ACTION_SEND)

        // A null view throws here. A view without a drawable, or whose drawable has no size of its
        // own (a colour placeholder), falls back to a text-only share.
        val drawable = img!!.drawable
        val bmp: Bitmap? = drawable?.let { d ->
            val w = d.intrinsicWidth
            val h = d.intrinsicHeight

            // A BitmapDrawable's bitmap is reused as is when it matches the intrinsic size;
            // otherwise it is scaled to that size.
            if (d is BitmapDrawable) {
                val b = d.bitmap ?: throw IllegalArgumentException("bitmap is null")

                if (w == b.width && h == b.height)
                    b
                else
                    Bitmap.createScaledBitmap(d.bitmap, w, h, true)
            } else {
                val left = d.bounds.left
                val top = d.bounds.top
                val right = d.bounds.right
                val bottom = d.bounds.bottom

                // The drawable is drawn at its intrinsic size, and its bounds are restored
                // afterwards so the view's own layout of it is unchanged.
                if (w <= 0 || h <= 0) null else Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).let {
                    d.setBounds(0, 0, w, h)
                    d.draw(Canvas(it))
                    d.setBounds(left, top, right, bottom)

                    it
                }
            }
        }
        if (bmp != null) {
            val cachePath = File(cacheDir, "images")
            val uri = try {
                cachePath.mkdirs() // don't forget to make the directory
                // Uses a fixed file name, so each share overwrites the previous image.
                val file = File(cachePath, "shared_image.png")
                val stream = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.PNG, 90, stream)
                stream.flush()
                stream.close()
                // The authority must match a FileProvider declared in the manifest; otherwise this
                // throws and the catch below runs.
                FileProvider.getUriForFile(
                    this, "com.anni.shareimage.fileprovider", file
                )
            } catch (e: Exception) {
                // Any failure is shown as a toast, and the share continues as text only.
                Toast.makeText(this, e.message.toString(), Toast.LENGTH_LONG).show()
                null
            }
            uri?.let { shareIntent.putExtra(Intent.EXTRA_STREAM, it) }
        }
        // Decided after the attempt: "image/png" only when a stream URI was attached.
        shareIntent.type = if (shareIntent.hasExtra(Intent.EXTRA_STREAM)) "image/png" else "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_SUBJECT, this.getString(R.string.share_app)
        )
        shareIntent.putExtra(
            Intent.EXTRA_TITLE, this.getString(R.string.share_app)
        )
        shareIntent.putExtra(
            Intent.EXTRA_SUBJECT, this.getString(R.string.share_app)
        )
        // The message is the heading (empty when text is empty), the promotional text, the site
        // link and a closing thanks.
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "$heading${
                this.getString(R.string.text_share_app)
            }\n https://www.tv-app.example\n\n" + this.getString(R.string.thanks)
        )
        val chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_app))
        this.startActivity(chooser)
    }

    @Keep
    data class Auth(
        val username: String, val password: String
    )
}
