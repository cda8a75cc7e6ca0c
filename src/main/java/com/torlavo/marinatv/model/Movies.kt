/*
 * Holds one movie's name, image, link, language and style, plus an optional native ad that
 * defaults to null.
 */
package com.torlavo.marinatv.model

import com.google.android.gms.ads.formats.UnifiedNativeAd

data class Movies(
    val movieName: String,
    val movieImage: String,
    val movieLink: String,
    val movieLanguage: String,
    val movieStyle: String,
    val ad: UnifiedNativeAd? = null
)
