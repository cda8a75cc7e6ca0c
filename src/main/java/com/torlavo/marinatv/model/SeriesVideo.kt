/*
 * Carries one video entry of a series as six strings and lets it travel inside a Parcel.
 * writeToParcel and the Parcel constructor must list the six fields in the same order, since a
 * Parcel stores values without field names.
 */
package com.torlavo.marinatv.model

import android.os.Parcel
import android.os.Parcelable

data class SeriesVideo(val seriesVideoName: String,
                       val seriesVideoEpisode: String,
                       val seriesVideoPart: String,
                       val seriesVideoImage: String,
                       val seriesVideoLink: String,
                       val seriesStyle: String): Parcelable{

    /**
     * readString returns a nullable String; toString turns a null read into the text "null", so
     * every non-null field is always filled.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(seriesVideoName)
        parcel.writeString(seriesVideoEpisode)
        parcel.writeString(seriesVideoPart)
        parcel.writeString(seriesVideoImage)
        parcel.writeString(seriesVideoLink)
        parcel.writeString(seriesStyle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel, including typed arrays through
     * newArray.
     */
    companion object CREATOR : Parcelable.Creator<SeriesVideo> {
        override fun createFromParcel(parcel: Parcel): SeriesVideo {
            return SeriesVideo(parcel)
        }

        override fun newArray(size: Int): Array<SeriesVideo?> {
            return arrayOfNulls(size)
        }
    }
}
