/*
 * Handles the "Yes" button of the delete dialog: it shows a spinner progress dialog, then runs
 * DeleteRunnable on a new thread to delete the checked messages.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final SimSmsFragment fragment;

    DeleteConfirmListener(SimSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Deleting selected messages..");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays up until DeleteRunnable dismisses it after deletion.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Delete messages in background
        new Thread(new DeleteRunnable(this, progressDialog)).start();
    }
}
