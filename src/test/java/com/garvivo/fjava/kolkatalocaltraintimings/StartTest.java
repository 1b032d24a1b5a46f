/*
 * Tests start-up: the splash screen hands over to the main screen, and the test checks its three
 * tabs, the local station list and the favourites menu. A second test checks that, once a tab is
 * opened, every fragment created is loading its own interstitial.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.ads.InterstitialAd;
import com.screens.kol.KolkataLocalTiming;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void splashHandsOverToMainScreenWithThreeTabsAndFavourites() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashScreen);
        // follow() gives the screen that the splash started, which must be the main screen.
        AppCompatActivity main = (AppCompatActivity) follow();
        assertTrue(main instanceof KolkataLocalTiming);

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Local Train", tabs.getTabAt(0).getText());
        assertEquals("Metro", tabs.getTabAt(1).getText());
        assertEquals("Bus", tabs.getTabAt(2).getText());

        AutoCompleteTextView local = (AutoCompleteTextView) tab(main, 0, fragment1.class).findViewById(R.id.startPoint);
        // The Local Train form offers 16 stations, against 26 on the Metro form.
        assertEquals(16, local.getAdapter().getCount());

        // The favourites item is clicked through the activity's shadow, so the menu's own handler
        // starts the next screen.
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        assertTrue(follow() instanceof Favorite);
    }

    @Test
    public void eachTabAsksForItsInterstitialAsItOpens() throws Exception {
        AppCompatActivity main = startApp();
        tab(main, 1, fragment2.class);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Opening tab 1 leaves three fragments in the manager, and the interstitial of each
            // one must be loading, not only that of the open tab.
            assertTrue(f.getClass().getSimpleName(), ((InterstitialAd) field(f, "mInterstitial")).isLoading());
        }
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }
}
