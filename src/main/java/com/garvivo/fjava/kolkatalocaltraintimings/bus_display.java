/*
 * Shows one bus's number, AC type and operator, followed by its list of stops. onCreate loads ads,
 * records a screen view, finds the three text views and passes the "busID" extra to getBusDetails.
 * getBusDetails reads the bus row from DatabaseAccessTransportDB, and only when a row exists does
 * it fill the text views and call getBusRoute. getBusRoute queries the stops between the intent's
 * stations, fills the list and shows an interstitial three seconds later. With no matching row, an
 * alert sends the user back.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.kol.CustomAdapterBusRoute;
import com.torteTec.kol.DatabaseAccessTransportDB;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.interfaces.kol.busDisplaynode;

import java.util.ArrayList;

public class bus_display extends AppCompatActivity {

    String busID;
    String startStation, stopStation;
    String ac_nonac;
    String operator;
    public InterstitialAd mInterstitial;
    private static final String TAG = "bus_display";
    TextView busNoView, acTypeView, operatorView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_display);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Placeholders that getBusRoute overwrites from the intent extras; getBusDetails never
        // reads them.
        startStation = "0";
        stopStation = "0";
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        AdRequest ad1Request = new AdRequest.Builder()
                .addTestDevice("1FD0F98A6520A8EDEFF6AD8C61AAC005")
                .build();
        mInterstitial.loadAd(ad1Request);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("1FD0F98A6520A8EDEFF6AD8C61AAC005")
                .build();
        mAdView.loadAd(adRequest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("show_bus_route");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        busNoView = (TextView) findViewById(R.id.busNo);
        acTypeView = (TextView) findViewById(R.id.ac_nonac);
        operatorView = (TextView) findViewById(R.id.operator);
        // The launching intent must carry extras; busID is the key for both the details query and
        // the route query.
        busID = getIntent().getExtras().getString("busID");
        getBusDetails(busID);

    }

    void getBusDetails(String busNo){
        Log.e(TAG, "getBusDetails: BusID"+busNo );
        DatabaseAccessTransportDB databaseAccessTransportDB = new DatabaseAccessTransportDB(getBaseContext());
        databaseAccessTransportDB.open();
        Cursor cursor = databaseAccessTransportDB.getBusDetails(busNo);
        Log.e(TAG, "getBusDetails: here"+cursor.getCount() );
        // The cursor is positioned on its first row before the count check, so the getString calls
        // below run only when a row exists.
        cursor.moveToFirst();
        if (cursor.getCount()>0) {
            // Columns are read by position, 4 for the bus number, 6 for the AC flag and 7 for the
            // operator, so the query's column order must stay as it is.
            busNoView.setText("Bus No:- "+cursor.getString(4).toUpperCase());
            String acType = cursor.getString(6);
            String operatorName = cursor.getString(7).toUpperCase();
            operatorView.setText("OPERATOR:- "+operatorName);
            // A flag of exactly "0" shows "BUS TYPE:- NON_AC" and any other value shows "BUS
            // TYPE:- AC", since the whole label is upper-cased.
            if (acType.equals("0"))
                acTypeView.setText("Bus Type:- non_ac".toUpperCase());
            else
                acTypeView.setText("Bus Type:- ac".toUpperCase());
            // The route is loaded only after a bus row was found, and before this method closes
            // its cursor and database.
            getBusRoute(busNo);
        }
        else {
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                    this).create();
            alertDialog.setTitle("OPPS! No Bus found  ");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onBackPressed();

                }
            });
            alertDialog.show();
        }
        // Both branches reach these closes; the alert shown in the else branch does not use the
        // cursor.
        cursor.close();
        databaseAccessTransportDB.close();

    }

    void getBusRoute(String busNo){
        ListView lvbuslist = (ListView)findViewById(R.id.bus_list);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            startStation= extras.getString("startStation");
            stopStation = extras.getString("stopStation");
            // busNo is replaced by the "busID" extra, the same value getBusDetails was given
            // from onCreate.
            busNo= extras.getString("busID");
        }

        // A separate access object from getInstance, opened and closed around this one stops
        // query.
        DatabaseAccessTransportDB databaseAccess = DatabaseAccessTransportDB.getInstance(this);
        databaseAccess.open();
        ArrayList<busDisplaynode> stops = databaseAccess.getBusInfo(busNo,startStation,stopStation);
        databaseAccess.close();
        CustomAdapterBusRoute customAdapterBusRoute = new CustomAdapterBusRoute(this,
                R.layout.bus_list, R.id.busstop, stops);
        lvbuslist.setAdapter(customAdapterBusRoute);
        // Waits three seconds off the main thread, then shows the interstitial on the main thread
        // unless the screen is finishing or destroyed; an interrupt only shortens the wait.
        Thread thread = new Thread(){
            @Override
            public void run(){
                try{
                    sleep(3000);
                }
                catch (InterruptedException e){

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || getSupportFragmentManager().isDestroyed()) return;
                        mInterstitial.show();
                    }
                });
            }
        };
        thread.start();
    }
}
