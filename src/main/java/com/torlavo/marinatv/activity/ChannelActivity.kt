/*
 * Shows the Firestore "Channels" collection as a live list and opens the selected-channel screen
 * when the adapter reports a tap. The snapshot listener is registered from onCreate and rebuilds
 * the adapter on every change. onDestroy removes that registration so updates stop once the screen
 * is gone.
 */
package com.torlavo.marinatv.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.torlavo.marinatv.R
import com.torlavo.marinatv.adapter.ChannelsAdapter
import com.torlavo.marinatv.model.ChannelsModel
import com.torlavo.marinatv.model.mapToChannel
import com.torlavo.marinatv.utils.scrollMe

class ChannelActivity : AppCompatActivity(), ChannelsAdapter.ChannelListener {
    /**
     * Kept so onDestroy can detach the Firestore listener; it stays null until initChannelLayout
     * runs.
     */
    private var channelsRegistration: ListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel)
        supportActionBar!!.title="Channels"

        initChannelLayout()
    }

    private fun initChannelLayout() {
        channelsRegistration = FirebaseFirestore.getInstance()
            .collection("Channels")
            .addSnapshotListener { value, error ->
                if (error != null) return@addSnapshotListener
                // Every snapshot rebuilds the whole list and a fresh adapter, so the view always
                // mirrors the full current collection rather than applying per-item changes.
                val myList = mutableListOf<ChannelsModel>()
                for (snapShot in value!!.documents) {
                    myList.add(mapToChannel(snapShot.data!!))
                }
                val channelAdapter =
                    ChannelsAdapter(
                        myList,
                        this
                    )
                findViewById<RecyclerView>(R.id.allChannelsRV).adapter = channelAdapter
                // Jumps to the last position, for example index 4 when five channels arrive.
                findViewById<RecyclerView>(R.id.allChannelsRV).scrollMe(myList.size-1)
            }
    }

    override fun onDestroy() {
        channelsRegistration?.remove()
        super.onDestroy()
    }

    override fun onChannelOpen(channelsModel: ChannelsModel) {
        startActivity(Intent(this, SelectedChannelActivity::class.java).apply {
            putExtra("channel", channelsModel)
        })
    }

}
