/*
 * Lists the episodes of a series as grid cells, each showing its episode number as the caption and
 * its episode image. Tapping a cell hands that episode's videos to a PartSeriesListener.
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
import com.torlavo.marinatv.model.Series
import com.torlavo.marinatv.model.SeriesVideo
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

class PartSeriesAdapter(private val list: List<Series>, internal val listener: PartSeriesListener) :
    RecyclerView.Adapter<PartSeriesAdapter.ChannelsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.movie_grid_layout_rv, parent, false)
        return ChannelsViewHolder(v)
    }

    override fun onBindViewHolder(holder: ChannelsViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ChannelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Series) {
            val animation: Animation =
                    AnimationUtils.loadAnimation(itemView.context, R.anim.bottom_up)
            // The animation is attached on every bind, so recycled cells play the bottom_up
            // animation again.
            itemView.animation = animation

            val txt = itemView.findViewById<TextView>(R.id.itemMainRVTxt)
            // episodeNumber fills the caption here and is also passed as the title when the cell
            // is tapped.
            txt.text = item.episodeNumber
            val image: RequestCreator = Picasso.get().load(item.episodeImage)
            image.into(itemView.findViewById<ImageView>(R.id.itemMainRVImage))
            // Passes the episode's whole seriesVideo list rather than a single entry, so the
            // receiver gets every video of that episode.
            itemView.setOnClickListener { listener.onSeriesOpen(item.seriesVideo, item.episodeNumber) }
        }
    }


    interface PartSeriesListener {
        fun onSeriesOpen(videos: List<SeriesVideo>, title: String)
    }

}
