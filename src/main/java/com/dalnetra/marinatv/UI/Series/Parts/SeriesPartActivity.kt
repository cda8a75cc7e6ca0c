/*
 * Shows the parts of the series passed in the intent under "series" as a grid. When a part is
 * picked, it opens SeriesVideosActivity with the same series and the part position, then closes
 * itself. The toolbar shows the category name, and its navigation button acts as a back press.
 */
package com.dalnetra.marinatv.UI.Series.Parts

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.dalnetra.marinatv.UI.BaseOpenVideoActivity
import com.dalnetra.marinatv.UI.Series.VideoSeries.SeriesVideosActivity
import com.dalnetra.marinatv.model.Serie
import com.torlavo.marinatv.R
import databinding.ActivityPartSeriesBinding

class SeriesPartActivity : BaseOpenVideoActivity(), SeriesPartsAdapter.OnPartClickListener {


    /**
     * Lazy so that serial, which is set in onCreate, is read only when the adapter is built.
     */
    private val categoryImage by lazy { serial.categoryImage }
    private val binding by lazy { DataBindingUtil.setContentView<ActivityPartSeriesBinding>(this, R.layout.activity_part_series)!! }
    private lateinit var serial: Serie

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serial = intent.getSerializableExtra("series") as Serie
        binding.toolbar.title = serial.categoryName
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }


        val partsAdapter = SeriesPartsAdapter(this, serial.categoryName, categoryImage, this)
        partsAdapter.setItems(serial.seriesParts)
        binding.recyclerView.adapter = partsAdapter
        binding.recyclerView.layoutManager = GridLayoutManager().apply {
            // Items of view type 2 take the whole row
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Reads the view type from the adapter attached just above. Any view type
                    // other than 2 takes a single column.
                    return if (binding.recyclerView.adapter!!.getItemViewType(position) == 2)
                        spanCount
                    else 1
                }
            }
        }
    }


    override fun onPartClick(position: Int) {
        startActivity(
            Intent(this, SeriesVideosActivity::class.java).apply {
                putExtra("series", serial)
                putExtra("position", position)
            }
        )
        // Finishing removes this screen from the back stack, so going back from the videos screen
        // skips the part list.
        finish()
    }
}
