package unnamed;

import com.ixvonix.SimManager;

public class MessagePrefs {
    private static final char[] DATE_SEPARATORS = new char[]{'-', '.'};
    private static final char[] TIME_SEPARATORS = new char[]{':', '.'};

    public static String getMessageTimeFormat() {
        char separator = getMessageTimeSeparator();
        String format = "hh" + separator + "mm a";
        return (new String[]{format, "HH" + separator + "mm"})[Integer.valueOf(SimManager.getPreferences().getString("mod_msg_time_format", "0"))];
    }

    public static char getMessageTimeSeparator() {
        return TIME_SEPARATORS[Integer.valueOf(SimManager.getPreferences().getString("mod_msg_time_sep", "0"))];
    }

    public static String getMessageDateFormat() {
        String format = "" + "yyyy" + getMessageDateSeparator() + "MMM" + getMessageDateSeparator() + "dd";
        String format1 = format;
        format = "" + "yyyy" + getMessageDateSeparator() + "MM" + getMessageDateSeparator() + "dd";
        String format2 = format;
        format = "" + "dd" + getMessageDateSeparator() + "MMM" + getMessageDateSeparator() + "yyyy";
        String format3 = format;
        format = "" + "dd" + getMessageDateSeparator() + "MM" + getMessageDateSeparator() + "yyyy";
        String format4 = format;
        format = "" + "dd" + getMessageDateSeparator() + "MMM" + getMessageDateSeparator() + "yy";
        String format5 = format;
        format = "" + "dd" + getMessageDateSeparator() + "MM" + getMessageDateSeparator() + "yy";
        String format6 = format;
        return (new String[]{format1, format2, format3, format4, format5, format6})[Integer.valueOf(SimManager.getPreferences().getString("mod_msg_date_format", "0"))];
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
