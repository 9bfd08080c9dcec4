/*
 * Shows the export summary and performs the export when the button is pressed. The summary is
 * written only if onResumeFragment ran before the view was made, using destType and contactCount,
 * which are set outside this class. A press advances the flipper, posts EnabledEvent(false), shows
 * an interstitial and runs export on an AsyncTask. The task's result selects either a red failure
 * message or a success message followed by BooleanEvent and CompletedEvent.
 */
package unnamed;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContact;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Final step of the export wizard. It shows the chosen destination, format and contact count,
 * then writes the selected contacts to the phone's contacts or to a file in external storage.
 */
public class ExportReviewFragment extends BaseStepFragment {

    TextView statusView;
    /**
     * Either "phone", compared without case, or a format name that export maps to a writer and a
     * file extension.
     */
    @RuntimeFieldMarker
    String destType;
    @RuntimeFieldMarker
    int contactCount;
    @RuntimeFieldMarker
    List<SimContact> selectedContacts;
    ViewFlipper flipper;
    private Button exportButton;
    /**
     * Flipped by the pager callbacks below; onViewCreated fills the summary only while it is true.
     */
    private boolean resumed = false;
    private final EventBus eventBus = EventBus.getDefault();

    public static final ExportReviewFragment getInstance(boolean required) {
        // The isRequired flag goes into the arguments bundle, which survives re-creation of the
        // fragment.
        ExportReviewFragment fragment = new ExportReviewFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRequired", required);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.w_ec_step_three, container, false);
    }

    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        resumed = false;
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        resumed = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        exportButton = (Button) view.findViewById(R.id.btnBegin);
        statusView = (TextView) view.findViewById(R.id.txtStatus);
        flipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);

        // The summary is filled only once the step is shown, when the step context is loaded.
        if (resumed) {
            ((TextView) view.findViewById(R.id.txtTitle)).setText("REVIEW & EXPORT");
            ((TextView) view.findViewById(R.id.txtSubTitle)).setText("EXPORT CONTACTS");
            ((TextView) view.findViewById(R.id.txtDestTitle)).setText("EXPORT TO  :  ");
            TextView formatTitleView = (TextView) view.findViewById(R.id.txtFormatTitle);
            TextView formatView = (TextView) view.findViewById(R.id.txtFormat);
            // destType must be set by now, because equalsIgnoreCase on null would throw.
            boolean toPhone = destType.equalsIgnoreCase("phone");
            ((TextView) view.findViewById(R.id.txtTarget)).setText(toPhone ? "PHONE" : "FILE");
            formatTitleView.setText("FORMAT  :  ");
            // A file export shows the format upper-cased, for example "vcard" as "VCARD"; a phone
            // export hides both format views.
            formatView.setText(toPhone ? "" : destType.toUpperCase());
            if (toPhone) {
                formatTitleView.setVisibility(View.GONE);
                formatView.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.txtCount)).setText(String.format("%d", contactCount));
            exportButton.setText("EXPORT");
        }

        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances the flipper to its next child as soon as the button is pressed, before
                // any work starts.
                flipper.showNext();
                eventBus.post(new EnabledEvent(false));
                AdManager.showInterstitialAd(getContext());
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        statusView.setText("Exporting..");
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        // Runs off the main thread. Any exception is logged and turned into null,
                        // the single failure signal that onPostExecute checks.
                        try {
                            return export();
                        } catch (Exception e) {
                            AppLog.e(ExportReviewFragment.class.getSimpleName(), e.toString());
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(String where) {
                        // Null means export threw; the events below are posted only on success.
                        if (where == null) {
                            statusView.setTextColor(Color.RED);
                            statusView.setText("Something gone wrong;");
                            return;
                        }
                        statusView.setText("Export Completed\n" + where);
                        eventBus.post(new BooleanEvent(true));
                        eventBus.post(new CompletedEvent(true));
                    }
                }.execute();
            }
        });
    }

    /**
     * Writes the selected contacts where destType says and tells where they went.
     */
    String export() throws Exception {
        // Adds one batch per contact. If one throws, the contacts already added stay, and the
        // whole export reports failure.
        if (destType.equalsIgnoreCase("phone")) {
            for (SimContact contact : selectedContacts) {
                ContactLookup.addPhoneContact(getContext(), contact);
            }
            return "PHONE";
        }
        String content;
        // Lower-cased so the switch ignores case: "CSV" picks the CSV writer and names the file
        // SimContacts.csv.
        String extension = destType.toLowerCase();
        switch (extension) {
            case "xml":
                content = SimContactStore.makeXMLContacts(selectedContacts);
                break;
            case "json":
                content = SimContactStore.makeJsonContacts(selectedContacts);
                break;
            case "csv":
                content = SimContactStore.makeCSVContacts(selectedContacts);
                break;
            // The format is called vcard, but the file gets the shorter vcf extension.
            case "vcard":
                content = SimContactStore.makeVcfContacts(selectedContacts);
                extension = "vcf";
                break;
            case "txt":
                content = SimContactStore.makeTXTContacts(selectedContacts);
                break;
            // Any other value, "html" for instance, gets HTML content and keeps destType as its
            // extension.
            default:
                content = SimContactStore.makeHTMLContacts(selectedContacts);
                break;
        }
        // Uses a fixed name at the storage root, so a second export in the same format overwrites
        // the first.
        File file = new File(Environment.getExternalStorageDirectory(), "SimContacts." + extension);
        // try-with-resources closes the stream even when the write fails, and the failure still
        // reaches doInBackground.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file.getAbsolutePath();
    }
}
