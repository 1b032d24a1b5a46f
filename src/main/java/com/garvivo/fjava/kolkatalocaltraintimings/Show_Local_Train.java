/*
 * Lists trains between two stations for a chosen day and opens a details screen for a tapped
 * train. onCreate reads startStation, stopStation and getDay from the launching intent, titles the
 * toolbar, loads a banner and two interstitial ads, records a screen view, and starts a timer that
 * shows one interstitial five seconds later. It then starts LongOperation, which queries
 * DatabaseAccess on a background thread using the three fields onCreate stored, then on the main
 * thread either fills the list or shows a no-trains alert. Those fields must therefore be set
 * before execute is called, as they are here.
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

import java.util.ArrayList;

public class Show_Local_Train extends AppCompatActivity {
    /**
     * Copied from the intent extras in onCreate and read later by LongOperation and the click
     * listener; they stay null when the intent carries no extras.
     */
    String startStation, stopStation,  getDay;
    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__local__train2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Bundle bundle = getIntent().getExtras();
        String getStart = bundle.getString("startStation");
        String getEnd = bundle.getString("stopStation");
        String getDay = bundle.getString("getDay");
        // With extras "A", "B" and "Monday" the title reads "A → B(Monday)", with no space before
        // the bracket; the local getDay here shadows the field, which is set separately below.
        toolbar.setTitle(getStart + " → " + getEnd + "(" + getDay+")");
        setSupportActionBar(toolbar);
        AdView mAdView = (AdView)findViewById( R.id.adView );
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7163FC1E2FA3D712B697A4D162D988AF")
                .build();
        mAdView.loadAd( adRequest );
        // This interstitial is kept in a field and shown on every list-row tap, independently of
        // the one shown by the timer below.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        AdRequest ad1Request = new AdRequest.Builder()
                .addTestDevice("7163FC1E2FA3D712B697A4D162D988AF")
                .build();
        mInterstitial.loadAd(ad1Request);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Show_Local_train");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
             startStation= extras.getString("startStation");
             stopStation = extras.getString("stopStation");
            this.getDay = extras.getString("getDay");
        }
        // A second interstitial, reachable only from the timer thread, so the timed ad and the
        // click ad load and show separately.
        final InterstitialAd interstitial = new InterstitialAd(Show_Local_Train.this);
        interstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice("7163FC1E2FA3D712B697A4D162D988AF")
                .build();
        interstitial.loadAd(adRequest1);
        // Sleeps five seconds off the main thread and then posts the show call to the main thread;
        // an interrupt only shortens the wait, and the ad is still shown.
        Thread thread = new Thread(){
            public void run(){
                try {
                    sleep(5000);
                }
                catch (InterruptedException e){

                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No ad for a screen that was left or rotated during the wait.
                        if (isFinishing() || getSupportFragmentManager().isDestroyed()) return;
                        interstitial.show();

                    }
                });
            }
        };
       thread.start();
        // The argument is never read by doInBackground; the query takes its inputs from the
        // activity's fields.
        new LongOperation().execute("sd");
    }


    /**
     * Its fields are initialised when the task is constructed on the main thread, so findViewById
     * and the ProgressDialog use this activity; trains starts empty and is replaced in
     * doInBackground, then read with trainAdapter in onPostExecute after doInBackground has
     * returned.
     */
    private class LongOperation  extends AsyncTask<String, Void, String> {

        ListView trainList = (ListView) findViewById(R.id.lv_train_list);
        ArrayList<Train_display_node> trains = new ArrayList<>();
        CustomAdapter trainAdapter;
        ProgressDialog pd = new ProgressDialog(Show_Local_Train.this);

        @Override
        protected void onPreExecute() {
            String loading = "Fetching details for trains from "+ startStation + " to "
                    + stopStation + " running on " + getDay+".";
            pd.setMessage(loading);
            pd.show();
            // Neither back nor an outside touch closes the dialog, so it stays up until
            // onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            DatabaseAccess databaseAccess = DatabaseAccess.getInstance(Show_Local_Train.this);
            databaseAccess.open();
            // Runs on the background thread; the database is opened only for this one query and
            // closed before the adapter is built from the returned list.
            trains = databaseAccess.getTrain(startStation, stopStation, getDay);
            databaseAccess.close();
            trainAdapter = new CustomAdapter(Show_Local_Train.this, R.layout.train_layout, R.id.train_no, trains);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // An empty result installs no adapter and shows an alert instead; its OK button calls
            // onBackPressed, which leaves this screen.
            if (!trains.isEmpty()) {
                trainList.setAdapter(trainAdapter);
                trainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        AnalyticsApplication application = (AnalyticsApplication) getApplication();
                        Tracker mTracker = application.getDefaultTracker();
                        mTracker.setScreenName("Show_Local_Train");
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("TrainDetails")
                                .setAction("click").build());
                        // Shows the interstitial loaded in onCreate before opening train_display,
                        // which receives both stations and the train number but not the day.
                        mInterstitial.show();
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
                        Show_Local_Train.this).create();
                alertDialog.setTitle("OPPS! No trains found from stations:- ");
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
