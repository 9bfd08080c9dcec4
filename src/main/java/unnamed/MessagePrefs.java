/*
 * Reads message and contact display settings from SimManager's preferences. List settings are
 * stored as index strings, which are parsed to pick a separator character and a SimpleDateFormat
 * pattern. The format getters call the separator getters, so both settings shape each pattern.
 */
package unnamed;

import com.ixvonix.SimManager;

public class MessagePrefs {
    private static final char[] DATE_SEPARATORS = new char[]{'-', '.'};
    private static final char[] TIME_SEPARATORS = new char[]{':', '.'};

    public static String getMessageTimeFormat() {
        char separator = getMessageTimeSeparator();
        // Example: mod_msg_time_format "1" with mod_msg_time_sep "1" gives HH.mm, and the defaults
        // give hh:mm a. A non-numeric value throws NumberFormatException, and an index past the
        // array throws ArrayIndexOutOfBoundsException.
        return (new String[]{"hh" + separator + "mm a", "HH" + separator + "mm"})[Integer.valueOf(SimManager.getPreferences().getString("mod_msg_time_format", "0"))];
    }

    public static char getMessageTimeSeparator() {
        return TIME_SEPARATORS[Integer.valueOf(SimManager.getPreferences().getString("mod_msg_time_sep", "0"))];
    }

    public static String getMessageDateFormat() {
        char separator = getMessageDateSeparator();
        // Example: mod_msg_date_format "2" with separator index 1 gives dd.MMM.yyyy, and the
        // defaults give yyyy-MMM-dd.
        return (new String[]{
                "yyyy" + separator + "MMM" + separator + "dd",
                "yyyy" + separator + "MM" + separator + "dd",
                "dd" + separator + "MMM" + separator + "yyyy",
                "dd" + separator + "MM" + separator + "yyyy",
                "dd" + separator + "MMM" + separator + "yy",
                "dd" + separator + "MM" + separator + "yy"})[Integer.valueOf(SimManager.getPreferences().getString("mod_msg_date_format", "0"))];
    }

    public static char getMessageDateSeparator() {
        return DATE_SEPARATORS[Integer.valueOf(SimManager.getPreferences().getString("mod_msg_date_sep", "0"))];
    }

    public static int getInfoView() {
        return Integer.valueOf(SimManager.getPreferences().getString("mod_info_view", "2"));
    }

    public static boolean isContactsSwipeToCall() {
        return SimManager.getPreferences().getBoolean("mod_cont_swipe_to_call", false);
    }

    public static boolean isAutoResolve() {
        return SimManager.getPreferences().getBoolean("mod_cont_auto_resolve", false);
    }
}
