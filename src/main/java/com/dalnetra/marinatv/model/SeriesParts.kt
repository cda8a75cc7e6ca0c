/*
 * One episode of a series: its number, optional image and its videos.
 */
package com.dalnetra.marinatv.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SeriesParts(
    var episodeNumber: String,
    var episodeImage: String?,
    var seriesVideos: List<SeriesVideos>)
    : Serializable
