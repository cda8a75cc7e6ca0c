/*
 * Binds a list of M3UItem entries to RecyclerView rows and picks a grid or linear row layout once
 * per adapter from useGrid. The owner supplies a TVListener, which each row calls with its own
 * item when tapped. changeList swaps the whole backing list and redraws every row.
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
import com.torlavo.marinatv.model.M3UItem
import com.squareup.picasso.Picasso

class TVAdapter(
    private var list: List<M3UItem>,
    val listener: TVListener,
    private val useGrid: Boolean
) :
    RecyclerView.Adapter<TVAdapter.ChannelsViewHolder>() {
    inner class ChannelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Runs on every bind, so a reused row gets a fresh bottom_up animation, label, icon and
         * click listener for its new item.
         */
        fun bind(m3UItem: M3UItem) = with(itemView) {
            this.animation = AnimationUtils.loadAnimation(context, R.anim.bottom_up)
            // Null, empty, whitespace-only or the literal text "null" all show "No Name"; for
            // example "  " trims to empty and takes this branch.
            if (m3UItem.itemName == null || m3UItem.itemName == "null" || m3UItem.itemName?.trim().isNullOrEmpty())
                findViewById<TextView>(R.id.tvName).text = "No Name"
            else
                findViewById<TextView>(R.id.tvName).text = m3UItem.itemName
            // With no icon URL the default TV drawable is set directly; otherwise Picasso shows
            // that drawable as a placeholder until the image loads.
            if (m3UItem.itemIcon == null || m3UItem.itemIcon.isNullOrEmpty())
                findViewById<ImageView>(R.id.tvImage).setImageResource(R.drawable.ic_baseline_tv_24)
            else
                Picasso.get().load(m3UItem.itemIcon)
                    .placeholder(R.drawable.ic_baseline_tv_24)
                    .into(findViewById<ImageView>(R.id.tvImage))
            setOnClickListener {
                listener.onTVOpen(m3UItem)
            }
        }
    }

    interface TVListener {
        fun onTVOpen(m3UItem: M3UItem)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChannelsViewHolder {
        // The layout is fixed for the adapter's lifetime because useGrid is a constructor value,
        // and viewType is ignored.
        val id = if (useGrid) R.layout.tv_grid_rv else R.layout.tv_layout_rv
        val v = LayoutInflater.from(parent.context)
            .inflate(id, parent, false)
        return ChannelsViewHolder(v)
    }

    fun changeList(lst: List<M3UItem>) {
        list = lst
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ChannelsViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
