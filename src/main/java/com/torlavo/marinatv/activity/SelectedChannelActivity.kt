/*
 * Shows the sub-channels of one channel group passed in the launching intent, and opens a tapped
 * entry in SpecificChannelActivity. onCreate reads the ChannelsModel extra, titles the action bar
 * with its name and builds the adapter from its channels. The adapter calls back onChannelOpen,
 * which passes that entry's available channels on as an array-list extra.
 */
package com.torlavo.marinatv.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torlavo.marinatv.R
import com.torlavo.marinatv.adapter.SecondChannelsAdapter
import com.torlavo.marinatv.model.AllChannels
import com.torlavo.marinatv.model.AvailableChannels
import com.torlavo.marinatv.model.ChannelsModel
import com.torlavo.marinatv.utils.scrollMe

class SelectedChannelActivity : AppCompatActivity(),
    SecondChannelsAdapter.ChannelListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_channel_selected)
        val channel = intent.getParcelableExtra<ChannelsModel>("channel")!!
        val allChannels = channel.channels
        supportActionBar!!.title = channel.channelName
        initChannelLayout(allChannels!!)
    }

    private fun initChannelLayout(allChannels: List<AllChannels>) {

        val adapter = SecondChannelsAdapter(allChannels, this)
        findViewById<RecyclerView>(R.id.channelRV).adapter = adapter
        findViewById<RecyclerView>(R.id.channelRV).scrollMe(allChannels.size - 1)


    }

    override fun onChannelOpen(allChannels: AllChannels) {



        val intent = Intent(this, SpecificChannelActivity::class.java)
        intent.putExtra("title", allChannels.channelName)
        // SpecificChannelActivity reads these back under the same "title" and "channels" keys.
        intent.putParcelableArrayListExtra("channels", allChannels.availableChannels as ArrayList<AvailableChannels>)
        startActivity(intent)
    }


}
