// Stand-in for the SIM card's ADN phonebook, content://icc/adn (the SIM is a device this project
// does not rebuild). It keeps what is inserted in memory: an insert takes "tag" (the name) and
// "number", a query gives _id, name and number, a delete takes a selection on tag and number.
// Registered by the tests and the start example with Robolectric.setupContentProvider(.., "icc").
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class SimPhonebookProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, number TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<String, String> columns = new HashMap<>();
        columns.put("_id", "_id");
        columns.put("name", "tag AS name");
        columns.put("number", "number");
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("adn");
        builder.setProjectionMap(columns);
        return builder.query(db, projection == null ? new String[]{"_id", "name", "number"} : projection,
                selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("adn", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("adn", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The values are written straight into the rows the selection picks; the platform provider
        // ignores the selection, finds the entry by the tag and number in values and writes newTag
        // and newNumber.
        return db.update("adn", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
