/*
 * Same record shape as Favorite but without addedTime: id, category, time, a numeric type and a
 * json text that toMovie or toSerial converts into a Movie or a Serie. Its five fields match the
 * five columns that MyDatabase_Impl expects in the "movie" table.
 */
package com.dalnetra.marinatv.Database.MovisOrSeries;

import androidx.annotation.Keep;

import com.dalnetra.marinatv.model.Movie;
import com.dalnetra.marinatv.model.Serie;

import ea.i_2;

import w8.k_2;

@Keep
public final class MovieOrSeries {
    private final int type;
    private final String id;
    private final String category;
    private final long time;
    private final String json;

    /**
     * Same conversion as Favorite.toMovie, using the b of MovieOrSeriesMovieType; the caller
     * chooses between toMovie and toSerial.
     */
    public final Movie toMovie() {
        Object result = (new k_2()).a().b(this.json, new MovieOrSeriesMovieType().b);
        i_2.b(result);
        return (Movie)result;
    }

    public final Serie toSerial() {
        Object result = (new k_2()).a().b(this.json, new MovieOrSeriesSerieType().b);
        i_2.b(result);
        return (Serie)result;
    }

    /**
     * id, category and json each go through i_2.e with their names, while time and type are stored
     * unchecked.
     */
    public MovieOrSeries(String id, String category, long time, String json, int type) {
        i_2.e(id, "id");
        i_2.e(category, "category");
        i_2.e(json, "json");
        this.id = id;
        this.category = category;
        this.time = time;
        this.json = json;
        this.type = type;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getId() {
        return this.id;
    }

    public final String getJson() {
        return this.json;
    }

    public final long getTime() {
        return this.time;
    }

    public final int getType() {
        return this.type;
    }
}
