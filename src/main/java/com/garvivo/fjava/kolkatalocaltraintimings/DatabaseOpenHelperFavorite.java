/*
 * Opens the version 1 favorite.db file through SQLiteAssetHelper, which copies a database bundled
 * in the app's assets on first use.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelperFavorite extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "favorite.db";
    private static final int DATABASE_VERSION = 1;
    public DatabaseOpenHelperFavorite(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
