/*
 * Lists live matches in a RecyclerView. Each row shows two team names and images, a date formatted
 * by convertDate, and a calendar badge that is visible only when checkMatchDate returns true for
 * the raw date. Images load through Picasso. A tap on a row passes its LiveModel to the
 * LiveListener given to the constructor. The list is used as passed in; there is no method to
 * replace it.
 */
package com.torlavo.marinatv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torlavo.marinatv.R
import com.torlavo.marinatv.model.LiveModel
import com.torlavo.marinatv.utils.checkMatchDate
import com.torlavo.marinatv.utils.convertDate
import com.squareup.picasso.Picasso

class LiveAdapter(
    private val list: List<LiveModel>,
    val listener: LiveListener
) : RecyclerView.Adapter<LiveAdapter.ChannelsViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsViewHolder {
        val viewLayout =
            LayoutInflater.from(parent.context).inflate(R.layout.live_layout_rv, parent, false)
        return ChannelsViewHolder(viewLayout)

    }

    override fun onBindViewHolder(holder: ChannelsViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size


    inner class ChannelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(item: LiveModel) {

            // Visibility is set both ways on every bind because recycled rows keep the previous
            // item's state. Without the GONE branch, a badge from an earlier match could stay
            // visible on a row where it does not apply.
            itemView.findViewById<ConstraintLayout>(R.id.calendarContainer).visibility =
                if (item.date.checkMatchDate()) View.VISIBLE else View.GONE

            itemView.animation =
                AnimationUtils.loadAnimation(itemView.context, R.anim.bottom_up)

            itemView.findViewById<TextView>(R.id.leftClubName).text = item.firstTeamName

            itemView.findViewById<TextView>(R.id.rightClubName).text = item.secondTeamName

            // Picasso loads the image asynchronously and cancels any earlier request for the same
            // ImageView, so a recycled row does not end up showing the previous team's image.
            Picasso.get().load(item.firstTeamImage)
                .into(itemView.findViewById<ImageView>(R.id.leftClubImage))

            Picasso.get().load(item.secondTeamImage)
                .into(itemView.findViewById<ImageView>(R.id.rightClubImage))

            // The raw date is formatted here for display, while the check above uses the
            // unformatted value.
            itemView.findViewById<TextView>(R.id.matchDate).text = item.date.convertDate()

            itemView.setOnClickListener {
                listener.onLiveOpen(item)
            }


        }

    }

    /**
     * Implemented by the screen that owns the list, which decides what opening a match does.
     */
    interface LiveListener {
        fun onLiveOpen(liveModel: LiveModel)
    }
}
