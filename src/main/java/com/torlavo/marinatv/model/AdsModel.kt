/*
 * Converts an ad-settings map to AdsModel and back, using the keys video, native and banner in
 * both directions.
 */
package com.torlavo.marinatv.model

data class AdsModel(
    val video: String,
    val native: String,
    val banner: String
)

/**
 * A missing key becomes the string "null", since toString on null returns that text.
 */
fun fromMapToAds(mp: Map<String, Any>) : AdsModel{
    return AdsModel(
        video = mp["video"].toString(),
        native = mp["native"].toString(),
        banner = mp["banner"].toString()
    )
}

@JvmName("fromMapToAdsOf")
fun Map<String, Any>.fromMapToAds() = fromMapToAds(this)

fun fromAdsToMap(model: AdsModel): Map<String, Any> {
    return mapOf(
        "video" to model.video, "native" to model.native, "banner" to model.banner
    )
}
