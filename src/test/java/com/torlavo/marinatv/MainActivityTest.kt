/*
 * Drives MainActivity through its toolbar, tabs, drawer, share icon and back-button dialog. Each
 * test launches the activity with the store prepared and reads the intents it starts. Drawer moves
 * need settle, because its slide only advances when frames are drawn.
 */
package com.torlavo.marinatv

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.torlavo.marinatv.activity.ChannelActivity
import com.torlavo.marinatv.activity.MainActivity
import com.torlavo.marinatv.activity.MoviesActivity
import com.torlavo.marinatv.activity.SeriesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() = prepareStore()

    /**
     * Fails unless the intent is a chooser, then returns the text of the share intent wrapped
     * inside it.
     */
    private fun shareText(chooser: Intent): String {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /** The drawer slides as it is drawn, frame by frame; Robolectric draws nothing by itself. */
    private fun settle(drawer: DrawerLayout) = repeat(40) {
        // Each pass draws into a 1×1 bitmap and advances the looper by 20 ms; 40 passes give 800
        // ms of simulated time.
        drawer.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        shadowOf(drawer.context.mainLooper).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun startShowsTheToolbarFourTabsWithTheirIconsAndTvSelected() {
        val activity = launch<MainActivity>()
        val toolbar = activity.view<Toolbar>(R.id.toolbar)
        assertEquals(R.drawable.ic_baseline_menu_24, shadowOf(toolbar.navigationIcon).createdFromResId)
        val tabs = activity.view<TabLayout>(R.id.mainTabLayout)
        // Each tab holds an ImageView as its custom view; the expected order matches
        // FragmentAdapter's four pages.
        val icons = (0 until tabs.tabCount).map { shadowOf((tabs.getTabAt(it)!!.customView as ImageView).drawable).createdFromResId }
        assertEquals(
            listOf(R.drawable.ic_baseline_movie_24, R.drawable.ic_smart_tv, R.drawable.ic_baseline_wifi_tethering_24, R.drawable.ic_baseline_tv_24),
            icons
        )
        // Tab 3 and pager page 3 are both the TV page, so the activity starts on its last tab.
        assertEquals(3, tabs.selectedTabPosition)
        assertEquals(3, activity.view<ViewPager>(R.id.mainViewPager).currentItem)
        assertFalse(activity.view<DrawerLayout>(R.id.myDrawer).isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun theHomeButtonTogglesTheDrawerAndItsItemsOpenTheirScreens() {
        val activity = launch<MainActivity>()
        val drawer = activity.view<DrawerLayout>(R.id.myDrawer)
        // The home item opens the closed drawer, and the second press closes it again.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        val menu = activity.view<NavigationView>(R.id.myNavigation).menu
        // Each drawer item must start exactly one activity; the class of the intent it started is
        // collected in menu order.
        val opened = listOf(R.id.channelsMenu, R.id.moviesMenu, R.id.seriesMenu).map {
            menu.performIdentifierAction(it, 0)
            nextStarted().component!!.className
        }
        assertEquals(listOf(ChannelActivity::class.java.name, MoviesActivity::class.java.name, SeriesActivity::class.java.name), opened)
        // The rate and share items both open a chooser whose text starts with the app's share
        // text.
        for (item in listOf(R.id.rateMenu, R.id.shareMenu)) {
            menu.performIdentifierAction(item, 0)
            assertTrue(shareText(nextStarted()).startsWith("SAMPLETV https://"))
        }
    }

    @Test
    fun theShareIconOpensTheChooserWithTheAppText() {
        val activity = launch<MainActivity>()
        activity.view<ImageView>(R.id.shareApp).performClick()
        // The share icon sends the full app text, link included.
        assertEquals("SAMPLETV https://www.tvsite.example/?m=0#.X9D736Ac7eQ.whatsapp", shareText(nextStarted()))
    }

    @Test
    fun backOpensOneExitDialogWhoseButtonsAndIconsWork() {
        val activity = launch<MainActivity>()
        // Two back presses in a row must still leave only one dialog shown.
        activity.onBackPressed()
        activity.onBackPressed()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog()
        // The no button only dismisses the dialog; the activity stays open.
        dialog.findViewById<Button>(R.id.noBack).performClick()
        assertFalse(dialog.isShowing)

        activity.onBackPressed()
        val again = ShadowDialog.getLatestDialog()
        // Each of the three link icons starts an ACTION_VIEW intent; its data string is collected
        // in icon order.
        val links = listOf(R.id.facebook, R.id.youtube, R.id.website).map {
            again.findViewById<ImageView>(it).performClick()
            nextStarted().also { intent -> assertEquals(Intent.ACTION_VIEW, intent.action) }.dataString
        }
        assertEquals(
            listOf("https://www.facebook.com/groups/000000000000000/?ref=share", "https://youtube.com/c/SampleChannel", "https://www.tvsite.example/?m=0"),
            links
        )
        // Opening links does not finish the activity; only the yes button does.
        assertFalse(activity.isFinishing)
        again.findViewById<Button>(R.id.yesBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
