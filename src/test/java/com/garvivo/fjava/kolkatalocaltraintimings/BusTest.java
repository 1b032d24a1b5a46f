/*
 * Tests the Bus tab end to end: each test fills the form, presses getBus, then starts each screen
 * the app asks for with follow and checks the list rows, the bus details or the alert. A station
 * pair leads to the bus list, and a tapped row leads to bus_display. A number alone passes through
 * one more screen before bus_display. Bad input ends in an alert.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class BusTest extends AppTestBase {

    /** Opens the Bus tab and fills its form. */
    static View busTab(String from, String to, String busNo) throws Exception {
        View form = tab(startApp(), 2, fragment_bus.class);
        // The bundled data gives 20 stop suggestions and 8 bus numbers; checking them first shows
        // the lists loaded before the form is filled.
        assertEquals(20, ((AutoCompleteTextView) form.findViewById(R.id.startPoint)).getAdapter().getCount());
        assertEquals(8, ((AutoCompleteTextView) form.findViewById(R.id.busIds)).getAdapter().getCount());
        setText(form, R.id.startPoint, from);
        setText(form, R.id.endPoint, to);
        setText(form, R.id.busIds, busNo);
        return form;
    }

    @Test
    public void busesBetweenTwoStationsAndTheRouteOfOne() throws Exception {
        // The bus number is left empty, so the search goes by the station pair.
        click(busTab("Esplanade", "Howrah Station", ""), R.id.getBus);
        Activity list = follow();
        assertTrue(list instanceof show_bus_now);
        waitForList(list, R.id.lv_bus_list);
        List<String> buses = column(list, R.id.lv_bus_list, R.id.busNo);
        assertEquals(Arrays.asList("AC12", "S9A", "V1", "E1"), buses);
        // The row is found by its number, so the tap does not depend on the row order asserted
        // above.
        tapRow(list, R.id.lv_bus_list, buses.indexOf("E1"));
        Activity bus = follow();
        assertTrue(bus instanceof bus_display);
        View screen = bus.getWindow().getDecorView();
        assertEquals("Bus No:- E1", text(screen, R.id.busNo));
        assertEquals("BUS TYPE:- AC", text(screen, R.id.ac_nonac));
        assertEquals("OPERATOR:- CSTC", text(screen, R.id.operator));
        assertEquals(Arrays.asList("Santragachi", "Howrah Station", "Esplanade", "Park Street", "Exide",
                "Gariahat", "Ruby", "Garia"), column(bus, R.id.bus_list, R.id.busstop));
    }

    @Test
    public void busNumberAloneOpensThatBus() throws Exception {
        // The lowercase s12 comes back as S12 on the detail screen.
        click(busTab("", "", "s12"), R.id.getBus);
        // The form's screen starts first, and that screen then starts bus_display.
        follow();
        Activity bus = follow();
        View screen = bus.getWindow().getDecorView();
        assertEquals("Bus No:- S12", text(screen, R.id.busNo));
        assertEquals("BUS TYPE:- NON_AC", text(screen, R.id.ac_nonac));
        assertEquals("OPERATOR:- CSTC", text(screen, R.id.operator));
        assertEquals(Arrays.asList("Esplanade", "Park Street", "Exide", "Rashbehari", "Behala"),
                column(bus, R.id.bus_list, R.id.busstop));
    }

    @Test
    public void unknownBusNumberGivesAnAlert() throws Exception {
        click(busTab("", "", "X99"), R.id.getBus);
        follow();
        follow();
        // The alert is awaited after both screens have started.
        waitForAlert("OPPS! No Bus found");
    }

    @Test
    public void stationsNoBusJoinsGiveAnAlert() throws Exception {
        click(busTab("Santragachi", "Dunlop", ""), R.id.getBus);
        follow();
        waitForAlert("OPPS! No Bus found");
    }

    @Test
    public void unknownStationGivesAnAlert() throws Exception {
        // Esplanad lacks its last letter, so it names no stop.
        click(busTab("Esplanad", "Howrah Station", ""), R.id.getBus);
        follow();
        waitForAlert("OPPS! No Bus found");
    }

    @Test
    public void leavingTheBusesDuringTheirWaitStartsNoQuery() throws Exception {
        click(busTab("Esplanade", "Howrah Station", ""), R.id.getBus);
        // 3000 is the wait given to the bus list; leaveNextDuringItsWait adds one more second.
        leaveNextDuringItsWait(3000);
    }

    @Test
    public void emptyFormOrRepeatedStationGivesAnAlert() throws Exception {
        View form = busTab("", "", "");
        // No follow here: the alert comes without any screen being started.
        click(form, R.id.getBus);
        waitForAlert("OPPS! something went wrong");
        setText(form, R.id.startPoint, "Exide");
        setText(form, R.id.endPoint, "Exide");
        click(form, R.id.getBus);
        waitForAlert("OPPS! something went wrong");
    }
}
