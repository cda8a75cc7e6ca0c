/*
 * A Parcelable record of one playable channel with a name, an image and a link. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.torlavo.marinatv.model

import android.os.Parcel
import android.os.Parcelable

data class AvailableChannels(val channelName: String, val channelImage: String, val channelLink: String) : Parcelable {
    /**
     * Reads the three strings back in write order. A null read becomes the text "null" rather than
     * failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelName)
        parcel.writeString(channelImage)
        parcel.writeString(channelLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailableChannels> {
        override fun createFromParcel(parcel: Parcel): AvailableChannels {
            return AvailableChannels(parcel)
        }

        override fun newArray(size: Int): Array<AvailableChannels?> {
            return arrayOfNulls(size)
        }
    }

}
