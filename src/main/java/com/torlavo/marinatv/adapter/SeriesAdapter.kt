/*
 * Shows a mixed list of SeriesModel rows, each a category tile or a native ad, and reports
 * category taps to a SeriesListener. getItemViewType decides the row kind from the item,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back by
 * its itemViewType, so all three must agree on the AD_LAYOUT and ITEM_LAYOUT values. The list
 * belongs to the caller but is changed in place by adItem.
 */
package com.torlavo.marinatv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.torlavo.marinatv.R
import com.torlavo.marinatv.model.SeriesModel
import com.squareup.picasso.Picasso

/**
 * Rows whose series is null are shown as native ads; all others are category rows. useGrid picks
 * the grid layout over the list layout for category rows only.
 */
class SeriesAdapter constructor(private val list : MutableList<SeriesModel>, val listener : SeriesListener,private val useGrid: Boolean = false)
    : RecyclerView.Adapter<RecyclerView.ViewHolder> () {
    /**
     * Both values are compared only inside this adapter.
     */
    private val AD_LAYOUT = 1
    private val ITEM_LAYOUT = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val layout = if(useGrid == true) R.layout.movie_grid_layout_rv
        else R.layout.main_item_video_rv

        // Any view type other than ITEM_LAYOUT gets the ad template, so every non-category row is
        // built as an ad cell.
        val holder = if(viewType == ITEM_LAYOUT){
            val view = LayoutInflater.from(parent.context)
                .inflate(layout,parent,false)
            ChannelsViewHolder(view)
        }else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.template_ad_layout,parent,false)
            AdViewHolder(view)
        }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return if(list[position].series == null) AD_LAYOUT else ITEM_LAYOUT
    }

    fun adItem(seriesModel : SeriesModel){
        // The index comes from integer division: with 7 rows the new item goes to index 3, with 0
        // rows to index 0. notifyDataSetChanged then rebinds every row, since all positions after
        // the insert shift by one.
        list.add(list.size / 2,seriesModel)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the type stored on the holder when it was created from getItemViewType, so each
        // cast matches the class onCreateViewHolder built for that type.
        if(holder.itemViewType == AD_LAYOUT){
            (holder as AdViewHolder).bind(list[position])
        }else{
            (holder as ChannelsViewHolder).bind(list[position])
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ChannelsViewHolder constructor(itemView : View) : RecyclerView.ViewHolder(itemView){

        fun bind(item : SeriesModel){

            itemView.findViewById<TextView>(R.id.itemMainRVTxt)
                .text = item.categoryName

            val anim = AnimationUtils.loadAnimation(itemView.context, R.anim.bottom_up)
            // Set anew on every bind, so the animation replays whenever a recycled cell is reused.
            itemView.animation = anim

            Picasso.get()
                .load(item.categoryImage)
                .into(itemView.findViewById<ImageView>(R.id.itemMainRVImage))

            // Set on every bind so a recycled tile passes the SeriesModel bound now, not an
            // earlier one.
            itemView.setOnClickListener {
                listener.onSeriesOpen(item)
            }

        }
    }

    inner class AdViewHolder constructor(itemView : View) : RecyclerView.ViewHolder(itemView){

        fun bind(item: SeriesModel){

            val anim = AnimationUtils.loadAnimation(itemView.context, R.anim.bottom_up)
            itemView.animation = anim

            // A default style is built on every bind and applied to the template before the row's
            // ad is handed to it.
            val styles = NativeTemplateStyle.Builder().build()

            itemView.findViewById<TemplateView>(R.id.my_template).setStyles(styles)
            itemView.findViewById<TemplateView>(R.id.my_template).setNativeAd(item.ad)
        }
    }

    interface SeriesListener{
        fun onSeriesOpen(seriesModel : SeriesModel)
        fun onAdOpen(ad : String)
    }
}
