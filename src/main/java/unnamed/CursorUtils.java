/*
 * Lets finally blocks close a cursor without first checking it for null.
 */
package unnamed;

import android.database.Cursor;

public class CursorUtils {
    /** Closes the cursor unless it is null or closed already. */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
