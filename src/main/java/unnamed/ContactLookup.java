/*
 * Bridges SIM contacts and the platform contacts provider. getPhoneContacts reads every
 * phone-number row into SimContactEx objects flagged as phone contacts. getContact resolves one
 * number to a PhoneContact through the PhoneLookup filter. addPhoneContact inserts a raw contact
 * with a name row and a mobile number row in one batch. Every query closes its cursor in a finally
 * block through CursorUtils.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.PhoneLookup;

import com.ixvonix.simmgr.model.PhoneContact;
import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.model.SimContactEx;

import java.util.ArrayList;

/**
 * Reads and writes the phone's own contacts (ContactsContract).
 */
public class ContactLookup {
    /**
     * The column order here fixes the cursor indexes read in getPhoneContacts: 0 is the name, 1
     * the number and 2 the photo URI.
     */
    private static final String[] PHONE_PROJECTION = {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI};

    /** Every phone number of the phone's contacts, by name, marked as phone contacts. */
    public static ArrayList<SimContactEx> getPhoneContacts(Context context) {
        ArrayList<SimContactEx> contacts = new ArrayList<>();
        // Queries the phone-number rows, so a contact with two numbers yields two entries, sorted
        // by display name.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PHONE_PROJECTION, null,
                null, Phone.DISPLAY_NAME + " ASC");
        // A null cursor yields an empty list rather than null.
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String photo = cursor.getString(2);
                // A null name becomes "" and a null photo stays null; the number is passed through
                // as read.
                SimContactEx contact = new SimContactEx(name == null ? "" : name, cursor.getString(1),
                        photo == null ? null : Uri.parse(photo));
                contact.setPhoneContact(true);
                contacts.add(contact);
            }
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return contacts;
    }

    /** The phone's contact with this number, or null when there is none. */
    public static PhoneContact getContact(Context context, String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        // Uri.encode keeps characters such as '+' or '#' from breaking the lookup path.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER,
                PhoneLookup.PHOTO_URI, ContactsContract.RawContacts.ACCOUNT_NAME,
                ContactsContract.RawContacts.ACCOUNT_TYPE};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        try {
            // Only the first match is used; when several contacts share the number, the rest are
            // ignored.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String photo = cursor.getString(3);
            // Indexes follow the projection above; nonNull turns a null account name or type into
            // "".
            return new PhoneContact(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    photo == null ? null : Uri.parse(photo), nonNull(cursor.getString(4)),
                    nonNull(cursor.getString(5)));
        } finally {
            // Also reached after the early returns; a null cursor is passed on, and closeCursor
            // skips it.
            CursorUtils.closeCursor(cursor);
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /** Adds a contact with this name and number to the phone, in no account. */
    public static void addPhoneContact(Context context, SimContact contact) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, contact.getName())
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, contact.getNumber())
                .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
                .build());
        // One batch per call. Provider failures surface as the checked exceptions of applyBatch,
        // which the throws clause passes on.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }
}
