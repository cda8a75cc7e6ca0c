/*
 * Lists the episodes of one series and opens a chosen one in StreamActivity or WebViewActivity,
 * showing an interstitial ad first when one is ready. onCreate builds the list from the "videos"
 * extra, then fetches the ad unit id from the Firestore Ads/ads document and creates and loads the
 * ad asynchronously. A tap stores the episode's link and style in fields and sets openScreen.
 * After the ad closes, onAdClosed reads those fields to open the video, so they carry the pending
 * choice across the ad.
 */
package com.torlavo.marinatv.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.firestore.FirebaseFirestore
import com.torlavo.marinatv.R
import com.torlavo.marinatv.adapter.SelectedSeriesAdapter
import com.torlavo.marinatv.model.SeriesVideo
import com.torlavo.marinatv.model.fromMapToAds
import com.torlavo.marinatv.utils.scrollMe

class SelectedSeriesActivity : AppCompatActivity(),
    SelectedSeriesAdapter.SelectedSeriesListener {

    /**
     * Assigned only in the Firestore success callback, so it stays uninitialized until that fetch
     * succeeds; onSeriesOpened checks isInitialized before touching it.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * True only while an ad shown for a tapped episode is on screen; onAdClosed opens the stored
     * video and clears it.
     */
    private var openScreen = false
    private var link = ""
    private var style = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_selected_series)
        supportActionBar!!.title = intent.getStringExtra("title")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val series = intent.getParcelableArrayListExtra<SeriesVideo>("videos")!!
        initSeriesLayout(series)
        FirebaseFirestore.getInstance()
            .collection("Ads")
            .document("ads").get().addOnSuccessListener {
                // it.data!! requires the Ads/ads document to exist; if it does not, this throws
                // and no ad is ever set up.
                val ads = fromMapToAds((it.data!!))

                mInterstitialAd = InterstitialAd(this)
                mInterstitialAd.adUnitId = ads.video
                mInterstitialAd.loadAd(AdRequest.Builder().build())

                mInterstitialAd.adListener = object : AdListener() {
                    // Both failure overloads request another ad, so a later tap may still find one
                    // loaded.
                    override fun onAdFailedToLoad(p0: Int) {
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }

                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }

                    // Opens the pending video once the ad shown for it is closed
                    override fun onAdClosed() {
                        if (openScreen) {
                            openVideo(link, style)
                            openScreen = false
                        }
                        // An interstitial is shown once per load, so reloading here lets isLoaded
                        // become true again for the next tap.
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }
                }
            }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true

            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initSeriesLayout(series: List<SeriesVideo>) {

        val adapter = SelectedSeriesAdapter(series, this)
        findViewById<RecyclerView>(R.id.selectedSeriesRV).adapter = adapter
        findViewById<RecyclerView>(R.id.selectedSeriesRV).scrollMe(series.size - 1)

    }

    override fun onSeriesOpened(seriesVideo: SeriesVideo) {

        link = seriesVideo.seriesVideoLink!!
        style = seriesVideo.seriesStyle!!
        // If the ad fetch has not finished or no ad is loaded yet, the video opens at once with no
        // ad.
        if (this::mInterstitialAd.isInitialized && mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
            openScreen = true
        } else
            openVideo(
                seriesVideo.seriesVideoLink!!, seriesVideo.seriesStyle!!
            )
    }

    fun openVideo(link: String, style: String) {
        val intent: Intent
        // Only the exact style "Direct Link" goes to StreamActivity; any other value goes to
        // WebViewActivity, and both receive the URL under the "link" key.
        if (style == "Direct Link") {
            intent = Intent(this, StreamActivity::class.java)
        } else {
            intent = Intent(this, WebViewActivity::class.java)
        }
        intent.putExtra("link", link)
        startActivity(intent)
    }


}
