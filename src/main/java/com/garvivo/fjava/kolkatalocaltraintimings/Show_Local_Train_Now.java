/*
 * Lists trains between two stations for the device's current weekday and time, and opens a details
 * screen for a tapped train. onCreate titles the toolbar, loads ads, calls loading, records a
 * screen view, then stores the stations from the extras and formats the current time and weekday
 * into getTime and getDay. loading shows a progress dialog, waits two seconds on its own thread,
 * then on the main thread dismisses it and runs LongOperation. Because that callback runs after
 * onCreate has returned, every field the query reads is already set. LongOperation fills the list
 * or shows a no-trains alert, and a tap opens train_display.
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
import android.widget.TextView;

import com.adapter.kol.CustomAdapter;
import com.torteTec.kol.DatabaseAccess;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.interfaces.kol.Train_display_node;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Show_Local_Train_Now extends AppCompatActivity {
    /**
     * The stations come from the intent extras; getDay and getTime come from the device clock at
     * the end of onCreate; LongOperation reads all four.
     */
    String startStation, stopStation, getDay, getTime;
    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__local__train);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Bundle bundle = getIntent().getExtras();
        String getStart = bundle.getString("startStation");
        String getEnd = bundle.getString("stopStation");
        //get day from system
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.US);
        // "EEEE" with Locale.US gives the full English weekday name, such as "Monday", whatever
        // the device language; the field set at the end of onCreate uses the same format.
        String getDay = simpleDateFormat.format(Calendar.getInstance().getTime());
        toolbar.setTitle(getStart + " → " + getEnd + " (" + getDay + ")");
        setSupportActionBar(toolbar);
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        AdRequest ad1Request = new AdRequest.Builder()
                .addTestDevice("7163FC1E2FA3D712B697A4D162D988AF")
                .build();
        mInterstitial.loadAd(ad1Request);
        // Called before the fields below are filled; this works only because its query starts from
        // the delayed callback, after onCreate has finished.
        loading();
        AdView mAdView = (AdView)findViewById( R.id.adView );
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7163FC1E2FA3D712B697A4D162D988AF")
                .build();
        mAdView.loadAd( adRequest );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Show_Local_train_Now");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startStation = extras.getString("startStation");
            stopStation = extras.getString("stopStation");
        }

        //get time from system
      Calendar c1 = Calendar.getInstance();
        int timeH = c1.get(Calendar.HOUR_OF_DAY);
        int timeM = c1.get(Calendar.MINUTE);
        getTime="";
        if (timeH<10){
            getTime= "0"+timeH;
            if (timeM<10)
                getTime +=":0"+timeM;
            else
                getTime +=":"+Integer.toString(timeM);
        }
        else{
            getTime= Integer.toString(timeH);
            if (timeM<10)
                getTime +=":0"+timeM;
            else
                getTime +=":"+Integer.toString(timeM);
        }

        //get day from sytem
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE", Locale.US);
        // This field, not the local getDay above, is what the progress message, the query and the
        // no-trains alert use.
        this.getDay = simpleDateFormat1.format(Calendar.getInstance().getTime());
    }

    /**
     * The user cannot cancel this dialog; only the callback after the two-second wait closes it,
     * and that same callback starts the query and then addShow.
     */
    private  void loading(){
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Getting Local Trains..");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        Thread thread = new Thread(){
            public void run(){
                try{
                    sleep(2000);
                }
                catch(InterruptedException e) {

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen left or rotated during the wait is gone: its dialog and query
                        // are dropped, and a recreated screen starts its own.
                        if (isFinishing() || getSupportFragmentManager().isDestroyed()) return;
                        pd.dismiss();
                        new LongOperation().execute("sd");
                        addShow();
                    }
                });
            }
        };
        thread.start();
    }

    private void addShow(){
        Thread thread = new Thread(){
            public void run(){
                try{
                    sleep(1200);
                }
                catch(InterruptedException e){}
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        thread.start();
    }


    /**
     * Constructed inside the main-thread callback, so its view lookup and ProgressDialog use this
     * activity; trains and trainAdapter are written in doInBackground and read in onPostExecute.
     */
    private class LongOperation  extends AsyncTask<String, Void, String> {

        ListView trainList = (ListView) findViewById(R.id.lv_train_list);
        ArrayList<Train_display_node> trains = new ArrayList<>();
        CustomAdapter trainAdapter;
        ProgressDialog pd = new ProgressDialog(Show_Local_Train_Now.this);


        @Override
        protected void onPreExecute() {
            String loading = "Fetching details for trains from "+ startStation + " to "
                    + stopStation + " running on " + getDay+".";
            pd.setMessage(loading);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            DatabaseAccess databaseAccess = DatabaseAccess.getInstance(Show_Local_Train_Now.this);
            databaseAccess.open();
            // Besides the two stations and the weekday, the query receives getTime in the "HH:mm"
            // form built in onCreate.
            trains = databaseAccess.getTrainNow(startStation, stopStation,getDay, getTime);
            databaseAccess.close();
            trainAdapter = new CustomAdapter(Show_Local_Train_Now.this, R.layout.train_layout, R.id.train_no, trains);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String s) {

            // The dialog is closed first, then the result decides between filling the list and the
            // alert.
            pd.dismiss();
            if (!trains.isEmpty()) {
                trainList.setAdapter(trainAdapter);
                // A tap logs a TrainDetailsNow event and opens train_display with both stations
                // and the train number; the day and time are not passed on.
                trainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        AnalyticsApplication application = (AnalyticsApplication) getApplication();
                        Tracker mTracker = application.getDefaultTracker();
                        mTracker.setScreenName("Show_Local_Train_Now");
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("TrainDetailsNow")
                                .setAction("click").build());
                        // The train number comes from the clicked row's text, not from trains by
                        // position.
                        String trainNo = ((TextView) view.findViewById(R.id.train_no)).getText().toString();
                        Intent in = new Intent(getBaseContext(), train_display.class);
                        in.putExtra("startStation", startStation);
                        in.putExtra("stopStation", stopStation);
                        in.putExtra("trainNo", trainNo);
                        startActivity(in);
                    }

                });
            } else {
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                        Show_Local_Train_Now.this).create();
                alertDialog.setTitle("OPPS! No trains found from stations:- ");
                // The message names the stations and weekday but not the time the search was
                // limited to; OK leaves the screen through onBackPressed.
                alertDialog.setMessage(startStation+ " to " + stopStation + " on day " + getDay + ". For more assistance check out the GET TRAINS ROUTES in Main Menu.");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();

                    }
                });
                alertDialog.show();
            }
        }

    }
}
