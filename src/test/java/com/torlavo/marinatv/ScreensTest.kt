/*
 * Walks the screens the drawer opens, from each top list down to the player. Every step launches
 * the intent that the previous tap started, so the models travel through the intent extras. It
 * also checks that screens with a failing store show no list, and that screens destroyed before
 * their data arrives are left alone.
 */
package com.torlavo.marinatv

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torlavo.marinatv.activity.ChannelActivity
import com.torlavo.marinatv.activity.MoviesActivity
import com.torlavo.marinatv.activity.PartSeriesActivity
import com.torlavo.marinatv.activity.SelectedChannelActivity
import com.torlavo.marinatv.activity.SelectedSeriesActivity
import com.torlavo.marinatv.activity.SeriesActivity
import com.torlavo.marinatv.activity.SpecificChannelActivity
import com.torlavo.marinatv.activity.StreamActivity
import com.torlavo.marinatv.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The screens that the drawer opens, walked from their lists to the player. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Before
    fun setUp() = prepareStore()

    /**
     * Looks up a screen's RecyclerView by id.
     */
    private fun AppCompatActivity.list(id: Int) = view<RecyclerView>(id)

    /** Taps a row and returns the screen it opened, checking which one. */
    private fun AppCompatActivity.open(list: Int, row: Int, screen: Class<*>): Intent {
        list(list).clickRow(row)
        // Takes the intent the tap started and fails unless it targets the expected screen.
        return nextStarted().also { assertEquals(screen.name, it.component!!.className) }
    }

    @Test
    fun channelsLeadFromGroupToSubGroupToStream() {
        val channels = launch<ChannelActivity>()
        assertEquals("Channels", channels.supportActionBar!!.title)
        // The top screen lists the groups in store order under a fixed title.
        assertEquals(listOf("News", "Sports"), channels.list(R.id.allChannelsRV).texts(R.id.itemMainRVTxt))

        // The tapped group's intent opens the next screen, whose title is the group's name.
        val selected = launch<SelectedChannelActivity>(channels.open(R.id.allChannelsRV, 0, SelectedChannelActivity::class.java))
        assertEquals("News", selected.supportActionBar!!.title)
        assertEquals(listOf("Arabic News"), selected.list(R.id.channelRV).texts(R.id.itemMainRVTxt))

        val specific = launch<SpecificChannelActivity>(selected.open(R.id.channelRV, 0, SpecificChannelActivity::class.java))
        assertEquals("Arabic News", specific.supportActionBar!!.title)
        assertEquals(listOf("News HD", "News SD"), specific.list(R.id.specificChannelRV).texts(R.id.itemMainRVTxt))
        // Row 1 is the second stream, so its link goes to StreamActivity.
        assertEquals("https://s.example/news-sd", specific.open(R.id.specificChannelRV, 1, StreamActivity::class.java).getStringExtra("link"))
    }

    @Test
    fun moviesScreenListsEveryMovieAndOpensItsLink() {
        val movies = launch<MoviesActivity>()
        assertEquals(listOf("Sea Story", "Night Film", "Laugh"), movies.list(R.id.moviesRV).texts(R.id.itemMainRVTxt))
        // Every movie in the collection is listed, not just one category's movies.
        assertEquals("https://p.example/night", movies.open(R.id.moviesRV, 1, StreamActivity::class.java).getStringExtra("link"))
    }

    @Test
    fun seriesLeadThroughPartsToTheirVideosByStyle() {
        val series = launch<SeriesActivity>()
        assertEquals(listOf("Seven Seas", "Harbour", "Wild Coast"), series.list(R.id.seriesRV).texts(R.id.itemMainRVTxt))

        val parts = launch<PartSeriesActivity>(series.open(R.id.seriesRV, 0, PartSeriesActivity::class.java))
        assertEquals("Seven Seas", parts.supportActionBar!!.title)
        assertEquals(listOf("Part 1", "Part 2"), parts.list(R.id.partSeriesRV).texts(R.id.itemMainRVTxt))

        val videos = launch<SelectedSeriesActivity>(parts.open(R.id.partSeriesRV, 0, SelectedSeriesActivity::class.java))
        assertEquals("Part 1", videos.supportActionBar!!.title)
        assertEquals(listOf("Episode 1", "Episode 2"), videos.list(R.id.selectedSeriesRV).texts(R.id.itemMainRVTxt))
        // Episode 1 opens in StreamActivity and episode 2 opens in WebViewActivity, as each one's
        // style decides.
        assertEquals("https://s.example/seas-1", videos.open(R.id.selectedSeriesRV, 0, StreamActivity::class.java).getStringExtra("link"))
        assertEquals("https://p.example/seas-2", videos.open(R.id.selectedSeriesRV, 1, WebViewActivity::class.java).getStringExtra("link"))
    }

    @Test
    fun aSeriesOfOnePartGoesStraightToItsVideos() {
        val series = launch<SeriesActivity>()
        // "Harbour" has a single part, so PartSeriesActivity starts SelectedSeriesActivity at once
        // and finishes itself.
        val parts = launch<PartSeriesActivity>(series.open(R.id.seriesRV, 1, PartSeriesActivity::class.java))
        val videos = nextStarted()
        assertEquals(SelectedSeriesActivity::class.java.name, videos.component!!.className)
        assertEquals("Harbour", videos.getStringExtra("title"))
        assertEquals("Pilot", launch<SelectedSeriesActivity>(videos).list(R.id.selectedSeriesRV).texts(R.id.itemMainRVTxt).single())
        assertTrue(parts.isFinishing)
    }

    /**
     * Each drawer screen paired with the list it fills.
     */
    private val drawerScreens = listOf(
        ChannelActivity::class.java to R.id.allChannelsRV, MoviesActivity::class.java to R.id.moviesRV, SeriesActivity::class.java to R.id.seriesRV
    )

    @Test
    fun drawerScreensStayOpenWithNoListWhenTheStoreFails() {
        // When the store fails, each screen must stay open with no adapter set.
        failStore()
        for ((screen, list) in drawerScreens) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            idle()
            assertNull(activity.view<RecyclerView>(list).adapter)
        }
    }

    @Test
    fun drawerScreensClosedBeforeTheirListsArriveAreLeftAlone() {
        for ((screen, list) in drawerScreens) {
            // The activity is destroyed before idle lets its data arrive; the late result must set
            // no adapter.
            val controller = Robolectric.buildActivity(screen).create().destroy()
            idle()
            assertNull(controller.get().view<RecyclerView>(list).adapter)
        }
    }
}
