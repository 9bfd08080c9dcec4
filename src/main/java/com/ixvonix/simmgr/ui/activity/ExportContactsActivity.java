/*
 * Runs the backup wizard in export or import mode, chosen by the op_type extra. A value of 0
 * builds export pages for destination, contact choice and review, and any other value builds
 * source, contact choice and import review pages. The pages go to setPages after super.onCreate
 * has set up the pager, and onResume reports a screen view named for the mode.
 */
package com.ixvonix.simmgr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixvonix.SimManager;

import java.util.ArrayList;

import unnamed.ContactSelectFragment;
import unnamed.ExportDestinationFragment;
import unnamed.ExportReviewFragment;
import unnamed.ImportContactSelectFragment;
import unnamed.ImportReviewFragment;
import unnamed.SourceSelectFragment;

public class ExportContactsActivity extends BackupActivity {

    private static final String className = ExportContactsActivity.class.getSimpleName();

    private int opType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because setPages needs the pager that the parent's onCreate finds.
        super.onCreate(savedInstanceState);

        Bundle extra = getIntent().getExtras();
        // The starting intent must carry extras. If op_type is missing, getInt returns 0, which
        // selects export.
        opType = extra.getInt("op_type");

        if (opType == 0) {
            ArrayList<Fragment> pages = new ArrayList<Fragment>();
            pages.add(ExportDestinationFragment.getInstance(true));
            pages.add(ContactSelectFragment.getInstance(true));
            pages.add(ExportReviewFragment.getInstance(true));
            setPages(pages);
        } else {
            ArrayList<Fragment> pages = new ArrayList<Fragment>();
            pages.add(SourceSelectFragment.getInstance(true));
            pages.add(ImportContactSelectFragment.getInstance(true));
            pages.add(ImportReviewFragment.getInstance(true));
            setPages(pages);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Zero selects the export name and any other value the import name, matching the page
        // choice in onCreate.
        String title = (opType == 0) ? "ExportContacts Activity" : "ImportContacts Activity";
        SimManager.getInstance().trackScreenView(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
