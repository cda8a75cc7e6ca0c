/*
 * Holds one series with its name, image, category, order and episodes, and turns it into two kinds
 * of database record. Both conversions store the whole object as Gson JSON with name, category and
 * order, passing 1 as the last argument.
 */
package com.dalnetra.marinatv.model

import androidx.annotation.Keep
import com.dalnetra.marinatv.Database.Favorites.Favorite
import com.dalnetra.marinatv.Database.MovisOrSeries.MovieOrSeries
import com.google.gson.Gson
import java.io.Serializable

@Keep
data class Serie(
    var categoryName: String,
    var categoryImage: String,
    val seriesParts: List<SeriesParts>,
    var seriesCategory: String,
    var order: Long,
    var isFav: Boolean = false)
    : Serializable {
        fun toFavoriteDatabase(): Favorite {
            // isFav is serialized too, so the stored JSON keeps whatever flag is set at call time.
            return Favorite(categoryName, seriesCategory, order, Gson().toJson(this), 1)
        }

        fun toSeriesDatabase(): MovieOrSeries {
            return MovieOrSeries(categoryName, seriesCategory, order, Gson().toJson(this), 1)
        }
}
