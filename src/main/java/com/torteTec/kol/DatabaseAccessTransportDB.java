/*
 * Answers bus and metro lookups from a second SQLite database: station and bus-number lists, the
 * buses stopping at two given stations, a bus's stops, and the direction between two metro
 * stations. getInstance returns one shared instance, though the public constructor also allows
 * separate ones, and open() has to run before any query. getAToBBuses resolves both names to ids
 * with getStationID, keeps them in fields that each call overwrites, and joins route rows with bus
 * details. getBusDetails hands its cursor to the caller, while every other query method closes its
 * own.
 */
package com.torteTec.kol;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.databaseHelper.com.DatabaseOpenHelperTransportDB;
import com.interfaces.kol.busDisplaynode;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccessTransportDB {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static DatabaseAccessTransportDB instance;
    String transport=null;
    String source=null;
    String destn=null;
    int sourcStationId,destStationID;

    public DatabaseAccessTransportDB(Context context) {
        this.openHelper = new DatabaseOpenHelperTransportDB(context);
    }


    /**
     * Lazily creates the shared instance from the first caller's context; contexts passed on later
     * calls are ignored.
     */
    public static DatabaseAccessTransportDB getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccessTransportDB(context);
        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    public void open() {
        this.database = openHelper.getWritableDatabase();
        Log.i("data","oppended");
    }

    /**
     * Close the database connection.
     */
    public void close() {
        if (database != null) {
            // After close the field still holds the closed handle, so open() must run again before
            // more queries.
            this.database.close();
        }
    }

    public List<String> getStation() {
        List<String> list = new ArrayList<>();

        // Names come back sorted ascending under SQLite's default text comparison, which is
        // case-sensitive.
        Cursor cursor = database.rawQuery("SELECT station_name FROM bus_station order by station_name ASC", null);
        Log.i("db element ", "" + cursor.getCount());

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();

        return list;

    }public int getStationID(String station) {


        // An unknown station gives id 0, which no route row has. If the name repeats, only the
        // first row's id is returned.
        String query="SELECT station_id FROM bus_station where station_name= ?";


        Cursor cursor = database.rawQuery(query, new String[]{station});
        int id=cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();

        return id;

    }

    public ArrayList<busDisplaynode> getAToBBuses(String A, String B) {

        // Both ids are stored in fields, so the next call replaces them. An unknown name gives 0,
        // and then only the other station can match.
        sourcStationId=getStationID(A);
        destStationID=getStationID(B);

        Log.e(TAG,"getAToBBuses: "+sourcStationId+" dest "+destStationID );
        ArrayList<busDisplaynode> finalList=new ArrayList<>();


        // buses that stop at both stations
        String query="SELECT \t*\n" +
                "FROM bus_route\n" +
                "INNER JOIN bus_detail ON bus_route.route_bus_id = bus_detail.bus_id\n" +
                "where bus_route.route_station_id="+sourcStationId+" OR bus_route.route_station_id="+destStationID+" \n" +
                "group by bus_route.route_bus_id having count(bus_route.route_bus_id)>1;";

        // Only route rows at either station survive the WHERE, and grouping by bus keeps buses
        // with more than one such row. For example, a bus with route rows at stations 4 and 9,
        // queried with 4 and 9, has two rows and is listed once.
        Cursor bus = database.rawQuery(query,null);

        bus.moveToFirst();


        while (!bus.isAfterLast()) {
            busDisplaynode tempNode = new busDisplaynode();

            // SELECT * yields bus_route's columns followed by bus_detail's, so these indices
            // depend on both tables' column order. Adding a column to bus_route shifts every one
            // of them.
            tempNode.busNo=bus.getString(4);
            tempNode.ac_nonac=bus.getString(6);
            tempNode.operator=bus.getString(7);
            tempNode.source=A;
            tempNode.destination=B;
            tempNode.busName=bus.getString(5);

            finalList.add(tempNode);

            bus.moveToNext();
        }
        bus.close();
        return finalList;

    }

    public ArrayList<busDisplaynode> getBusInfo(String busNo,String source,String destn) {
        ArrayList<busDisplaynode> finalList = new ArrayList<>();
        finalList.clear();


        String query="SELECT \tbus_station.station_name\n" +
                "FROM bus_route\n" +
                "INNER JOIN bus_detail ON bus_route.route_bus_id = bus_detail.bus_id\n" +
                "INNER Join bus_station ON bus_station.\n" +
                "station_id = bus_route.route_station_id\n" +
                "where bus_no =?";

        // Stops come back in whatever order SQLite returns the joined rows, as the query has no
        // ORDER BY. An unknown bus number gives an empty list.
        Cursor bus = database.rawQuery(query,new String[]{busNo});

        bus.moveToFirst();


        while (!bus.isAfterLast()) {
            busDisplaynode tempNode = new busDisplaynode();

            tempNode.stopage=bus.getString(0);
            tempNode.source=source;
            tempNode.destination=destn;

            finalList.add(tempNode);

            bus.moveToNext();
        }
        bus.close();
        return finalList;

    }

    private void populateListView(String[] stopage) {
        for (int index = 0; index < stopage.length; index++) {
            if (stopage[index].equals("") == false) {

            } else {
                if (stopage[index].equals("") == true)
                    continue;
                else break;
            }
        }
    }

    /**
     * Returns an open cursor over every route, bus and station column for that bus, and the caller
     * must close it. A SQLException is logged and rethrown unchanged.
     */
    public Cursor getBusDetails(String busNo) {
        String query="SELECT * \n" +
                "FROM bus_route\n" +
                "INNER JOIN bus_detail ON bus_route.route_bus_id = bus_detail.bus_id\n" +
                "INNER Join bus_station ON bus_station.\n" +
                "station_id = bus_route.route_station_id\n" +
                "where bus_no =?";


        try {
            return database.rawQuery(query, new String[]{busNo});
        }
        catch (SQLException e) {
            Log.e(TAG, "getTestData >>"+ e.toString());
            throw e;
        }
    }

    public List<String> getBusIDlist() {
        List<String> list = new ArrayList<>();
        // Uses the same read-and-close pattern as getStation, over bus_detail's bus numbers in
        // ascending order.
        Cursor cursor = database.rawQuery("SELECT bus_no FROM 'bus_detail' order by bus_no ASC", null);
        Log.i("db element ", "" + cursor.getCount());

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();

        return list;

    }

    public List<String> getMetroStationList() {
        List<String> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT station_name FROM 'metro_station' order by station_name ASC", null);
        Log.i("db element ", "" + cursor.getCount());

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();

        return list;

    }
    public String getUpDownMetro(String source,String dest)
    {
        String query="SELECT id FROM 'metro_station' where station_name=?";
        Log.i(TAG, "getUpDownMetro: "+source);

        Cursor cursor = database.rawQuery(query, new String[]{source});
        Log.i("db element ", "" + cursor.getCount());

        // If several stations share the name, the loop leaves the last row's id. An unknown name
        // leaves 0.
        cursor.moveToFirst();
        int sourceId=0,destinationId=0;

        while (!cursor.isAfterLast()) {
             sourceId=cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();




        String query2="SELECT id FROM 'metro_station' where station_name=?";

        Cursor cursor2 = database.rawQuery(query2, new String[]{dest});
        Log.i("db element ", "" + cursor2.getCount());

        cursor2.moveToFirst();


        while (!cursor2.isAfterLast()) {
            destinationId=cursor2.getInt(0);
            cursor2.moveToNext();
        }
        cursor2.close();

        Log.e(TAG, "getUpDownMetro: A "+sourceId+"  B "+destinationId );
        String direction="";
        // The direction follows station id order: ids 3 and 7 give "up" and 7 and 3 give "down".
        // Equal ids, including two unknown names both at 0, give "down".
        if(sourceId<destinationId)
            direction="up";
        else direction="down";

        Log.e(TAG, "getUpDownMetro: up---down"+direction );
        return direction;

    }
}
