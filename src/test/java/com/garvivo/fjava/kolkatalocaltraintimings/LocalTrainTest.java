/*
 * Drives the Local Train tab of the main screen end to end. Each test fills the first tab's form
 * through localTab, presses one of its buttons and checks the screen or alert that follows. The
 * tests cover the timetable search, the from-now search, the stop list reached by tapping a train,
 * the empty-result and bad-input alerts, and the route map. The from-now test fixes the clock
 * first, because its result depends on the time of day.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class LocalTrainTest extends AppTestBase {

    /** Opens the Local Train tab, types the stations and picks the day. */
    static View localTab(String from, String to, int day) throws Exception {
        View form = tab(startApp(), 0, fragment1.class);
        setText(form, R.id.startPoint, from);
        setText(form, R.id.endPoint, to);
        // Any negative day skips the spinner and leaves its starting selection.
        if (day >= 0) {
            ((Spinner) form.findViewById(R.id.getDay)).setSelection(day);
        }
        return form;
    }

    @Test
    public void trainsForTheChosenDay() throws Exception {
        // Typed the wrong way round, then swapped.
        View form = localTab("Naihati", "Sealdah", 0);
        // After the swap the search runs Sealdah to Naihati, so the 19 trains expected below are
        // for that direction.
        click(form, R.id.btn_rev);
        click(form, R.id.getTrains);
        Activity list = follow();
        assertTrue(list instanceof Show_Local_Train);
        waitForList(list, R.id.lv_train_list);
        List<String> trains = column(list, R.id.lv_train_list, R.id.train_no);
        // Day index 0 selects Sunday, which is why the Sunday-only train is in the list and the
        // weekday one is not.
        assertEquals(19, trains.size());
        assertTrue(trains.contains("31331"));   // Sundays only
        assertFalse(trains.contains("31321"));  // Monday to Saturday only
        View first = row(list, R.id.lv_train_list, 0);
        // The first row shows 03:30 under arrival and 04:17 under departure, 47 minutes apart.
        assertEquals("03:30", text(first, R.id.arrival));
        assertEquals("04:17", text(first, R.id.departure));
    }

    @Test
    public void tappingATrainListsItsStops() throws Exception {
        click(localTab("Sealdah", "Naihati", 1), R.id.getTrains);
        Activity list = follow();
        waitForList(list, R.id.lv_train_list);
        // The row is found by train number rather than by position, so the test holds whatever
        // order the list uses. Day 1 is used because 31321 runs Monday to Saturday only.
        tapRow(list, R.id.lv_train_list, column(list, R.id.lv_train_list, R.id.train_no).indexOf("31321"));
        Activity stops = follow();
        assertTrue(stops instanceof train_display);
        List<String> codes = column(stops, R.id.station_list, R.id.tv_station_code);
        // Fifteen stops with SDAH first and NH at index 14 means the stop list runs from the
        // search's start station to its end station, both included.
        assertEquals(15, codes.size());
        assertEquals(Arrays.asList("SDAH", "NH"), Arrays.asList(codes.get(0), codes.get(14)));
        assertEquals("07:00", text(row(stops, R.id.station_list, 0), R.id.tv_arrival));
        assertEquals("Naihati", text(row(stops, R.id.station_list, 14), R.id.tv_station_name));
    }

    @Test
    public void trainsFromNowLeaveOnlyLaterTrains() throws Exception {
        // With the clock at 20:30, only these four Sealdah to Naihati trains remain, in the order
        // shown.
        setClock(20, 30);
        click(localTab("Sealdah", "Naihati", -1), R.id.getTrainsNow);
        Activity list = follow();
        assertTrue(list instanceof Show_Local_Train_Now);
        waitForList(list, R.id.lv_train_list);
        assertEquals(Arrays.asList("31359", "31361", "31363", "31365"),
                column(list, R.id.lv_train_list, R.id.train_no));
    }

    @Test
    public void leavingTrainsFromNowDuringItsWaitStartsNoQuery() throws Exception {
        click(localTab("Sealdah", "Naihati", -1), R.id.getTrainsNow);
        // The wait given here is 2000, against 3000 for the Metro screen, so each screen is left
        // within its own wait.
        leaveNextDuringItsWait(2000);
    }

    @Test
    public void noTrainBetweenTheStationsGivesAnAlert() throws Exception {
        // No train runs Sealdah to Kalyani on day 3, so the list screen opens and shows the
        // no-trains alert instead of rows.
        click(localTab("Sealdah", "Kalyani", 3), R.id.getTrains);
        follow();
        waitForAlert("OPPS! No trains found");
    }

    @Test
    public void emptyOrRepeatedStationGivesAnAlert() throws Exception {
        // Both fields hold the same station, and the alert comes without any follow(), so the form
        // itself rejects the input.
        View form = localTab("Sealdah", "Sealdah", -1);
        click(form, R.id.getTrains);
        waitForAlert("OPPS! something went wrong");
        // Clearing the end field leaves it empty, and an empty station gets the same alert from
        // the from-now button.
        click(form, R.id.btn_clear_2);
        assertEquals("", text(form, R.id.endPoint));
        click(form, R.id.getTrainsNow);
        waitForAlert("OPPS! something went wrong");
    }

    @Test
    public void routeButtonOpensTheMap() throws Exception {
        // The route button needs no stations: with both fields empty it still opens the map.
        click(localTab("", "", -1), R.id.getRoute);
        assertTrue(follow() instanceof getMap);
    }
}
