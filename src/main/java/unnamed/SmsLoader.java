/*
 * Reads the SIM messages for loader 0 of SimSmsFragment.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixvonix.simmgr.model.SimMessage;

import java.util.ArrayList;

/**
 * Loads messages from SIM in background using the fragment's display settings
 */
class SmsLoader extends AsyncTaskLoader<ArrayList<SimMessage>> {
    /**
     * Only the display fields are read from it, on the background thread.
     */
    final SimSmsFragment owner;

    SmsLoader(SimSmsFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public ArrayList<SimMessage> loadInBackground() {
        // Takes dateFormat, timeFormat and autoResolve from the fragment, which sets them in
        // onViewCreated before initLoader, and uses a new MessageCounter for each load.
        return new MessageCounter(getContext()).getSimMessages(owner.dateFormat, owner.timeFormat, owner.autoResolve);
    }
}
