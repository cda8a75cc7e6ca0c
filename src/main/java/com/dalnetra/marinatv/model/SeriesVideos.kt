/*
 * One playable episode video with links, subtitles and flags. A favorite is saved as a Movie built
 * from the caller's name, category, order and image, with links and subtitles copied into new
 * lists.
 */
package com.dalnetra.marinatv.model

import androidx.annotation.Keep
import com.dalnetra.marinatv.Database.Favorites.Favorite
import com.google.gson.Gson
import com.torlavo.marinaadmin.model.Subtitle
import java.io.Serializable
import java.util.ArrayList

@Keep
data class SeriesVideos(
        val seriesVideoName: String,
        var seriesVideoImage: String?,
        var seriesVideoLinks: List<Link>,
        var seriesSubtitles: List<Subtitle>,
        val isEncoding: Boolean? = false,
        var isFav: Boolean = false)
    : Serializable {
        /**
         * A null isEncoding becomes false through the == true check; the record type passed is 2,
         * while Serie passes 1.
         */
        fun toFavoriteDatabase(name: String, category: String, l: Long, img: String): Favorite {
            return Favorite(name, category, l,
                    Gson().toJson(Movie(name, img, ArrayList(this.seriesVideoLinks), ArrayList(this.seriesSubtitles), category, 0L, isEncoding == true, true, true)), 2)
        }
}
