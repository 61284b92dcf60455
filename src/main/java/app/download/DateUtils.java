/*
 * Formats times as text: a compact local timestamp and an HTTP-style GMT date.
 */
package app.download;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static String currentTimestamp() {
        return formatTimestamp(System.currentTimeMillis());
    }

    public static String formatTimestamp(long timestamp) {
        Time time = new Time();
        // new Time() uses the default time zone, so fields are local time.
        time.set(timestamp);

        StringBuilder sb = new StringBuilder();
        sb.append(time.year).append("-");
        // Time.month counts from 0, hence the +1; fields are not zero-padded, so a minute of 5
        // prints as "5".
        sb.append(time.month + 1).append("-");
        sb.append(time.monthDay).append("_");
        sb.append(time.hour).append("-");
        sb.append(time.minute).append("-");
        sb.append(time.second);
        return sb.toString();
    }

    public static String formatHttpDate(Date date) {
        // A formatter per call is never shared between threads; Locale.US keeps day and month
        // names in English.
        SimpleDateFormat httpDateFormat = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return httpDateFormat.format(date);
    }
}
