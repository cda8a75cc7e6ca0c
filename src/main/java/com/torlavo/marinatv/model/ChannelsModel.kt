/*
 * Holds the top-level channel tree, where ChannelsModel contains AllChannels groups and each group
 * contains AvailableChannels, and converts it to and from nested maps that use the same keys.
 * Map-to-model runs mapToChannel, then mapToAllChannels for each group, then mapToAvailable for
 * each entry. channelToMap reverses this through allChannelsToMap and availableToMap.
 * convertMapToChannel builds the same tree through private helpers.
 */
package com.torlavo.marinatv.model

import android.os.Parcel
import android.os.Parcelable

data class ChannelsModel(
    val channelName: String, val channelImage: String, val channels: List<AllChannels>
) : Parcelable {
    /**
     * createTypedArrayList uses the AllChannels CREATOR, so nested groups and their channels are
     * rebuilt recursively.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.createTypedArrayList(AllChannels)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelName)
        parcel.writeString(channelImage)
        parcel.writeTypedList(channels)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelsModel> {
        override fun createFromParcel(parcel: Parcel): ChannelsModel {
            return ChannelsModel(parcel)
        }

        override fun newArray(size: Int): Array<ChannelsModel?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Expects "channels" to hold a list of maps; a missing or null value makes the cast throw, while
 * absent string keys become "null".
 */
fun mapToChannel(map: Map<String, Any>): ChannelsModel {
    return ChannelsModel(
        channelName = map["channelName"].toString(),
        channelImage = map["channelImage"].toString(),
        channels = mapToAllChannels(map["channels"] as List<Map<String, Any>>)
    )
}

/**
 * JvmName keeps this extension from clashing on the JVM with the top-level function of the same
 * name and parameter type.
 */
@JvmName("mapToChannelOf")
fun Map<String, Any>.mapToChannel() = mapToChannel(this)

/**
 * Keeps input order, and an empty list gives an empty result. Each group needs an
 * "availableChannels" list, or the cast throws.
 */
fun mapToAllChannels(map: List<Map<String, Any>>): List<AllChannels> {
    val list = mutableListOf<AllChannels>()
    for (item in map) {
        list.add(AllChannels(item["channelName"].toString(), item["channelImage"].toString(),
            mapToAvailable(item["availableChannels"] as List<Map<String, Any>>)
        ))
    }
    return list
}

/**
 * Builds one AvailableChannels per map in input order, reading name, image and link as text.
 */
fun mapToAvailable(map: List<Map<String, Any>>): List<AvailableChannels> {
    val list = mutableListOf<AvailableChannels>()
    for (item in map) {
        list.add(
            AvailableChannels(
                item["channelName"].toString(), item["channelImage"].toString(),
                item["channelLink"].toString()
            )
        )
    }
    return list
}


/**
 * Writes the keys that mapToChannel reads, so a model converted to a map and back keeps equal
 * values.
 */
fun channelToMap(channelsModel: ChannelsModel): Map<String, Any> {
    return mapOf(
        "channelName" to channelsModel.channelName,
        "channelImage" to channelsModel.channelImage,
        "channels" to allChannelsToMap(channelsModel.channels)
    )
}

fun allChannelsToMap(allChannels: List<AllChannels>): List<Map<String, Any>> {
    val list = mutableListOf<Map<String, Any>>()
    for (item in allChannels) {
        list.add(
            mapOf(
                "channelName" to item.channelName,
                "channelImage" to item.channelImage,
                "availableChannels" to availableToMap(item.availableChannels)
            )
        )
    }
    return list
}

/**
 * Only the three string fields are written, each under the key that mapToAvailable reads.
 */
fun availableToMap(availableChannels: List<AvailableChannels>): List<Map<String, Any>> {
    val list = mutableListOf<Map<String, Any>>()
    for (item in availableChannels) {
        list.add(
            mapOf(
                "channelName" to item.channelName,
                "channelImage" to item.channelImage,
                "channelLink" to item.channelLink
            )
        )
    }
    return list
}


/* map to an object */
fun convertMapToChannel(map: Map<String, Any>): ChannelsModel {
    // Gives the same result as mapToChannel through private helpers: "channels" must be a list of
    // maps, and missing strings become "null".
    return ChannelsModel(
        map["channelName"].toString(),
        map["channelImage"].toString(),
        convertMapToAllChannels(map["channels"] as List<Map<String, Any>>)
    )
}

private fun convertMapToAllChannels(map: List<Map<String, Any>>): List<AllChannels> {
    val list = mutableListOf<AllChannels>()
    for (item in map) {
        list.add(
            AllChannels(
                item["channelName"].toString(), item["channelImage"].toString(),
                convertMapToAvailable(item["availableChannels"] as List<Map<String, Any>>)
            )
        )
    }
    return list
}

private fun convertMapToAvailable(map: List<Map<String, Any>>): List<AvailableChannels> {
    val list = mutableListOf<AvailableChannels>()
    for (item in map) {
        list.add(
            AvailableChannels(
                item["channelName"].toString(),
                item["channelImage"].toString(),
                item["channelLink"].toString()
            )
        )
    }
    return list
}
