/*
 * Lists the parts of one series, which comes in the "series" extra. It sends the videos of the
 * chosen part to SelectedSeriesActivity along with a title. Parts reach openSeries either directly
 * from onCreate, when there is a single part, or through onSeriesOpen, which the adapter calls on
 * a tap.
 */
package com.torlavo.marinatv.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torlavo.marinatv.R
import com.torlavo.marinatv.adapter.PartSeriesAdapter
import com.torlavo.marinatv.model.Series
import com.torlavo.marinatv.model.SeriesModel
import com.torlavo.marinatv.model.SeriesVideo
import com.torlavo.marinatv.utils.scrollMe

class PartSeriesActivity : AppCompatActivity(), PartSeriesAdapter.PartSeriesListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_part_series)

        // The extra must be present, because !! throws on a missing SeriesModel.
        val series = intent.getParcelableExtra<SeriesModel>("series")!!

        // A single part is opened directly instead of being listed
        if (series.series?.size == 1) {
            // The single part's seriesVideo list is cast to List<SeriesVideo>, and the series'
            // categoryName is used as the title.
            openSeries(series.series?.get(0)?.seriesVideo as List<SeriesVideo>, series.categoryName!!)
            finish()
        }

        supportActionBar!!.title = series.categoryName

        initSeriesLayout(series.series!!)
    }

    private fun initSeriesLayout(series : List<Series>) {
        val adapter = PartSeriesAdapter(series, this)
        findViewById<RecyclerView>(R.id.partSeriesRV).adapter = adapter
        findViewById<RecyclerView>(R.id.partSeriesRV).scrollMe(series.size - 1)
    }

    private fun openSeries(videos : List<SeriesVideo>, categoryName : String) {
        val intent = Intent(this, SelectedSeriesActivity::class.java)
        intent.putExtra("title", categoryName)
        // putParcelableArrayListExtra accepts only a java.util.ArrayList of Parcelable, hence the
        // cast. SelectedSeriesActivity reads the list back under "videos".
        intent.putParcelableArrayListExtra("videos", videos as java.util.ArrayList<out Parcelable>)
        startActivity(intent)
    }

    /**
     * Here the title comes from the adapter, while the single-part path in onCreate uses the
     * series' categoryName.
     */
    override fun onSeriesOpen(videos: List<SeriesVideo>, title : String) {
        openSeries(videos, title)
    }
}
