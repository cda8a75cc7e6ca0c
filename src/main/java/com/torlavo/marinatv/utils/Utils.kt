package com.torlavo.marinatv.utils

import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Scrolls the list to position; the callers pass the last index, so -1 (an empty list) leaves it
 * where it is.
 */
fun RecyclerView.scrollMe(position: Int) {
    if (position >= 0) scrollToPosition(position)
}

@JvmName("scrollRecyclerView")
fun scrollMe(recyclerView: RecyclerView, position: Int) = recyclerView.scrollMe(position)

/**
 * A match's date is epoch milliseconds as text. True while the match is still to come; text that is
 * not a number gives false.
 */
fun String.checkMatchDate(): Boolean = (toLongOrNull() ?: 0L) > System.currentTimeMillis()

/**
 * The match time in the device's time zone; text that is not a number is returned as it is.
 */
fun String.convertDate(): String =
    toLongOrNull()?.let { SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.getDefault()).format(Date(it)) } ?: this
