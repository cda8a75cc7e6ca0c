/*
 * Checks each of MainActivity's four pager pages as it loads, filters and opens its lists. showTab
 * moves the pager and idles so that the page's data arrives. The TV page is on screen at launch,
 * so its test needs no showTab. The last tests cover a failing store and pages left before their
 * data arrives.
 */
package com.torlavo.marinatv

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torlavo.marinatv.activity.MainActivity
import com.torlavo.marinatv.activity.PartSeriesActivity
import com.torlavo.marinatv.activity.StreamActivity
import com.torlavo.marinatv.activity.WebViewActivity
import com.torlavo.marinatv.model.SeriesModel
import com.torlavo.marinatv.utils.convertDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's four tabs, each as the pager shows it. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        prepareStore()
        activity = launch()
    }

    /**
     * Setting currentItem smooth-scrolls; idle lets the page attach and its load finish before any
     * assertion.
     */
    private fun showTab(position: Int) {
        activity.view<ViewPager>(R.id.mainViewPager).currentItem = position
        idle()
    }

    private fun list(id: Int) = activity.view<RecyclerView>(id)

    private fun assertOpens(screen: Class<*>, link: String) {
        val intent = nextStarted()
        assertEquals(screen.name, intent.component!!.className)
        assertEquals(link, intent.getStringExtra("link"))
    }

    @Test
    fun moviesTabShowsTheFirstCategoryThenTheTappedOneAndOpensByStyle() {
        showTab(0)
        // The first category is bound and its movies fill moviesRV without a tap.
        assertEquals("Action", list(R.id.moviesCategoryRV).row(0).findViewById<TextView>(R.id.partName).text.toString())
        val movies = list(R.id.moviesRV)
        assertEquals(listOf("Sea Story", "Night Film"), movies.texts(R.id.itemMainRVTxt))
        movies.clickRow(0)
        assertOpens(StreamActivity::class.java, "https://s.example/sea")
        // The second movie's style sends it to WebViewActivity instead of StreamActivity.
        movies.clickRow(1)
        assertOpens(WebViewActivity::class.java, "https://p.example/night")

        // Tapping another category replaces the movie list with that category's movies.
        list(R.id.moviesCategoryRV).clickRow(1)
        assertEquals(listOf("Laugh"), list(R.id.moviesRV).texts(R.id.itemMainRVTxt))
        list(R.id.moviesRV).clickRow(0)
        assertOpens(StreamActivity::class.java, "https://s.example/laugh")
    }

    @Test
    fun seriesTabShowsTheChosenCategorysSeriesAndOpensTheirParts() {
        showTab(1)
        assertEquals(listOf("Seven Seas", "Harbour"), list(R.id.seriesRV).texts(R.id.itemMainRVTxt))
        list(R.id.seriesRV).clickRow(0)
        val intent = nextStarted()
        assertEquals(PartSeriesActivity::class.java.name, intent.component!!.className)
        assertEquals("Seven Seas", intent.getParcelableExtra<SeriesModel>("series")!!.categoryName)

        list(R.id.seriesCategoryRV).clickRow(1)
        assertEquals(listOf("Wild Coast"), list(R.id.seriesRV).texts(R.id.itemMainRVTxt))
        // A category with no series still sets an adapter, with zero items.
        list(R.id.seriesCategoryRV).clickRow(2)
        assertEquals(0, list(R.id.seriesRV).adapter!!.itemCount)
    }

    @Test
    fun liveTabShowsMatchesWithTheirDatesAndTheCalendarOnlyForOnesToCome() {
        showTab(2)
        val live = list(R.id.liveRV)
        assertEquals(listOf("Ahly", "Hilal"), live.texts(R.id.leftClubName))
        assertEquals(listOf("Zamalek", "Nassr"), live.texts(R.id.rightClubName))
        // Dates are shown through convertDate, so the expected text follows the device's zone and
        // locale.
        assertEquals(listOf("4102444800000".convertDate(), "1609459200000".convertDate()), live.texts(R.id.matchDate))
        val calendars = (0..1).map { live.row(it).findViewById<View>(R.id.calendarContainer).visibility }
        // The first match's millis lie after now and the second's before, so only the first row
        // shows the calendar.
        assertEquals(listOf(View.VISIBLE, View.GONE), calendars)
        live.clickRow(1)
        assertOpens(StreamActivity::class.java, "https://s.example/match-2")
    }

    @Test
    fun tvTabShowsTheFirstCategoryLongestFirstAndSwapsOnATap() {
        val categories = list(R.id.tvCategoryRV)
        assertEquals(View.VISIBLE, categories.row(0).findViewById<ImageView>(R.id.partImage).visibility)
        assertEquals("Beta", categories.row(1).findViewById<TextView>(R.id.partName).text.toString())
        // Expected order of the first category's channels; the unnamed one shows "No Name".
        assertEquals(listOf("Sports Two", "Sports One", "No Name"), list(R.id.tvRV).texts(R.id.tvName))
        list(R.id.tvRV).clickRow(0)
        assertOpens(StreamActivity::class.java, "https://s.example/tv-2")

        // Tapping the second category swaps the channel list for its own.
        categories.clickRow(1)
        assertEquals(listOf("Kids", "Music"), list(R.id.tvRV).texts(R.id.tvName))
        list(R.id.tvRV).clickRow(1)
        assertOpens(StreamActivity::class.java, "https://s.example/music")
    }

    @Test
    fun tabsStayWithNoListsWhenTheStoreFails() {
        failStore()
        // The activity is launched again after the store fails, so its pages load from the failing
        // store.
        activity = launch()
        for ((tab, id) in listOf(0 to R.id.moviesRV, 1 to R.id.seriesRV, 2 to R.id.liveRV, 3 to R.id.tvRV)) {
            showTab(tab)
            assertNull(list(id).adapter)
        }
    }

    @Test
    fun tabsLeftBeforeTheirListsArriveLeaveTheirGoneViewsAlone() {
        // The movies and series pages go before their first lists arrive, then the live and TV pages.
        for (pages in listOf(listOf(0, 3), listOf(0, 3, 0))) {
            // Moves without animation, so each page is left before idle lets its list arrive.
            pages.forEach { activity.view<ViewPager>(R.id.mainViewPager).setCurrentItem(it, false) }
            idle()
        }
        // Coming back to the movies page must still show its movies.
        assertEquals(listOf("Sea Story", "Night Film"), list(R.id.moviesRV).texts(R.id.itemMainRVTxt))
    }
}
