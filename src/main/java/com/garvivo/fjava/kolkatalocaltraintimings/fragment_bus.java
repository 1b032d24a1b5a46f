/*
 * Lets the user search buses either between two stops or by a bus number, then opens the result
 * screen with those inputs. onCreateView inflates the layout, binds the three autocomplete fields
 * and the buttons, and preloads an interstitial ad. onActivityCreated then fills the suggestion
 * lists from the transport database and wires the listeners. A click on the search card copies the
 * three texts into fields and checks them with chkValid. If an ad is ready it is shown first and
 * the ad's close callback acts on those same fields; otherwise the click itself opens show_bus_now
 * or shows the error dialog.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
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
import com.databaseHelper.com.DatabaseOpenHelperTransportDB;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class fragment_bus extends Fragment {

    /**
     * Autocomplete field for the departure stop; it and the destination field share one suggestion
     * adapter filled by loadSpinnerData.
     */
    AutoCompleteTextView spinnerStartStation;
    AutoCompleteTextView spinnerStopStation;
    Button clearStart,clearStop,swapStations,clearBusId;
    CardView getBus;
    Spinner spinnerGetDay;
    AutoCompleteTextView spinnerBusId;
    /**
     * busID, stopStation, startStation and valid are written by the search click and read later by
     * the ad's close callback, so they hold the last submitted values when the ad is dismissed.
     */
    String busID;
    String stopStation;
    String startStation;
    private InterstitialAd mInterstitial;
    AdView mAdView;
    private ArrayAdapter<String[]> busAdapter;
    private ArrayList<String[]> busResults;
    private List<String> busNumberAll;
    private ArrayList<String> busStoppagesAll;
    public DatabaseOpenHelperTransportDB busDbResults;

    boolean valid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_fragment_bus, container, false);

        spinnerStartStation =  (AutoCompleteTextView)view.findViewById(R.id.startPoint);
        spinnerStopStation = (AutoCompleteTextView)view.findViewById(R.id.endPoint);
        spinnerBusId =(AutoCompleteTextView)view.findViewById(R.id.busIds);
        // Thresholds are the number of typed characters before suggestions appear: one for bus
        // numbers, two for stop names.
        spinnerBusId.setThreshold(1);
        spinnerStartStation.setThreshold(2);
        spinnerStopStation.setThreshold(2);

        clearStart=(Button)view.findViewById(R.id.btn_clear_1);
        clearStop=(Button)view.findViewById(R.id.btn_clear_2);
        swapStations=(Button)view.findViewById(R.id.btn_rev);
        clearBusId=(Button)view.findViewById(R.id.btn_clear_3);
        getBus = (CardView) view.findViewById(R.id.getBus);
        mAdView = (AdView) view.findViewById(R.id.adView);
        // One interstitial is created per view and reused; requestNewInterstitial loads it here
        // and again after every close, so isLoaded in the search click tells whether a fresh ad is
        // ready.
        mInterstitial = new InterstitialAd(getActivity());
        mInterstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                // valid and the three strings were captured by the getBus click before show().
                // Navigation or the error dialog is deferred until the ad is dismissed.
                if (valid) {
                    // Same navigation as the click handler's direct path, passing the three
                    // captured texts to show_bus_now.
                    Intent intent = new Intent(getActivity().getBaseContext(), show_bus_now.class);
                    Log.e("ContentValues", "onClick: fragment_bus " + startStation + " " + stopStation);

                    intent.putExtra("startStation", startStation);
                    intent.putExtra("stopStation", stopStation);
                    intent.putExtra("busID", busID);

                    startActivity(intent);
                } else {
                    dialog();
                }

            }
        });
        requestNewInterstitial();
        // Reports one screen view to the app's analytics tracker each time the view is created.
        Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("BusView");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both suggestion lists are loaded from the database before any listener is wired.
        loadSpinnerData();
        AdRequest adRequest=new AdRequest.Builder().addTestDevice("1FD0F98A6520A8EDEFF6AD8C61AAC005").build();
        mAdView.loadAd(adRequest);

        spinnerStartStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Hides the keyboard once a suggestion is picked; when nothing has focus, a
                // throwaway View stands in so getWindowToken is not called on null.
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        spinnerStopStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Same keyboard hiding as for the start field.
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        spinnerBusId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Same keyboard hiding as for the start field.
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
        clearBusId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerBusId.setText("");
            }
        });

        swapStations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are read before either is written; writing first would make the
                // second read return the swapped-in value and leave both fields equal. Example:
                // start A, stop B becomes start B, stop A.
                String start=spinnerStartStation.getText().toString();
                String end=spinnerStopStation.getText().toString();
                spinnerStopStation.setText(start);
                spinnerStartStation.setText(end);
            }
        });
        getBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is logged before validation, so invalid searches are counted
                // too.
                Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                t.setScreenName("BusView");
                t.send(new HitBuilders.EventBuilder().setCategory("getBus").setAction("click").build());

                // Stored in fields rather than locals because onAdClosed reads them after the ad
                // closes.
                startStation=spinnerStartStation.getText().toString();
                stopStation=spinnerStopStation.getText().toString();
                busID=spinnerBusId.getText().toString();
                valid=chkValid();
                // When an ad is ready, navigation waits for onAdClosed; otherwise the result is
                // acted on at once. Either way an invalid search ends in dialog().
                if(mInterstitial.isLoaded()){
                    mInterstitial.show();

                }
                else if(valid){
                    Intent intent = new Intent(getActivity().getBaseContext(), show_bus_now.class);
                    Log.e("ContentValues", "onClick: fragment_bus " + startStation + " " + stopStation);

                    intent.putExtra("startStation", startStation);
                    intent.putExtra("stopStation", stopStation);
                    intent.putExtra("busID", busID);

                    startActivity(intent);

                }
                else
                    dialog();


            }
        });


    }

    /**
     * Fills the three autocomplete adapters from DatabaseAccessTransportDB, opening and closing
     * the shared instance around each query.
     */
    private void loadSpinnerData() {
        // database handler
        DatabaseAccessTransportDB db = DatabaseAccessTransportDB.getInstance(getActivity().getBaseContext());
        db.open();

        // Spinner Drop down elements
        List<String> labels = db.getStation();
        db.close();

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), android.R.layout.simple_list_item_1, labels);



        db.open();
        List<String> busIds = db.getBusIDlist();
        db.close();
        ArrayAdapter<String> busIdAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), android.R.layout.simple_list_item_1, busIds);

        // attaching data adapter to spinner
        spinnerStartStation.setAdapter(dataAdapter);

        // Start and stop use the same adapter instance, so both offer the same stop list.
        spinnerStopStation.setAdapter(dataAdapter);

        spinnerBusId.setAdapter(busIdAdapter);
    }


    /**
     * With no bus ID, both stops must be non-empty and different: start A, stop A gives false;
     * start A, stop B gives true. With a bus ID the ID alone satisfies the condition, so bus 12
     * with empty stops gives true, and all three empty gives false. The three fields must be
     * non-null, as the search click sets them.
     */
    public boolean chkValid() {
        if (busID.isEmpty()) {
            if (!startStation.isEmpty() && !stopStation.isEmpty() && !(startStation.equals(stopStation)))
                return true;
            else
                return false;
        } else {
            if (!busID.isEmpty() || !(startStation.isEmpty()) || !(stopStation.isEmpty()))
                return true;
            else
                return false;
        }
    }
    /**
     * Shows a modal alert asking for valid input. It takes its context from getView, so the
     * fragment's view must exist. The OK listener is empty, so the button only closes the dialog.
     */
    public void dialog()
    {             AlertDialog alertDialog  = new AlertDialog.Builder(getView().getContext()).create();

        // Setting Dialog Title
        alertDialog.setTitle("OPPS! something went wrong. Please Enter Valid Data");

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();


    }

    /**
     * Builds a request marked for one test device and starts loading the interstitial; loading is
     * asynchronous, so isLoaded stays false until it completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("1FD0F98A6520A8EDEFF6AD8C61AAC005")
                .build();

        mInterstitial.loadAd(adRequest);
    }



    @Override
    public void onResume() {
        super.onResume();
    }
}
