/*
 * Reads metro station names and timetable rows from a SQLite database and builds display nodes for
 * a trip between two stations. One shared instance holds the helper, and open() must run before
 * any query because the database field stays null until then. getAToBMetro turns station names
 * into column names and takes the trip distance from the first row of metro_distance. It then
 * walks the timetable rows for the chosen day type and direction, keeping either every row or only
 * the next few departures. getHrsInMinuts and getMinInHrs convert between "HH:mm" strings and
 * minutes since midnight.
 */
package com.torteTec.kol;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.databaseHelper.com.DatabaseOpenHelperMetro;
import com.interfaces.kol.Metro_display_node;
import com.utility.kol.hourConverterUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseAccessMetro {

    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static DatabaseAccessMetro instance;
    private String StartTimeMonSat = "06:45";
    private String StartTimeSun = "09:50";
    /**
     * Private constructor to aboid object creation from outside classes.
     *
     * @param context
     */

    private DatabaseAccessMetro(Context context) {
        this.openHelper = new DatabaseOpenHelperMetro(context);
    }


    /**
     * Lazily creates the single instance. The first caller's context builds the helper, and later
     * calls return that same instance and ignore their context.
     */
    public static DatabaseAccessMetro getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccessMetro(context);
        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    public void open() {
        // Must be called before getStation or getAToBMetro, since those dereference the database
        // field, which is null until this runs.
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Close the database connection.
     */
    public void close() {
        // The guard covers close() being called before any open(). The field keeps the closed
        // handle, so open() has to run again before any further query.
        if (database != null) {
            this.database.close();
        }
    }

    public List<String> getStation() {
        List<String> list = new ArrayList<>();
        // Each row's stationName column becomes one list entry, in the order SQLite returns the
        // rows; an empty table gives an empty list.
        Cursor cursor = database.rawQuery("SELECT * FROM stattion_name ", null);
        Log.i("db element ", "" + cursor.getCount());

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(cursor.getColumnIndex("stationName")));
            cursor.moveToNext();
        }
        cursor.close();
        for (int i = 0; i < list.size(); i++) {
            Log.i("list element ", "" + list.get(i));
        }
        return list;

    }

    /**
     * Converts "HH:mm" to minutes since midnight, e.g. "06:45" gives 6*60+45 = 405. A string
     * without a colon, or with non-numeric parts, throws.
     */
    int getHrsInMinuts(String time) {
        String arr[] = time.split(":");
        int[] arrint = new int[arr.length];
        for (int i = 0; i < arr.length; i++) {
            arrint[i] = Integer.parseInt(arr[i]);
        }
        return arrint[0] * 60 + arrint[1];
    }

    /**
     * Reverses getHrsInMinuts and zero-pads both parts: 405 gives "06:45" and 65 gives "01:05".
     * Hours are not wrapped at 24, so 1500 gives "25:00".
     */
    String getMinInHrs(int min) {
        int hr = min / 60;
        min = min % 60;
        String hrStr = "";
        String minStr = "";
        if (min < 10)
            minStr = ":0" + min;
        else
            minStr = ":" + Integer.toString(min);
        if (hr < 10)
            hrStr = "0" + hr;
        else
            hrStr = Integer.toString(hr);
        return hrStr + minStr;

    }

    public ArrayList<Metro_display_node> getAToBMetro(String a, String b, String day, String metroTime, String up_down, int nextMetro) {

        // the station names as given go into the result; a and b become column names
        String source = a;
        String destination = b;

        // Column names are lowercase with underscores, so "Park Street" becomes park_street. The
        // two stations checked below also drop the underscore, so "Dum Dum" becomes dumdum.
        a = a.replace(" ", "_");
        a = a.toLowerCase();
        b = b.replace(" ", "_");
        b = b.toLowerCase();

        if (a.equalsIgnoreCase("shyam_bazar") || a.equalsIgnoreCase("dum_dum"))
            a = a.replace("_", "");

        if (b.equalsIgnoreCase("shyam_bazar") || b.equalsIgnoreCase("dum_dum"))
            b = b.replace("_", "");

        String dayType="";
        // Weekday names must match exactly in case, while Saturday is matched ignoring case.
        // Anything else, including "monday", selects the Sunday timetable.
        if (day.equals("Monday") || day.equals("Tuesday") || day.equals("Wednesday") || day.equals("Thursday") || day.equals("Friday"))
        {
            dayType="mtof";
        }
        else if (day.equalsIgnoreCase("Saturday")) {
            dayType="sat";
        } else
            dayType="sun";

        Log.e(TAG,"getAToBMetro: "+a+" dest "+b+ " day "+day+" time "+metroTime+" updown "+up_down+" limit- "+nextMetro);

        ArrayList<Metro_display_node> finalList = new ArrayList<>();
        // The converted station names are joined into the SQL as column names, so they must name
        // existing columns of both tables or rawQuery throws.
        String queryDistance = "SELECT "+a+","+b+" FROM 'metro_distance';";
        String queryTime = "SELECT "+a+","+b+" FROM 'metro' where day_id=? AND up_down=?;";
        Log.e(TAG,"getAToBMetro: "+queryDistance);
        Log.e(TAG,"getAToBMetro: "+queryTime);

        // Device local time in 24-hour form, compared against each departure when only upcoming
        // metros are wanted.
        String currentTime = new SimpleDateFormat("HH:mm").format(new Date());

        int numberOfResults = 0;

        Cursor cursor = database.rawQuery(queryDistance, null);
        ArrayList<Integer> resultTravel = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int dest, srcc;
            Log.e(TAG,"getAToBMetro: cursor  "+cursor.getInt(1)+"  "+cursor.getInt(0));
            dest = cursor.getInt(1);
            srcc = cursor.getInt(0);

            // The absolute difference makes the result the same in either direction: values 3 and
            // 11 give 8, whichever station is the source.
            int diff = Math.abs(srcc - dest);
            resultTravel.add(diff);

            cursor.moveToNext();

        }
        cursor.close();


        hourConverterUtility hcu = new hourConverterUtility();
        // Only the first row's difference is used, and an empty metro_distance table throws
        // IndexOutOfBoundsException here.
        int TravelDistance = resultTravel.get(0);
        Log.e(TAG,"getAToBMetro: TravelTime  TravelDistance "+TravelDistance);

        cursor = database.rawQuery(queryTime, new String[]{dayType, up_down});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Metro_display_node tempNode = new Metro_display_node();
            // Column 0 is the time at the source station and column 1 the time at the destination.
            // A row that is blank in either column produces no node.
            if (cursor.getString(0).equals("") || cursor.getString(1).equals(""))
            {

            }
            else {
                if (0==nextMetro)
                {
                    // now
                    try {
                        // A conversion failure is only printed, which leaves that time field unset
                        // while the node is still added to the list.
                        tempNode.MetorArivalTime = hcu.convertTo12hr(cursor.getString(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tempNode.MetroDestTime = hcu.convertTo12hr(cursor.getString(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tempNode.travelDistance = TravelDistance;
                    tempNode.travelTime =hcu.timeDiff(cursor.getString(0),cursor.getString(1));
                    tempNode.Source = source;
                    tempNode.Destination = destination;

                    finalList.add(tempNode);
                } else {
                    //next metro
                    // only metros leaving after the current time, at most 7 of them
                    int diff= hcu.timeGreater(cursor.getString(0),currentTime);
                    // Rows count toward the limit only when timeGreater returns 1. The break on
                    // the eighth match still reaches the cursor.close() after the loop.
                    if(diff==1)
                    {
                        numberOfResults++;

                        if(numberOfResults==8)
                            break;

                        try {
                            tempNode.MetorArivalTime = hcu.convertTo12hr(cursor.getString(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            tempNode.MetroDestTime = hcu.convertTo12hr(cursor.getString(1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tempNode.travelDistance = TravelDistance;
                        tempNode.travelTime = hcu.timeDiff(cursor.getString(0),cursor.getString(1));
                        tempNode.Source = source;
                        tempNode.Destination = destination;

                        finalList.add(tempNode);
                    }

                }
            }


            // This also runs for skipped rows, so the log can show empty nodes that never enter
            // finalList.
            Log.e(TAG,"getAToBMetro: finalList "+tempNode.MetorArivalTime+" "+tempNode.MetroDestTime+" "+tempNode.travelDistance+" "+tempNode.travelTime);
            cursor.moveToNext();
        }
        cursor.close();
        return finalList;
    }
}
