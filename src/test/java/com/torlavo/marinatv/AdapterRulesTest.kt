/*
 * Binds PartsAdapter and TVAdapter rows by hand against a bare parent to check what each row
 * shows. It also opens MoviesActivity on an empty collection. prepareStore runs before each test,
 * and the last test points the store at its own file.
 */
package com.torlavo.marinatv

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.torlavo.marinatv.activity.MoviesActivity
import com.torlavo.marinatv.adapter.PartsAdapter
import com.torlavo.marinatv.adapter.TVAdapter
import com.torlavo.marinatv.model.M3UItem
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The rows' display rules, and the mistakes in the data that the code lets pass. */
@RunWith(RobolectricTestRunner::class)
class AdapterRulesTest {
    /**
     * The parent that every created view holder inflates into; it is never shown.
     */
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() = prepareStore()

    /**
     * Creates a fresh holder unless one is passed, binds the given position and returns the row's
     * view. Passing a holder that was already bound checks how a recycled row behaves.
     */
    private fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.bound(position: Int, holder: VH = createViewHolder(parent, 0)): View =
        holder.also { bindViewHolder(it, position) }.itemView

    @Test
    fun partsShowTheirImageWhenTheyCarryOneAndTheirTextOtherwiseEvenOnARecycledRow() {
        val adapter = PartsAdapter(listOf("Comedy*_*img://c", "Drama"), object : PartsAdapter.PartListener {
            override fun onPartSelect(part: String) {}
            override fun onPartDeleted(part: String) {}
        })
        val withImage = adapter.bound(0)
        assertEquals(View.VISIBLE, withImage.findViewById<ImageView>(R.id.partImage).visibility)
        assertEquals(View.GONE, withImage.findViewById<TextView>(R.id.partName).visibility)
        // The holder is bound first to the image row so that binding the text row onto it must
        // hide the image again.
        val recycled = adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, 0) }
        val text = adapter.bound(1, recycled)
        assertEquals(View.GONE, text.findViewById<ImageView>(R.id.partImage).visibility)
        assertEquals("Drama", text.findViewById<TextView>(R.id.partName).text.toString())
    }

    @Test
    fun aTvItemWithoutANameShowsNoNameAndWithoutAnIconTheTvDrawable() {
        // A null name, the text "null" (which the mappers produce for a missing key) and a blank
        // name all show "No Name". Only "Kids" keeps its own text.
        val items = listOf(M3UItem(null, "u", null, "1"), M3UItem("null", "u", "", "1"), M3UItem("  ", "u", null, "1"), M3UItem("Kids", "u", null, "1"))
        val adapter = TVAdapter(items, object : TVAdapter.TVListener {
            override fun onTVOpen(m3UItem: M3UItem) {}
        }, false)
        val rows = items.indices.map { adapter.bound(it) }
        assertEquals(listOf("No Name", "No Name", "No Name", "Kids"), rows.map { it.findViewById<TextView>(R.id.tvName).text.toString() })
        // The second item's icon is empty, so its row falls back to the TV drawable.
        assertEquals(R.drawable.ic_baseline_tv_24, shadowOf(rows[1].findViewById<ImageView>(R.id.tvImage).drawable).createdFromResId)
    }

    @Test
    fun anEmptyCollectionOpensItsScreenWithAnEmptyList() {
        // A collection with no documents must still give the screen an adapter, with zero items.
        val store = File.createTempFile("store", ".json").apply { writeText("""{"Movies": {}}""") }
        System.setProperty(FirebaseFirestore.STORE_PROPERTY, store.path)
        assertEquals(0, launch<MoviesActivity>().view<RecyclerView>(R.id.moviesRV).adapter!!.itemCount)
    }
}
