/*
 * Shows series from Firestore grouped by category. A live listener on one category document fills
 * the category strip and loads the first category's series, and picking a category in that strip
 * reloads the series list for it. Each series snapshot rebuilds the series adapter and scrolls to
 * the last item. It then reads the ad settings and loads a native ad that is appended as an extra
 * item. Both listener registrations are kept in fields so onDestroyView can remove them.
 */
package com.torlavo.marinatv.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.torlavo.marinatv.R
import com.torlavo.marinatv.activity.PartSeriesActivity
import com.torlavo.marinatv.adapter.PartsAdapter
import com.torlavo.marinatv.adapter.SeriesAdapter
import com.torlavo.marinatv.model.SeriesModel
import com.torlavo.marinatv.model.fromMapToAds
import com.torlavo.marinatv.model.mapToSeriesModel
import com.torlavo.marinatv.utils.scrollMe

class SeriesFragment : Fragment(R.layout.activity_series), SeriesAdapter.SeriesListener, PartsAdapter.PartListener {
    /**
     * Reused across snapshots: it is cleared and refilled each time, never replaced.
     */
    private val categoriesList: MutableList<String> by lazy { mutableListOf() }
    /**
     * Reassigned on every series snapshot. The ad callback reads this field when the ad arrives,
     * so the ad is added to whichever adapter is current at that moment.
     */
    private lateinit var adapter: SeriesAdapter
    private var categoryRegistration: ListenerRegistration? = null
    // Only the shown category's series are listened to.
    private var seriesRegistration: ListenerRegistration? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        categoryRegistration = FirebaseFirestore.getInstance()
            .collection("SeriesCategory")
            .document("Category")
            .addSnapshotListener { it, exception ->
                if (exception != null) return@addSnapshotListener
                categoriesList.clear()
                // Each snapshot replaces the whole list with the document's "list" field, so
                // removed categories do not linger; without the field there are none.
                categoriesList.addAll(it?.get("list") as ArrayList<String>? ?: emptyList())
                // Without categories no series query is started, since index 0 would throw on an
                // empty list.
                if (categoriesList.isNotEmpty()) {
                    initSeriesLayout(categoriesList[0])
                }
                // The category strip is rebuilt on every snapshot, even an empty one.
                initSeriesPartRV(categoriesList)
            }
    }

    private fun initSeriesPartRV(list: List<String>) {
        val partsAdapter = PartsAdapter(list, this)
        // Requires the view to exist; the listeners are removed in onDestroyView so this is not
        // reached afterwards.
        view!!.findViewById<RecyclerView>(R.id.seriesCategoryRV).adapter = partsAdapter
    }

    private fun initSeriesLayout(part: String) {
        // Drops the previous category's query first, so a late snapshot from an older category
        // cannot overwrite the list now shown.
        seriesRegistration?.remove()
        seriesRegistration = FirebaseFirestore.getInstance().collection("Series")
            .whereEqualTo("seriesCategory", part)
            .addSnapshotListener { t, error ->
                if (error != null) return@addSnapshotListener
                val list = arrayListOf<SeriesModel>()
                // With no error the snapshot is taken to be present; every document must have data
                // for mapping.
                for (s in t!!.documents) {
                    list.add(s.data!!.mapToSeriesModel())
                }
                // A fresh adapter per snapshot discards any ad item added earlier, and a new ad
                // request follows below.
                adapter = SeriesAdapter(list, this, true)
                view!!.findViewById<RecyclerView>(R.id.seriesRV).adapter = adapter
                // Targets the last index, for example 2 when there are three series.
                scrollMe(view!!.findViewById(R.id.seriesRV), list.size - 1)

                // Load a native ad and append it to the series list
                FirebaseFirestore.getInstance().collection("Ads").document("ads").get()
                    .addOnSuccessListener {
                        // The native field is used as the ad unit id for the loader.
                        val ads = it.data!!.fromMapToAds()

                        AdLoader.Builder(requireContext(), ads.native)
                            .forUnifiedNativeAd { unifiedNativeAd ->
                                adapter.adItem(
                                    SeriesModel(
                                        unifiedNativeAd.headline,
                                        unifiedNativeAd.images.firstOrNull()?.uri.toString(),
                                        null,
                                        unifiedNativeAd
                                    )
                                )
                            }
                            .withAdListener(object : AdListener() {
                                override fun onAdFailedToLoad(adError: LoadAdError) {
                                }
                            })
                            .withNativeAdOptions(NativeAdOptions.Builder().build()).build()
                            .loadAd(AdRequest.Builder().build())
                    }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing both listeners stops callbacks that would call view!! after the view is gone.
        categoryRegistration?.remove()
        seriesRegistration?.remove()
    }

    override fun onSeriesOpen(seriesModel: SeriesModel) {
        startActivity(
            Intent(activity, PartSeriesActivity::class.java).apply {
                // The whole model travels in the intent under the key "series".
                putExtra("series", seriesModel)
            }
        )
    }

    override fun onAdOpen(ad: String) {
        // Only shows the ad value prefixed with "AD".
        Toast.makeText(requireContext(), "AD $ad", Toast.LENGTH_SHORT).show()
    }

    override fun onPartSelect(part: String) {
        // The chosen part is passed through getNewPart before it is used as the series category
        // filter.
        initSeriesLayout(part.getNewPart())
    }

    override fun onPartDeleted(part: String) {
    }
}
