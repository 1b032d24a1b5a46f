/*
 * Builds a three-page swipe view from an anonymous FragmentPagerAdapter and binds the TabLayout to
 * it, so tab labels come from getPageTitle. The toolbar is made the action bar so the menu can
 * show. The page count and titles come from TAB_TITLES, while getItem picks each fragment by the
 * same position.
 */
package com.screens.kol;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.garvivo.fjava.kolkatalocaltraintimings.Favorite;
import com.garvivo.fjava.kolkatalocaltraintimings.R;
import com.garvivo.fjava.kolkatalocaltraintimings.fragment1;
import com.garvivo.fjava.kolkatalocaltraintimings.fragment2;
import com.garvivo.fjava.kolkatalocaltraintimings.fragment_bus;

/**
 * Main screen opened by SplashScreen: the Local Train, Metro and Bus forms as tabs, and a menu
 * item that opens the saved favourites.
 */
public class KolkataLocalTiming extends AppCompatActivity {
    /**
     * The index is the page position: 0 is local train, 1 is metro and 2 is bus, matching getItem.
     * A new title with no new branch there would open the bus form.
     */
    private static final int[] TAB_TITLES = {R.string.tab_local_train, R.string.tab_metro, R.string.tab_bus};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kolkata_local_timing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar so that the menu inflated in onCreateOptionsMenu
        // shows in it.
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return new fragment1();
                else if (position == 1)
                    return new fragment2();
                // Any position past 1 ends up here, so position 2 gives the Bus tab.
                return new fragment_bus();
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Uses the same index as getItem, so each tab label stays paired with the page it
                // opens.
                return getString(TAB_TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            startActivity(new Intent(this, Favorite.class));
            return true;
        }
        // Items other than action_favorite fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
