/*
 * Shows the user's saved favorite routes as list rows and turns a tap on a row into a schedule
 * lookup. getView builds each row from a favorite_display_node, colouring the transport label by
 * its type and wiring the same click handler onto the transport, source, destination, id and route
 * views. That handler reads the row's text back and chooses getLocal, getMetro or getBus, each of
 * which shows an interstitial ad and then starts a schedule activity with the station names as
 * extras. The remove button deletes the row's id through DatabaseAccessFavorite and relaunches the
 * hosting Favorite activity, so the list is read again from the database.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torteTec.kol.DatabaseAccessTransportDB;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Row adapter whose inflated layout comes from the vg constructor argument, not from the layout
 * ArrayAdapter was given for its own use.
 */
public class CustomAdapterFavorite extends ArrayAdapter<favorite_display_node> {
    Context context;
    int groupid;
    /**
     * Holds the same list passed to super, so positions given to getView index straight into it.
     */
    ArrayList<favorite_display_node> records = new ArrayList<favorite_display_node>();
    /**
     * Shown before opening the local train screen.
     */
    private InterstitialAd mInterstitial;
    /**
     * Shown before opening the metro or bus screens.
     */
    private InterstitialAd mInterstitial1;

    public CustomAdapterFavorite(Context context, int vg, int id, ArrayList<favorite_display_node> records) {
        super(context, vg, id, records);
        this.context = context;
        this.groupid = vg;
        this.records = records;

        // Both ads are created and asked to load once per adapter, so a later show() in a click
        // handler can only display an ad whose load has finished by then.
        mInterstitial = new InterstitialAd(context);
        // set the ad unit ID
        mInterstitial.setAdUnitId(context.getResources().getString(R.string.ini_ad_unit_id));
        // Load ads into Interstitial Ads
        mInterstitial.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").
                build());

