/*
 * Shows channels as grid cells, each with the channel's name and an image loaded by Picasso. A tap
 * forwards the chosen channel to a ChannelListener.
 */
package com.torlavo.marinatv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlavo.marinatv.R
import com.torlavo.marinatv.model.AllChannels
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

class SecondChannelsAdapter(
    private val list: List<AllChannels>,
    internal val listener: ChannelListener
) :
    RecyclerView.Adapter<SecondChannelsAdapter.ChannelsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.movie_grid_layout_rv, parent, false)
        return ChannelsViewHolder(v)
    }

    override fun onBindViewHolder(holder: ChannelsViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ChannelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: AllChannels) {
            val animation: Animation =
                AnimationUtils.loadAnimation(itemView.context, R.anim.bottom_up)
            // The animation is attached on every bind, so cells reused while scrolling replay the
            // bottom_up animation.
            itemView.animation = animation
            val txt = itemView.findViewById<TextView>(R.id.itemMainRVTxt)
            txt.text = item.channelName
            // Picasso loads the image asynchronously and sets it into the ImageView once it is
            // ready.
            val image: RequestCreator = Picasso.get().load(item.channelImage)
            image.into(itemView.findViewById<ImageView>(R.id.itemMainRVImage))
            // The lambda captures this item, so after recycling the listener gets the channel last
            // bound to the cell.
            itemView.setOnClickListener { listener.onChannelOpen(item) }
        }
    }

    /**
     * This single callback receives the full AllChannels entry of the tapped cell.
     */
    interface ChannelListener {
        fun onChannelOpen(allChannels: AllChannels)
    }
}
