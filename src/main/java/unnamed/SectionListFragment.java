/*
 * Supplies a base fragment holding a SectionListView, an empty-state text view and a floating
 * action button. onViewCreated finds the list and sets selector-on-top, no divider, fast scroll
 * and a light grey background. Protected helpers let subclasses set an empty message, show jumping
 * dots in the empty-text view while loading, and toggle list visibility. The empty-text helpers
 * rely on onViewCreated having run first.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvonix.simmgr.R;
import com.ixvonix.widget.SectionListView;

public class SectionListFragment extends Fragment {

    private SectionListView listView;
    private TextView emptyTextView;
    private CharSequence emptyText;
    /**
     * Set only by startLoadAnimation; onPause stops it so the dots do not keep running while the
     * fragment is paused.
     */
    private JumpingDotsBuilder loadingAnimator;
    private FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section_list, container, false);
        fab = (FloatingActionButton) view.findViewById(R.id.fab_fragment);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyTextView = (TextView) view.findViewById(R.id.listEmptyText);
        listView = (SectionListView) view.findViewById(R.id.sectionListView);

        listView.setDrawSelectorOnTop(true);
        listView.setDivider(null);
        listView.setFastScrollEnabled(true);
        listView.setBackgroundColor(getResources().getColor(R.color.md_grey_50));
    }

    @Override
    public void onPause() {
        super.onPause();
        if(loadingAnimator != null) {
            loadingAnimator.stopJumping();
        }
    }

    protected FloatingActionButton getFAB() {
        return fab;
    }

    protected void setEmptyText(CharSequence text) {
        // The empty-text view exists only after onViewCreated, so calling this earlier throws.
        if (emptyTextView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        emptyTextView.setText(text);
        // Only the first call sets 14sp and registers the text view as the list's empty view;
        // later calls just swap the text.
        if (emptyText == null) {
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            listView.setEmptyView(emptyTextView);
        }
        // Remembered so stopLoadAnimation can put the message back after the dots.
        emptyText = text;
    }

    protected void startLoadAnimation() {
        // Does nothing before the view exists; the text is cleared and enlarged to 36sp so only
        // the large dots show.
        if (emptyTextView != null) {
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            emptyTextView.setText("");
            loadingAnimator = JumpingDotsBuilder.with(emptyTextView).appendJumpingDots().build();
        }
    }

    protected void stopLoadAnimation() {
        if (loadingAnimator != null) {
            loadingAnimator.stopJumping();
            // Restores the size and message that setEmptyText applied before loading began.
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            emptyTextView.setText(emptyText);
        }
    }

    protected void setListShown(boolean visible) {
        // INVISIBLE keeps the list's layout space, so surrounding views do not shift.
        listView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    protected SectionListView getListView() {
        return listView;
    }
}
