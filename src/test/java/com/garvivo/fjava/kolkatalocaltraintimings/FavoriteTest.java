/*
 * Tests the Favourites screen reached from the main menu. The floating button opens a dialog, a
 * transport choice fills it with that transport's stops, and add saves the pair as a list row.
 * Each test starts with an empty list, saved rows keep the order they were added in, and a row's
 * views start that transport's screen. Remove finishes the screen, and the next started activity
 * shows the list without the removed row.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class FavoriteTest extends AppTestBase {

    /** Opens the Favourites screen from the main screen's menu. */
    static Activity favourites() throws Exception {
        // clickMenuItem goes through onOptionsItemSelected, which starts Favorite.
        shadowOf(startApp()).clickMenuItem(R.id.action_favorite);
        return follow();
    }

    /** The floating button, then a transport: the form for that transport's stations. */
    static Dialog form(Activity favourites, int transport) {
        click(favourites.getWindow().getDecorView(), R.id.fab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The transport id is a view inside the fab's dialog; the station fields read afterwards
        // belong to that same dialog.
        dialog.findViewById(transport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static void add(Activity favourites, int transport, String from, String to) {
        Dialog dialog = form(favourites, transport);
        ((AutoCompleteTextView) dialog.findViewById(R.id.startPoint)).setText(from);
        ((AutoCompleteTextView) dialog.findViewById(R.id.endPoint)).setText(to);
        dialog.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int suggestions(Dialog dialog) {
        return ((AutoCompleteTextView) dialog.findViewById(R.id.startPoint)).getAdapter().getCount();
    }

    @Test
    public void addedRoutesShowInTheList() throws Exception {
        Activity favourites = favourites();
        // A fresh app has no saved routes.
        assertEquals(0, column(favourites, R.id.lv_fav_list, R.id.transport).size());
        // There are 16 train stops, 26 metro stations and 20 bus stops; the bus count matches the
        // Bus tab's start list.
        assertEquals(16, suggestions(form(favourites, R.id.fav_sel_train)));
        assertEquals(26, suggestions(form(favourites, R.id.fav_sel_metro)));
        Dialog bus = form(favourites, R.id.fav_sel_bus);
        assertEquals(20, suggestions(bus));
        // Cancel closes the dialog; the three rows expected below show it saved nothing.
        bus.findViewById(R.id.cancel).performClick();
        assertFalse(bus.isShowing());

        add(favourites, R.id.fav_sel_train, "Sealdah", "Naihati");
        add(favourites, R.id.fav_sel_metro, "Esplanade", "Dum Dum");
        add(favourites, R.id.fav_sel_bus, "Esplanade", "Howrah Station");
        assertEquals(Arrays.asList("Local Train", "Metro", "Bus"), column(favourites, R.id.lv_fav_list, R.id.transport));
        // Rows keep the order they were added in, and each shows its start station.
        assertEquals(Arrays.asList("Sealdah", "Esplanade", "Esplanade"), column(favourites, R.id.lv_fav_list, R.id.source));
    }

    @Test
    public void emptyOrRepeatedStationIsNotSaved() throws Exception {
        Activity favourites = favourites();
        // An empty start and a repeated station each raise the alert and leave the list empty.
        add(favourites, R.id.fav_sel_metro, "", "Dum Dum");
        waitForAlert("OPPS! something went wrong");
        add(favourites, R.id.fav_sel_bus, "Exide", "Exide");
        waitForAlert("OPPS! something went wrong");
        assertEquals(0, column(favourites, R.id.lv_fav_list, R.id.transport).size());
    }

    @Test
    public void tappingARouteOpensItsTransportFromNow() throws Exception {
        Activity favourites = favourites();
        add(favourites, R.id.fav_sel_train, "Sealdah", "Naihati");
        add(favourites, R.id.fav_sel_metro, "Esplanade", "Dum Dum");
        add(favourites, R.id.fav_sel_bus, "Esplanade", "Howrah Station");

        // The intent is read without starting the activity; the destination travels as
        // stopStation.
        row(favourites, R.id.lv_fav_list, 0).findViewById(R.id.transport).performClick();
        Intent local = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Show_Local_Train_Now.class.getName(), local.getComponent().getClassName());
        assertEquals("Naihati", local.getStringExtra("stopStation"));

        row(favourites, R.id.lv_fav_list, 1).findViewById(R.id.source).performClick();
        Intent metro = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(show_metro_now.class.getName(), metro.getComponent().getClassName());
        // Esplanade to Dum Dum is sent as upDown "down" with limit 6.
        assertEquals("down", metro.getStringExtra("upDown"));
        assertEquals(6, metro.getIntExtra("limit", 0));

        // This screen is started, and it gives the four buses the Bus tab finds for the same pair.
        row(favourites, R.id.lv_fav_list, 2).findViewById(R.id.getRoute).performClick();
        Activity buses = follow();
        assertTrue(buses instanceof show_bus_now);
        waitForList(buses, R.id.lv_bus_list);
        assertEquals(4, column(buses, R.id.lv_bus_list, R.id.busNo).size());
    }

    @Test
    public void removeDeletesTheRouteAndReloads() throws Exception {
        Activity favourites = favourites();
        add(favourites, R.id.fav_sel_train, "Sealdah", "Naihati");
        add(favourites, R.id.fav_sel_bus, "Esplanade", "Howrah Station");
        row(favourites, R.id.lv_fav_list, 0).findViewById(R.id.remove).performClick();
        // Remove finishes this screen; follow then starts the one it asked for, which shows only
        // the bus row that is left.
        assertTrue(favourites.isFinishing());
        Activity reloaded = follow();
        assertEquals(Arrays.asList("Bus"), column(reloaded, R.id.lv_fav_list, R.id.transport));
    }
}
