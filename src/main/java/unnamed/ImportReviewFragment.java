/*
 * Final import step. It shows a summary of the chosen source type and contact count, and on a
 * button click it runs the import. The click flips the ViewFlipper to its next child, posts
 * EnabledEvent(false), shows an interstitial ad, then imports selectedContacts in an AsyncTask
 * before posting BooleanEvent(true) and CompletedEvent(true). Fields marked @RuntimeFieldMarker
 * are never assigned in this class. They must already hold values when onViewCreated runs after a
 * resume, since destType is dereferenced there.
 */
package unnamed;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContact;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ImportReviewFragment extends BaseStepFragment implements FragmentLifecycleListener {



    private static final String tag = ImportReviewFragment.class.getSimpleName();
    TextView statusView;
    @RuntimeFieldMarker
    String destType;
    @RuntimeFieldMarker
    String fileName;
    @RuntimeFieldMarker
    int contactCount;
    @RuntimeFieldMarker
    ArrayList<SimContact> selectedContacts;
    ViewFlipper flipper;
    private Button importButton;
    private TextView titleView, subTitleView, destTitleView, targetView, formatTitleView, formatView, countView;

    /**
     * Set only by onResumeFragment and onPauseFragment; onViewCreated fills the summary only when
     * a resume came before the view was created.
     */
    private boolean resumed                 = false;
    EventBus eventBus = EventBus.getDefault();

    /**
     * Stores the flag under "isRequired", the key BaseStepFragment.onViewCreated reads back.
     */
    public static final ImportReviewFragment getInstance(boolean required) {
        ImportReviewFragment fragment = new ImportReviewFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRequired", required);
        fragment.setArguments(args);

        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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


        importButton = (Button) view.findViewById(R.id.btnBegin);
        statusView = (TextView) view.findViewById(R.id.txtStatus);
        flipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);

        titleView = (TextView) view.findViewById(R.id.txtTitle);
        subTitleView = (TextView) view.findViewById(R.id.txtSubTitle);
        destTitleView = (TextView) view.findViewById(R.id.txtDestTitle);
        targetView = (TextView) view.findViewById(R.id.txtTarget);
        formatTitleView = (TextView) view.findViewById(R.id.txtFormatTitle);
        formatView = (TextView) view.findViewById(R.id.txtFormat);
        countView = (TextView) view.findViewById(R.id.txtCount);

        // When resumed is false, every label keeps its layout text and only the click listener is
        // installed.
        if (resumed) {
            titleView.setText("REVIEW & IMPORT");
            subTitleView.setText("IMPORT CONTACTS");
            destTitleView.setText("IMPORT FROM  :  ");

            String target = "";
            // Every destType other than "phone" (case ignored) counts as a file; for example "csv"
            // gives target FILE and format CSV.
            if (destType.equalsIgnoreCase("phone")) {
                target = "PHONE";
            } else {
                target = "FILE";
            }

            String format = "";
            formatTitleView.setText("FORMAT  :  ");
            // The case-insensitive compare matches the "FILE" set above; for a phone source, the
            // whole format row is hidden and format stays empty.
            if (target.equalsIgnoreCase("File")) {
                format = destType.toUpperCase();
            } else {
                formatTitleView.setVisibility(View.GONE);
                formatView.setVisibility(View.GONE);
            }

            targetView.setText(target);
            formatView.setText(format);
            // Formats the count with the default locale; for example 12 shows as "12".
            countView.setText(String.format("%d", contactCount));
            importButton.setText("IMPORT");
        }

        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The flip happens before any work starts, so the next child of the flipper
                    // shows while the import runs.
                    flipper.showNext();
                    eventBus.post(new EnabledEvent(false));
                    AdManager.showInterstitialAd(getContext());

                    // onPreExecute and onPostExecute run on the main thread and update statusView;
                    // only doInBackground, which calls importContacts, runs off it.
                    final AsyncTask<Void, Void, Void> importer = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            SimContactStore sim = new SimContactStore(getContext());
                            sim.importContacts(selectedContacts);
                            return null;
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            statusView.setText("Importing..");
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            statusView.setText("Import Completed");
                            // The two events are posted in this order, BooleanEvent first, after
                            // importContacts has returned.
                            eventBus.post(new BooleanEvent(true));
                            eventBus.post(new CompletedEvent(true));

                        }
                    };
                    // execute returns at once, so the click handler finishes while the import is
                    // still running.
                    importer.execute();
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    statusView.setTextColor(Color.RED);
                    statusView.setText("Something gone wrong;");
                    return;
                }
            }
        });
    }
}
