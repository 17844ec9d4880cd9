/*
 * Formats timestamps as short relative ages (now, minutes, hours, days, months or years) or as an
 * absolute date and time. setRelativeTime and getRelativeTime take an item's last-updated time and
 * pass it through formatRelative, which turns null into an empty string, to formatRelativeMillis.
 */
package app.helpers;

import android.content.Context;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Months;
import org.joda.time.Years;

import uk.co.valroro.model.WithLastUpdated;
import uk.co.valroro.omd.R;

@SuppressWarnings("WeakerAccess")
public class RelativeTimeFormatter {

    public static void setRelativeTime(TextView textView, WithLastUpdated item) {
        textView.setText(getRelativeTime(textView.getContext(), item));
    }

    public static String getRelativeTime(Context context, WithLastUpdated withUpdated) {
        return formatRelative(context,withUpdated.getLastUpdated());
    }

    public static String formatRelative(Context context, DateTime dateTime) {
        if (dateTime == null)
        {
            return "";
        }
        return formatRelativeMillis(context,dateTime.getMillis());
    }

    /**
     * Thresholds are tested from newest to oldest and the first match returns, so each branch
     * covers the span between its limit and the one before. For example, 90 minutes ago fails the
     * 1-hour test and passes the 2-hour one, giving the one-hour form; 5 hours ago gives 5 with
     * the hours string. Future times pass the first test and read as now.
     */
    public static String formatRelativeMillis(Context context, long millis){

        DateTime subject = new DateTime(millis);
        DateTime target = new DateTime();

        Duration duration = new Duration(subject, target);

        if (target.minusMinutes(1).isBefore(millis))
            return context.getString(R.string.status_time_now);
        if (target.minusMinutes(2).isBefore(millis))
            return String.format("1 %s", context.getString(R.string.status_time_minute));
        if (target.minusHours(1).isBefore(millis))
            return String.format("%d %s", duration.getStandardMinutes(), context.getString(R.string.status_time_minutes));
        if (target.minusHours(2).isBefore(millis))
            return String.format("1 %s", context.getString(R.string.status_time_hour));
        if (target.minusDays(1).isBefore(millis))
            return String.format("%d %s", duration.getStandardHours(), context.getString(R.string.status_time_hours));
        if (target.minusDays(2).isBefore(millis))
            return String.format("1 %s", context.getString(R.string.status_time_day));
        // Between 2 days and one calendar month the count is whole standard days; for example, 20
        // days and 3 hours ago gives 20.
        if (target.minusMonths(1).isBefore(millis))
            return String.format("%d %s", duration.getStandardDays(), context.getString(R.string.status_time_days));
        if (target.minusMonths(2).isBefore(millis))
            return String.format("1 %s", context.getString(R.string.status_time_month));
        // Months are counted between local dates, so a time 4 months and a few days back gives 4.
        if (target.minusYears(1).isBefore(millis))
            return String.format("%d %s", Months.monthsBetween(subject.toLocalDate(), target.toLocalDate()).getMonths(), context.getString(R.string.status_time_months));
        // This branch returns a fixed English string rather than a string resource.
        if (target.minusYears(2).isBefore(millis))
            return "1 year ago";

        // Older than 2 years: whole years between local dates.
        return String.format("%d %s", Years.yearsBetween(subject.toLocalDate(), target.toLocalDate()).getYears(), context.getString(R.string.status_time_years));

    }

    /**
     * Absolute form with day, short month name, year and 24-hour time, in the default zone and
     * locale. kk runs from 1 to 24, so half past midnight shows as 24:30.
     */
    public static String formatDateTime(long millis) {
        DateTime jdt = new DateTime(millis);
        return jdt.toString("dd MMM yyyy kk:mm");
    }

}
