package unnamed;

import android.content.Context;

import com.ixvonix.simmgr.model.SimContactEx;

import java.util.ArrayList;

class ContactLoader extends AsyncDataLoader<ArrayList<SimContactEx>> {
    final ContactSelectFragment owner;

    ContactLoader(ContactSelectFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public ArrayList<SimContactEx> loadInBackground() {
        // Reads SIM contacts in the background each time the loader is forced. The owner field is
        // not used here.
        return new SimContactStore(getContext()).getSimContacts(true);
    }
}
