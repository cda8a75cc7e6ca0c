/*
 * Concrete database that builds the open helper, registers two tables and hands out the two DAO
 * implementations. d wraps the configuration's context and name in a helper whose callback
 * compares the live "movie" and "favorite" tables with expected column descriptions. On a
 * mismatch, the callback reports both the expected and the found description. c registers the
 * table names, and e maps each DAO interface to an empty list. Each DAO getter creates its
 * implementation once and shares it between threads.
 */
package com.dalnetra.marinatv.Database;

import android.content.Context;

import c1.e_2;
import c1.j_2;
import c1.m_2;

import e1.c_2;

import favoritedao.FavoriteDao;
import favoritedao.FavoriteDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import moviedao.MovieOrSeriesDao;
import moviedao.MovieOrSeriesDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDatabase_Impl extends MyDatabase {

  // The field is volatile so that a thread reading it outside the lock in getMovieOrSeriesDao sees
  // a fully built instance.
  public volatile MovieOrSeriesDao_Impl _movieOrSeriesDao;

  public volatile FavoriteDao_Impl _favoriteDao;

  @Override
  public final g1.b_2 d(e_2 configuration) {
    final m_2 _openCallback = new m_2(configuration, new m_2.a_2() {
      // Checks that the opened tables match the "movie" and "favorite" entities
      @Override
      public final m_2.b_2 a(h1.a_2 _db) {
        // Five columns, one per MovieOrSeries field; only id has 1 in the fourth argument, and
        // every other column has 0.
        final HashMap<String, c_2.a_2> _columnsMovie = new HashMap<String, c_2.a_2>(5);
        _columnsMovie.put("id", new c_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsMovie.put("category", new c_2.a_2("category", "TEXT", true, 0, null, 1));
        _columnsMovie.put("time", new c_2.a_2("time", "INTEGER", true, 0, null, 1));
        _columnsMovie.put("json", new c_2.a_2("json", "TEXT", true, 0, null, 1));
        _columnsMovie.put("type", new c_2.a_2("type", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysMovie = new HashSet<>(0);
        final HashSet _indicesMovie = new HashSet<>(0);
        final c_2 _infoMovie = new c_2("movie", _columnsMovie, _foreignKeysMovie, _indicesMovie);
        final c_2 _existingMovie = c_2.a(_db, "movie");
        // The method returns at once on this mismatch, so the favorite table is not checked when
        // the movie table already fails.
        if (! _infoMovie.equals(_existingMovie)) {
          // false marks the check as failed, and the message names the entity class and shows both
          // descriptions.
          return new m_2.b_2("movie(com.dalnetra.marinatv.Database.MovisOrSeries.MovieOrSeries).\n"
                  + " Expected:\n" + _infoMovie + "\n"
                  + " Found:\n" + _existingMovie, false);
        }
        // Six columns: the movie set plus addedTime, matching Favorite's six fields.
        final HashMap<String, c_2.a_2> _columnsFavorite = new HashMap<String, c_2.a_2>(6);
        _columnsFavorite.put("id", new c_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsFavorite.put("category", new c_2.a_2("category", "TEXT", true, 0, null, 1));
        _columnsFavorite.put("time", new c_2.a_2("time", "INTEGER", true, 0, null, 1));
        _columnsFavorite.put("json", new c_2.a_2("json", "TEXT", true, 0, null, 1));
        _columnsFavorite.put("type", new c_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsFavorite.put("addedTime", new c_2.a_2("addedTime", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysFavorite = new HashSet<>(0);
        final HashSet _indicesFavorite = new HashSet<>(0);
        final c_2 _infoFavorite = new c_2("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
        final c_2 _existingFavorite = c_2.a(_db, "favorite");
        if (! _infoFavorite.equals(_existingFavorite)) {
          return new m_2.b_2("favorite(com.dalnetra.marinatv.Database.Favorites.Favorite).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite, false);
        }
        // A null message with true means both tables matched.
        return new m_2.b_2(null, true);
      }
    });
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context stops creation here with IllegalArgumentException, while a null name is
    // passed on unchecked.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return new h1.b_2(_context, _name, _openCallback, false);
  }

  @Override
  public final j_2 c() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names follow the same order as the checks in d, with no shadow tables and no
    // views.
    return new j_2(this, _shadowTablesMap, _viewTables, "movie","favorite");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> e() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO gets an empty list in this map.
    _typeConvertersMap.put(FavoriteDao.class, Collections.emptyList());
    _typeConvertersMap.put(MovieOrSeriesDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final MovieOrSeriesDao getMovieOrSeriesDao() {
    // The fast path skips locking once the instance exists; the second null check inside
    // synchronized keeps two threads that both saw null from creating two instances.
    if (_movieOrSeriesDao != null) {
      return _movieOrSeriesDao;
    } else {
      synchronized(this) {
        if(_movieOrSeriesDao == null) {
          _movieOrSeriesDao = new MovieOrSeriesDao_Impl(this);
        }
        return _movieOrSeriesDao;
      }
    }
  }

  @Override
  public final FavoriteDao getFavoriteDao() {
    // Same pattern as getMovieOrSeriesDao, locking on the same object, this.
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }
}
