package com.databaseHelper.com;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * SQLiteAssetHelper copies metro.db (the metro timetable) from the app's assets on first open.
 */
public class DatabaseOpenHelperMetro extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "metro.db";
    private static final int DATABASE_VERSION = 1;
    public DatabaseOpenHelperMetro(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
