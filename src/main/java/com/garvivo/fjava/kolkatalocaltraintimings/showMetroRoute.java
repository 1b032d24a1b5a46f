/*
 * Shows the metro route layout under a toolbar and, about three seconds after opening, an
 * interstitial ad. The ad starts loading in onCreate. A background thread sleeps for the delay so
 * the UI thread is not blocked, then posts the show call back to the UI thread.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class showMetroRoute extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_metro_route);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final InterstitialAd interstitial;

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.ini_ad_unit_id));

        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("7163FC1E2FA3D712B697A4D162D988AF").build();
        interstitial.loadAd(adRequest);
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
                        // Skips showing the ad if the activity was closed or destroyed during the
                        // wait.
                        if (isFinishing() || getSupportFragmentManager().isDestroyed()) return;
                        interstitial.show();
                    }

                });
            }

        }.start();
    }
}
