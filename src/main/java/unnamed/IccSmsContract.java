package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class IccSmsContract implements BaseColumns {

    /**
     * Content URI for messages stored on the SIM; BaseColumns supplies the _ID column name.
     */
    public final static Uri smsIccUri = Uri.parse("content://sms/icc");
}
