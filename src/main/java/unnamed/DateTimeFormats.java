/*
 * Formats epoch milliseconds as date or time text in the default locale and time zone. When the
 * given pattern is null or empty, a fallback pattern is used.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeFormats {
    /**
     * Example: 0 with a null format, in the UTC zone and an English locale, gives 1970-Jan-01.
     * getTimeFromMils gives 00:00 for the same input.
     */
    public static String getDateFromMils(long updateDate, String format) {
        Date date = new Date(updateDate);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                format == null || format.isEmpty()
                        ? "yyyy-MMM-dd"
                        : format
                , Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    public static String getTimeFromMils(long updateDate, String format) {
        Date date = new Date(updateDate);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                format == null || format.isEmpty()
                        ? "HH:mm"
                        : format
                , Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }
}
