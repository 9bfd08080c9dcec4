// Stand-in for the SMS messages stored on the SIM card, content://sms/icc (the SIM is a device
// this project does not rebuild). It keeps what is inserted in memory, each message under the
// next free ICC index, with the columns of the platform's ICC messages; content://sms/icc/<index>
// deletes one. Registered by the tests and the start example with
// Robolectric.setupContentProvider(.., "sms").
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SimMessagesProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE icc (_id INTEGER PRIMARY KEY AUTOINCREMENT, index_on_icc INTEGER,"
                + " service_center_address TEXT, address TEXT, message_class TEXT DEFAULT 'CLASS_0',"
                + " body TEXT, date INTEGER, status INTEGER DEFAULT -1, is_status_report INTEGER DEFAULT 0,"
                + " transport_type TEXT DEFAULT 'sms', type INTEGER DEFAULT 1, locked INTEGER DEFAULT 0,"
                + " error_code INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("icc", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("index_on_icc")) {
            Cursor cursor = db.rawQuery("SELECT IFNULL(MAX(index_on_icc), 0) + 1 FROM icc", null);
            cursor.moveToFirst();
            row.put("index_on_icc", cursor.getInt(0));
            cursor.close();
        }
        long id = db.insert("icc", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, row.getAsInteger("index_on_icc"));
    }

    /** content://sms/icc/<index> deletes the message at that ICC index. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("icc", "index_on_icc = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
