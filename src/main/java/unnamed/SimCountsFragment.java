/*
 * Shows how many contacts and messages are on the SIM. onCreateView inflates the layout, and
 * onViewCreated binds both count views and builds the two counters. It then runs an AsyncTask that
 * animates jumping dots in both views, reads both counts on a background thread, and writes them
 * once the task finishes. The views must be bound before execute, because the task's callbacks use
 * them.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvonix.simmgr.R;

public class SimCountsFragment extends Fragment {

    private static final String TAG = SimCountsFragment.class.getSimpleName();

    TextView contactsCountView;
    TextView messagesCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sim_body_sim, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contactsCountView = (TextView) view.findViewById(R.id.txtContactsCount);
        messagesCountView = (TextView) view.findViewById(R.id.txtMessagesCount);

        // Built on the UI thread with the fragment's context, then queried only from
        // doInBackground.
        final SimContactStore contactCounter = new SimContactStore(getContext());
        final MessageCounter messageCounter = new MessageCounter(getContext());

        new AsyncTask() {

            JumpingDotsBuilder contactsDots;
            JumpingDotsBuilder messagesDots;
            String contactsCountText;
            String messagesCountText;

            // Runs on a background thread, so the counts are read without blocking the UI;
            // AsyncTask makes the fields set here visible to onPostExecute.
            @Override
            protected Object doInBackground(Object[] params) {

                // %3d pads to at least three characters: 7 becomes "  7", and 1234 stays "1234".
                contactsCountText = String.format("%3d", contactCounter.getCount());
                messagesCountText = String.format("%3d", messageCounter.getCount());

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the UI thread before the background work, so the dots show while
                // counting.
                if (isAdded()) {
                    contactsDots = JumpingDotsBuilder.with(contactsCountView).appendJumpingDots().build();
                    messagesDots = JumpingDotsBuilder.with(messagesCountView).appendJumpingDots().build();
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // The dots stop in any case; results are dropped if the fragment was detached
                // meanwhile.
                contactsDots.stopJumping();
                messagesDots.stopJumping();
                if (isAdded()) {

                    contactsCountView.setText(contactsCountText);
                    messagesCountView.setText(messagesCountText);
                }
            }

            @Override
            protected void onCancelled() {
                // On cancellation onPostExecute is not called, so the dots are stopped here and no
                // counts are written.
                super.onCancelled();
                contactsDots.stopJumping();
                messagesDots.stopJumping();
            }
        }.execute();
    }

}
