package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class IccAdnContract implements BaseColumns {
    /**
     * Content URI for SIM contact records; BaseColumns supplies the _ID column name.
     */
    public final static Uri adnUri = Uri.parse("content://icc/adn");
}
