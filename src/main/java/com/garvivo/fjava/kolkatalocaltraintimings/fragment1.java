/*
 * Builds the local-train search screen: two auto-completing station fields filled from
 * DatabaseAccess.getStation, a weekday spinner preselected to today, and buttons that clear, swap
 * or submit the stations. onCreateView only inflates the layout and binds views to fields.
 * onActivityCreated runs afterwards, so it relies on those fields being set; it loads the ads,
 * attaches every listener and fills the lists. A submit copies the field text into startStation
 * and stopStation, checks them with chkValid, then either starts a results activity or shows
 * dialog(). The "now" button may show an interstitial first, and the ad's close listener then
 * finishes that navigation.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;

import com.torteTec.kol.DatabaseAccess;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fragment whose views are bound in onCreateView and wired in onActivityCreated; nothing else is
 * shared with other screens except through Intent extras.
 */
public class fragment1 extends Fragment {
    AutoCompleteTextView spinnerStartStation, spinnerStopStation;
    Spinner spinnerGetDay;
    /**
     * Snapshot of the field text taken by each submit click; chkValid and the ad close listener
     * read these copies, not the live views, so they must be assigned before either runs.
     */
    String startStation, stopStation, getDay;
    Button clearStart, clearStop, swapStations, getMap;
    /**
     * Result of chkValid saved by the "now" click, because navigation may be deferred until the
     * interstitial is closed and the listener must know whether to navigate or show the error
     * dialog.
     */
    boolean valid;
    AdView mAdView;
    Button getTrains, getTrainNow;
    /**
     * Created in onActivityCreated and loaded again after every close, so each "now" click can
     * find a freshly loaded ad.
     */
    private InterstitialAd mInterstitial;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_fragment = inflater.inflate(R.layout.fragment_fragment1, container, false);
        spinnerStartStation = (AutoCompleteTextView) view_fragment.findViewById(R.id.startPoint);
        spinnerStopStation = (AutoCompleteTextView) view_fragment.findViewById(R.id.endPoint);
        // Suggestions from the station adapter appear only after at least two characters are
        // typed.
        spinnerStartStation.setThreshold(2);
        spinnerStopStation.setThreshold(2);

        // Choosing a suggestion hides the soft keyboard; if no view has focus a new View is made
        // so there is still an object to ask for a window token.
        spinnerStartStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        // Same keyboard-hiding behaviour for the destination field.
        spinnerStopStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        spinnerGetDay = (Spinner) view_fragment.findViewById(R.id.getDay);

        clearStart = (Button) view_fragment.findViewById(R.id.btn_clear_1);
        clearStop = (Button) view_fragment.findViewById(R.id.btn_clear_2);
        swapStations = (Button) view_fragment.findViewById(R.id.btn_rev);
        getTrains = (Button) view_fragment.findViewById(R.id.getTrains);
        getTrainNow = (Button) view_fragment.findViewById(R.id.getTrainsNow);
        getMap = (Button) view_fragment.findViewById(R.id.getRoute);
        mAdView = (AdView) view_fragment.findViewById(R.id.adView);

        return view_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the banner ad once per activity creation; the interstitial is requested separately
        // below.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("1FD0F98A6520A8EDEFF6AD8C61AAC005").build();
        mAdView.loadAd(adRequest);

        /************* Create Interstitial Ads for Get Train Now **************************/

