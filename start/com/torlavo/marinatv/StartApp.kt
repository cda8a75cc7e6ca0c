/*
 * Builds the one launcher activity to its resumed state and lets the main looper run five
 * simulated seconds of posted work. It then lays the window out at 1080 by 1920 pixels, collects
 * the visible text from its views and draws the window into a bitmap; native graphics mode makes
 * that bitmap hold real pixels.
 */
package com.torlavo.marinatv

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start (README): opens the manifest's launcher activity under Robolectric, with the stand-in
 * store serving stubs/sample-data.json, prints the first screen's texts and saves its picture as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        AppHost.prepare(File("stubs/sample-data.json"))
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // single() throws unless the manifest has exactly one launcher activity.
        val name = context.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launch).setup().get()
        // Advancing the clock in one-second steps also runs work that was posted with a delay, not
        // only work that is due now.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) }

        val root = activity.window.decorView
        // A view must be measured before it is laid out; both sides are exact, so the picture is
        // always 1080 by 1920.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        println("Started ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Opening the stream throws if the target folder does not exist.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/start.png")
    }

    /**
     * A hidden view, or one whose left edge lies outside 0 to 1079, is dropped together with its
     * whole subtree, so a pager page at x 1080 adds nothing.
     */
    private fun texts(view: View): List<String> = when {
        // Pages of the pager other than the current one lie beside the screen.
        !view.isShown || IntArray(2).also { view.getLocationOnScreen(it) }[0] !in 0 until 1080 -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
