package unnamed;

import android.content.Context;

import com.ixvonix.simmgr.model.SimContactEx;

import java.util.ArrayList;

/**
 * Loads contacts from the one source chosen by type. filePath is used only for types 1 to 3.
 */
class ContactLoader extends AsyncDataLoader<ArrayList<SimContactEx>> {
    // 0 = phone, 1 = XML file, 2 = CSV file, 3 = JSON file
    int type;
    String filePath;

    public ContactLoader(Context context, int type, String filePath) {
        super(context);
        this.type = type;
        this.filePath = filePath;
    }

    @Override
    public ArrayList<SimContactEx> loadInBackground() {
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
