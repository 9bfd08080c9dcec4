/*
 * Runs on the thread started by DeleteConfirmListener: deletes the checked messages through the
 * fragment, then dismisses the progress dialog once deletion returns.
 */
package unnamed;

import android.app.ProgressDialog;

class DeleteRunnable implements Runnable {
    final DeleteConfirmListener owner;
    final ProgressDialog progressDialog;

    DeleteRunnable(DeleteConfirmListener owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        owner.fragment.deleteSelected();
        progressDialog.dismiss();
    }
}
