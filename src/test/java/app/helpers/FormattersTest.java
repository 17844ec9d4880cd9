/*
 * Checks CompactCountFormatter.formatCount and DurationFormatter.formatDuration against fixed
 * values.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;

import app.adapter.DurationFormatter;
import org.junit.Test;

/** The counts and durations that lists and players show. */
public class FormattersTest {

    @Test
    public void countsKeepAtMostOneDecimalBelowTenUnits() {
        assertEquals("999", CompactCountFormatter.formatCount(999));
        assertEquals("1K", CompactCountFormatter.formatCount(1000));
        // 1234 is 1.234 thousands, cut to one decimal. At 12345 the decimal is dropped because the
        // value is ten thousands or more.
        assertEquals("1.2K", CompactCountFormatter.formatCount(1234));
        assertEquals("12K", CompactCountFormatter.formatCount(12345));
        // 999999 stays 999K, not 1M, so digits past the shown ones are cut, not rounded up.
        assertEquals("999K", CompactCountFormatter.formatCount(999999));
        assertEquals("2.5M", CompactCountFormatter.formatCount(2500000));
        assertEquals("-1.2K", CompactCountFormatter.formatCount(-1234));
        // Long.MIN_VALUE, about -9.22 × 10^18, has no positive counterpart in a long, yet it still
        // comes out with its sign and the E suffix.
        assertEquals("-9.2E", CompactCountFormatter.formatCount(Long.MIN_VALUE));
    }

    @Test
    public void durationsShowHoursOnlyWhenThereAreSome() {
        DurationFormatter formatter = new DurationFormatter();
        assertEquals("00:00", formatter.formatDuration(0));
        // The input is in seconds: 125 is 2 minutes and 5 seconds.
        assertEquals("02:05", formatter.formatDuration(125));
        assertEquals("59:59", formatter.formatDuration(3599));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, so an hours field appears.
        assertEquals("01:02:05", formatter.formatDuration(3725));
    }
}
