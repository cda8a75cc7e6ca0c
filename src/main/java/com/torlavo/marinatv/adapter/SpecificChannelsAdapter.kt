/*
 * Lists AvailableChannels in grid cells showing each channel's name and image, and forwards taps
 * to the ChannelListener supplied at construction. RecyclerView asks onCreateViewHolder for new
 * cells, then onBindViewHolder takes the item at the given position and has the holder's bind fill
 * it in and attach the click handler.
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

class SpecificChannelsAdapter constructor(private val list : List<AvailableChannels>, val listener: ChannelListener)
    : RecyclerView.Adapter<SpecificChannelsAdapter.ChannelsViewHolder> (){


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
            // Assigned on every bind, so the bottom_up animation plays again when a recycled cell
            // is reused.
            itemView.animation = anim

            // The image loads asynchronously via Picasso and appears after the name has been set.
            Picasso.get()
                .load(item.channelImage)
                .into(itemView.findViewById<ImageView>(R.id.itemMainRVImage))

            // Replaced on every bind so a recycled cell reports its current channel rather than
            // the one it held before.
            itemView.setOnClickListener {
                listener.onChannelOpen(item)
            }

        }
    }

    interface ChannelListener{
        fun onChannelOpen(allChannels: AvailableChannels)
    }
}
