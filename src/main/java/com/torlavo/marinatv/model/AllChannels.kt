/*
 * A Parcelable record of a channel group: a name, an image and its list of AvailableChannels. The
 * fields are written to and read from the Parcel one by one in a single fixed order.
 */
package com.torlavo.marinatv.model

import android.os.Parcel
import android.os.Parcelable

data class AllChannels(
    val channelName: String, val channelImage: String, val availableChannels: List<AvailableChannels>
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. A null string becomes "null", and a
     * null list throws at the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.createTypedArrayList(AvailableChannels)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelName)
        parcel.writeString(channelImage)
        parcel.writeTypedList(availableChannels)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllChannels> {
        override fun createFromParcel(parcel: Parcel): AllChannels {
            return AllChannels(parcel)
        }

        override fun newArray(size: Int): Array<AllChannels?> {
            return arrayOfNulls(size)
        }
    }

}
