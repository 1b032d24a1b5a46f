/*
 * Reads a bundled SQLite railway timetable through one shared DatabaseOpenHelper: station names,
 * the ordered stops of one train, and the trains linking two stations on a weekday, optionally
 * only from a given time on. Callers get the single instance with getInstance, call open before
 * any query and close when done; every query reads the database field that open sets. getTrain and
 * getTrainNow follow one path: station names become station_table ids, route_table yields trains
 * that stop at both ids, train_table weekday columns filter them, per-train lookups fill
 * Train_display_node objects, and a clock comparison keeps trips whose destination time is later
 * than the source time.
 */
package com.torteTec.kol;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.databaseHelper.com.DatabaseOpenHelper;
import com.interfaces.kol.Train_display_node;
import com.interfaces.kol.train_list;

import java.util.ArrayList;
import java.util.List;

// Main Database

public class DatabaseAccess {
    /**
     * Built once in the constructor; open asks it for the database.
     */
    private SQLiteOpenHelper openHelper;
    /**
     * Set by open and read by every query method; it stays null until open runs.
     */
    private SQLiteDatabase database;
    /**
     * Process-wide instance, created by the first getInstance call and returned by every later
     * one.
     */
    private static DatabaseAccess instance;


    /**
     * Private so instances only come from getInstance; it creates the helper but opens no
     * database.
     */
    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * The Context given on the first call is the one the helper keeps; later calls return the same
     * object and ignore their argument.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Must run before any query method, since they all dereference database, which is null until
     * now.
     */
    public void open() {
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Does nothing if open was never called.
     */
    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    /**
     * Returns the third column (index 2) of every station_table row, in stationName order.
     */
    public List<String> getStation() {

        List<String> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM station_table order by stationName ASC", null);
        Log.i("db element ", cursor.getCount() + "");
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(2));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the stops of the train whose trainNO equals trainNo, as station code, name and
     * arrival, each entry tagged with the caller's sourceStation and stopStation unchanged.
     */
    public ArrayList<train_list> getSingleTrain(String sourceStation, String stopStation, String trainNo) {
        ArrayList<train_list> list2 = new ArrayList<>();
        List<String> list = new ArrayList<>();

        String trainId;
        Log.i("db som ", trainNo);
        // Here trainNo is matched against trainNO, not against a weekday as in getTrain.
        Cursor cursor2 = database.rawQuery("SELECT * FROM train_table where trainNO=?", new String[]{String.valueOf(trainNo)});
        cursor2.moveToFirst();
        Log.e("mistake ", " fsa stopStation  " + stopStation);
        while (!cursor2.isAfterLast()) {
            Log.i("db som ", cursor2.getString(0) + "");
            list.add(cursor2.getString(0));
            cursor2.moveToNext();
        }
        cursor2.close();
        // trainId ends as column 0 of the last train_table row with this trainNO. With no match it
        // stays null, and concatenation puts the text null into the query below.
        trainId = null;
        for (int i = 0; i < list.size(); i++) {
            Log.i("db som ", list.get(i) + "");
            trainId = list.get(i);
        }


        // Joins each route_table stop to its station row on station_table._id and sorts by the
        // arrival column as stored; if arrival holds text times, they sort as strings, so 09:30
        // comes before 10:05 only because both are zero-padded.
        Cursor cursor3 = database.rawQuery("select  station_table.stationCode, station_table.stationName,route_table.arrival from " +
                "route_table inner join station_table On station_table._id=route_table.stationId where route_table.trainId='" + trainId + "'order by route_table.arrival", null);


        Log.i("new  ", cursor3.getCount() + "");
        cursor3.moveToFirst();
        cursor3.moveToFirst();
        while (!cursor3.isAfterLast()) {

            train_list train_list = new train_list();

            // Column indexes follow the select list: 0 is stationCode, 1 is stationName, 2 is
            // arrival.
            train_list.station_code = cursor3.getString((0));
            train_list.Station_name = cursor3.getString((1));
            train_list.arrival_time = cursor3.getString(2);
            train_list.source = sourceStation;
            train_list.destination = stopStation;

            list2.add(train_list);

            cursor3.moveToNext();
        }


        Log.i("new  ", list2.size() + "");
        Log.i("new  ", "Somsd");
        cursor3.close();
        return list2;
    }

    /**
     * This returns trains that stop at both named stations, run on the given weekday, and reach the
     * destination later on the clock than the source.
     */
    public ArrayList<Train_display_node> getTrain(String sourceStation, String stopStation, String day) {

        ArrayList<Train_display_node> list2 = new ArrayList<>();
        ArrayList<Train_display_node> list4 = new ArrayList<>();

        List<String> list = new ArrayList<>();
        List<String> list3 = new ArrayList<>();

        // Both ids stay 0 when a name has no station_table row, and the route query then looks for
        // stationId 0.
        int destinationId = 0;
        int sourceId = 0;

        // If several stations share the name, the loop keeps the id of the last row.
        Cursor cursor1 = database.rawQuery("SELECT * FROM station_table where stationName=?", new String[]{String.valueOf(sourceStation)});
        cursor1.moveToFirst();
        while (!cursor1.isAfterLast()) {
            sourceId = cursor1.getInt(0);
            cursor1.moveToNext();
        }
        cursor1.close();

        Cursor cursor2 = database.rawQuery("SELECT * FROM station_table where stationName=?", new String[]{String.valueOf(stopStation)});

        cursor2.moveToFirst();
        while (!cursor2.isAfterLast()) {
            destinationId = cursor2.getInt(0);
            cursor2.moveToNext();
        }
        cursor2.close();


        Log.i("db element niw ", sourceId + "  " + destinationId);

        // One row per train that has route rows for both ids; Count(DISTINCT stationId)=2 drops
        // trains stopping at only one of them, and when source and destination resolve to the same
        // id no train can reach a count of 2.
        Cursor cursor3 = database.rawQuery("SELECT * FROM route_table WHERE stationId IN ('" + sourceId + "','" + destinationId + "') GROUP BY trainId HAVING Count(DISTINCT stationId) =2 order by arrival;", null);
        Log.e("ContentValues", "getTrain: SELECT * FROM route_table WHERE stationId IN ('" + sourceId + "','" + destinationId + "') GROUP BY trainId HAVING Count(DISTINCT stationId) =2 order by arrival;");


        cursor3.moveToFirst();
        while (!cursor3.isAfterLast()) {
            // Column 1 of each grouped row is kept as the train id, which the later queries match
            // against train_table._id.
            list.add(cursor3.getString(1));
            cursor3.moveToNext();
        }
        cursor3.close();
        // Keeps trains whose weekday flag column for day is 1; day must be one of the seven
        // English weekday names exactly, otherwise no branch runs, nothing is kept and the method
        // returns an empty list.
        for (int i = 0; i < list.size(); i++) {
            if (day.equals("Sunday")) {
                Cursor cursor4 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                // Defaults to 1, so an id with no train_table row still counts as running; with
                // several rows the last one decides.
                int runsOnDay = 1;
                cursor4.moveToFirst();
                while (!cursor4.isAfterLast()) {
                    runsOnDay = cursor4.getInt(cursor4.getColumnIndex("sun"));
                    cursor4.moveToNext();
                }
                cursor4.close();
                // Only a flag of exactly 1 passes; 0 or any other value drops the train.
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Monday")) {
                Cursor cursor5 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor5.moveToFirst();
                while (!cursor5.isAfterLast()) {
                    runsOnDay = cursor5.getInt(cursor5.getColumnIndex("mon"));
                    cursor5.moveToNext();
                }
                cursor5.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Tuesday")) {
                Cursor cursor6 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor6.moveToFirst();
                while (!cursor6.isAfterLast()) {
                    runsOnDay = cursor6.getInt(cursor6.getColumnIndex("tue"));
                    cursor6.moveToNext();
                }
                cursor6.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Wednesday")) {
                Cursor cursor7 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor7.moveToFirst();
                while (!cursor7.isAfterLast()) {
                    runsOnDay = cursor7.getInt(cursor7.getColumnIndex("wed"));
                    cursor7.moveToNext();
                }
                cursor7.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Thursday")) {
                Cursor cursor8 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor8.moveToFirst();
                while (!cursor8.isAfterLast()) {
                    runsOnDay = cursor8.getInt(cursor8.getColumnIndex("thu"));
                    cursor8.moveToNext();
                }
                cursor8.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Friday")) {
                Cursor cursor9 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor9.moveToFirst();
                while (!cursor9.isAfterLast()) {
                    runsOnDay = cursor9.getInt(cursor9.getColumnIndex("fri"));
                    cursor9.moveToNext();
                }
                cursor9.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Saturday")) {
                Log.i("sat", "sat");
                Cursor cursor10 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor10.moveToFirst();
                while (!cursor10.isAfterLast()) {
                    Log.i("sat", "sat");
                    runsOnDay = cursor10.getInt(cursor10.getColumnIndex("sat"));
                    Log.i("sot", "sat");
                    cursor10.moveToNext();
                }
                cursor10.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            }
        }

        // Builds one node per running train from three lookups: number and name from train_table,
        // then the train's times at the source and at the destination from route_table.
        for (int i = 0; i < list3.size(); i++) {
            Train_display_node train_node1 = new Train_display_node();
            Cursor cursor17 = database.rawQuery("select trainNO, trainName from `train_table` where _id='" + list3.get(i) + "'", null);
            cursor17.moveToFirst();


            while (!cursor17.isAfterLast()) {
                train_node1.trainNo = cursor17.getString(0);
                train_node1.trainName = cursor17.getString(1);
                cursor17.moveToNext();
            }
            cursor17.close();

            // TrainArivalTime gets the arrival at the source station.
            Cursor cursor5 = database.rawQuery("select arrival from `route_table` where trainId='" + list3.get(i) + "' and stationId='" + sourceId + "'", null);

            cursor5.moveToFirst();

            while (!cursor5.isAfterLast()) {
                train_node1.TrainArivalTime = cursor5.getString(0);
                cursor5.moveToNext();
            }
            cursor5.close();


            // TrainDepartureTime gets the arrival column at the destination station, not a
            // departure; the check below compares these two times.
            Cursor cursor4 = database.rawQuery("select arrival from `route_table` where trainId='" + list3.get(i) + "' and stationId='" + destinationId + "'", null);

            cursor4.moveToFirst();

            while (!cursor4.isAfterLast()) {
                train_node1.TrainDepartureTime = cursor4.getString(0);
                cursor4.moveToNext();
            }
            cursor4.close();
            list2.add(train_node1);

        }


        // keep only trains that reach the destination later than the source (hh:mm)
        for (int i = 0; i < list2.size(); i++) {

            // Splits hh:mm into integers, e.g. 08:15 gives [8, 15]; a part that is not a number
            // makes parseInt throw NumberFormatException.
            String[] array = list2.get(i).TrainArivalTime.split(":");
            int array2[] = new int[array.length];
            for (int a = 0; a < array.length; a++) {
                array2[a] = Integer.parseInt(array[a]);
            }


            String[] array3 = list2.get(i).TrainDepartureTime.split(":");
            int array4[] = new int[array3.length];
            for (int a = 0; a < array3.length; a++) {
                array4[a] = Integer.parseInt(array3[a]);
            }


            // Hours decide first: source 08:15 and destination 09:05 pass because 8 < 9, while a
            // trip across midnight such as 23:50 to 00:30 fails because 23 > 0.
            if (array2[0] < array4[0]) {

                // Copies the four fields into a fresh node; unlike getTrainNow, source and
                // destination names are not set here.
                Train_display_node train_display_node = new Train_display_node();
                train_display_node.trainNo = list2.get(i).trainNo;
                train_display_node.trainName = list2.get(i).trainName;
                train_display_node.TrainArivalTime = list2.get(i).TrainArivalTime;
                train_display_node.TrainDepartureTime = list2.get(i).TrainDepartureTime;
                list4.add(train_display_node);


            } else if (array2[0] == array4[0]) {
                // Same hour falls back to minutes: 09:10 to 09:40 passes, while 09:40 to 09:10 and
                // equal times are dropped; this branch reads index 1, so both strings need a
                // minutes part.
                if (array2[1] < array4[1]) {
                    Train_display_node train_display_node = new Train_display_node();
                    train_display_node.trainNo = list2.get(i).trainNo;
                    train_display_node.trainName = list2.get(i).trainName;
                    train_display_node.TrainArivalTime = list2.get(i).TrainArivalTime;
                    train_display_node.TrainDepartureTime = list2.get(i).TrainDepartureTime;
                    list4.add(train_display_node);
                }

            }
        }

        Log.i("som is full", "");
        Log.i("db element zz ", list4.size() + "");
        return list4;
    }


    /**
     * Same search as getTrain, restricted to stops at or after now and to at most 16 candidate
     * trains, and each kept node also carries the source and destination names passed in.
     */
    public ArrayList<Train_display_node> getTrainNow(String source, String destination, String day, String now) {

        ArrayList<Train_display_node> list2 = new ArrayList<>();
        ArrayList<Train_display_node> list4 = new ArrayList<>();

        List<String> list = new ArrayList<>();
        List<String> list3 = new ArrayList<>();

        int destinationId = 0;
        int sourceId = 0;

        // Name lookups as in getTrain: the last matching row wins and a missing name leaves the id
        // at 0.
        Cursor cursor1 = database.rawQuery("SELECT * FROM station_table where stationName=?", new String[]{String.valueOf(source)});
        cursor1.moveToFirst();
        while (!cursor1.isAfterLast()) {
            sourceId = cursor1.getInt(0);
            cursor1.moveToNext();
        }
        cursor1.close();

        Cursor cursor2 = database.rawQuery("SELECT * FROM station_table where stationName=?", new String[]{String.valueOf(destination)});

        cursor2.moveToFirst();
        while (!cursor2.isAfterLast()) {
            destinationId = cursor2.getInt(0);
            cursor2.moveToNext();
        }
        cursor2.close();


        Log.i("db element niw ", sourceId + "  " + destinationId);

        // The arrival >= now test runs on each route row before grouping, so both the source and
        // the destination stop must be at or after now for a train to reach the count of 2; LIMIT
        // 16 caps the grouped rows before the weekday filter, so fewer than 16 can be returned.
        Cursor cursor3 = database.rawQuery("SELECT * FROM route_table WHERE stationId IN ('" + sourceId + "','" + destinationId + "') and arrival >= ? GROUP BY trainId HAVING Count(DISTINCT stationId) =2 order by arrival limit 16;", new String[]{String.valueOf(now)});


        cursor3.moveToFirst();
        while (!cursor3.isAfterLast()) {
            list.add(cursor3.getString(1));
            cursor3.moveToNext();
        }
        cursor3.close();
        // Weekday filter identical to getTrain's: a missing train_table row counts as running and
        // an unrecognised day string admits no train.
        for (int i = 0; i < list.size(); i++) {
            if (day.equals("Sunday")) {
                Cursor cursor4 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor4.moveToFirst();
                while (!cursor4.isAfterLast()) {
                    runsOnDay = cursor4.getInt(cursor4.getColumnIndex("sun"));
                    cursor4.moveToNext();
                }
                cursor4.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Monday")) {
                Cursor cursor5 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor5.moveToFirst();
                while (!cursor5.isAfterLast()) {
                    runsOnDay = cursor5.getInt(cursor5.getColumnIndex("mon"));
                    cursor5.moveToNext();
                }
                cursor5.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Tuesday")) {
                Cursor cursor6 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor6.moveToFirst();
                while (!cursor6.isAfterLast()) {
                    runsOnDay = cursor6.getInt(cursor6.getColumnIndex("tue"));
                    cursor6.moveToNext();
                }
                cursor6.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Wednesday")) {
                Cursor cursor7 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor7.moveToFirst();
                while (!cursor7.isAfterLast()) {
                    runsOnDay = cursor7.getInt(cursor7.getColumnIndex("wed"));
                    cursor7.moveToNext();
                }
                cursor7.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Thursday")) {
                Cursor cursor8 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor8.moveToFirst();
                while (!cursor8.isAfterLast()) {
                    runsOnDay = cursor8.getInt(cursor8.getColumnIndex("thu"));
                    cursor8.moveToNext();
                }
                cursor8.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Friday")) {
                Cursor cursor9 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor9.moveToFirst();
                while (!cursor9.isAfterLast()) {
                    runsOnDay = cursor9.getInt(cursor9.getColumnIndex("fri"));
                    cursor9.moveToNext();
                }
                cursor9.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            } else if (day.equals("Saturday")) {
                Log.i("sat", "sat");
                Cursor cursor10 = database.rawQuery("SELECT * FROM train_table where _id='" + list.get(i) + "'", null);
                int runsOnDay = 1;
                cursor10.moveToFirst();
                while (!cursor10.isAfterLast()) {
                    Log.i("sat", "sat");
                    runsOnDay = cursor10.getInt(cursor10.getColumnIndex("sat"));
                    Log.i("sot", "sat");
                    cursor10.moveToNext();
                }
                cursor10.close();
                if (runsOnDay == 1) {
                    list3.add(list.get(i));
                }
            }
        }

        // Each train id that passed the weekday filter becomes one node with number, name and both
        // station times.
        for (int i = 0; i < list3.size(); i++) {
            Log.i("db element 000 ", list.get(i) + "");
            Train_display_node train_node1 = new Train_display_node();

            // LIMIT 3 caps the rows read, and the loop keeps the values of the last row, as in
            // getTrain.
            Cursor cursor17 = database.rawQuery("select trainNO, trainName from `train_table` where _id='" + list3.get(i) + "' LIMIT 3", null);
            cursor17.moveToFirst();

            while (!cursor17.isAfterLast()) {
                train_node1.trainNo = cursor17.getString(0);
                train_node1.trainName = cursor17.getString(1);
                cursor17.moveToNext();
            }
            cursor17.close();

            // TrainArivalTime again holds the arrival at the source station.
            Cursor cursor5 = database.rawQuery("select  arrival from `route_table` where trainId='" + list3.get(i) + "' and stationId='" + sourceId + "' LIMIT 3", null);
            cursor5.moveToFirst();
            Log.i("db element 000 ", "asda");
            while (!cursor5.isAfterLast()) {
                Log.i("db element 000 ", "asda1");
                train_node1.TrainArivalTime = cursor5.getString(0);
                cursor5.moveToNext();
            }
            cursor5.close();


            Log.i("som", "in here");
            // TrainDepartureTime holds the arrival at the destination station.
            Cursor cursor4 = database.rawQuery("select arrival from `route_table` where trainId='" + list3.get(i) + "' and stationId='" + destinationId + "' LIMIT 3", null);

            cursor4.moveToFirst();

            while (!cursor4.isAfterLast()) {
                train_node1.TrainDepartureTime = cursor4.getString(0);
                cursor4.moveToNext();
            }
            cursor4.close();
            list2.add(train_node1);

        }


        // keep only trains that reach the destination later than the source (hh:mm)
        for (int i = 0; i < list2.size(); i++) {

            // Same hh:mm parsing as getTrain, e.g. 14:05 gives [14, 5].
            String[] array = list2.get(i).TrainArivalTime.split(":");
            int array2[] = new int[array.length];
            for (int a = 0; a < array.length; a++) {
                array2[a] = Integer.parseInt(array[a]);
            }


            String[] array3 = list2.get(i).TrainDepartureTime.split(":");
            int array4[] = new int[array3.length];
            for (int a = 0; a < array3.length; a++) {
                array4[a] = Integer.parseInt(array3[a]);
            }


            // Same hour-then-minute check as getTrain, e.g. 14:05 to 15:00 passes on hours; here
            // both branches also copy the source and destination names onto the kept node.
            if (array2[0] < array4[0]) {
                Train_display_node train_display_node = new Train_display_node();
                train_display_node.trainNo = list2.get(i).trainNo;
                train_display_node.trainName = list2.get(i).trainName;
                train_display_node.source = source;
                train_display_node.destination = destination;
                train_display_node.TrainArivalTime = list2.get(i).TrainArivalTime;
                train_display_node.TrainDepartureTime = list2.get(i).TrainDepartureTime;
                list4.add(train_display_node);


            } else if (array2[0] == array4[0]) {
                if (array2[1] < array4[1]) {
                    Train_display_node train_display_node = new Train_display_node();
                    train_display_node.trainNo = list2.get(i).trainNo;
                    train_display_node.trainName = list2.get(i).trainName;
                    train_display_node.TrainArivalTime = list2.get(i).TrainArivalTime;
                    train_display_node.TrainDepartureTime = list2.get(i).TrainDepartureTime;
                    train_display_node.source = source;
                    train_display_node.destination = destination;
                    list4.add(train_display_node);
                }

            }
        }

        Log.i("som is full", "");
        Log.i("db element zz ", list4.size() + "");
        return list4;
    }


}
