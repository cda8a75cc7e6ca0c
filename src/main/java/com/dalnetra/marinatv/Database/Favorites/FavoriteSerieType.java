/*
 * Subclass of a_2 for Serie; Favorite.toSerial reads its field b.
 */
package com.dalnetra.marinatv.Database.Favorites;

import c9.a_2;

import com.dalnetra.marinatv.model.Serie;

public final class FavoriteSerieType extends a_2<Serie> {
}
