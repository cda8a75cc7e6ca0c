/*
 * Shows TV channels grouped into categories that come from a live Firestore "TV" collection, and
 * opens a tapped channel in StreamActivity, showing an interstitial ad first when one is loaded.
 * The snapshot listener rebuilds onlinePlaylist and both adapters on every change, and
 * selectedPart keeps the chosen category across updates. onTVOpen and the ad's onAdClosed share
 * link and openScreen, so the stream starts only after the ad is dismissed. A second path
 * downloads an M3U file with DownloadManager and, when the completion broadcast arrives, parses it
 * into the channel list.
 */
package com.torlavo.marinatv.fragments

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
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
import com.torlavo.marinatv.adapter.PartsAdapter
import com.torlavo.marinatv.adapter.TVAdapter
import com.torlavo.marinatv.model.M3UItem
import com.torlavo.marinatv.model.M3UPlaylist
import com.torlavo.marinatv.model.OnlinePlaylist
import com.torlavo.marinatv.model.fromMapToAds
import com.torlavo.marinatv.model.mapToPlayList
import com.torlavo.marinatv.utils.M3UParser
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Acts as the listener for both adapters, so channel taps and category taps both come back here.
 */
class TvFragment : Fragment(R.layout.fragment_tv), TVAdapter.TVListener, PartsAdapter.PartListener {

    private lateinit var partAdapter: PartsAdapter
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * URL of the last tapped channel, kept until the ad closes.
     */
    private var link = ""

    private lateinit var tvAdapter: TVAdapter

    /**
     * Id returned by DownloadManager.enqueue; onComplete ignores broadcasts whose id differs.
     */
    var downloadID: Long = 0

    /**
     * Set from the first snapshot and then by onPartSelect, so later snapshots rebuild the same
     * category the user chose.
     */
    private lateinit var selectedPart: String
    /**
     * True only between showing an ad from onTVOpen and its onAdClosed.
     */
    private var openScreen = false
    /**
     * Removed in onDestroyView so no snapshot touches requireView after the view is gone.
     */
    private var tvRegistration: ListenerRegistration? = null

    private val parser = M3UParser()
    private var inputStream: InputStream? = null

    private val onlinePlaylist: MutableList<OnlinePlaylist> by lazy {
        mutableListOf()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerViews()
        // mInterstitialAd stays uninitialized until this read succeeds, which is why onTVOpen
        // checks isInitialized.
        FirebaseFirestore.getInstance().collection("Ads").document("ads").get().addOnSuccessListener {
            val ads = it.data!!.fromMapToAds()
            mInterstitialAd = InterstitialAd(requireContext())
            mInterstitialAd.adUnitId = ads.video
            mInterstitialAd.loadAd(AdRequest.Builder().build())
            mInterstitialAd.adListener = object : AdListener() {

                // Both failure overloads request a new ad right away, so a failed load is retried.
                override fun onAdFailedToLoad(errorCode: Int) {
                    mInterstitialAd.loadAd(AdRequest.Builder().build())
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                    mInterstitialAd.loadAd(AdRequest.Builder().build())
                }


                // Starts the stream only when the ad was shown from a tap, then loads the next ad
                // either way.
                override fun onAdClosed() {
                    if (openScreen) {
                        try {
                            val intent = Intent(activity, StreamActivity::class.java)
                            intent.putExtra("link", link)
                            startActivity(intent)
                        } catch (e: java.lang.Exception) {

                        }
                        openScreen = false
                    }
                    mInterstitialAd.loadAd(AdRequest.Builder().build())
                }
            }

        }
    }

