/*
 * Subclass of a_2 for Movie; Favorite.toMovie reads its field b.
 */
package com.dalnetra.marinatv.Database.Favorites;

import c9.a_2;

import com.dalnetra.marinatv.model.Movie;

public final class FavoriteMovieType extends a_2<Movie> {
}
