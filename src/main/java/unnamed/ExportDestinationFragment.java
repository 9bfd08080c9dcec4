/*
 * Lets the user choose an export destination from a grid of seven file-type icons.
 * DestinationAdapter draws the cells. DestinationClickListener maps a clicked position to destType
 * and stores the grid's checked count in the static lastCheckedCount, which updateStepState turns
 * into a complete or incomplete step notice. Resuming the step clears the grid checks and the
 * count, and pausing reports the current state again.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvonix.simmgr.R;

import org.greenrobot.eventbus.EventBus;

public class ExportDestinationFragment extends BaseStepFragment {
    /**
     * Static, so every instance shares this count and it outlives a recreated fragment.
     * DestinationClickListener sets it and clearChecks resets it.
     */
    static int lastCheckedCount = 0;
    @RuntimeFieldMarker String destType;
    private final String TAG = ExportDestinationFragment.class.getSimpleName();
    private EventBus eventBus = EventBus.getDefault();
    private GridView gridView;
    private TextView titleView, subtitleView;
    private DestinationAdapter adapter;
    /**
     * DestinationAdapter reads this palette to colour each cell.
     */
    ColorGenerator colors = ColorGenerator.PALETTE;

    /**
     * isRequired goes in the arguments bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static final ExportDestinationFragment getInstance(boolean isRequired) {
        ExportDestinationFragment fragment = new ExportDestinationFragment();

        Bundle args = new Bundle();
        args.putBoolean("isRequired", isRequired);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.w_ec_step_one, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPauseFragment() {
        AppLog.d(TAG, "onPauseFragment");
        // Reports the state held in lastCheckedCount before the base pause runs.
        updateStepState();
        super.onPauseFragment();
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        AppLog.d(TAG, "onResumeFragment");
        // Clearing the checks resets lastCheckedCount, so the step is incomplete until a cell is
        // clicked again.
        clearChecks();
        updateStepState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = (GridView)view.findViewById(R.id.grid_view);
        titleView = (TextView)view.findViewById(R.id.txtTitle);
        titleView.setText("SELECT DESTINATION");
        subtitleView = (TextView)view.findViewById(R.id.txtSubTitle);
        subtitleView.setText("EXPORT CONTACTS");
        adapter = new DestinationAdapter(this, getActivity());
        adapter.setAnimate(true);
        gridView.setAdapter(adapter);
        // clearChoices drops any checks the grid held, and notifyDataSetChanged also sets the
        // adapter's selectedPosition back to -1.
        gridView.clearChoices();
        adapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new DestinationClickListener(this));
    }

    /**
     * Counts the true entries in the grid's checked positions; getCheckedItemPositions gives null
     * when the grid has no choice mode, which counts as 0. Example: entries {1:true, 4:false} give
     * 1.
     */
    final int getCheckedCount() {
        int count = 0;
        SparseBooleanArray checked = gridView.getCheckedItemPositions();
        if (checked != null) {
            for (int i = 0; i < checked.size(); i++)
                if (checked.valueAt(i))
                    count++;
        }

        return count;
    }

    /**
     * Unchecks each cell and zeroes lastCheckedCount, so updateStepState then reports incomplete.
     */
    private void clearChecks() {
        for (int i = 0; i < gridView.getAdapter().getCount(); i++)
            gridView.setItemChecked(i, false);
        lastCheckedCount = 0;
    }

    /**
     * Complete if any cell was checked at the last click, otherwise incomplete.
     */
    final void updateStepState() {
        if (lastCheckedCount > 0) {
            notifyStepComplete();
        } else {
            notifyStepInComplete();
        }
    }
}
