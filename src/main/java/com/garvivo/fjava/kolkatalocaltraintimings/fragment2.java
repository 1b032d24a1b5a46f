/*
 * Builds the metro search screen with the same layout pattern as the local-train screen, but its
 * station suggestions come from DatabaseAccessTransportDB.getMetroStationList and both submit
 * buttons open show_metro_now. Each submit copies the field text into startStation and
 * stopStation, sets getDay (null for the "now" button, the spinner's day for the other), stores
 * chkValid in valid, then either shows a loaded interstitial or looks up the direction with
 * getUpDownMetro and navigates. When the ad is shown, onAdClosed repeats that lookup and
 * navigation from the saved fields, using getDay to tell which button was pressed.
 * onActivityCreated relies on the views bound in onCreateView.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;

import com.torteTec.kol.DatabaseAccessTransportDB;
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

public class fragment2 extends Fragment {
    AutoCompleteTextView spinnerStartStation, spinnerStopStation;
    /**
     * Snapshot of the field text taken by each submit click, read later by chkValid and by the ad
     * close listener.
     */
    String startStation, stopStation;
    /**
     * Outcome of chkValid saved by the submit click, because navigation may wait until the
     * interstitial is closed.
     */
    boolean valid;

    /**
     * getMetro and getMetroNow are the two submit buttons; both open the same results activity
     * with different extras.
     */
    Button clearStart, clearStop, swapStations, getMetro, getMetroNow, getMap;
    AdView mAdView;
    private InterstitialAd mInterstitial;
    Spinner spinnerGetDay;
    /**
     * Null marks a "now" search and a weekday name marks a day-based one; onAdClosed chooses the
     * limit extra from this.
     */
    String getDay;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_fragment = inflater.inflate(R.layout.fragment_fragment2, container, false);
        spinnerStartStation = (AutoCompleteTextView) view_fragment.findViewById(R.id.metroStartPoint);
        spinnerStopStation = (AutoCompleteTextView) view_fragment.findViewById(R.id.metroEndPoint);

        // Station suggestions appear only after two typed characters.
        spinnerStartStation.setThreshold(2);
        spinnerStopStation.setThreshold(2);

        // Choosing a suggestion hides the soft keyboard; a new View stands in when nothing has
        // focus, so there is still a window token to pass.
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

        clearStart = (Button) view_fragment.findViewById(R.id.btn_clear_1);
        clearStop = (Button) view_fragment.findViewById(R.id.btn_clear_2);
        swapStations = (Button) view_fragment.findViewById(R.id.btn_rev);
        getMetroNow = (Button) view_fragment.findViewById(R.id.getMetroNow);
        getMap = (Button) view_fragment.findViewById(R.id.getMetorRoute);
        mAdView = (AdView) view_fragment.findViewById(R.id.adView);
        spinnerGetDay = (Spinner) view_fragment.findViewById(R.id.getDay);
        getMetro = (Button) view_fragment.findViewById(R.id.getTrains);

        return view_fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the banner ad for this screen once the activity exists.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7163FC1E2FA3D712B697A4D162D988AF").build();
        mAdView.loadAd(adRequest);


        /************* Create Interstitial Ads for Get Train Now **************************/
        mInterstitial = new InterstitialAd(getActivity());
        mInterstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next interstitial first so a later submit can show one again.
                requestNewInterstitial();
                // The direction is looked up between open and close and reaches the results screen
                // only as the upDown extra.
                DatabaseAccessTransportDB db = DatabaseAccessTransportDB.getInstance(getActivity().getBaseContext());
                db.open();

                String up_down = db.getUpDownMetro(startStation, stopStation);

                db.close();
                // The lookup above has already run before this check, whether or not the stations
                // were valid.
                if (valid) {
                    Intent intent = new Intent(getActivity().getBaseContext(), show_metro_now.class);
                    intent.putExtra("startStation", startStation);
                    intent.putExtra("stopStation", stopStation);
                    intent.putExtra("upDown", up_down);
                    // The "now" button leaves getDay null and gets limit 6; the day-based button
                    // gets limit 0 and its chosen day.
                    intent.putExtra("limit", getDay == null ? 6 : 0);
                    intent.putExtra("getDay", getDay);
                    startActivity(intent);
                } else
                    dialog();
            }

        });
        // First interstitial load; while it is pending, both submit buttons navigate directly.
        requestNewInterstitial();

        Tracker mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName("MetroTrainView");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        /*************** get Day *****************/

        List<String> day_spinner = new ArrayList<>();
        day_spinner.add("Sunday");
        day_spinner.add("Monday");
        day_spinner.add("Tuesday");
        day_spinner.add("Wednesday");
        day_spinner.add("Thursday");
        day_spinner.add("Friday");
        day_spinner.add("Saturday");
        // The day strings must match the "EEEE" output in Locale.US exactly, because getPosition
        // finds today's entry by string equality.
        ArrayAdapter<String> spinner_day = new ArrayAdapter<>(getActivity().getBaseContext(), R.layout.spnipper_item, day_spinner);
        spinner_day
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGetDay.setAdapter(spinner_day);

        SimpleDateFormat simpleDateForamt = new SimpleDateFormat("EEEE", Locale.US);
        String day = simpleDateForamt.format(Calendar.getInstance().getTime());
        // For example, on a Friday the formatter gives "Friday", position 5, and that becomes the
        // default day for the getMetro button.
        spinnerGetDay.setSelection(spinner_day.getPosition(day));
        /************* End of Day ********************/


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
                // Both texts are captured before either field is written, so neither value is lost
                // in the swap.
                String s = spinnerStartStation.getText().toString();
                String e = spinnerStopStation.getText().toString();
                spinnerStopStation.setText(s);
                spinnerStartStation.setText(e);
            }
        });

        getMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Get tracker.
                Tracker mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                // Build and send an Event.
                mTracker.setScreenName("MetroTrainView");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("getMetroRoute")
                        .setAction("click")
                        .build());
                // Opens the metro route screen without extras; the station fields are not used.
                Intent intent = new Intent(getActivity().getBaseContext(), showMetroRoute.class);
                startActivity(intent);
            }
        });

        // Fills both station fields before the submit buttons get their listeners; it needs the
        // fields bound in onCreateView.
        loadSpinnerData();


        getMetroNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getDay is cleared on every "now" click so a day left over from an earlier
                // getMetro click cannot reach onAdClosed, which would otherwise send limit 0.
                startStation = spinnerStartStation.getText().toString();
                stopStation = spinnerStopStation.getText().toString();
                getDay = null;
                // Get tracker.
                Tracker mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                // Build and send an Event.
                mTracker.setScreenName("MetroTrainView");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("getMetro")
                        .setAction("click")
                        .build());

                valid = chkValid();
                /************* Create Ad for Metro Stations **************/
                if (mInterstitial.isLoaded()) {
                    // When shown, all navigation moves to onAdClosed, which repeats the direction
                    // lookup there.
                    mInterstitial.show();
                } else {
                    // The direction is looked up before validation, so it runs even when valid is
                    // false. The connection is closed again before navigating.
                    DatabaseAccessTransportDB db = DatabaseAccessTransportDB.getInstance(getActivity().getBaseContext());
                    db.open();

                    // The raw field text is passed as typed, not only names chosen from the
                    // suggestion list.
                    String up_down = db.getUpDownMetro(startStation, stopStation);
                    // Logs the looked-up direction at error level under the tag "ContentValues".
                    Log.e("ContentValues", "onClick: updown" + up_down);
                    db.close();
                    if (valid) {
                        Intent intent = new Intent(getActivity().getBaseContext(), show_metro_now.class);
                        intent.putExtra("startStation", startStation);
                        intent.putExtra("stopStation", stopStation);
                        intent.putExtra("upDown", up_down);
                        // The "now" search sends limit 6 and no getDay extra, matching what
                        // onAdClosed sends when getDay is null.
                        intent.putExtra("limit", 6);
                        startActivity(intent);
                    } else
                        dialog();
                }
            }
        });
        getMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startStation = spinnerStartStation.getText().toString();
                stopStation = spinnerStopStation.getText().toString();
                // A non-null day here makes onAdClosed send limit 0 and this day if an
                // interstitial is shown.
                getDay = spinnerGetDay.getSelectedItem().toString();
                // Get tracker.
                Tracker mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                // Build and send an Event.
                mTracker.setScreenName("MetroTrainView");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("getMetro")
                        .setAction("click")
                        .build());

                // Saved in the field because the ad close listener decides later between
                // navigating and showing the dialog.
                valid = chkValid();
                /************* Create Ad for Metro Stations **************/
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                } else {
                    DatabaseAccessTransportDB db = DatabaseAccessTransportDB.getInstance(getActivity().getBaseContext());
                    db.open();

                    String up_down = db.getUpDownMetro(startStation, stopStation);
                    Log.e("ContentValues", "onClick: updown" + up_down);
                    db.close();
                    if (valid) {
                        Intent intent = new Intent(getActivity().getBaseContext(), show_metro_now.class);
                        intent.putExtra("startStation", startStation);
                        intent.putExtra("stopStation", stopStation);
                        intent.putExtra("upDown", up_down);
                        // The day-based search sends limit 0 together with the chosen day, the
                        // same pair onAdClosed builds when getDay is set.
                        intent.putExtra("limit", 0);
                        intent.putExtra("getDay", getDay);
                        startActivity(intent);
                    } else
                        dialog();

                }
            }
        });

    }

    /**
     * Get data from Database
     */
    private void loadSpinnerData() {
        // database handler
        DatabaseAccessTransportDB db = DatabaseAccessTransportDB.getInstance(getActivity().getBaseContext());
        // Opens the transport database just for the station list query and closes it before the
        // adapter is built.
        db.open();

        // Spinner Drop down elements
        List<String> labels = db.getMetroStationList();
        db.close();
        // One adapter serves both fields, so both offer the same metro station suggestions.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), android.R.layout.simple_list_item_1, labels);
        spinnerStartStation.setAdapter(dataAdapter);
        spinnerStopStation.setAdapter(dataAdapter);
    }

    /**
     * Rejects an empty field or identical text in both fields; the comparison is exact and
     * case-sensitive.
     */
    public boolean chkValid() {

        if (startStation.isEmpty() || stopStation.isEmpty() || startStation.equals(stopStation))
            return false;

        return true;
    }

    /**
     * Shows a generic error alert using the fragment view's context; the empty OK handler leaves
     * only the default dismiss.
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
        // Starts an asynchronous interstitial load with a test device registered; isLoaded() is
        // false until it finishes.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("1FD0F98A6520A8EDEFF6AD8C61AAC005").build();
        mInterstitial.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
