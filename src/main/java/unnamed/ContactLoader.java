package unnamed;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixvonix.simmgr.model.SimContactEx;

import java.util.ArrayList;

/**
 * Loads contacts in the background: the SIM's contacts for the export step (owner set), or the
 * contacts of the one source chosen by type for the import step. filePath is used only for types
 * 1 to 3.
 */
class ContactLoader extends AsyncTaskLoader<ArrayList<SimContactEx>> {
    final ContactSelectFragment owner;
    // 0 = phone, 1 = XML file, 2 = CSV file, 3 = JSON file
    int type;
    String filePath;

    ContactLoader(ContactSelectFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    public ContactLoader(Context context, int type, String filePath) {
        super(context);
        this.owner = null;
        this.type = type;
        this.filePath = filePath;
    }

    @Override
    public ArrayList<SimContactEx> loadInBackground() {
        if (owner != null) {
            // Reads SIM contacts in the background each time the loader is forced.
            return new SimContactStore(getContext()).getSimContacts(true);
        }
        // An unknown type returns this empty list rather than null.
        ArrayList<SimContactEx> simContacts = new ArrayList<>();

        switch (type) {
            case 0:
                // Phone contacts ignore filePath.
                simContacts = ContactLookup.getPhoneContacts(getContext());
                break;
            case 1:
                simContacts = SimContactStore.getXMLContacts(filePath);
                break;
            case 2:
                simContacts = SimContactStore.getCSVContacts(filePath);
                break;
            case 3:
                simContacts = SimContactStore.getJsonContacts(filePath);
                break;
            default:
                break;
        }

        return simContacts;
    }
}
