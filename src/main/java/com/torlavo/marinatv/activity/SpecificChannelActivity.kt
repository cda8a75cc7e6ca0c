/*
 * Lists the concrete streams of one channel and starts StreamActivity with the tapped stream's
 * link. onCreate reads the "channels" list and "title" extras set by SelectedChannelActivity,
 * enables the up button and builds the adapter with this activity as its listener.
 * onOptionsItemSelected turns the up button into back navigation.
 */
package com.torlavo.marinatv.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torlavo.marinatv.R
import com.torlavo.marinatv.adapter.SpecificChannelsAdapter
import com.torlavo.marinatv.model.AvailableChannels
import com.torlavo.marinatv.utils.scrollMe

class SpecificChannelActivity : AppCompatActivity(), SpecificChannelsAdapter.ChannelListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_specific_channel)
        // Throws if the "channels" extra is absent; an empty list still builds an adapter, and the
        // last-index argument below becomes -1.
        val channels = intent.getParcelableArrayListExtra<AvailableChannels>("channels")!!
        supportActionBar!!.title = intent.getStringExtra("title")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initChannelLayout(channels)


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // Returning true marks the home item as handled so the superclass does not process
                // it again.
                true

            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initChannelLayout(allChannels: List<AvailableChannels>) {

        val adapter = SpecificChannelsAdapter(allChannels, this)
        findViewById<RecyclerView>(R.id.specificChannelRV).adapter = adapter
        findViewById<RecyclerView>(R.id.specificChannelRV).scrollMe(allChannels.size - 1)


    }

    override fun onChannelOpen(allChannels: AvailableChannels) {

        // StreamActivity receives the URL under the "link" key, the same key
        // SelectedSeriesActivity uses for direct links.
        val intent = Intent(this, StreamActivity::class.java)
        intent.putExtra("link", allChannels.channelLink)
        startActivity(intent)

    }
}
