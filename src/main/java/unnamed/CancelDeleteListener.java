/*
 * Handles the "No" button of the delete dialog by finishing the message selection action mode,
 * which ends the selection.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final SimSmsFragment fragment;

    CancelDeleteListener(SimSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.actionMode.finish();
    }
}
