/*
 * Caches the title and total views of an info section header, attached as the view's tag by
 * SimInfoSectionAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ixvonix.simmgr.R;

class InfoSectionHolder {

    TextView titleView;
    TextView totalView;

    public InfoSectionHolder(View view) {

        titleView = (TextView) view.findViewById(R.id.txtSectionTitle);
        totalView = (TextView) view.findViewById(R.id.txtTotal);
    }
}
