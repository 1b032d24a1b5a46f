/*
 * Shows the map layout under a toolbar with an up button and reports a screen view to analytics.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class getMap extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_map);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        t.setScreenName("getMap");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // getSupportActionBar returns the toolbar installed by setSupportActionBar above, so this
        // call must come after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
}
