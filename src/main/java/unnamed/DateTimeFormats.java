package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeFormats {
    public static String getDateFromMils(long updateDate, String format) {
        Date date = new Date(Long.valueOf(updateDate));
        SimpleDateFormat df2 = new SimpleDateFormat(
                format == null || format.isEmpty()
                        ? "yyyy-MMM-dd"
                        : format
                , Locale.getDefault());
        df2.setTimeZone(TimeZone.getDefault());
        return df2.format(date).toString();
    }

    public static String getTimeFromMils(long updateDate, String format) {
        Date date = new Date(Long.valueOf(updateDate));
        SimpleDateFormat df2 = new SimpleDateFormat(
                format == null || format.isEmpty()
                        ? "HH:mm"
                        : format
                , Locale.getDefault());
        df2.setTimeZone(TimeZone.getDefault());
        return df2.format(date).toString();
    }
}
