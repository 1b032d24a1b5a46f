/*
 * Shows the stations of one train between two stations. onCreate loads an interstitial and a
 * banner ad, starts a three-second progress dialog and logs a screen view. It then reads the train
 * number and stations from the launching intent and queries the station list synchronously on the
 * UI thread into the ListView. When the dialog's wait ends and the screen is still alive, a
 * further one-second delay precedes showing the interstitial.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.adapter.kol.CustomAdapterTrain;
import com.torteTec.kol.DatabaseAccess;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.interfaces.kol.train_list;

import java.util.ArrayList;

public class train_display extends AppCompatActivity {
    /**
     * trainNo, startStation and stopStation come from the intent extras; trainId is not set in
     * this class.
     */
    String trainNo, startStation, stopStation, trainId;
    /**
     * Loaded in onCreate and shown only by addShow, about four seconds after the screen opens.
     */
    public InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_display);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        AdRequest ad = new AdRequest.Builder().addTestDevice("7163FC1E2FA3D712B697A4D162D988AF").build();
        mInterstitial.loadAd(ad);

        //..............add................
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7163FC1E2FA3D712B697A4D162D988AF")
                .build();
        mAdView.loadAd(adRequest);
        // Only a timed dialog; it does not wait for the query, which runs later in onCreate on the
        // UI thread.
        loading();


        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        Tracker mTracker;

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("TrainDisplay");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        //..................get button selected...........................
        Bundle extras = getIntent().getExtras();

        // The three extras must be read before loadTrainDetails, which passes them to the query.
        trainNo = extras.getString("trainNo");
        startStation = extras.getString("startStation");
        stopStation = extras.getString("stopStation");


        loadTrainDetails();

    }


    private void loadTrainDetails() {
        ListView stationList = (ListView) findViewById(R.id.station_list);
        // Opened and closed around the one query; the returned list is used after close.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        ArrayList<train_list> stations = databaseAccess.getSingleTrain(startStation, stopStation, trainNo);
        databaseAccess.close();

        // Rows use R.layout.trainlist, and the list shows as soon as the adapter is set.
        CustomAdapterTrain stationAdapter = new CustomAdapterTrain(this, R.layout.trainlist, R.id.tv_station_code, stations);
        stationList.setAdapter(stationAdapter);
    }

    private void loading() {

        // Not cancellable, so it stays for the full three seconds.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Getting Train Details..");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        // The delay runs on its own thread and posts back with runOnUiThread, so the UI thread is
        // not held for the wait.
        new Thread() {
            public void run() {
                try {
                    sleep(3000);
                } catch (Exception e) {
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        // A screen left or rotated during the wait is gone, and so is its ad.
                        if (isFinishing() || getSupportFragmentManager().isDestroyed()) return;
                        pd.dismiss();

                        addShow();


                    }

                });
            }
        }.start();
    }

    /**
     * Waits another second off the UI thread, then shows the interstitial; the lifecycle check
     * keeps it from showing over a screen that is finishing or destroyed.
     */
    private void addShow() {
        new Thread() {
            public void run() {
                try {
                    sleep(1000);
                } catch (Exception e) {
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isFinishing() || getSupportFragmentManager().isDestroyed()) return;
                        mInterstitial.show();
                    }
                });
            }
        }.start();

    }

}
