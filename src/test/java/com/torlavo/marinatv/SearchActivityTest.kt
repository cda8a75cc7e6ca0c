/*
 * Runs SearchActivity's search over the TV, series and movie lists. The spinner picks the list,
 * and the text matches names in any case. Results open the same screens as the lists they came
 * from, and blank text only shows a toast.
 */
package com.torlavo.marinatv

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.torlavo.marinatv.activity.PartSeriesActivity
import com.torlavo.marinatv.activity.SearchActivity
import com.torlavo.marinatv.activity.StreamActivity
import com.torlavo.marinatv.model.SeriesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    /**
     * Launched afresh before each test, after the store is prepared.
     */
    private lateinit var activity: SearchActivity

    @Before
    fun setUp() {
        prepareStore()
        activity = launch()
    }

    private fun type(text: String) = activity.view<EditText>(R.id.searchEditText).setText(text)

    /**
     * Picks the list with the spinner, waits for the selection to settle, then searches with the
     * button and returns the results list.
     */
    private fun searchWithTheButton(position: Int, text: String): RecyclerView {
        activity.view<Spinner>(R.id.spinner).setSelection(position)
        idle()
        type(text)
        activity.view<ImageView>(R.id.searchButton).performClick()
        idle()
        return results()
    }

    private fun results() = activity.view<RecyclerView>(R.id.searchRV)

    @Test
    fun searchListsNamesContainingTheTextInAnyCaseAndOpensThem() {
        // No spinner choice is made, so the first list is searched; uppercase text matches
        // mixed-case names.
        type("SPORTS")
        // The keyboard's search action starts the search just as the button does.
        activity.view<EditText>(R.id.searchEditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertEquals(listOf("Sports One", "Sports Two"), results().texts(R.id.tvName))
        results().clickRow(1)
        assertEquals(StreamActivity::class.java.name, nextStarted().also { assertEquals("https://s.example/tv-2", it.getStringExtra("link")) }.component!!.className)

        // Spinner position 2 searches movies, and the text "night f" matches part of a name.
        val movies = searchWithTheButton(2, "night f")
        assertEquals(listOf("Night Film"), movies.texts(R.id.itemMainRVTxt))
        movies.clickRow(0)
        assertEquals("https://p.example/night", nextStarted().getStringExtra("link"))

        // Spinner position 1 searches series; tapping a result passes the whole SeriesModel on to
        // PartSeriesActivity.
        val series = searchWithTheButton(1, "harb")
        assertEquals(listOf("Harbour"), series.texts(R.id.itemMainRVTxt))
        series.clickRow(0)
        val intent = nextStarted()
        assertEquals(PartSeriesActivity::class.java.name, intent.component!!.className)
        assertEquals("Harbour", intent.getParcelableExtra<SeriesModel>("series")!!.categoryName)
    }

    @Test
    fun emptyTextShowsTheToastAndSearchesNothing() {
        // Text of spaces counts as empty, so no adapter is ever set.
        searchWithTheButton(0, "   ")
        assertEquals("يرجي اضافة نص للبحث", ShadowToast.getTextOfLatestToast())
        assertNull(results().adapter)
    }
}
