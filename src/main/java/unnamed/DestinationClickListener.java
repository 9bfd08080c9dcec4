/*
 * Records the destination picked in the export grid: it stores the grid's checked count in the
 * static lastCheckedCount, sets destType from the clicked position and updates the step state.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class DestinationClickListener implements AdapterView.OnItemClickListener {
    final ExportDestinationFragment fragment;

    DestinationClickListener(ExportDestinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid updates its checks before calling this listener, so the count already includes
        // the cell just clicked if it became checked.
        ExportDestinationFragment.lastCheckedCount = fragment.getCheckedCount();

        // Positions follow DestinationAdapter.icons: 0 phone, 1 xml, 2 json, 3 csv, 4 vcard, 5
        // txt, 6 html; any other position leaves destType unchanged.
        switch (position) {
            case 0:
                fragment.destType = "phone";
                break;

            case 1:
                fragment.destType = "xml";
                break;

            case 2:
                fragment.destType = "json";
                break;

            case 3:
                fragment.destType = "csv";
                break;

            case 4:
                fragment.destType = "vcard";
                break;

            case 5:
                fragment.destType = "txt";
                break;

            case 6:
                fragment.destType = "html";
                break;
        }

        fragment.updateStepState();
    }
}
