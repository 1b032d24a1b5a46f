/*
 * Drives the Metro tab in the same way. metroTab fills the second tab's form, and a button press
 * is followed to the list, route screen or alert it leads to. Besides what the screens show, the
 * tests read the extras on the started intent ("upDown", "limit", "getDay"), which carry the
 * direction, a limit and the day. One test calls the interstitial's close callback directly to
 * check which extras it passes on. No ad loads offline, so a button starts its screen at once and
 * the close callback starts a second one.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MetroTest extends AppTestBase {

    /** Opens the Metro tab, types the stations and picks the day. */
    static View metroTab(String from, String to, int day) throws Exception {
        View form = tab(startApp(), 1, fragment2.class);
        // The 26 suggestions match the station count that RulesTest reads from
        // DatabaseAccessMetro.
        assertEquals(26, ((AutoCompleteTextView) form.findViewById(R.id.metroStartPoint)).getAdapter().getCount());
        setText(form, R.id.metroStartPoint, from);
        setText(form, R.id.metroEndPoint, to);
        ((Spinner) form.findViewById(R.id.getDay)).setSelection(day);
        return form;
    }

    @Test
    public void nextMetrosLeaveAfterNowInTheRightDirection() throws Exception {
        setClock(10, 0);
        click(metroTab("Dum Dum", "Esplanade", 0), R.id.getMetroNow);
        // peekNextStartedActivity leaves the intent queued, so follow() below still reaches the
        // list screen. Dum Dum to Esplanade is the "up" direction, and the from-now button sets
        // limit 6.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("up", next.getStringExtra("upDown"));
        assertEquals(6, next.getIntExtra("limit", 0));
        Activity list = follow();
        assertTrue(list instanceof show_metro_now);
        waitForList(list, R.id.lv_metro_list);
        List<String> departures = column(list, R.id.lv_metro_list, R.id.arrival);
        assertEquals(7, departures.size());
        // 10:09 on weekdays and Saturdays, 10:10 on Sundays.
        assertTrue(departures.get(0), departures.get(0).matches("Dum Dum 10:(09|10) AM"));
        View first = row(list, R.id.lv_metro_list, 0);
        // 20 min and 9 km are the time and distance shown for Dum Dum to Esplanade.
        assertEquals("20 min", text(first, R.id.duration));
        assertEquals("9 km", text(first, R.id.distance));
    }

    @Test
    public void timetableForTheChosenDayAndItsRouteMap() throws Exception {
        click(metroTab("Dakshineswar", "Kavi Subhash", 1), R.id.getTrains);
        Activity list = follow();
        waitForList(list, R.id.lv_metro_list);
        // Every run of a weekday but the ones that turn back at Dum Dum.
        assertEquals(43, column(list, R.id.lv_metro_list, R.id.arrival).size());
        View first = row(list, R.id.lv_metro_list, 0);
        assertEquals("Dakshineswar 06:45 AM", text(first, R.id.arrival));
        assertEquals("Kavi Subhash 07:55 AM", text(first, R.id.departure));
        // 07:55 minus 06:45 is 70 minutes, the figure shown as duration; 32 km is the distance
        // shown for Dakshineswar to Kavi Subhash.
        assertEquals("70 min", text(first, R.id.duration));
        assertEquals("32 km", text(first, R.id.distance));
        // Tapping a row opens the same route screen that the route button opens.
        tapRow(list, R.id.lv_metro_list, 0);
        assertTrue(follow() instanceof showMetroRoute);
    }

    @Test
    public void closingTheInterstitialKeepsTheButtonsOwnExtras() throws Exception {
        View form = metroTab("Dum Dum", "Esplanade", 1);
        fragment2 metro = fragment((AppCompatActivity) form.getContext(), fragment2.class);
        // The listener is taken from the fragment's own interstitial, so calling onAdClosed runs
        // the fragment's close path without any ad.
        AdListener adClosed = ((InterstitialAd) field(metro, "mInterstitial")).getAdListener();
        // No ad loads offline, so each button opens its screen at once; then the ad is closed.
        click(form, R.id.getTrains);
        // getNextStartedActivity removes the intent that the click started at once, so the next
        // intent read is the one the close callback starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        adClosed.onAdClosed();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The timetable button's path carries limit 0 and the spinner's day name, with index 1
        // giving "Monday".
        assertEquals(0, next.getIntExtra("limit", -1));
        assertEquals("Monday", next.getStringExtra("getDay"));
        click(form, R.id.getMetroNow);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        adClosed.onAdClosed();
        // After the from-now button, the same callback starts an intent with limit 6, so its
        // extras follow the last button pressed.
        assertEquals(6, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("limit", -1));
    }

    @Test
    public void leavingTheMetrosDuringTheirWaitStartsNoQuery() throws Exception {
        click(metroTab("Dum Dum", "Esplanade", 0), R.id.getMetroNow);
        // The Metro wait is 3000, against 2000 on the Local Train tab.
        leaveNextDuringItsWait(3000);
    }

    @Test
    public void noMetroGivesAnAlert() throws Exception {
        // No Sunday run calls at Dakshineswar.
        click(metroTab("Dakshineswar", "Baranagar", 0), R.id.getTrains);
        // The alert is awaited only after following the started screen, unlike the bad-input
        // alert, which comes before any screen opens.
        follow();
        waitForAlert("OPPS! No Metro found");
    }

    @Test
    public void emptyOrRepeatedStationGivesAnAlert() throws Exception {
        View form = metroTab("Esplanade", "Esplanade", 2);
        click(form, R.id.getMetroNow);
        waitForAlert("OPPS! something went wrong");
        // After btn_clear_1 the timetable button gives the same alert that the from-now button
        // gave.
        click(form, R.id.btn_clear_1);
        click(form, R.id.getTrains);
        waitForAlert("OPPS! something went wrong");
    }

    @Test
    public void routeButtonOpensTheMetroMap() throws Exception {
        // With empty stations the map button still opens the route screen.
        click(metroTab("", "", 0), R.id.getMetorRoute);
        assertTrue(follow() instanceof showMetroRoute);
    }
}
