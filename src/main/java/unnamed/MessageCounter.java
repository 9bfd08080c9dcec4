/*
 * Reads the SIM's SMS store through the ContentResolver at IccSmsContract.smsIccUri: getCount only
 * counts rows, getSimMessages copies each row into a SimMessage, optionally looks up a matching
 * phone contact, and sorts, and delete addresses one message by its index on the card. Every
 * cursor is closed before its method returns.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.ixvonix.simmgr.model.PhoneContact;
import com.ixvonix.simmgr.model.SimMessage;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Counts, reads and deletes the SMS messages stored on the SIM card.
 */
public class MessageCounter {
    private final Context context;
    private final ContentResolver resolver;

    public MessageCounter(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    public int getCount() {
        Cursor cursor = resolver.query(IccSmsContract.smsIccUri, null, null, null, null);
        // A null cursor counts as 0 messages.
        int count = cursor != null ? cursor.getCount() : 0;
        CursorUtils.closeCursor(cursor);
        return count;
    }

    /**
     * The SIM's messages, newest first, with their date and time written in the given formats;
     * with autoResolve, each takes the photo of the phone's contact with its address.
     */
    public ArrayList<SimMessage> getSimMessages(String dateFormat, String timeFormat, boolean autoResolve) {
        ArrayList<SimMessage> messages = new ArrayList<>();
        Cursor cursor = resolver.query(IccSmsContract.smsIccUri, null, null, null, null);
        // With no cursor the result is an empty list, never null.
        if (cursor == null) {
            return messages;
        }
        try {
            while (cursor.moveToNext()) {
                SimMessage message = new SimMessage();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; the
                // exception leaves the method and the finally still closes the cursor.
                long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                message.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                message.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                message.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
                message.setDateTime(dateTime);
                // Date and time strings come from the same millisecond value, so they always
                // describe one instant.
                message.setDate(DateTimeFormats.getDateFromMils(dateTime, dateFormat));
                message.setTime(DateTimeFormats.getTimeFromMils(dateTime, timeFormat));
                message.setMessageType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                message.setMessageClass(cursor.getString(cursor.getColumnIndexOrThrow("message_class")));
                message.setIsStatusReport(cursor.getInt(cursor.getColumnIndexOrThrow("is_status_report")));
                message.setIndexOnICC(cursor.getInt(cursor.getColumnIndexOrThrow("index_on_icc")));
                message.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                message.setServiceCenterAddress(cursor.getString(cursor.getColumnIndexOrThrow("service_center_address")));
                message.setTransportType(cursor.getString(cursor.getColumnIndexOrThrow("transport_type")));
                // Each message does its own contact lookup, so the cost grows with the number of
                // messages; with no contact found the photo is left unset.
                if (autoResolve) {
                    PhoneContact contact = ContactLookup.getContact(context, message.getAddress());
                    if (contact != null) {
                        message.setPhotoUri(contact.getPhotoUri());
                    }
                }
                messages.add(message);
            }
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        // Sorting is done in memory after the cursor is closed, so the provider's row order
        // doesn't matter.
        Collections.sort(messages, SimMessage.Comparators.dateTimeDescComparator);
        return messages;
    }

    /** Deletes the message from the SIM by its ICC index; true when one was deleted. */
    public boolean delete(SimMessage message) {
        // The ICC index, not the row id, is appended as a path segment: index 3 gives smsIccUri/3;
        // the provider's count of deleted rows decides the result.
        return resolver.delete(IccSmsContract.smsIccUri.buildUpon()
                .appendPath(String.valueOf(message.getIndexOnICC())).build(), null, null) > 0;
    }
}
