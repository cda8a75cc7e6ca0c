/*
 * Holds one favorited item as a record: id, category, two long timestamps, a numeric type and a
 * json text. toMovie or toSerial turns that text back into a Movie or a Serie.
 */
package com.dalnetra.marinatv.Database.Favorites;

import androidx.annotation.Keep;

import com.dalnetra.marinatv.model.Movie;
import com.dalnetra.marinatv.model.Serie;

import ea.e_2;
import ea.i_2;

import w8.k_2;

@Keep
public final class Favorite {
    private final String id;
    private final String category;
    private final long time;
    private final String json;
    private final int type;
    private final long addedTime;

    /**
     * Passes json and the b of a fresh FavoriteMovieType to the object from k_2, hands the result
     * to i_2.b, then casts it; a result that is not a Movie throws ClassCastException.
     */
    public final Movie toMovie() {
        Object result = (new k_2()).a().b(this.json, new FavoriteMovieType().b);
        i_2.b(result);
        return (Movie)result;
    }

    /**
     * Same steps as toMovie but with FavoriteSerieType; nothing here reads type, so the caller
     * must pick the right method.
     */
    public final Serie toSerial() {
        Object result = (new k_2()).a().b(this.json, new FavoriteSerieType().b);
        i_2.b(result);
        return (Serie)result;
    }

    /**
     * Each String argument goes to i_2.e with its parameter name before any field is assigned,
     * while time, type and addedTime are stored as given.
     */
    public Favorite(String id, String category, long time, String json, int type, long addedTime) {
        i_2.e(id, "id");
        i_2.e(category, "category");
        i_2.e(json, "json");
        
        this.id = id;
        this.category = category;
        this.time = time;
        this.json = json;
        this.type = type;
        this.addedTime = addedTime;
    }

    // Default-argument constructor: bit 0x20 of the mask means addedTime falls back to the current time
    public Favorite(String id, String category, long time, String json, int type, long addedTime, int mask, e_2 marker) {
        // Example: mask 33 has bit 0x20 set, so the passed addedTime is ignored; mask 1 keeps it,
        // and marker is not read.
        this(id, category, time, json, type, (mask & 32) != 0 ? System.currentTimeMillis() : addedTime);
    }

    public final long getAddedTime() {
        return this.addedTime;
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
