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

/**
 * Shows one bus's number, type, operator and route; needs a "busID" extra.
 */
public class bus_display extends AppCompatActivity {

    String busID;
    String startStation, stopStation;
    String ac_nonac;
    String operator;
    public InterstitialAd mInterstitiala;
    private static final String TAG = "bus_display";
    TextView busno, acnon, oper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_display);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Placeholders until getBusRoute reads the station extras.
        startStation = "0";
        stopStation = "0";
        mInterstitiala = new InterstitialAd(this);
        mInterstitiala.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        AdRequest ad1Request = new AdRequest.Builder()
                .addTestDevice("1FE23D99E6E57DE69EE5B80283BB400C")
                .build();
        mInterstitiala.loadAd(ad1Request);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("1FE23D99E6E57DE69EE5B80283BB400C")
                .build();
        mAdView.loadAd(adRequest);
        // No Up arrow on this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("show_bus_route");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        busno = (TextView) findViewById(R.id.busNo);
        acnon = (TextView) findViewById(R.id.ac_nonac);
        oper = (TextView) findViewById(R.id.operator);
        // Extras are used without a null check, so this screen must be launched with a "busID"
        // extra.
        busID = getIntent().getExtras().getString("busID");
        getBusDetails(busID);

    }

    void getBusDetails(String businfo){
        Log.e(TAG, "getBusDetails: BusID"+businfo );
        DatabaseAccessTransportDB databaseAccessTransportDB = new DatabaseAccessTransportDB(getBaseContext());
        databaseAccessTransportDB.open();
        Cursor cursor = databaseAccessTransportDB.getBusDetails(businfo);
        Log.e(TAG, "getBusDetails: here"+cursor.getCount() );
        // The cursor is only read when the count check passes, so an empty result never reaches
        // getString.
        cursor.moveToFirst();
        if (cursor.getCount()>0) {
            // Columns are read by position (4, 6, 7), so they depend on the column order of
            // getBusDetails' query.
            busno.setText("Bus No:- "+cursor.getString(4).toUpperCase());
            String s2 = cursor.getString(6);
            String s1 = cursor.getString(7).toUpperCase();
            oper.setText("OPERATOR:- "+s1);
            // Column 6 equal to "0" means non-AC, giving "BUS TYPE:- NON_AC"; any other value
            // shows AC.
            if (s2.equals("0"))
                acnon.setText("Bus Type:- non_ac".toUpperCase());
            else
                acnon.setText("Bus Type:- ac".toUpperCase());
            // The route list is loaded only when the bus exists, and before the cursor is closed.
            getBusRoute(businfo);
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
        cursor.close();
        databaseAccessTransportDB.close();

    }

    void getBusRoute(String businfo){
        ListView lvbuslist = (ListView)findViewById(R.id.bus_list);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            startStation= extras.getString("startStation");
            stopStation = extras.getString("stopStation");
            // businfo is replaced by the "busID" extra, the same value getBusDetails was given
            // from onCreate.
            businfo= extras.getString("busID");
        }

        DatabaseAccessTransportDB databaseAccess1 = DatabaseAccessTransportDB.getInstance(this);
        databaseAccess1.open();
        ArrayList<busDisplaynode> bususnode = new ArrayList<>();
        bususnode = databaseAccess1.getBusInfo(businfo,startStation,stopStation);
        databaseAccess1.close();
        CustomAdapterBusRoute customAdapterBusRoute = new CustomAdapterBusRoute(this,
                R.layout.bus_list, R.id.busstop, bususnode);
        lvbuslist.setAdapter(customAdapterBusRoute);
        // The interstitial is shown about three seconds after the route list is filled, posted to
        // the UI thread.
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
                        mInterstitiala.show();
                    }
                });
            }
        };
        thread.start();
    }
}
