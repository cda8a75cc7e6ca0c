/*
 * Carries one series episode with its video list and implements Parcelable so it can be passed in
 * a Parcel; writeToParcel and the Parcel constructor must handle the four strings first and then
 * the typed list, in the same order.
 */
package com.torlavo.marinatv.model

import android.os.Parcel
import android.os.Parcelable

data class Series(
    val seriesName: String,
    val seriesImage: String,
    val episodeNumber: String,
    val episodeImage: String,
    val seriesVideo: List<SeriesVideo>
) : Parcelable {
    /**
     * A null string reads back as the text "null", and a null video list throws through the !!
     * check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.createTypedArrayList(SeriesVideo)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(seriesName)
        parcel.writeString(seriesImage)
        parcel.writeString(episodeNumber)
        parcel.writeString(episodeImage)
        parcel.writeTypedList(seriesVideo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Series> {
        override fun createFromParcel(parcel: Parcel): Series {
            return Series(parcel)
        }

        override fun newArray(size: Int): Array<Series?> {
            return arrayOfNulls(size)
        }
    }


}
