/*
 * Lists buses between two stops, or hands a bus-number search on to bus_display. onCreate reads
 * the stops from the intent extras, titles the toolbar, loads the banner and interstitial ads and
 * starts loading(). That method shows a progress dialog for three seconds and then runs
 * LongOperation from the UI thread. LongOperation queries the transport database in the
 * background. In onPostExecute it either fills the list, forwards a bus-ID search, or reports that
 * no bus was found. Tapping a list row opens bus_display for that bus.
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

import com.adapter.kol.CustomAdapterBus;
import com.torteTec.kol.DatabaseAccessTransportDB;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.interfaces.kol.busDisplaynode;

import java.util.ArrayList;

public class show_bus_now extends AppCompatActivity {
    /**
     * source and dest keep the stop names from the extras and are forwarded unchanged to
     * bus_display.
     */
    String source,dest;
    private InterstitialAd mInterstitial;
    String startStation,stopStation;
    String busID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_bus_now);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Bundle extras = getIntent().getExtras();

        // Read without a null check; the bus search screen supplies all three extras.
        source=extras.getString("startStation");
        dest=extras.getString("stopStation");

        // The title joins the start and destination names with a single separator character.
        toolbar.setTitle(extras.getString("startStation")+" "+ ((char) 0x2192) +" "+extras.getString("stopStation"));
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7163FC1E2FA3D712B697A4D162D988AF").build();
        mAdView.loadAd(adRequest);

         mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        AdRequest adR = new AdRequest.Builder()
                .addTestDevice("7163FC1E2FA3D712B697A4D162D988AF")
                .build();
        mInterstitial.loadAd(adR);
        // loading() starts before the extras below are copied into fields. Its three-second delay
        // means LongOperation reads startStation and stopStation only after onCreate has set them.
        loading();


        Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        t.setScreenName("show_bus_now");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These are the fields LongOperation reads; busID matters only for the bus-number branch.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            startStation=bundle.getString("startStation");
            stopStation=bundle.getString("stopStation");
            busID=bundle.getString("busID");
        }
    }

    private void loading() {
        // Made non-cancelable so the user cannot dismiss it during the fixed wait.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Getting Buses..");
        loading.show();
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);

        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen left or rotated during the wait is gone: its dialog and query
                        // are dropped, and a recreated screen starts its own.
                        if (isFinishing() || getSupportFragmentManager().isDestroyed()) return;
                        loading.dismiss();

                        // An AsyncTask must be executed on the UI thread, which is why it starts
                        // inside runOnUiThread.
                        new LongOperation().execute("sd");
                        addShow();
                    }

                    ;
                });
            }
        }.start();
    }



    private void addShow() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {

                }


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            ;
        }.start();

    }
    private class LongOperation extends AsyncTask<String, Void, String> {
        /**
         * Field initializers run when LongOperation is constructed on the UI thread, so the list
         * lookup and progress dialog are made there.
         */
        ListView busList = (ListView) findViewById(R.id.lv_bus_list);
        CustomAdapterBus busAdapter;

        ArrayList<busDisplaynode> buses=new ArrayList<>();
        ProgressDialog pd;
        /**
         * flag stays 1 for a stop-to-stop search and becomes 0 when either stop is empty, which
         * selects the bus-ID branch in onPostExecute.
         */
        int flag=1;
        LongOperation() {

            pd = new ProgressDialog(show_bus_now.this);
        }

        @Override
        protected void onPreExecute() {

            pd.setMessage("Fetching details of buses running from "+startStation+" to "+ stopStation+" .");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The query runs only when both stops are given. The adapter is built here but
            // attached to the list only in onPostExecute, which runs on the UI thread.
            if (!startStation.isEmpty() && !stopStation.isEmpty()) {
                DatabaseAccessTransportDB db = DatabaseAccessTransportDB.getInstance(show_bus_now.this);
                db.open();
                buses = db.getAToBBuses(startStation, stopStation);
                db.close();

                busAdapter = new CustomAdapterBus(show_bus_now.this,R.layout.bus_layout ,R.id.busNo, buses);


            }else{
                flag=0;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();

            // From fragment_bus this branch is reached only with a non-empty bus ID, since
            // chkValid rejects empty stops without one. The ID is uppercased before forwarding:
            // empty stops with ID 12a forward 12A.
            if (flag==0)
            {
                Intent intent = new Intent(getBaseContext(), bus_display.class);
                intent.putExtra("busID", busID.toUpperCase());
                intent.putExtra("startStation",source);
                intent.putExtra("stopStation", dest);
                startActivity(intent);
            }else {
                if (!buses.isEmpty()) {
                    busList.setAdapter(busAdapter);
                    busList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
                            t.setScreenName("show_bus_route");
                            t.send(new HitBuilders.EventBuilder().setCategory("getBusRoute").setAction("click").build());
                            // Reads the bus number, operator and AC type back from the tapped
                            // row's views; operator and AC type are lowercased before being passed
                            // on.
                            TextView busNoView = (TextView) v.findViewById(R.id.busNo);
                            String busNo = busNoView.getText().toString();
                            TextView operatorView = (TextView) v.findViewById(R.id.operator);
                            String operator = operatorView.getText().toString().toLowerCase();

                            TextView acTypeView = (TextView) v.findViewById(R.id.ac_nonac);
                            String ac_nonac = acTypeView.getText().toString().toLowerCase();
                            Intent intent = new Intent(getBaseContext(), bus_display.class);
                            intent.putExtra("busID", busNo);
                            intent.putExtra("operator", operator);
                            intent.putExtra("ac_nonac", ac_nonac);
                            intent.putExtra("startStation", source);
                            intent.putExtra("stopStation", dest);
                            startActivity(intent);

                        }
                    });
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            show_bus_now.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("OPPS! No Bus found  ");

                    // OK closes this screen through onBackPressed instead of leaving an empty
                    // list.
                    alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });

                    // Showing Alert Message
                    alertDialog.show();
                }
            }
        }

    }
}
