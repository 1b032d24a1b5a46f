/*
 * Wraps the favorite.db database behind one shared instance for saving, listing and deleting
 * favorite routes. Callers get the instance, call open to obtain a writable connection, run add,
 * show or delete, then close. Every query method uses the database field set by open, so none may
 * be called before open or after close.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseAccessFavorite {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static DatabaseAccessFavorite instance;
    String transport = null;
    String source = null;
    String destn = null;

    //constructor creates the open helper
    private DatabaseAccessFavorite(Context context){
        this.openHelper = new DatabaseOpenHelperFavorite(context);
    }

    //Instance is created if it doesn't created yet. if exists then return existed instance.
    public static DatabaseAccessFavorite getInstance(Context context){
        if(instance == null){
            // The helper is built from the first caller's context and is reused by every later
            // call.
            instance = new DatabaseAccessFavorite(context);
        }
        return instance;
    }
    //START connection to the database
    public void open() {
        // Each call replaces the stored connection with the helper's writable database.
        this.database = this.openHelper.getWritableDatabase();
        Log.i("data","oppended");
    }
    //close the connection to the database.
    public void close(){
        // Closing before any open is skipped, since the field is still null then.
        if(database!=null){
            this.database.close();
        }
    }


    //*-------------------- Start inserting -----------------
    public void add(String transport, String source, String destination){


       // OR REPLACE means a row that clashes with an existing one on a unique constraint replaces
       // it instead of making the insert fail.
       String sql = "INSERT or replace INTO favorite (transport, source, destination) VALUES(?,?,?)";
       database.execSQL(sql, new Object[]{transport, source, destination});


    }



    //*-------------------- Start iterating ---------------------*
    public ArrayList<favorite_display_node> show(){
        ArrayList<favorite_display_node> dList = new ArrayList<>();
        // Columns are read by position, so the table's column order must be _id, transport,
        // source, destination.
        Cursor cursor = database.rawQuery("SELECT * FROM favorite ", null);
        // With an empty table, moveToFirst fails and isAfterLast is already true, so an empty list
        // is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            favorite_display_node node = new favorite_display_node();
            node.id = cursor.getString(0);
            node.transport = cursor.getString(1);
            node.source = cursor.getString(2);
            node.destination = cursor.getString(3);
            dList.add(node);
            cursor.moveToNext();
            Log.i("data", node.id+"   "+node.transport+"  "+node.source+ " to  "+node.destination+" ");
        }
        cursor.close();
        return dList;
    }
    public void delete(String id){
        // The id is bound as a parameter, and an id that matches no row deletes nothing.
        this.database.execSQL("delete from favorite where _id=?", new Object[]{id});
    }

}