        mInterstitial = new InterstitialAd(getActivity());
        mInterstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next interstitial before navigating, so a later "now" click
                // can show one again.
                requestNewInterstitial();
                // startStation, stopStation and valid still hold the values from the click that
                // showed the ad, because no other code path writes them in between.
                if (valid) {
                    Intent intent = new Intent(getActivity().getBaseContext(), Show_Local_Train_Now.class);
                    intent.putExtra("startStation", startStation);
                    intent.putExtra("stopStation", stopStation);
                    startActivity(intent);
                } else
                    dialog();

            }

        });
        // First interstitial load; until it completes isLoaded() is false and the "now" click
        // navigates at once.
        requestNewInterstitial();


        Tracker mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName("LocalTrainView");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        /**************************
         * get Current day from System
         *****************************/
        List<String> day_spinner = new ArrayList<String>();
        // These names must equal the "EEEE" output of SimpleDateFormat in Locale.US, because
        // getPosition below finds today's entry by string equality; the list order only sets the
        // dropdown order.
        day_spinner.add("Sunday");
        day_spinner.add("Monday");
        day_spinner.add("Tuesday");
        day_spinner.add("Wednesday");
        day_spinner.add("Thursday");
        day_spinner.add("Friday");
        day_spinner.add("Saturday");
        ArrayAdapter<String> spinner_day = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.spnipper_item, day_spinner);
        spinner_day
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGetDay.setAdapter(spinner_day);
        clearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerStartStation.setText("");
            }
        });
        clearStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerStopStation.setText("");
            }
        });
        swapStations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both texts are read before either is written; otherwise the second read would
                // return text that was just overwritten.
                String s = spinnerStartStation.getText().toString();
                String e = spinnerStopStation.getText().toString();
                spinnerStopStation.setText(s);
                spinnerStartStation.setText(e);
            }
        });
        // Locale.US keeps the weekday name in English whatever the device language, e.g. a Tuesday
        // gives "Tuesday", which is position 2 in the list and becomes the selected item.
        SimpleDateFormat simpleDateForamt = new SimpleDateFormat("EEEE", Locale.US);
        String day = simpleDateForamt.format(Calendar.getInstance().getTime());
        spinnerGetDay.setSelection(spinner_day.getPosition(day));

        getTrains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                // Build and send an Event.
                mTracker.setScreenName("LocalTrainView");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("getLocalTrains")
                        .setAction("click")
                        .build());
                // The day-based search reads both fields and the chosen day; unlike the "now"
                // button it never shows an interstitial.
                startStation = spinnerStartStation.getText().toString();
                stopStation = spinnerStopStation.getText().toString();
                getDay = spinnerGetDay.getSelectedItem().toString();
                if (chkValid()) {
                    // Show_Local_Train receives the two station names and the day name as string
                    // extras.
                    Intent intent = new Intent(getActivity().getBaseContext(), Show_Local_Train.class);
                    intent.putExtra("startStation", startStation);
                    intent.putExtra("stopStation", stopStation);
                    intent.putExtra("getDay", getDay);
                    startActivity(intent);
                } else {
                    dialog();
                }
            }
        });
        getTrainNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are refreshed on every click, so the ad close listener sees this click's
                // stations rather than an earlier one.
                startStation = spinnerStartStation.getText().toString();
                stopStation = spinnerStopStation.getText().toString();
                // Get tracker.
                Tracker mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                // Build and send an Event.
                mTracker.setScreenName("LocalTrainView");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("getLocalTrainNow")
                        .setAction("click")
                        .build());

                // Stored rather than checked inline because show() returns before the user closes
                // the ad and onAdClosed needs the outcome later.
                valid = chkValid();
                // With a loaded ad, navigation happens only in onAdClosed; without one, the same
                // valid/invalid choice is made here straight away.
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                } else {
                    if (valid) {
                        // The "now" results screen gets only the two stations, no day.
                        Intent intent = new Intent(getActivity().getBaseContext(), Show_Local_Train_Now.class);
                        intent.putExtra("startStation", startStation);
                        intent.putExtra("stopStation", stopStation);
                        startActivity(intent);
                    } else
                        dialog();
                }


            }
        });
        getMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Get tracker.
                Tracker mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                // Build and send an Event.
                mTracker.setScreenName("LocalTrainView");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("getLocalRoute")
                        .setAction("click")
                        .build());
                // Opens the route screen with no extras; the station fields are not read.
                Intent intent = new Intent(getActivity().getBaseContext(), getMap.class);
                startActivity(intent);
            }
        });


        // Runs last, once the views bound in onCreateView can take the adapter.
        loadSpinnerData();
    }

    /**
     * Get data from Database
     */
    private void loadSpinnerData() {
        // database handler
        DatabaseAccess db = DatabaseAccess.getInstance(getActivity().getBaseContext());
        // The connection is opened only for the single station query and closed before the adapter
        // is built, so the returned list must not depend on an open database.
        db.open();
        // Spinner Drop down elements
        List<String> labels = db.getStation();
        db.close();
        // One adapter is shared by both fields, so both suggest the same station list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), android.R.layout.simple_list_item_1, labels);
        spinnerStartStation.setAdapter(dataAdapter);
        spinnerStopStation.setAdapter(dataAdapter);
    }

    /**
     * Rejects an empty field or the same text in both fields; the comparison is exact, so "abc"
     * and "ABC" count as different stations.
     */
    public boolean chkValid() {

        if (startStation.isEmpty() || stopStation.isEmpty() || startStation.equals(stopStation))
            return false;

        return true;
    }

    /**
     * Shows a generic error alert built on the fragment view's context; the OK handler is empty,
     * so pressing it only dismisses the dialog.
     */
    public void dialog() {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                getView().getContext()).create();

        // Setting Dialog Title
        alertDialog.setTitle("OPPS! something went wrong. Please Enter Valid Data");

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        alertDialog.show();
    }

    /************ Request New Interstitial ****************************/
    private void requestNewInterstitial() {
        // Builds a request with a test device registered and starts an asynchronous load;
        // isLoaded() turns true only after it completes.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("1FD0F98A6520A8EDEFF6AD8C61AAC005").build();
        mInterstitial.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
