/*
 * Tests the helpers the screens rely on directly, with no screen involved: hourConverterUtility's
 * time conversion, difference and comparison, and the two database classes' station list,
 * direction and day handling. Each database is opened before its queries and closed after them.
 */
package com.garvivo.fjava.kolkatalocaltraintimings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.interfaces.kol.Metro_display_node;
import com.torteTec.kol.DatabaseAccessMetro;
import com.torteTec.kol.DatabaseAccessTransportDB;
import com.utility.kol.hourConverterUtility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The public calls and the rules the screens rest on. */
public class RulesTest extends AppTestBase {
    private final hourConverterUtility hours = new hourConverterUtility();

    @Test
    public void convertTo12hrGivesBackWhatItCannotRead() throws Exception {
        // 14:05 becomes 02:05 PM and midnight becomes 12:00 AM; a string that is not a time comes
        // back unchanged.
        assertEquals("02:05 PM", hours.convertTo12hr("14:05"));
        assertEquals("12:00 AM", hours.convertTo12hr("00:00"));
        assertEquals("soon", hours.convertTo12hr("soon"));
    }

    @Test
    public void timeDiffCountsWholeMinutesEitherWay() {
        // 06:45 to 08:00 is 15 minutes to the hour plus 60, so 75, and swapping the arguments
        // gives the same count.
        assertEquals(75, hours.timeDiff("06:45", "08:00"));
        assertEquals(75, hours.timeDiff("08:00", "06:45"));
        assertEquals(0, hours.timeDiff("08:00", "08:00"));
    }

    @Test
    public void timeGreaterComparesWithinOneDay() {
        // A result of 1 means the first time is at or after the second, equal times included.
        // 00:30 counts as before 23:00 because no day wrap is assumed, and an unreadable time
        // gives 2.
        assertEquals(1, hours.timeGreater("10:00", "09:59"));
        assertEquals(1, hours.timeGreater("10:00", "10:00"));
        assertEquals(0, hours.timeGreater("00:30", "23:00"));
        assertEquals(2, hours.timeGreater("later", "10:00"));
    }

    @Test
    public void metroStationsAndDirection() {
        DatabaseAccessMetro metro = DatabaseAccessMetro.getInstance(RuntimeEnvironment.getApplication());
        metro.open();
        List<String> stations = metro.getStation();
        metro.close();
        assertEquals(26, stations.size());
        // The list starts at Dakshineswar, the station the day tests below use as their start.
        assertEquals("Dakshineswar", stations.get(0));

        DatabaseAccessTransportDB transport = DatabaseAccessTransportDB.getInstance(RuntimeEnvironment.getApplication());
        transport.open();
        // Dum Dum to Esplanade is "up" and the reverse is "down"; the same station twice also
        // gives "down".
        assertEquals("up", transport.getUpDownMetro("Dum Dum", "Esplanade"));
        assertEquals("down", transport.getUpDownMetro("Esplanade", "Dum Dum"));
        assertEquals("down", transport.getUpDownMetro("Esplanade", "Esplanade"));
        transport.close();
    }

    @Test
    public void metroDayTypes() {
        DatabaseAccessMetro metro = DatabaseAccessMetro.getInstance(RuntimeEnvironment.getApplication());
        metro.open();
        // Dakshineswar has weekday and Saturday runs but no Sunday ones.
        assertEquals(43, timetable(metro, "Friday"));
        // Day strings are passed as given: "Friday" and "saturday" each give 43 runs, while
        // "Sunday" and "monday" give none.
        assertEquals(43, timetable(metro, "saturday"));
        assertEquals(0, timetable(metro, "Sunday"));
        assertEquals(0, timetable(metro, "monday"));
        // This is the Monday query in the down direction, Kavi Subhash to Dakshineswar, with the
        // same empty string and 0 as the last two arguments that timetable passes.
        List<Metro_display_node> down = metro.getAToBMetro("Kavi Subhash", "Dakshineswar", "Monday", "", "down", 0);
        metro.close();
        assertEquals(43, down.size());
        // MetroDestTime comes back already in 12-hour form, so the first run's time ends in AM.
        assertTrue(down.get(0).MetroDestTime, down.get(0).MetroDestTime.endsWith("AM"));
    }

    private static int timetable(DatabaseAccessMetro metro, String day) {
        // Counts up runs from Dakshineswar to Kavi Subhash for a day, with an empty fourth
        // argument and 0 for the last.
        return metro.getAToBMetro("Dakshineswar", "Kavi Subhash", day, "", "up", 0).size();
    }
}
