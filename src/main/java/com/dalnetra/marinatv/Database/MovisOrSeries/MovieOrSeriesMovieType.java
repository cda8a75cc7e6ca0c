/*
 * Subclass of a_2 for Movie; MovieOrSeries.toMovie reads its field b.
 */
package com.dalnetra.marinatv.Database.MovisOrSeries;

import c9.a_2;

import com.dalnetra.marinatv.model.Movie;

public final class MovieOrSeriesMovieType extends a_2<Movie> {
}
