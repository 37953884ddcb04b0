/*
 * Checks datahelper's change detectors and its date parsing. Each detector compares a downloaded
 * text with what it saw before and returns 1 for new and 0 otherwise, so within a test every
 * assertion depends on the calls made before it.
 */
package com.evtavik.jadwalsiaranlangsung.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evtavik.jadwalsiaranlangsung.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The change rules that the background checks and the push handler rest on, and the calendar time. */
@RunWith(RobolectricTestRunner.class)
public class DatahelperTest {

    /**
     * Robolectric gives each test method a fresh application, so every test starts with nothing
     * stored.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.api();
    }

    @Test
    public void scheduleIsNewOnFirstRunAndOnChangedTextButNotWhenEmptyOrSame() throws Exception {
        // With nothing stored, the schedule counts as new even when the text is empty.
        assertEquals(1, datahelper.isNew("", app));
        // After that first run, a text that is only a newline is not new.
        assertEquals(0, datahelper.isNew("\n", app));
        assertEquals(1, datahelper.isNew("{\"version\":1}\n", app));
        // This text differs from the previous one only by the trailing newline and gives 0, so
        // that newline is not treated as a change.
        assertEquals(0, datahelper.isNew("{\"version\":1}", app));
        // Empty text is never new once a first run has happened, even though it differs from the
        // stored text.
        assertEquals(0, datahelper.isNew("", app));
        assertEquals(1, datahelper.isNew("{\"version\":2}", app));
        String lines = "{\"version\":3,\n\"season\":\"2026/2027\"}\n";
        assertEquals(1, datahelper.isNew(lines, app));
        assertEquals(0, datahelper.isNew(lines, app));
    }

    @Test
    public void articlesAndVideosCountAsNewOnlyAfterAFirstRunAndNeverWhenEmpty() throws Exception {
        // Unlike the schedule, an article's first run returns 0, and a repeat of the same text is
        // not new either.
        assertEquals(0, datahelper.isNewArtikel("a", app));
        assertEquals(0, datahelper.isNewArtikel("a", app));
        assertEquals(0, datahelper.isNewArtikel("", app));
        assertEquals(1, datahelper.isNewArtikel("b", app));
        assertEquals(0, datahelper.isNewArtikel("b", app));
        // Text with a surrogate-pair emoji is still compared and reported as changed.
        assertEquals(1, datahelper.isNewArtikel("Gol! \uD83D\uDE00", app));

        assertEquals(0, datahelper.isNewVideo("v", app));
        assertEquals(0, datahelper.isNewVideo("", app));
        assertEquals(1, datahelper.isNewVideo("w", app));
        assertEquals(0, datahelper.isNewVideo("w", app));
    }

    @Test
    public void infoCountsAsNewOnlyWithItsPrefix() throws Exception {
        // An info text is treated like an article on its first run. Text without the "info:"
        // prefix, or empty text, never counts as new.
        assertEquals(0, datahelper.isNewInfo("info:a", app));
        assertEquals(0, datahelper.isNewInfo("b", app));
        assertEquals(0, datahelper.isNewInfo("", app));
        assertEquals(1, datahelper.isNewInfo("info:b", app));
        assertEquals(0, datahelper.isNewInfo("info:b", app));
    }

    @Test
    public void calendarTimeReadsIndonesianAndEnglishDates() {
        Calendar calendar = Calendar.getInstance();
        // The Indonesian day and month names are read, and the "WIB" after the time does not stop
        // hour 2 and minute 45 from being parsed.
        calendar.setTimeInMillis(datahelper.extractCalendar("Minggu, 20 Desember 2026", "02:45 WIB"));
        // Compared as one string so that a failure shows all five fields at once.
        assertEquals(String.format("%d %d %d %d %d", 2026, Calendar.DECEMBER, 20, 2, 45), String.format("%d %d %d %d %d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        calendar.setTimeInMillis(datahelper.extractCalendar("Sat, 10 Oct 2016", "20:45"));
        assertEquals(Calendar.OCTOBER, calendar.get(Calendar.MONTH));
        // A month name that is not recognised gives an empty string.
        assertEquals("", datahelper.extractMonth("Foo"));
    }
}
