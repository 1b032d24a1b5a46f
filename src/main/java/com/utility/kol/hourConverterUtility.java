/*
 * Converts and compares 24-hour "HH:mm" time strings. convertTo12hr turns one into a 12-hour
 * string with an AM/PM marker, and timeGreater runs both of its inputs through it and compares the
 * results. timeDiff gives the absolute gap in minutes. Each method catches parse errors and falls
 * back to a default instead of throwing.
 */
package com.utility.kol;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class hourConverterUtility {

    private static final String TAG = "ContentValues";

    /**
     * Parses with the "HH:mm" formatter, despite its name, and formats with "hh:mm a", so "14:30"
     * becomes "02:30 PM" in an English locale. On any failure the input string is returned
     * unchanged, so the declared exception is never thrown from here.
     */
    public String convertTo12hr(String date) throws Exception {
        String conv_time = date;

        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
            Date date1 = displayFormat.parse(date);

            System.out.println(date1);
            conv_time = parseFormat.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conv_time;
    }// convertTo12hr()

    /**
     * Only hours and minutes are parsed, so both times fall on the same day and no wrap past
     * midnight is applied.
     */
    public int timeDiff(String startTime, String toTime) {
        int diffMins = 0;
        Log.e(TAG, "timeDiff: " + startTime + " " + toTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date d1 = null;
        try {
            d1 = simpleDateFormat.parse(startTime);
            Log.e(TAG, "timeDiff: time 1 " + d1.getTime());
        } catch (ParseException e) {

            e.printStackTrace();
        }

        Date d2 = null;
        try {
            d2 = simpleDateFormat.parse(toTime);
            Log.e(TAG, "timeDiff: time 2 " + d2.getTime());
        } catch (ParseException e) {

            e.printStackTrace();
        }

        if (d1 == null || d2 == null) {
            return diffMins;
        }
        //in milliseconds
        long diff = Math.abs(d2.getTime()) - Math.abs(d1.getTime());

        // Whole minutes between the two times, so a 75-minute gap gives 75, and a gap of -1420
        // minutes is returned as 1420. Unparseable input gives 0, returned above.
        long diffMinutes = diff / (60 * 1000);
        Log.e(TAG, "timeDiff: diff " + diffMinutes);
        diffMins = (int) diffMinutes;
        return Math.abs(diffMins);
    } // timeDiff()


    public int timeGreater(String sourceTime, String timeNow) {
        // returns 1 if sourceTime is at or after timeNow, 0 if before, 2 if a time cannot be parsed
        Log.e(TAG, "timeDiff: " + sourceTime + " " + timeNow);
        String time_1 = "0";
        String time_2 = "0";

        try {
            time_1 = convertTo12hr(sourceTime);
            time_2 = convertTo12hr(timeNow);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG, "timeGreater: source " + time_1 + " timenow " + time_2);

        int result = 2;
        // Parses the 12-hour strings back; both land on the same day, so "00:10" against "23:50"
        // gives 0 and "09:15" against "08:40" gives 1. An input convertTo12hr could not parse
        // comes back unchanged, fails here and leaves result at 2.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        try {
            result = (sdf.parse(time_1).compareTo(sdf.parse(time_2)) >= 0) ? 1 : 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
}//convertor class
