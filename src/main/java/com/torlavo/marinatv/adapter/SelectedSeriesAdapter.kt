/*
 * Shows a fixed list of SeriesVideo entries as grid cells with the video name and image, and
 * reports taps to the SelectedSeriesListener passed in. RecyclerView creates cells through
 * onCreateViewHolder, and onBindViewHolder fetches the entry at each position and lets the
 * holder's bind fill the cell and wire the tap.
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
import com.torlavo.marinatv.model.SeriesVideo
import com.squareup.picasso.Picasso

class SelectedSeriesAdapter constructor(private val list : List<SeriesVideo>, val listener: SelectedSeriesListener)
    : RecyclerView.Adapter<SelectedSeriesAdapter.ChannelsViewHolder> (){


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

        fun bind(item: SeriesVideo){

            itemView.findViewById<TextView>(R.id.itemMainRVTxt)
                .text = item.seriesVideoName

            val anim = AnimationUtils.loadAnimation(itemView.context, R.anim.bottom_up)
            // Set again on each bind, so the bottom_up animation replays whenever a recycled cell
            // is reused for another entry.
            itemView.animation = anim

            // The image arrives asynchronously through Picasso, after the name text has been set.
            Picasso.get()
                .load(item.seriesVideoImage)
                .into(itemView.findViewById<ImageView>(R.id.itemMainRVImage))

            // Reassigned on each bind so the tap always carries the SeriesVideo currently in this
            // cell, not an earlier one from before recycling.
            itemView.setOnClickListener {
                listener.onSeriesOpened(item)
            }

        }
    }

    interface SelectedSeriesListener{
        fun onSeriesOpened(seriesVideo : SeriesVideo)
    }
}
