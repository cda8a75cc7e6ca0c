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
    private lateinit var activity: SearchActivity

    @Before
    fun setUp() {
        prepareStore()
        activity = launch()
    }

    private fun type(text: String) = activity.view<EditText>(R.id.searchEditText).setText(text)

    private fun pick(position: Int) {
        activity.view<Spinner>(R.id.spinner).setSelection(position)
        idle()
    }

    private fun results() = activity.view<RecyclerView>(R.id.searchRV)

    @Test
    fun searchListsNamesContainingTheTextInAnyCaseAndOpensThem() {
        type("SPORTS")
        activity.view<EditText>(R.id.searchEditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertEquals(listOf("Sports One", "Sports Two"), results().texts(R.id.tvName))
        results().clickRow(1)
        assertEquals(StreamActivity::class.java.name, nextStarted().also { assertEquals("https://s.example/tv-2", it.getStringExtra("link")) }.component!!.className)

        pick(2)
        type("night f")
        activity.view<ImageView>(R.id.searchButton).performClick()
        idle()
        assertEquals(listOf("Night Film"), results().texts(R.id.itemMainRVTxt))
        results().clickRow(0)
        assertEquals("https://p.example/night", nextStarted().getStringExtra("link"))

        pick(1)
        type("harb")
        activity.view<ImageView>(R.id.searchButton).performClick()
        idle()
        assertEquals(listOf("Harbour"), results().texts(R.id.itemMainRVTxt))
        results().clickRow(0)
        val intent = nextStarted()
        assertEquals(PartSeriesActivity::class.java.name, intent.component!!.className)
        assertEquals("Harbour", intent.getParcelableExtra<SeriesModel>("series")!!.categoryName)
    }

    @Test
    fun emptyTextShowsTheToastAndSearchesNothing() {
        type("   ")
        activity.view<ImageView>(R.id.searchButton).performClick()
        idle()
        assertEquals("يرجي اضافة نص للبحث", ShadowToast.getTextOfLatestToast())
        assertNull(results().adapter)
    }
}
