/*
 * Runs RelativeTimeFormatter.formatRelative under Robolectric, which supplies a Context for the
 * app's string resources. It checks one age in each band, from seconds up to years.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How long ago something happened, in the largest unit that fits. */
@RunWith(RobolectricTestRunner.class)
public class RelativeTimeFormatterTest {

    @Test
    public void eachAgeFallsInItsBand() {
        Context context = RuntimeEnvironment.getApplication();
        // All ages are measured back from this one instant, and most offsets carry a few extra
        // seconds or minutes, so each age lands inside its band rather than on an edge.
        DateTime now = new DateTime();
        assertEquals("just now", RelativeTimeFormatter.formatRelative(context, now.minusSeconds(20)));
        // 90 seconds shows as 1 minute, so the count is rounded down.
        assertEquals("1 minute ago", RelativeTimeFormatter.formatRelative(context, now.minusSeconds(90)));
        assertEquals("5 minutes ago", RelativeTimeFormatter.formatRelative(context, now.minusMinutes(5).minusSeconds(10)));
        assertEquals("3 hours ago", RelativeTimeFormatter.formatRelative(context, now.minusHours(3).minusMinutes(1)));
        // 30 hours falls in the day band and shows as 1 day.
        assertEquals("1 day ago", RelativeTimeFormatter.formatRelative(context, now.minusHours(30)));
        // 13 months is under two years, so it shows as 1 year.
        assertEquals("1 year ago", RelativeTimeFormatter.formatRelative(context, now.minusMonths(13)));
        assertEquals("3 years ago", RelativeTimeFormatter.formatRelative(context, now.minusYears(3).minusDays(2)));
    }
}
