/*
 * Shows the Firestore Channels collection in a RecyclerView and opens SelectedChannelActivity for
 * a tapped channel, with the fragment acting as the adapter's ChannelListener. The snapshot
 * listener is registered in onViewCreated and removed in onDestroyView, so list updates arrive
 * only between those two calls.
 */
package com.torlavo.marinatv.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.torlavo.marinatv.R
import com.torlavo.marinatv.activity.SelectedChannelActivity
import com.torlavo.marinatv.adapter.ChannelsAdapter
import com.torlavo.marinatv.model.ChannelsModel
import com.torlavo.marinatv.model.mapToChannel
import com.torlavo.marinatv.utils.scrollMe

class ChannelFragment : Fragment(R.layout.activity_channel),
    ChannelsAdapter.ChannelListener {
    /**
     * Kept so the listener can be detached in onDestroyView; it stays null until the view is
     * created.
     */
    private var channelsRegistration: ListenerRegistration? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initChannelLayout()
    }

    private fun initChannelLayout() {
        // Fires again on every change to the Channels collection while the view lasts. Each time
        // the list is rebuilt from all documents and a new adapter replaces the old one.
        channelsRegistration = FirebaseFirestore.getInstance().collection("Channels")
            .addSnapshotListener { value, error ->
                if (error != null) return@addSnapshotListener
                val channelList = mutableListOf<ChannelsModel>()
                // When error is null, value is asserted non-null, and each document's data map is
                // asserted non-null too.
                val documentList = value!!.documents
                for (document in documentList) {
                    val documentMap = document.data!!
                    channelList.add(documentMap.mapToChannel())
                }
                val adapter = ChannelsAdapter(channelList, this)
                requireView().findViewById<RecyclerView>(R.id.allChannelsRV).adapter =
                    adapter
                // Passes the last index, for example 4 for five channels, or -1 when the
                // collection is empty.
                scrollMe(requireView().findViewById(R.id.allChannelsRV), channelList.size - 1)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        channelsRegistration?.remove()
    }

    override fun onChannelOpen(channelsModel: ChannelsModel) {
        val intent = Intent(activity, SelectedChannelActivity::class.java)
        // The model travels under the key "channel", so putExtra needs ChannelsModel to be
        // Serializable or Parcelable.
        intent.putExtra("channel", channelsModel)
        startActivity(intent)
    }
}
