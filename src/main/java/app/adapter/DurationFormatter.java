/*
 * Turns a count of seconds into a zero-padded clock string, adding an hours field only once the
 * duration reaches one hour.
 */
package app.adapter;

import java.util.Locale;

import org.joda.time.Period;

public class DurationFormatter {

    public String formatDuration(int totalSeconds) {
        // normalizedStandard carries seconds into minutes and hours: 3725 gives 1 hour, 2 minutes
        // and 5 seconds, printed 01:02:05, while 125 gives 02:05.
        Period period = new Period().plusSeconds(totalSeconds).normalizedStandard();
        if (period.getHours() > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", period.getHours(), period.getMinutes(), period.getSeconds());
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", period.getMinutes(), period.getSeconds());
        }
    }
}
