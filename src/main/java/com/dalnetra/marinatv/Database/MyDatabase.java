/*
 * Abstract base extending l, for which MyDatabase_Impl supplies FavoriteDao and MovieOrSeriesDao.
 */
package com.dalnetra.marinatv.Database;

import c1.l;

import favoritedao.FavoriteDao;
import moviedao.MovieOrSeriesDao;

public abstract class MyDatabase extends l {

    public abstract FavoriteDao getFavoriteDao();

    public abstract MovieOrSeriesDao getMovieOrSeriesDao();

}
