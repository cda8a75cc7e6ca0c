/*
 * Shows a mixed list of movie entries and native ad entries in a RecyclerView. getItemViewType
 * tags each position as ad or movie by whether its ad field is set. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the holder back to the matching class, so these
 * three methods must stay in step. Taps on movies go to the MovieListener, and adItem grows the
 * same list the adapter reads from.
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
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.torlavo.marinatv.R
import com.torlavo.marinatv.model.Movies
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

class MoviesAdapter(
    private val list: MutableList<Movies>,
    internal val listener: MovieListener,
    private val useGrid: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are the view type codes that getItemViewType returns; onCreateViewHolder treats every
     * code other than ITEM_LAYOUT as an ad.
     */
    private val AD_LAYOUT = 1
    private val ITEM_LAYOUT = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder
        // useGrid is fixed at construction and picks the grid layout or the row layout for movie
        // cells; ad cells always use the ad template.
        val layout = if (useGrid) R.layout.movie_grid_layout_rv else R.layout.main_item_video_rv
        if (viewType == ITEM_LAYOUT) {
            val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            holder = ChannelsViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.template_ad_layout, parent, false)
            holder = AdViewHolder(v)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        val single = list[position]
        if (single.ad != null) {
            return AD_LAYOUT
        } else {
            return ITEM_LAYOUT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == AD_LAYOUT) {
            (holder as AdViewHolder).bind(list[position])
        } else {
            (holder as ChannelsViewHolder).bind(list[position])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ChannelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Movies) {
            val animation: Animation =
                AnimationUtils.loadAnimation(itemView.context, R.anim.bottom_up)
            itemView.animation = animation
            val txt = itemView.findViewById<TextView>(R.id.itemMainRVTxt)
            txt.text = item.movieName
            val image: RequestCreator = Picasso.get().load(item.movieImage)
            image.into(itemView.findViewById<ImageView>(R.id.itemMainRVImage))
            // The click lambda captures this item, so after recycling the listener gets the entry
            // the cell was last bound to.
            itemView.setOnClickListener { listener.onMovieOpen(item) }
        }
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Movies) {
            val animation: Animation =
                AnimationUtils.loadAnimation(itemView.context, R.anim.bottom_up)
            itemView.animation = animation
            val styles = NativeTemplateStyle.Builder().build()
            itemView.findViewById<TemplateView>(R.id.my_template).setStyles(styles)
            itemView.findViewById<TemplateView>(R.id.my_template)
                .setNativeAd(item.ad)
        }
    }

    fun adItem(movies: Movies) {
        // Inserts the entry at the midpoint, rounded down: with 7 entries it lands at index 3, and
        // with 0 entries at index 0. Every later entry shifts by one, so the full refresh makes
        // RecyclerView ask for types again and rebind all cells.
        list.add(list.size / 2, movies)
        notifyDataSetChanged()
    }

    interface MovieListener {
        fun onMovieOpen(movie: Movies)
    }
}
