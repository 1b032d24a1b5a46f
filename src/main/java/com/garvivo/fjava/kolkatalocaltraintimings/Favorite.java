/*
 * Shows the user's saved favourite routes and lets them add new ones for local train, metro or
 * bus. onCreate prepares an interstitial ad, sends an analytics screen view, shows a fixed
 * three-second progress dialog and fills the list from the favourite store. The floating button
 * shows the ad when one is loaded, and closing the ad opens the same chooser the button opens when
 * no ad is ready. fabButton builds one dialog that first asks for a transport and then swaps in a
 * start/stop form with station suggestions from a store that depends on the choice. On Add the
 * typed names go into the startStation and stopStation fields, chkValid checks them, and a valid
 * pair is saved under a transport label before the list is rebuilt.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torteTec.kol.DatabaseAccess;
import com.torteTec.kol.DatabaseAccessTransportDB;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class Favorite extends AppCompatActivity {
    Button add;
    Button cancel;
    Button bus;
    Button metro;
    Button train;
    /**
     * Written by each Add handler straight from the two text fields just before chkValid reads
     * them, so they always hold the most recent attempt, valid or not.
     */
    String startStation;
    String stopStation;
    /**
     * These view fields are bound again each time a transport is picked. The Add, clear and swap
     * listeners read the fields, not locals, so they always act on the form now on screen.
     */
    AutoCompleteTextView spinnerStartStation;
    AutoCompleteTextView spinnerStopStation;
    /**
     * Kept so anonymous listeners can reach the activity as a Context, since inside them this
     * refers to the listener.
     */
    final Context context = this;
    Button clearStart;
    Button clearStop;
    Button swapStations;
    Button delete;

    ListView favoriteList;

    /**
     * Created in onCreate, then loaded again after every close and on every resume, so a fresh ad
     * can be ready for the next button press.
     */
    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInterstitial = new InterstitialAd(this);
        // The ad unit id has to be set before the first loadAd call in requestNewInterstitial.
        mInterstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));

        requestNewInterstitial();

        // After the ad closes, a new load is started and the chooser opens. The user reaches the
        // chooser whether or not an ad was shown.
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                fabButton();

            }
        });


        // The screen view is reported on each creation of this activity, before the layout is set.
        Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        t.setScreenName("Favorite");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Every findViewById below depends on this layout being set first; before it they would
        // return null.
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        favoriteList = (ListView) findViewById(R.id.lv_fav_list);
        delete = (Button) findViewById(R.id.remove);
        // The progress dialog stays up for three seconds whatever happens. The list load on the
        // next line runs at once on the UI thread and does not wait for it.
        loading();
        // favoriteList must already be bound (just above) because this method calls
        // invalidateViews and setAdapter on it.
        fav_list_genarator();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an ad is loaded, the chooser is not opened here; the onAdClosed listener
                // opens it once the ad goes away.
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                } else {
                    fabButton();
                }
            }
        });

        // Not null here because the toolbar was installed as the support action bar above; this
        // enables the up arrow.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sends a click event, then shows a dialog with the transport chooser layout. Each transport
     * button replaces the dialog's content with the station form, wires its buttons, and attaches
     * a suggestion list from its own station source. Nothing is saved until Add passes chkValid.
     */
    public void fabButton() {

        Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        t.setScreenName("Favorite");
        t.send(new HitBuilders.EventBuilder()
                .setCategory("FavAdd")
                .setAction("click")
                .build());


        // The same Dialog instance carries both the chooser and the later form, so dismissing it
        // from either stage closes the whole flow.
        final Dialog dialog = new Dialog(context);

        // set the custom dialog components
        dialog.setContentView(R.layout.fav_select);
        dialog.setTitle("Select Transport:-");
        train = (Button) dialog.findViewById(R.id.fav_sel_train);
        metro = (Button) dialog.findViewById(R.id.fav_sel_metro);
        bus = (Button) dialog.findViewById(R.id.fav_sel_bus);
        // This cancel belongs to the chooser layout. The form layout has its own view with the
        // same id, which is looked up again after the content is replaced.
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing the content view discards the chooser's views, so every form view
                // below must be fetched from the dialog again after this call.
                dialog.setContentView(R.layout.fav_custom);
                dialog.setTitle("Add To Favourites:-");


                spinnerStartStation = (AutoCompleteTextView) dialog.findViewById(R.id.startPoint);
                spinnerStopStation = (AutoCompleteTextView) dialog.findViewById(R.id.endPoint);
                // Suggestions appear once two characters are typed in a field.
                spinnerStartStation.setThreshold(2);
                spinnerStopStation.setThreshold(2);
                //closing keyboard
                spinnerStartStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // getCurrentFocus may be null; the throwaway View gives a non-null object
                        // so getWindowToken can be called without a null pointer exception.
                        View focusCurrent = getCurrentFocus();
                        if (focusCurrent == null)
                            focusCurrent = new View(Favorite.this);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusCurrent.getWindowToken(), 0);

                    }
                });
                spinnerStopStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                        View focusCurrent = getCurrentFocus();
                        if (focusCurrent == null)
                            focusCurrent = new View(Favorite.this);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusCurrent.getWindowToken(), 0);


                    }
                });
                clearStart = (Button) dialog.findViewById(R.id.btn_clear_1);
                clearStop = (Button) dialog.findViewById(R.id.btn_clear_2);
                swapStations = (Button) dialog.findViewById(R.id.btn_rev);
                add = (Button) dialog.findViewById(R.id.add);
                cancel = (Button) dialog.findViewById(R.id.cancel);
                // On success: event, toast, save with the label "Local Train", list rebuild,
                // dismiss. On failure the alert from dialog() opens over the form, which stays
                // open with the typed text so the user can correct it.
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startStation = spinnerStartStation.getText().toString();
                        stopStation = spinnerStopStation.getText().toString();
                        if (chkValid()) {

                            Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
                            t.setScreenName("Favorite");
                            t.send(new HitBuilders.EventBuilder()
                                    .setCategory("FavoriteLocalAdd")
                                    .setAction("click")
                                    .build());
                            // The toast repeats the station names exactly as typed, including any
                            // stray spaces that chkValid lets through.
                            Toast.makeText(getApplicationContext(), startStation + " to  " + stopStation + " added to Favourites", Toast.LENGTH_SHORT).show();
                            DatabaseAccessFavorite databaseAccessFav = DatabaseAccessFavorite.getInstance(context);
                            databaseAccessFav.open();

                            databaseAccessFav.add("Local Train", startStation, stopStation);
                            // Rebuilding here makes the new entry show in the list without leaving
                            // the screen.
                            fav_list_genarator();
                            databaseAccessFav.close();
                            dialog.dismiss();
                        } else {

                            dialog();
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                clearStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spinnerStartStation.setText("");
                    }
                });
                clearStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spinnerStopStation.setText("");
                    }
                });
                // Both texts are read before either is written, so neither value is lost. For
                // example, start "A" and stop "B" become start "B" and stop "A". Two empty fields
                // stay empty.
                swapStations.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String temp1 = spinnerStartStation.getText().toString();
                        String temp2 = spinnerStopStation.getText().toString();
                        spinnerStopStation.setText(temp1);
                        spinnerStartStation.setText(temp2);
                    }
                });


                // The train station list is queried on the UI thread every time Train is picked.
                // The one adapter is shared by both fields, so both offer the same suggestions.
                DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
                databaseAccess.open();


                List<String> list = databaseAccess.getStation();
                databaseAccess.close();
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list);
                spinnerStartStation.setAdapter(dataAdapter);
                spinnerStopStation.setAdapter(dataAdapter);

            }
        });
        // Same form as the train branch. It differs only in the title, the analytics category, the
        // saved label "Metro" and the suggestion source, which is getMetroStationList.
        metro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setContentView(R.layout.fav_custom);
                dialog.setTitle("Add To Favorite:-");


                spinnerStartStation = (AutoCompleteTextView) dialog.findViewById(R.id.startPoint);
                spinnerStopStation = (AutoCompleteTextView) dialog.findViewById(R.id.endPoint);
                spinnerStartStation.setThreshold(2);
                spinnerStopStation.setThreshold(2);
                //closing keyboard
                spinnerStartStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        View focusCurrent = getCurrentFocus();
                        if (focusCurrent == null)
                            focusCurrent = new View(Favorite.this);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusCurrent.getWindowToken(), 0);

                    }
                });
                spinnerStopStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                        View focusCurrent = getCurrentFocus();
                        if (focusCurrent == null)
                            focusCurrent = new View(Favorite.this);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusCurrent.getWindowToken(), 0);


                    }
                });
                clearStart = (Button) dialog.findViewById(R.id.btn_clear_1);
                clearStop = (Button) dialog.findViewById(R.id.btn_clear_2);
                swapStations = (Button) dialog.findViewById(R.id.btn_rev);
                add = (Button) dialog.findViewById(R.id.add);
                cancel = (Button) dialog.findViewById(R.id.cancel);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startStation = spinnerStartStation.getText().toString();
                        stopStation = spinnerStopStation.getText().toString();
                        if (chkValid()) {

                            Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
                            t.setScreenName("Favorite");
                            t.send(new HitBuilders.EventBuilder()
                                    .setCategory("FavoriteMetroAdd")
                                    .setAction("click")
                                    .build());
                            Toast.makeText(getApplicationContext(), startStation + " to  " + stopStation + " added to favorites", Toast.LENGTH_SHORT).show();
                            DatabaseAccessFavorite databaseAccessFav = DatabaseAccessFavorite.getInstance(context);
                            databaseAccessFav.open();

                            // The label stored with the pair is "Metro"; the other branches store
                            // "Local Train" and "Bus".
                            databaseAccessFav.add("Metro", startStation, stopStation);
                            fav_list_genarator();
                            databaseAccessFav.close();
                            dialog.dismiss();
                        } else {

                            dialog();
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                clearStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spinnerStartStation.setText("");
                    }
                });
                clearStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spinnerStopStation.setText("");
                    }
                });
                swapStations.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String temp1 = spinnerStartStation.getText().toString();
                        String temp2 = spinnerStopStation.getText().toString();
                        spinnerStopStation.setText(temp1);
                        spinnerStartStation.setText(temp2);

                    }
                });


                // Metro suggestions come from the transport store rather than the one used for
                // trains.
                DatabaseAccessTransportDB databaseAccessTransportDB = DatabaseAccessTransportDB.getInstance(context);
                databaseAccessTransportDB.open();


                List<String> list = databaseAccessTransportDB.getMetroStationList();
                databaseAccessTransportDB.close();
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list);
                spinnerStartStation.setAdapter(dataAdapter);
                spinnerStopStation.setAdapter(dataAdapter);
            }
        });
        // Same form again, saving with the label "Bus" and taking suggestions from the transport
        // store's getStation list.
        bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setContentView(R.layout.fav_custom);
                dialog.setTitle("Add To Favorite:-");


                spinnerStartStation = (AutoCompleteTextView) dialog.findViewById(R.id.startPoint);
                spinnerStopStation = (AutoCompleteTextView) dialog.findViewById(R.id.endPoint);
                spinnerStartStation.setThreshold(2);
                spinnerStopStation.setThreshold(2);
                //closing keyboard
                spinnerStartStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        View focusCurrent = getCurrentFocus();
                        if (focusCurrent == null)
                            focusCurrent = new View(Favorite.this);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusCurrent.getWindowToken(), 0);

                    }
                });
                spinnerStopStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                        View focusCurrent = getCurrentFocus();
                        if (focusCurrent == null)
                            focusCurrent = new View(Favorite.this);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusCurrent.getWindowToken(), 0);


                    }
                });
                clearStart = (Button) dialog.findViewById(R.id.btn_clear_1);
                clearStop = (Button) dialog.findViewById(R.id.btn_clear_2);
                swapStations = (Button) dialog.findViewById(R.id.btn_rev);
                add = (Button) dialog.findViewById(R.id.add);
                cancel = (Button) dialog.findViewById(R.id.cancel);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startStation = spinnerStartStation.getText().toString();
                        stopStation = spinnerStopStation.getText().toString();
                        if (chkValid()) {


                            Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
                            t.setScreenName("Favorite");
                            t.send(new HitBuilders.EventBuilder()
                                    .setCategory("FavoriteBusAdd")
                                    .setAction("click")
                                    .build());
                            Toast.makeText(getApplicationContext(), startStation + " to  " + stopStation + " added to favorites", Toast.LENGTH_SHORT).show();
                            DatabaseAccessFavorite databaseAccessFav = DatabaseAccessFavorite.getInstance(context);
                            databaseAccessFav.open();

                            databaseAccessFav.add("Bus", startStation, stopStation);
                            fav_list_genarator();
                            databaseAccessFav.close();
                            dialog.dismiss();
                        } else {

                            dialog();
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                clearStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spinnerStartStation.setText("");
                    }
                });
                clearStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spinnerStopStation.setText("");
                    }
                });
                swapStations.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String temp1 = spinnerStartStation.getText().toString();
                        String temp2 = spinnerStopStation.getText().toString();
                        spinnerStopStation.setText(temp1);
                        spinnerStartStation.setText(temp2);

                    }
                });


                DatabaseAccessTransportDB databaseAccessTransportDB = DatabaseAccessTransportDB.getInstance(context);
                databaseAccessTransportDB.open();


                List<String> list = databaseAccessTransportDB.getStation();
                databaseAccessTransportDB.close();
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list);
                spinnerStartStation.setAdapter(dataAdapter);
                spinnerStopStation.setAdapter(dataAdapter);
            }
        });


        // Only the chooser is on screen at this point; the form and its listeners are set up
        // later, when a transport button is tapped.
        dialog.show();

    }

    //checking vilidation
    public boolean chkValid() {
        // Requires startStation and stopStation to be non-null. The add handlers always set both
        // just before the call.
        // Rejects an empty field or the same station at both ends. The check is exact and
        // case-sensitive with no trimming. So "A" and "a " count as different, and a field of only
        // spaces passes as non-empty.
        if (startStation.isEmpty() ||
                stopStation.isEmpty() || startStation.equals(stopStation)) {

            // For example, start "" and stop "B" fail the first test, and "B" and "B" fail the
            // equality test. The caller then shows the alert instead of saving.
            return false;

        } else {
            {

                return true;
            }
        }

    }

    //alart dialog
    public void dialog() {

        // Each call builds a new alert with a title only. The OK handler does nothing, and
        // pressing the button just closes the alert, leaving the form dialog beneath it unchanged.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("OPPS! something went wrong. Please Enter Valid Data");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    //diplaying list of data
    public void fav_list_genarator() {

        // Each call reads the full favourite list again and installs a new adapter, so the list
        // reflects the store as it is after any add.
        favoriteList.invalidateViews();
        DatabaseAccessFavorite databaseAccess = DatabaseAccessFavorite.getInstance(this);
        databaseAccess.open();
        // The list is copied out before close; the adapter works from this ArrayList, not from an
        // open connection.
        ArrayList<favorite_display_node> arrayList = databaseAccess.show();
        databaseAccess.close();
        // Rows use favortie_custom_list, with R.id.transport as the text view id passed to the
        // adapter.
        CustomAdapterFavorite customAdapterFavorite = new CustomAdapterFavorite(context, R.layout.favortie_custom_list, R.id.transport, arrayList);
        favoriteList.setAdapter(customAdapterFavorite);

    }
    private void requestNewInterstitial()
    {
        // A new request is built on each call; the given device id is registered as a test device,
        // so that device receives test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("1FD0F98A6520A8EDEFF6AD8C61AAC005").build();
        mInterstitial.loadAd(adRequest);

    }

    @Override
    public void onResume()
    {   super.onResume();
        // onResume also runs right after onCreate, so on first start this is a second load
        // request. On return from another screen it refreshes the ad.
        requestNewInterstitial();
    }

    /**
     * Shows a blocking progress message, waits three seconds on a background thread, then
     * dismisses the message on the UI thread. The wait is fixed and is not tied to how long the
     * list takes to load.
     */
    private void loading()
    {
        //show loding screen
        final ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage("Loading Favourite List");
        pd.show();
        // Set after show, these still apply: back and outside touches cannot close the dialog, so
        // it stays for the whole wait.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        Thread thread=new Thread()
        {
            public void run()
            {
                try{
                    // An interrupt only cuts the wait short; the dismiss below still runs.
                    Thread.sleep(3000);
                }
                catch(InterruptedException e)
                {

                }
                // The dialog belongs to the UI thread, so the dismiss is posted there rather than
                // called from the sleeping thread.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {   // The dialog of a screen destroyed during the wait went with its window.
                        if (getSupportFragmentManager().isDestroyed()) return;
                        pd.dismiss();

                    }
                });
            }
        };
        thread.start();
    }

}
