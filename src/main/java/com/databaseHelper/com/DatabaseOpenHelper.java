package com.databaseHelper.com;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * SQLiteAssetHelper copies localtrain.db (the local-train timetable) from the app's assets on first open.
 */
public class DatabaseOpenHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "localtrain.db";
    private static final int DATABASE_VERSION = 1;
    public DatabaseOpenHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
