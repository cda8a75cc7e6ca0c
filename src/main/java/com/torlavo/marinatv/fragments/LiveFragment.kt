/*
 * Lists the Firestore Live collection and opens StreamActivity with a stream link when an item is
 * tapped, showing an interstitial ad first if one is loaded. After the view is created, it reads
 * the ad unit id from the Ads/ads document, builds the interstitial and reloads it after every
 * failure or close. The fields link and openScreen carry a pending tap across the ad: onLiveOpen
 * stores the link and sets the flag, and onAdClosed starts the stream and clears it. List updates
 * arrive only between onViewCreated and onDestroyView.
 */
package com.torlavo.marinatv.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.torlavo.marinatv.R
import com.torlavo.marinatv.activity.StreamActivity
import com.torlavo.marinatv.adapter.LiveAdapter
import com.torlavo.marinatv.model.LiveModel
import com.torlavo.marinatv.model.fromMapToAds
import com.torlavo.marinatv.model.mapToLiveModel
import com.torlavo.marinatv.utils.scrollMe

class LiveFragment : Fragment(R.layout.fragment_live),
    LiveAdapter.LiveListener {
    /**
     * This is lateinit because it is created only after the Ads document loads, so onLiveOpen
     * checks isInitialized before using it.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    // set while an ad is shown, so the stream opens once the ad is closed
    var openScreen = false
    /**
     * Holds the link of the last tapped item, which onAdClosed reads after the ad is dismissed.
     */
    var link = ""
    private var liveRegistration: ListenerRegistration? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLiveLayout()
        FirebaseFirestore.getInstance().collection("Ads").document("ads").get()
            .addOnSuccessListener { value ->
                val adsModel = value.data!!.fromMapToAds()
                // A new ad object is created on each successful read, and its listener is attached
                // only after loadAd has been called.
                mInterstitialAd = InterstitialAd(requireContext())
                mInterstitialAd.adUnitId = adsModel.video
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                mInterstitialAd.adListener = object : AdListener() {
                    // Both failure overloads retry at once with a new request, so a failing ad
                    // unit keeps sending requests.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError?) {
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }

                    // Only a close that follows a tap in onLiveOpen opens the stream. The reload
                    // afterwards prepares an ad for the next tap.
                    override fun onAdClosed() {
                        if (openScreen) {
                            try {
                                val intent = Intent(activity, StreamActivity::class.java)
                                intent.putExtra("link", link)
                                startActivity(intent)

                            } catch (e: Exception) {
                            }
                            openScreen = false
                        }
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }
                }
            }
    }

    private fun initLiveLayout() {
        liveRegistration = FirebaseFirestore.getInstance().collection("Live")
            .addSnapshotListener { value, error ->
                if (error != null) return@addSnapshotListener
                val liveList = mutableListOf<LiveModel>()
                val documentList = value!!.documents
                for (document in documentList) {
                    val documentMap = document.data!!
                    liveList.add(documentMap.mapToLiveModel())
                }
                val adapter = LiveAdapter(liveList, this)
                requireView().findViewById<RecyclerView>(R.id.liveRV).adapter =
                    adapter
                // Passes the last index, or -1 when the Live collection is empty.
                scrollMe(requireView().findViewById(R.id.liveRV), liveList.size - 1)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        liveRegistration?.remove()
    }

    /**
     * If the ad is not yet created or not loaded, the stream opens immediately. If it is loaded,
     * the ad is shown and the stream waits for onAdClosed.
     */
    override fun onLiveOpen(liveModel: LiveModel) {
        link = liveModel.link
        if (::mInterstitialAd.isInitialized) {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
                // Set after show() so that onAdClosed, which runs later, sees the flag and opens
                // the stored link.
                openScreen = true
            } else {
                val intent = Intent(activity, StreamActivity::class.java)
                intent.putExtra("link", liveModel.link)
                startActivity(intent)
            }
        } else {
            val intent = Intent(activity, StreamActivity::class.java)
            intent.putExtra("link", liveModel.link)
            startActivity(intent)
        }

    }


}
