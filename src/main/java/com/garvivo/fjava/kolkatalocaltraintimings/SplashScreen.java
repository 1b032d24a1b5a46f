/*
 * Shows a splash layout, then after one second opens KolkataLocalTiming from a background thread.
 * That start sits in a finally block, so it runs even when the sleep is interrupted.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.screens.kol.KolkataLocalTiming;

public class SplashScreen extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent in = new Intent(SplashScreen.this, KolkataLocalTiming.class);
                    startActivity(in);

                }
            }
        };
        thread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
