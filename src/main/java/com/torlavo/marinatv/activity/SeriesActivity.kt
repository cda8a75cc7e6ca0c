/*
 * Shows a live list of series from the Firestore Series collection and opens a tapped one in
 * PartSeriesActivity. initSeriesLayout registers a snapshot listener and keeps its handle in
 * seriesRegistration so that onDestroy can remove it. Each snapshot maps every document to a
 * SeriesModel and installs a new adapter. The adapter's onAdOpen callback has an empty body, so ad
 * taps do nothing on this screen.
 */
package com.torlavo.marinatv.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.torlavo.marinatv.R
import com.torlavo.marinatv.adapter.SeriesAdapter
import com.torlavo.marinatv.model.SeriesModel
import com.torlavo.marinatv.model.mapToSeriesModel
import com.torlavo.marinatv.utils.scrollMe

class SeriesActivity : AppCompatActivity(),
    SeriesAdapter.SeriesListener {
    /**
     * Null until initSeriesLayout runs; the ?. in onDestroy skips removal in that case.
     */
    private var seriesRegistration: ListenerRegistration? = null
    override fun onAdOpen(ad: String) {


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_series)


        supportActionBar!!.title = "Series"
        initSeriesLayout()
    }

    private fun initSeriesLayout() {


        // The listener fires on every change to the Series collection until the screen is
        // destroyed, so each update rebuilds the whole list and replaces the adapter.
        seriesRegistration = FirebaseFirestore.getInstance()
            .collection("Series").addSnapshotListener(object : EventListener<QuerySnapshot> {
                override fun onEvent(
                    snap: QuerySnapshot?,
                    error: FirebaseFirestoreException?
                ) {
                    // On an error the current list and adapter stay as they are, and nothing is
                    // shown to the user.
                    if (error != null) return
                    val documents = snap!!.documents
                    val seriesArray = mutableListOf<SeriesModel>()
                    for (snapshot in documents) {
                        // Documents in a query result always exist, so data is non-null here; the
                        // list keeps snapshot order.
                        val series = snapshot.data!!.mapToSeriesModel()
                        seriesArray.add(series)
                    }
                    val adapter = SeriesAdapter(seriesArray, this@SeriesActivity, true)
                    findViewById<RecyclerView>(R.id.seriesRV).adapter = adapter
                    // Given the last index, which is -1 when the collection is empty.
                    findViewById<RecyclerView>(R.id.seriesRV).scrollMe(seriesArray.size - 1)
                }
            })


    }

    override fun onDestroy() {
        // Removing the registration stops further callbacks that would otherwise call findViewById
        // on a destroyed activity.
        seriesRegistration?.remove()
        super.onDestroy()
    }

    override fun onSeriesOpen(seriesModel: SeriesModel) {
        val intent = Intent(this, PartSeriesActivity::class.java)
        // The whole SeriesModel travels as one extra under "series", which putExtra accepts only
        // because it is Parcelable or Serializable.
        intent.putExtra("series", seriesModel)
        startActivity(intent)
    }

}
