/*
 * Holds one category of series with its name, image and list of Series, and builds it either from
 * nested string-keyed maps or from a Parcel. The map functions chain top-down: mapToSeriesModel
 * reads the category keys, mapToSeries turns each series map into a Series, and mapToSeriesVideo
 * turns each nested video map into a SeriesVideo. Parceling covers the name, image and series list
 * but not the ad, so an instance rebuilt from a Parcel always has a null ad.
 */
package com.torlavo.marinatv.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.ads.formats.UnifiedNativeAd

data class SeriesModel(val categoryName: String,
                       val categoryImage: String,
                       val series: List<Series>?,
                       val ad: UnifiedNativeAd? = null): Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; the ad parameter is left at
     * its null default.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.createTypedArrayList(Series.CREATOR)) {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryName)
        parcel.writeString(categoryImage)
        // The ad is not written, so it is dropped whenever the object crosses a Parcel.
        parcel.writeTypedList(series)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SeriesModel> {
        override fun createFromParcel(parcel: Parcel): SeriesModel {
            return SeriesModel(parcel)
        }

        override fun newArray(size: Int): Array<SeriesModel?> {
            return arrayOfNulls(size)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun Map<String, Any>.mapToSeriesModel(): SeriesModel {
    // A missing key gives the text "null" from toString rather than failing.
    val categoryName = this["categoryName"].toString()
    val categoryImage = this["categoryImage"].toString()
    // The cast does not check element types; a missing or null "series" entry throws here.
    val seriesMap = this["series"] as List<Map<String, Any>>
    val series = mapToSeries(seriesMap)
    return SeriesModel(categoryName, categoryImage, series)
}
@Suppress("UNCHECKED_CAST")
fun mapToSeries(map: List<Map<String, Any>>): List<Series> {
    val series = arrayListOf<Series>()
    for (item in map) {
        val seriesName = item["seriesName"].toString()
        val seriesImage = item["seriesImage"].toString()
        // The keys episodeNumber and episodeImage feed the third and fourth Series arguments,
        // which are passed by position.
        val seriesNumber = item["episodeNumber"].toString()
        val seriesEpisodes = item["episodeImage"].toString()
        val seriesVideoMap = item["seriesVideo"] as List<Map<String, Any>>
        val seriesVideo = mapToSeriesVideo(seriesVideoMap)
        val seriesModel = Series(seriesName, seriesImage, seriesNumber, seriesEpisodes, seriesVideo)
        series.add(seriesModel)
    }
    return series
}

fun mapToSeriesVideo(map: List<Map<String, Any>>): List<SeriesVideo> {
    val seriesVideo = arrayListOf<SeriesVideo>()
    for (item in map) {
        val seriesVideoName = item["seriesVideoName"].toString()
        val seriesVideoEpisode = item["seriesVideoEpisode"].toString()
        val seriesVideoPart = item["seriesVideoPart"].toString()
        val seriesVideoImage = item["seriesVideoImage"].toString()
        val seriesVideoLink = item["seriesVideoLink"].toString()
        val seriesStyle = item["seriesStyle"].toString()

        val seriesVideoModel = SeriesVideo(seriesVideoName, seriesVideoEpisode, seriesVideoPart, seriesVideoImage, seriesVideoLink, seriesStyle)
        seriesVideo.add(seriesVideoModel)
    }
    return seriesVideo
}
