/*
 * Holds a parsed playlist's items; the list itself may be null.
 */
package com.torlavo.marinatv.model

data class M3UPlaylist(val playlistItems: List<M3UItem>?)
