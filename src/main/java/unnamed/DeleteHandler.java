/*
 * Receives the signal sent after a background delete and, on its own looper, refreshes the message
 * list and finishes the action mode.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DeleteHandler extends Handler {
    final SimSmsFragment fragment;

    DeleteHandler(SimSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.adapter.notifyDataSetChanged();
        fragment.actionMode.finish();
    }
}
