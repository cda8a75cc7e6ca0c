/*
 * Launches StreamActivity and WebViewActivity with the same link extra and checks how each loads
 * and plays it. It also covers the cast button's visibility and fallback, and how playback follows
 * pause and resume.
 */
package com.torlavo.marinatv

import android.content.Intent
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.android.gms.ads.AdView
import com.torlavo.marinatv.activity.StreamActivity
import com.torlavo.marinatv.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * Each test copies this intent, so both players receive the same link.
     */
    private val link = Intent().putExtra("link", "https://s.example/sea")

    @Before
    fun setUp() = prepareStore()

    @Test
    fun streamPlaysTheLinkInLandscapeAndTheCastButtonFollowsTheControls() {
        // setup takes the activity through create, start and resume; idle then runs what was
        // posted during those steps.
        val controller = Robolectric.buildActivity(StreamActivity::class.java, Intent(link).setClass(RuntimeEnvironment.getApplication(), StreamActivity::class.java)).setup()
        idle()
        val activity = controller.get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // The first child of frameView is the ad banner.
        assertTrue(activity.view<FrameLayout>(R.id.frameView).getChildAt(0) is AdView)
        val video = activity.view<VideoView>(R.id.video_view)
        // The platform VideoView inside the player view is shadowed to read its URI and state.
        val player = shadowOf(video.getChildAt(0) as android.widget.VideoView)
        assertEquals("https://s.example/sea", player.videoURIString)
        // Firing onPrepared by hand is what starts playback.
        player.onPreparedListener.onPrepared(null)
        assertEquals(ShadowVideoView.START, player.currentVideoState)

        val cast = activity.view<ImageView>(R.id.castBtn)
        // The cast button is shown and hidden together with the player's controls.
        video.videoControls!!.show()
        assertEquals(View.VISIBLE, cast.visibility)
        video.videoControls!!.hide()
        assertEquals(View.GONE, cast.visibility)
        // The first tap opens the cast settings.
        cast.performClick()
        assertEquals(Settings.ACTION_CAST_SETTINGS, nextStarted().action)
        // With checkActivities on, starting an activity that nothing resolves throws, so the
        // second tap takes the path that shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        cast.performClick()
        assertEquals("الهاتف لا يدعم", ShadowToast.getTextOfLatestToast())

        // Pausing the activity pauses the video, and resuming it starts the video again.
        controller.pause()
        assertEquals(ShadowVideoView.PAUSE, player.currentVideoState)
        controller.resume()
        assertEquals(ShadowVideoView.START, player.currentVideoState)
    }

    @Test
    fun webVideoLoadsTheLinkWithJavaScriptAndKeepsLinksInside() {
        val activity = launch<WebViewActivity>(link)
        val web = activity.view<WebView>(R.id.videoWebView)
        assertEquals("https://s.example/sea", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // The WebView claims the navigation and loads the new URL itself, so links stay inside the
        // screen.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://p.example/next"))
        assertEquals("https://p.example/next", shadowOf(web).lastLoadedUrl)
    }
}
