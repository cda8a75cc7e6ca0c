/*
 * Shows movies from Firestore in a horizontal category strip and a movie list, with interstitial
 * and native ads mixed in. onViewCreated fetches the ad config once for the interstitial and
 * listens to the category document. Each category snapshot rebuilds the strip and loads the first
 * category's movies. Picking a category replaces the single live movie query. Opening a movie
 * either shows the loaded interstitial and defers navigation to its close callback through the
 * movies and openScreen fields, or navigates at once.
 */
package com.torlavo.marinatv.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.torlavo.marinatv.R
import com.torlavo.marinatv.activity.StreamActivity
import com.torlavo.marinatv.activity.WebViewActivity
import com.torlavo.marinatv.adapter.MoviesAdapter
import com.torlavo.marinatv.adapter.PartsAdapter
import com.torlavo.marinatv.model.Movies
import com.torlavo.marinatv.model.fromMapToAds
import com.torlavo.marinatv.model.mapToMovie
import com.torlavo.marinatv.utils.scrollMe

class MoviesFragment : Fragment(R.layout.activity_movies), MoviesAdapter.MovieListener,
    PartsAdapter.PartListener {

    /**
     * Holds the category names from the latest snapshot; it is cleared and refilled in place on
     * every update and handed to PartsAdapter as the same list object.
     */
    private val categoriesList: MutableList<String> by lazy {

        mutableListOf()

    }
    /**
     * The movie last passed to onMovieOpen; onAdClosed reads it to pick the destination, so it is
     * assigned before show() is called.
     */
    lateinit var movies: Movies
    lateinit var adapter: MoviesAdapter
    /**
     * True only from showing the interstitial in onMovieOpen until its close, so a close that did
     * not come from opening a movie does not navigate.
     */
    var openScreen: Boolean = false


    /**
     * Stays null until the Ads document arrives; while null, onMovieOpen opens the movie directly.
     */
    var mInterstitialAd: InterstitialAd? = null
    private var categoryRegistration: ListenerRegistration? = null
    // Only the shown category's movies are listened to.
    private var moviesRegistration: ListenerRegistration? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        FirebaseFirestore.getInstance().collection("Ads").document("ads")
                .get()
                .addOnSuccessListener { document ->
                    val ads = document.data!!.fromMapToAds()
                    // A new interstitial is built on each successful config fetch, using ads.video
                    // as its ad unit id.
                    mInterstitialAd = InterstitialAd(requireContext())
                    mInterstitialAd!!.adUnitId = ads.video


                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())
                    // Every close or load failure requests a fresh ad, so one can be ready for the
                    // next movie opened.
                    mInterstitialAd!!.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            if (openScreen)
                                try {
                                    // "Direct Link" opens StreamActivity and any other style opens
                                    // WebViewActivity, with movieLink sent as the "link" extra,
                                    // the same rule onMovieOpen uses.
                                    val openActivity = if (movies.movieStyle == "Direct Link")
                                        Intent(activity, StreamActivity::class.java)
                                    else
                                        Intent(activity, WebViewActivity::class.java)
                                    openActivity.putExtra("link", movies.movieLink)
                                    startActivity(openActivity)
                                } catch (e: java.lang.Exception) {
                                }
                            openScreen = false
                            mInterstitialAd!!.loadAd(AdRequest.Builder().build())
                        }

                        // Both failure overloads only retry the load.
                        override fun onAdFailedToLoad(errorCode: Int) {

                            mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                        }

                        override fun onAdFailedToLoad(p0: LoadAdError?) {
                            mInterstitialAd!!.loadAd(AdRequest.Builder().build())
                        }
                    }


                }




        // Every change to the category document resets the movie list to the first category,
        // categoriesList[0], even if the user had picked another.
        categoryRegistration = FirebaseFirestore.getInstance().collection("MoviesCategory").document("Category")
                .addSnapshotListener { value, error ->
                    if (error != null) return@addSnapshotListener
                    categoriesList.clear()
                    categoriesList.addAll(value?.get("list") as ArrayList<String>)
                    initMoviesLayout(categoriesList[0])
                    initMoviesPartRV(categoriesList)
                }
    }

    private fun initMoviesPartRV(list: MutableList<String>) {


        val adapter = PartsAdapter(list, this)
        requireView().findViewById<RecyclerView>(R.id.moviesCategoryRV).adapter = adapter


    }

    private fun initMoviesLayout(item: String) {

        // Removing the previous registration keeps one movie query live, so snapshots from an
        // earlier category cannot replace the current adapter.
        moviesRegistration?.remove()
        moviesRegistration = FirebaseFirestore.getInstance().collection("Movies").whereEqualTo("movieCategory", item)
                .addSnapshotListener { value, error ->
                    if (error != null) return@addSnapshotListener
                    val list: MutableList<Movies> = mutableListOf()
                    value!!.documents.forEach { documentSnapshot ->
                        list.add(documentSnapshot.data!!.mapToMovie())
                    }
                    // A new adapter is built per snapshot, so native ads added to the old one are
                    // dropped and a new one is requested below.
                    adapter = MoviesAdapter(list, this@MoviesFragment, true)
                    requireView().findViewById<RecyclerView>(R.id.moviesRV).adapter = adapter
                    // Passes the last index, e.g. 4 for five movies.
                    requireView().findViewById<RecyclerView>(R.id.moviesRV).scrollMe(list.size - 1)

                    // Each movie snapshot fetches the ad config again and requests one native ad.
                    // It is added to whichever adapter the field holds when the ad arrives.
                    FirebaseFirestore.getInstance().collection("Ads").document("ads")

                            .get()
                            .addOnSuccessListener { document ->

                                val ads = document.data!!.fromMapToAds()
                                val builder = AdLoader.Builder(requireContext(), ads.native)
                                // The native ad is wrapped as a Movies entry with its headline,
                                // first image URI and the "Direct Link" style, with the ad object
                                // itself as the last argument.
                                builder.forUnifiedNativeAd { nativeAd ->
                                    adapter.adItem(Movies(
                                            nativeAd.headline,
                                            nativeAd.images.firstOrNull()?.uri.toString(),
                                            "",
                                            "",
                                            "Direct Link",
                                            nativeAd
                                    ))

                                }
                                // Load failures are ignored and the list shows without a native
                                // ad.
                                val adLoader = builder.withAdListener(object : AdListener() {
                                    override fun onAdFailedToLoad(adError: LoadAdError) {
                                    }
                                }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
                                adLoader.loadAd(AdRequest.Builder().build())

                            }


                }
    }

    /**
     * Removing both registrations stops snapshot callbacks from calling requireView after the view
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        categoryRegistration?.remove()
        moviesRegistration?.remove()
    }

    /**
     * With a loaded interstitial, navigation waits for onAdClosed. A missing or unloaded
     * interstitial opens the movie at once.
     */
    override fun onMovieOpen(movie: Movies) {
        movies = movie
        val openActivity: Intent

        if (mInterstitialAd != null) {
            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
                openScreen = true
            } else {
                if (movie.movieStyle == "Direct Link")
                    openActivity = Intent(activity, StreamActivity::class.java)
                else
                    openActivity = Intent(activity, WebViewActivity::class.java)
                openActivity.putExtra("link", movie.movieLink)
                startActivity(openActivity)
            }


        } else {

            if (movie.movieStyle == "Direct Link")
                openActivity = Intent(activity, StreamActivity::class.java)
            else
                openActivity = Intent(activity, WebViewActivity::class.java)
            openActivity.putExtra("link", movie.movieLink)
            startActivity(openActivity)
        }

    }

    override fun onPartSelect(part: String) {
        // The part label is cut with getNewPart before it is used as the movieCategory filter.
        initMoviesLayout(getNewPart(part))
    }

    /**
     * Deleting a part has no effect in this fragment.
     */
    override fun onPartDeleted(part: String) {

    }
}

/**
 * Keeps the text before the first "*_*", e.g. "Drama*_*x" gives "Drama". Text without the marker
 * is returned unchanged.
 */
fun getNewPart(part: String) = if (part.contains("*_*")) part.split("*_*")[0] else part

/**
 * The JVM name keeps this extension from clashing with the top-level getNewPart(String), which
 * compiles to the same static signature.
 */
@JvmName("getNewPartOf")
fun String.getNewPart() = getNewPart(this)
