/*
 * Displays a fixed list of AvailableChannels as grid cells, each with the channel name and image,
 * and passes taps to the ChannelListener given at construction. RecyclerView inflates cells in
 * onCreateViewHolder, then onBindViewHolder looks up the item at the position and hands it to the
 * holder's bind.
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
import com.torlavo.marinatv.model.AvailableChannels
import com.squareup.picasso.Picasso

class SelectedChannelsAdapter constructor(private val list : List<AvailableChannels>, val listener: ChannelListener)
    : RecyclerView.Adapter<SelectedChannelsAdapter.ChannelsViewHolder> (){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.movie_grid_layout_rv,parent,false)

        return ChannelsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelsViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ChannelsViewHolder constructor(itemView : View) : RecyclerView.ViewHolder(itemView){

        fun bind(item: AvailableChannels){

            itemView.findViewById<TextView>(R.id.itemMainRVTxt)
                .text = item.channelName

            val anim = AnimationUtils.loadAnimation(itemView.context, R.anim.bottom_up)
            // Assigned on every bind, so a recycled cell plays the bottom_up animation again each
            // time it is rebound while scrolling.
            itemView.animation = anim

            // Picasso loads the image asynchronously into the cell's ImageView, so the picture can
            // appear after the name is already shown.
            Picasso.get()
                .load(item.channelImage)
                .into(itemView.findViewById<ImageView>(R.id.itemMainRVImage))

            // Replaced on every bind, so a recycled cell reports the item now bound to it rather
            // than the one it first displayed.
            itemView.setOnClickListener {
                listener.onChannelOpen(item)
            }



        }
    }

    interface ChannelListener{
        fun onChannelOpen(allChannels: AvailableChannels)
    }
}