        mInterstitial1 = new InterstitialAd(context);
        mInterstitial1.setAdUnitId(context.getResources().getString(R.string.ini_ad_unit_id));
        mInterstitial1.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").
                build());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused, so each row's
        // listeners hold their own itemView.
        final View itemView = inflater.inflate(groupid, parent, false);
        TextView mTransport = (TextView) itemView.findViewById(R.id.transport);
        // The label text is always the record's transport; only the colour differs, with one
        // colour for "Metro", one for "Bus", and a third for any other value, "Local Train"
        // included.
        if (records.get(position).transport.equals("Metro")) {
            mTransport.setText(records.get(position).transport);
            mTransport.setTextColor(Color.parseColor("#3d008f"));
        } else if(records.get(position).transport.equals("Bus")){
            mTransport.setText(records.get(position).transport);
            mTransport.setTextColor(Color.parseColor("#8f4900"));
        } else {
            mTransport.setText(records.get(position).transport);
            mTransport.setTextColor(Color.parseColor("#00838F"));

        }


        TextView mSource = (TextView) itemView.findViewById(R.id.source);
        mSource.setText(records.get(position).source);

        TextView mDestination = (TextView) itemView.findViewById(R.id.destination);
        mDestination.setText(records.get(position).destination);

        TextView mId = (TextView) itemView.findViewById(R.id._id);
        // The id is put into the row so the remove handler can read it back from the view instead
        // of from records.
        mId.setText(records.get(position).id);

        final Button mRemoveFromFavorite = (Button) itemView.findViewById(R.id.remove);
        TextView mGetRoute = (TextView) itemView.findViewById(R.id.getRoute);

        // Each handler reads the strings back from this row's views; they hold the record's own
        // values because getView set them just above.
        mTransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView mTransport = (TextView) itemView.findViewById(R.id.transport);
                String mTransportStr = mTransport.getText().toString();
                TextView mSource = (TextView) itemView.findViewById(R.id.source);
                String mSourceStr = mSource.getText().toString();
                TextView mDestination = (TextView) itemView.findViewById(R.id.destination);
                String mDestinationStr = mDestination.getText().toString();


                // Matching is exact and case-sensitive; a transport label other than these three
                // leaves the tap with no effect.
                if( mTransportStr.equals("Local Train")) {
                    getLocal(mSourceStr, mDestinationStr);
                } else if( mTransportStr.equals("Metro")) {
                    getMetro(mSourceStr, mDestinationStr);

                } else if( mTransportStr.equals("Bus")) {
                    getBus(mSourceStr, mDestinationStr);
                }
            }
        });

        mSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView mTransport = (TextView) itemView.findViewById(R.id.transport);
                String mTransportStr = mTransport.getText().toString();
                TextView mSource = (TextView) itemView.findViewById(R.id.source);
                String mSourceStr = mSource.getText().toString();
                TextView mDestination = (TextView) itemView.findViewById(R.id.destination);
                String mDestinationStr = mDestination.getText().toString();


                if( mTransportStr.equals("Local Train")) {
                    getLocal(mSourceStr, mDestinationStr);
                } else if( mTransportStr.equals("Metro")) {
                    getMetro(mSourceStr, mDestinationStr);

                } else if( mTransportStr.equals("Bus")) {
                    getBus(mSourceStr, mDestinationStr);
                }
            }
        });

        mDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView mTransport = (TextView) itemView.findViewById(R.id.transport);
                String mTransportStr = mTransport.getText().toString();
                TextView mSource = (TextView) itemView.findViewById(R.id.source);
                String mSourceStr = mSource.getText().toString();
                TextView mDestination = (TextView) itemView.findViewById(R.id.destination);
                String mDestinationStr = mDestination.getText().toString();


                if( mTransportStr.equals("Local Train")) {
                    getLocal(mSourceStr, mDestinationStr);
                } else if( mTransportStr.equals("Metro")) {
                    getMetro(mSourceStr, mDestinationStr);

                } else if( mTransportStr.equals("Bus")) {
                    getBus(mSourceStr, mDestinationStr);
                }
            }
        });

        mId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView mTransport = (TextView) itemView.findViewById(R.id.transport);
                String mTransportStr = mTransport.getText().toString();
                TextView mSource = (TextView) itemView.findViewById(R.id.source);
                String mSourceStr = mSource.getText().toString();
                TextView mDestination = (TextView) itemView.findViewById(R.id.destination);
                String mDestinationStr = mDestination.getText().toString();


                if( mTransportStr.equals("Local Train")) {
                    getLocal(mSourceStr, mDestinationStr);
                } else if( mTransportStr.equals("Metro")) {
                    getMetro(mSourceStr, mDestinationStr);

                } else if( mTransportStr.equals("Bus")) {
                    getBus(mSourceStr, mDestinationStr);
                }
            }
        });

        // The route link uses the same dispatch as a tap on any of the row's text fields.
        mGetRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView mTransport = (TextView) itemView.findViewById(R.id.transport);
                String mTransportStr = mTransport.getText().toString();
                TextView mSource = (TextView) itemView.findViewById(R.id.source);
                String mSourceStr = mSource.getText().toString();
                TextView mDestination = (TextView) itemView.findViewById(R.id.destination);
                String mDestinationStr = mDestination.getText().toString();

                if( mTransportStr.equals("Local Train")) {
                    getLocal(mSourceStr, mDestinationStr);
                } else if( mTransportStr.equals("Metro")) {
                    getMetro(mSourceStr, mDestinationStr);

                } else if( mTransportStr.equals("Bus")) {
                    getBus(mSourceStr, mDestinationStr);
                }
            }


        });

        mRemoveFromFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorite's primary key is read from the id view filled in by getView.
                TextView mId = (TextView) itemView.findViewById(R.id._id);
                String mIdstr = mId.getText().toString();
                // The shared instance is opened only for this delete and closed straight after.
                DatabaseAccessFavorite dbf = DatabaseAccessFavorite.getInstance(context);
                dbf.open();
                dbf.delete(mIdstr);
                dbf.close();
                // restart the activity so the list is reloaded
                Intent intent = ((Favorite) context).getIntent();
                ((Favorite) context).finish();
                // The cast above requires the adapter to have been built with the Favorite
                // activity as its context; the same intent relaunches it after finish.
                context.startActivity(intent);
            }
        });

        return itemView;
    }



    /**
     * Sends the two station names to Show_Local_Train_Now under the keys "startStation" and
     * "stopStation", after showing the first interstitial.
     */
    private void getLocal(final String mSourceStr, final String mDestinationStr) {
        mInterstitial.show();
        Intent intent = new Intent(context, Show_Local_Train_Now.class);
        intent.putExtra("startStation", mSourceStr);
        intent.putExtra("stopStation", mDestinationStr);
        context.startActivity(intent);
    }

    /**
     * Looks up the metro direction for the station pair before starting show_metro_now, so that
     * screen receives the stations, the direction and a limit.
     */
    private void getMetro(final String mSourceStr, final String mDestinationStr) {
        mInterstitial1.show();
        DatabaseAccessTransportDB db = DatabaseAccessTransportDB.getInstance(context);
        db.open();
        // The transport database is opened only around this single lookup, and the direction is
        // logged before it closes.
        String upDown = db.getUpDownMetro(mSourceStr, mDestinationStr);
        Log.e("ContentValues", "onClick: updown" + upDown);
        db.close();
        Intent intent = new Intent(context, show_metro_now.class);
        intent.putExtra("startStation", mSourceStr);
        intent.putExtra("stopStation", mDestinationStr);
        intent.putExtra("upDown", upDown);
        // A fixed limit of 6 is always passed, whichever stations were tapped.
        intent.putExtra("limit", 6);
        context.startActivity(intent);
    }

    /**
     * Starts show_bus_now with just the two station names, after showing the second interstitial.
     */
    private void getBus(final String mSourceStr, final String mDestinationStr) {
        mInterstitial1.show();
        Intent intent = new Intent(context, show_bus_now.class);
        intent.putExtra("startStation", mSourceStr);
        intent.putExtra("stopStation", mDestinationStr);
        context.startActivity(intent);
    }
}