    private fun initRecyclerViews() {

        tvRegistration = FirebaseFirestore.getInstance().collection("TV").addSnapshotListener { snapshot, error ->
            if (error != null) return@addSnapshotListener
            // Cleared first so each snapshot replaces the playlists instead of appending to them.
            onlinePlaylist.clear()
            val category = mutableListOf<String>()
            // An empty collection returns after the clear, leaving the current adapters in place.
            if (snapshot!!.documents.isEmpty())
                return@addSnapshotListener
            else {
                for (doc in snapshot.documents) {
                    val data = doc.data

                    val imageString = if (data!!["image"] == null) "" else doc.data!!["image"].toString()
                    val playlist = OnlinePlaylist(
                        doc.id,
                        (doc.data!!["list"] as ArrayList<Map<String, Any>>).mapToPlayList(),
                        imageString
                    )
                    onlinePlaylist.add(playlist)
                    // categories with an image carry it after a "*_*" separator
                    if (playlist.image.isEmpty())
                        category.add(playlist.name)
                    else
                        category.add(playlist.name + "*_*" + playlist.image)

                }
                // Only the first snapshot picks a category, the first document's entry.
                if (!::selectedPart.isInitialized)
                    selectedPart = category[0].getNewPart()

                for (list in onlinePlaylist) {
                    if (list.name == selectedPart) {

                        // Sorts by duration as a number, longest first: durations "5", "20", "12"
                        // become 20, 12, 5. itemDuration must be present and numeric.
                        if (list.list.size > 1)
                            list.list.sortByDescending { it.itemDuration!!.toLong() }
                        // tvAdapter is replaced only when a playlist name equals selectedPart.
                        tvAdapter = TVAdapter(
                            list.list,
                            this,
                            false
                        )
                        break
                    }
                }

                // The category adapter is rebuilt from the full list on every snapshot.
                partAdapter = PartsAdapter(category, this)

                requireView().findViewById<RecyclerView>(R.id.tvRV).adapter =
                    tvAdapter

                requireView().findViewById<RecyclerView>(R.id.tvCategoryRV).adapter =
                    partAdapter
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        tvRegistration?.remove()
    }

    /**
     * Receives completion broadcasts for every download and acts only on the one this fragment
     * enqueued, reading file.m3u from the app's external files directory, where downloadFile
     * writes it.
     */
    private val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context?, intent: Intent) {
            val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            println("@@@@@@@@@@@ $downloadID")
            if (downloadID == referenceId) {
                loader(activity!!.applicationContext.getExternalFilesDir(null)?.absolutePath + "/file.m3u")
            }
        }
    }

    private fun downloadFile(url: String, name: String) {

        // Registered before enqueueing so the completion broadcast cannot arrive before the
        // receiver exists.
        activity!!.registerReceiver(
            onComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )

        try {
            val request = DownloadManager.Request(Uri.parse(url))
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            // A fixed file name means each download overwrites the previous one.
            request.setDestinationInExternalFilesDir(requireContext(), "", "file.m3u")
            val manager =
                activity!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadID = manager.enqueue(request)
            Toast.makeText(requireContext(), "يرجي الانتظار..", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            println("------------- $e")
            Toast.makeText(requireContext(), "حدث خطأ..", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Deletes children first, since a directory must be empty before delete succeeds.
     */
    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles()) deleteRecursive(
            child
        )
        fileOrDirectory.delete()
    }


    /**
     * Parses the file with the shared parser and attaches a new TVAdapter directly to tvRV,
     * without replacing the tvAdapter field. Any failure ends in a toast.
     */
    private fun loader(path: String) {

        try {
            var file = File(path)
            inputStream = FileInputStream(file)

            val playlist: M3UPlaylist = parser.parseFile(inputStream!!)

            playlist.playlistItems?.forEach {
                println("yyyyyyyyyyyyy ${it.itemIcon}")
            }

            val showAdapter = TVAdapter(
                playlist.playlistItems!!,
                this,
                false
            )
            requireView().findViewById<RecyclerView>(R.id.tvRV).adapter = showAdapter
        } catch (e: Exception) {
            println("krrrrrrrrrrrrrr $e")
            Toast.makeText(activity, "حدث خطأ..", Toast.LENGTH_LONG).show()
        }


    }

    override fun onTVOpen(m3UItem: M3UItem) {
        // Saved before branching so onAdClosed can open the same URL.
        link = m3UItem.itemUrl!!
        if (::mInterstitialAd.isInitialized) {
            // With an ad ready the stream waits for onAdClosed; otherwise it opens immediately.
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
                openScreen = true
            } else {
                val intent = Intent(activity, StreamActivity::class.java)
                intent.putExtra("link", m3UItem.itemUrl)
                startActivity(intent)
            }
        } else {
            val intent = Intent(activity, StreamActivity::class.java)
            intent.putExtra("link", m3UItem.itemUrl)
            startActivity(intent)
        }

    }

    /**
     * Matches on part.getNewPart(), the same form used for selectedPart; an unmatched part changes
     * nothing.
     */
    override fun onPartSelect(part: String) {
        for (list in onlinePlaylist) {
            if (list.name == part.getNewPart()) {
                if (list.list.size > 1)
                    list.list.sortByDescending { it.itemDuration!!.toLong()}
                // Updates the existing adapter in place and scrolls to the top, so the user sees
                // the longest item first.
                tvAdapter.changeList(list.list)
                requireView().findViewById<RecyclerView>(R.id.tvRV).smoothScrollToPosition(0)
                selectedPart = part.getNewPart()
                break
            }
        }

    }

    /**
     * Deleting a category has no effect here; categories come only from the TV collection.
     */
    override fun onPartDeleted(part: String) {
    }


}
