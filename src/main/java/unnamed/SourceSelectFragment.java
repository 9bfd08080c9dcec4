/*
 * First wizard step: a grid of four import sources. A click records destType for the clicked
 * position, recounts the checked cells into the static selectedCount, then calls updateStepState.
 * That call posts CompletedEvent(true) when the count is above zero and CompletedEvent(false)
 * otherwise. Each resume unchecks all cells and resets the count first, so the step reads
 * incomplete until a cell is clicked again.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvonix.simmgr.R;

public class SourceSelectFragment extends BaseStepFragment {

    private final String tag = SourceSelectFragment.class.getSimpleName();

    /**
     * Read by SourceAdapter.getView through the adapter's host reference to tint each cell.
     */
    ColorGenerator colors = ColorGenerator.DEFAULT;
    @RuntimeFieldMarker
    String destType;
    private GridView gridView;
    private SourceAdapter adapter;

    private TextView titleView, subTitleView;
    /**
     * Static, so one count is shared by every instance of this class. An item click updates it;
     * clearSelection resets it.
     */
    static int      selectedCount = 0;

    public static final SourceSelectFragment getInstance(boolean required) {
        SourceSelectFragment fragment = new SourceSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRequired", required);
        fragment.setArguments(args);

        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.w_ec_step_one, container, false);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPauseFragment() {
        AppLog.d(tag, "onPauseFragment");
        // Posts the completion state before the base class saves the step context.
        updateStepState();
        super.onPauseFragment();
    }

    @Override public void onResumeFragment() {
        super.onResumeFragment();
        AppLog.d(tag, "onResumeFragment");
        // Unchecks every cell on each resume, so the step is incomplete until a cell is clicked
        // again.
        clearSelection();
        updateStepState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = (GridView) view.findViewById(R.id.grid_view);
        titleView = (TextView) view.findViewById(R.id.txtTitle);
        subTitleView = (TextView) view.findViewById(R.id.txtSubTitle);
        titleView.setText("SELECT SOURCE");
        subTitleView.setText("IMPORT CONTACTS");

        adapter = new SourceAdapter(this, getActivity());
        adapter.setAnimate(true);
        gridView.setAdapter(adapter);
        // Clears the grid's check states, then notifyDataSetChanged also resets the adapter's
        // checkedPosition.
        gridView.clearChoices();
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count comes from the grid's checked positions; if the grid's choice mode is
                // none, the array is null and the count stays 0.
                selectedCount = countCheckedItems();
                // Positions outside 0 to 3 leave destType unchanged; the adapter supplies only
                // four cells.
                switch (position) {
                    case 0:
                        destType = "phone";
                        break;
                    case 1:
                        destType = "xml";
                        break;
                    case 2:
                        destType = "json";
                        break;
                    case 3:
                        destType = "csv";
                        break;
                }
                updateStepState();

            }
        });

    }

    final int countCheckedItems() {
        SparseBooleanArray sbArray = gridView.getCheckedItemPositions();
        int checkedCount = 0;
        if (sbArray != null) {
            // Counts only entries whose value is true; for example {0: false, 2: true} gives 1.
            for (int i = 0; i < sbArray.size(); i++) {
                if(sbArray.valueAt(i))
                    checkedCount += 1;
            }
        }
        return checkedCount;
    }

    private void clearSelection() {
        // Loops over the adapter's count, which is four cells here.
        for (int i = 0; i < gridView.getAdapter().getCount(); i++) {
            gridView.setItemChecked(i, false);
        }
        selectedCount = 0;
    }

    final void updateStepState() {
        // For example, one checked cell gives 1 and posts CompletedEvent(true); after
        // clearSelection the count is 0 and CompletedEvent(false) is posted.
        if (selectedCount > 0) {
            notifyStepComplete();
        } else {
            notifyStepInComplete();
        }
    }

}
