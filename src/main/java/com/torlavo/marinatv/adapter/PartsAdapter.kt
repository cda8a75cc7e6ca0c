/*
 * Shows a list of part strings, each drawn either as an image or as plain text. Taps and long
 * presses on a part go to a PartListener along with the raw string.
 */
package com.torlavo.marinatv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlavo.marinatv.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

class PartsAdapter(private val list: List<String>, internal val listener: PartListener) :
    RecyclerView.Adapter<PartsAdapter.ChannelsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.part_layout_rv, parent, false)
        return ChannelsViewHolder(v)
    }

    override fun onBindViewHolder(holder: ChannelsViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ChannelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: String) {
            try {
                // A part is read as text, then "*_*", then an image address: "A*_*u" splits into
                // ["A","u"] and loads "u". Without the separator, split gives one element, so
                // index 1 throws and the catch shows the text instead.
                val image: RequestCreator = Picasso.get().load(item.split("*_*")[1])
                image.into(itemView.findViewById<ImageView>(R.id.partImage))
                itemView.findViewById<ImageView>(R.id.partImage).visibility = View.VISIBLE
                // Visibility is set both ways on every bind because a recycled cell may still show
                // the other form.
                itemView.findViewById<TextView>(R.id.partName).visibility = View.GONE
            } catch (exception: Exception) {
                itemView.findViewById<TextView>(R.id.partName).text = item
                itemView.findViewById<TextView>(R.id.partName).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.partImage).visibility = View.GONE
            }
            itemView.setOnClickListener {
                listener.onPartSelect(item)
            }

            itemView.setOnLongClickListener(View.OnLongClickListener {
                // Returning true marks the long press as handled, so no click is reported when the
                // finger lifts.
                listener.onPartDeleted(item)
                true
            })
        }
    }


    interface PartListener {
        fun onPartSelect(part: String)
        fun onPartDeleted(part: String)
    }

}
