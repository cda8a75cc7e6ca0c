/*
 * Subclass of a_2 for Serie; MovieOrSeries.toSerial reads its field b.
 */
package com.dalnetra.marinatv.Database.MovisOrSeries;

import c9.a_2;

import com.dalnetra.marinatv.model.Serie;

public final class MovieOrSeriesSerieType extends a_2<Serie> {
}
