package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ixvonix.simmgr.R;

/**
 * Caches the title and description views of a SIM info row, attached as the view's tag by
 * SimInfoSectionAdapter.
 */
class SimInfoItemHolder {


    TextView titleView;
    TextView descriptionView;

    public SimInfoItemHolder(View view) {

        titleView = (TextView) view.findViewById(R.id.txtItem);
        descriptionView = (TextView) view.findViewById(R.id.txtDescription);
    }
}
