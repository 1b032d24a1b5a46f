/*
 * Shows the metro departures between two stations for a day, starting from the current time.
 * onCreate sets up the toolbar with today's weekday, banner and interstitial ads and a screen-view
 * hit, then reads the stations, direction, limit and day from the launching intent and stores the
 * current time, and possibly today's day, in fields. A three-second progress dialog delays the
 * LongOperation task, which reads those fields and queries the metro database off the UI thread.
 * Back on the UI thread it either fills the list or shows an alert that leaves the screen. Tapping
 * a row logs an event and opens the route screen.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.kol.CustomAdapterMetro;
import com.torteTec.kol.DatabaseAccessMetro;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.interfaces.kol.Metro_display_node;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class show_metro_now extends AppCompatActivity {
    /**
     * Filled from the launching intent in onCreate, where getDay can be replaced by today's
     * weekday; all four feed the database query and the dialog texts.
     */
    String startStation, stopStation, upDown, getDay;
    /**
     * Read from the intent and 0 when there are no extras; a positive value makes the screen use
     * today's weekday instead of the passed day, and the value is also passed to the query.
     */
    int limit;

    /**
     * Current time as zero-padded 24-hour "HH:mm", set in onCreate and passed to getAToBMetro with
     * the stations and day.
     */
    String getTime;
    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_metro_now);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Weekday name in English, such as "Monday", whatever the device language, because of
        // Locale.US.
        String dayName = new SimpleDateFormat("EEEE", Locale.US).format(Calendar.getInstance().getTime());
        toolbar.setTitle("Metro Timings for " + dayName);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //...........................Add..............................
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7163FC1E2FA3D712B697A4D162D988AF")
                .build();
        mAdView.loadAd(adRequest);

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        AdRequest ad = new AdRequest.Builder().addTestDevice("7163FC1E2FA3D712B697A4D162D988AF").build();
        mInterstitial.loadAd(ad);
        // Starts the timed wait now; the query itself begins only after three seconds, by which
        // point the rest of onCreate has set the stations, time and day that the task reads.
        loading();



        Tracker mTracker;

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Show_Metro_train_Now");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        //..................get button selected...........................
        Bundle extras = getIntent().getExtras();
        // Without extras the station, direction and day fields stay null and limit stays 0.
        if (extras != null) {
            startStation = extras.getString("startStation");
            stopStation = extras.getString("stopStation");
            upDown = extras.getString("upDown");
            limit = extras.getInt("limit");
            getDay = extras.getString("getDay");
        }
        //.......get time..........................
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);


        String minStr;
        if (minutes < 10)
            minStr = ":0" + Integer.toString(minutes);
        else
            minStr = ":" + Integer.toString(minutes);
        // Pads both parts to two digits, so 9:05 becomes "09:05" and 14:30 stays "14:30".
        getTime = (hours < 10 ? "0" + hours : Integer.toString(hours)) + minStr;

        //.......................get day ...............................
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        // With limit 0 the day from the intent is kept; with any positive limit it is replaced by
        // today's weekday, formatted the same way as the title.
        if (limit > 0) {
            getDay = sdf.format(Calendar.getInstance().getTime());
        }

    }

    private void loading() {

        // Cannot be cancelled by back or an outside touch, so the screen stays blocked until the
        // wait ends.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Getting Metros..");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        // The delay runs on its own thread so the UI thread is not held; the result is posted back
        // with runOnUiThread.
        new Thread() {
            public void run() {
                try {
                    // An interrupted sleep is ignored and the code goes on as if the wait had
                    // ended.
                    sleep(3000);
                } catch (Exception e) {
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        // A screen left or rotated during the wait is gone: its dialog and query
                        // are dropped, and a recreated screen starts its own.
                        if (isFinishing() || getSupportFragmentManager().isDestroyed()) return;
                        pd.dismiss();
                        // The argument passed here is not read by doInBackground.
                        new LongOperation().execute("sd");

                        addShow();

                    }

                });
            }
        }.start();
    }

    private void addShow() {
        new Thread() {
            public void run() {
                try {
                    sleep(1000);
                } catch (Exception e) {
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        }.start();

    }

    /**
     * Created on the UI thread, so its fields are built there; doInBackground fills metros and the
     * adapter, and onPostExecute uses both back on the UI thread.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        ListView metroList = (ListView) findViewById(R.id.lv_metro_list);
        /**
         * Replaced by the list the query returns in doInBackground.
         */
        ArrayList<Metro_display_node> metros = new ArrayList();
        CustomAdapterMetro metroAdapter = null;
        ProgressDialog pd = new ProgressDialog(show_metro_now.this);

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the query, so the values shown are the ones the query
            // will use.
            pd.setMessage("Fetching details for Metros from " + startStation + " to " + stopStation + " running on " + getDay + ".");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            DatabaseAccessMetro databaseAccess = DatabaseAccessMetro.getInstance(show_metro_now.this);
            // Opened and closed around the single query; the returned list is kept and used after
            // close.
            databaseAccess.open();
            metros = databaseAccess.getAToBMetro(startStation, stopStation, getDay, getTime, upDown, limit);
            databaseAccess.close();

            // Built here with the result so onPostExecute only has to attach it.
            metroAdapter = new CustomAdapterMetro(show_metro_now.this, R.layout.metro_layout, R.id.duration, metros);


            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {


            // Dismissed before either branch so it never stays over the alert or the list.
            pd.dismiss();
            // Empty result: the alert's only button calls onBackPressed, which leaves this screen.
            if (metros.isEmpty()) {
                AlertDialog alertDialog = new AlertDialog.Builder(show_metro_now.this).create();
                alertDialog.setTitle("OPPS! No Metro found from stations:- ");
                alertDialog.setMessage(startStation + " to " + stopStation + " on day " + getDay + ". For more assistance check out the GET TRAINS ROUTES in Main Menu.");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
                alertDialog.show();
            } else {

                metroList.setAdapter(metroAdapter);

                // The click handler is set only when there are rows to tap.
                metroList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        Tracker mTracker;

                        AnalyticsApplication application = (AnalyticsApplication) getApplication();
                        mTracker = application.getDefaultTracker();
                        mTracker.setScreenName("Show_Metro_Train_Now");

                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("getMetroMap")
                                .setAction("click")
                                .build());

                        // The intent carries no extras, so every row opens the same route screen.
                        Intent intent = new Intent(getBaseContext(), showMetroRoute.class);
                        startActivity(intent);

                    }
                });


            }


        }//onPostExecute
    }//task


}
