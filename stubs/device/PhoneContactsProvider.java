// Stand-in for the phone's contacts provider, ContactsContract (the phone is a device this
// project does not rebuild). It keeps in memory the raw contacts and their name, phone and photo
// data rows that are inserted, and answers the phones query and the phone lookup by number from
// them. Registered by the tests and the start example with
// Robolectric.setupContentProvider(.., ContactsContract.AUTHORITY).
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;

public class PhoneContactsProvider extends ContentProvider {
    /** One row a phone number, with its contact's name, photo and account. */
    private static final String PHONES = "SELECT phone._id AS _id, phone.raw_contact_id AS contact_id,"
            + " name.data1 AS display_name, phone.data1 AS data1, photo.data1 AS photo_uri,"
            + " raw.account_name AS account_name, raw.account_type AS account_type"
            + " FROM data phone JOIN raw_contacts raw ON raw._id = phone.raw_contact_id"
            + " LEFT JOIN data name ON name.raw_contact_id = phone.raw_contact_id AND name.mimetype = '"
            + StructuredName.CONTENT_ITEM_TYPE + "'"
            + " LEFT JOIN data photo ON photo.raw_contact_id = phone.raw_contact_id AND photo.mimetype = '"
            + Photo.CONTENT_ITEM_TYPE + "'"
            + " WHERE phone.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
        return true;
    }

    /**
     * data/phones lists the phone numbers by name; phone_lookup/<number> gives those whose number
     * is the same number, however written.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, arguments and sort order are ignored: every phone row is read and ordered by
        // name, where the platform provider applies them.
        Cursor phones = db.rawQuery(PHONES + " ORDER BY display_name", null);
        // Any first path segment other than phone_lookup lists every phone, where the platform
        // provider rejects a URI it does not know.
        boolean lookup = "phone_lookup".equals(uri.getPathSegments().get(0));
        String[] columns = projection != null ? projection : phones.getColumnNames();
        MatrixCursor result = new MatrixCursor(columns);
        while (phones.moveToNext()) {
            String number = phones.getString(phones.getColumnIndex("data1"));
            if (lookup && !PhoneNumberUtils.compare(number, uri.getLastPathSegment())) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String column = "number".equals(columns[i]) ? "data1" : columns[i];
                row[i] = phones.getString(phones.getColumnIndexOrThrow(column));
            }
            result.addRow(row);
        }
        phones.close();
        return result;
    }

    /** raw_contacts makes a contact; data adds a name, phone or photo row to one. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = "raw_contacts".equals(uri.getPathSegments().get(0)) ? "raw_contacts" : "data";
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted and 0 is returned, unlike the platform provider, which removes the
        // matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is changed and 0 is returned, unlike the platform provider.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type is always null here; the platform provider returns a MIME type for the URI.
        return null;
    }
}
