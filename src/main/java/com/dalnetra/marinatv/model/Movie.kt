/*
 * Serializable movie record that can be turned into Favorite or MovieOrSeries database rows
 * holding its full Gson JSON.
 */
package com.dalnetra.marinatv.model

import androidx.annotation.Keep
import com.dalnetra.marinatv.Database.Favorites.Favorite
import com.dalnetra.marinatv.Database.MovisOrSeries.MovieOrSeries
import com.google.gson.Gson
import com.torlavo.marinaadmin.model.Subtitle
import java.io.Serializable

@Keep
data class Movie(
    var movieName: String,
    var movieImage: String,
    var movieLinks: ArrayList<Link>,
    var movieSubtitles: ArrayList<Subtitle>,
    var movieCategory: String,
    val order: Long,
    val isEncoding: Boolean,
    val isPublished: Boolean,
    var isFav: Boolean = false
) : Serializable {
    /**
     * Both converters store name, category and order as separate values next to the JSON of the
     * whole movie, including isFav, and pass 0 as the last argument.
     */
    fun toFavoriteDatabase(): Favorite {
        return Favorite(
            movieName,
            movieCategory, order, Gson().toJson(this), 0
        )
    }

    fun toMovieDatabase(): MovieOrSeries {
        return MovieOrSeries(
            movieName,
            movieCategory,
            order,
            Gson().toJson(this),
            0
        )
    }
}
