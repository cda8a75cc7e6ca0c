package com.torlavo.marinatv.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.ads.formats.UnifiedNativeAd

data class SeriesModel(val categoryName: String,
                       val categoryImage: String,
                       val series: List<Series>?,
                       val ad: UnifiedNativeAd? = null): Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. A null string reads back as the
     * text "null".
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.createTypedArrayList(Series.CREATOR)) {
    }


    /**
     * ad is never written, so a copy rebuilt from a parcel always has ad null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryName)
        parcel.writeString(categoryImage)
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
