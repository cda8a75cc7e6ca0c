/*
 * Converts movies to and from string-keyed maps that use the same five keys in both directions;
 * the ad is never written or read, so a round trip always yields a null ad.
 */
package com.torlavo.marinatv.model

fun movieToMap(it: Movies): Map<String, Any?> {
    return mapOf(
        "movieName" to it.movieName,
        "movieImage" to it.movieImage,
        "movieLink" to it.movieLink,
        "movieLanguage" to it.movieLanguage,
        "movieStyle" to it.movieStyle
    )
}

fun Map<String, Any>.mapToMovie(): Movies {
    // A missing or null movieStyle falls back to "Direct Link", while the other four fields become
    // the text "null" when absent.
    val movieStyle = if (this["movieStyle"] != null) this["movieStyle"].toString() else "Direct Link"
    return Movies(
        this["movieName"].toString(),
        this["movieImage"].toString(),
        this["movieLink"].toString(),
        this["movieLanguage"].toString(),
        movieStyle
    )

}


private fun mapToMovies(map: List<Map<String, Any>>): List<Movies> {
    val mutableList = mutableListOf<Movies>()
    for (i in map) {
        // Same fallback as mapToMovie, applied to each element in input order.
        val movieStyle = if (i["movieStyle"] != null) i["movieStyle"].toString() else "Direct Link"
        mutableList.add(
            Movies(
                i["movieName"].toString(),
                i["movieImage"].toString(),
                i["movieLink"].toString(),
                i["movieLanguage"].toString(),
                movieStyle
            )
        )
    }
    return mutableList
}

/**
 * This is the inverse of mapToMovies and drops ad per element.
 */
private fun moviesToMap(item: List<Movies>): List<Map<String, Any?>> {
    val mutableList = mutableListOf<Map<String, Any?>>()
    for (i in item) {
        mutableList.add(
            mapOf(
                "movieName" to i.movieName,
                "movieImage" to i.movieImage,
                "movieLink" to i.movieLink,
                "movieLanguage" to i.movieLanguage,
                "movieStyle" to i.movieStyle
            )
        )
    }
    return mutableList
}
