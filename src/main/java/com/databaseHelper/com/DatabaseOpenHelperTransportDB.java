package com.databaseHelper.com;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * SQLiteAssetHelper copies transport.db (the bus routes and the metro station list) from the app's assets on first open.
 */
public class DatabaseOpenHelperTransportDB extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "transport.db";
    private static final int DATABASE_VERSION = 1;
    public DatabaseOpenHelperTransportDB(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
