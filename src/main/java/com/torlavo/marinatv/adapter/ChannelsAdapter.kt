/*
 * Shows a fixed list of channels in a RecyclerView. Each row is inflated from movie_grid_layout_rv
 * and filled with the channel name plus an image that Picasso loads from channelImage. A tap on a
 * row passes that row's ChannelsModel to the ChannelListener given to the constructor. The adapter
 * has no update method, so new data needs a new adapter.
 */
package com.torlavo.marinatv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlavo.marinatv.R
import com.torlavo.marinatv.model.ChannelsModel
import com.squareup.picasso.Picasso

class ChannelsAdapter(
    private val list: List<ChannelsModel>,
    val listener: ChannelListener
) : RecyclerView.Adapter<ChannelsAdapter.ChannelsViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsViewHolder {
        val viewLayout =
            LayoutInflater.from(parent.context).inflate(R.layout.movie_grid_layout_rv, parent, false)
        return ChannelsViewHolder(viewLayout)

    }

    override fun onBindViewHolder(holder: ChannelsViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size


    inner class ChannelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(item: ChannelsModel) {
            // Assigned on every bind, so a recycled row gets the bottom_up animation again each
            // time it is rebound.
            itemView.animation =
                AnimationUtils.loadAnimation(itemView.context, R.anim.bottom_up)


            itemView.findViewById<TextView>(R.id.itemMainRVTxt).text = item.channelName

            Picasso.get().load(item.channelImage).into(itemView.findViewById<ImageView>(R.id.itemMainRVImage))

            // Each bind replaces the click listener, so a tap always reports the item currently
            // shown in the row.
            itemView.setOnClickListener {
                listener.onChannelOpen(item)
            }


        }

    }

    interface ChannelListener {
        fun onChannelOpen(channelsModel: ChannelsModel)
    }
}
