/*
 * Groups a playlist name and image with its mutable list of M3U items.
 */
package com.torlavo.marinatv.model

data class OnlinePlaylist(
    val name: String,
    val list: MutableList<M3UItem>,
    val image: String
)
