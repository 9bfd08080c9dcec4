/*
 * Caches the title and total views of a contact section header, attached as the view's tag by
 * SimContactSectionAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ixvonix.simmgr.R;

class SectionViewHolder {

    TextView titleView;
    TextView totalView;

    public SectionViewHolder(View view) {

        titleView = (TextView) view.findViewById(R.id.txtSectionTitle);
        totalView = (TextView) view.findViewById(R.id.txtTotal);
    }
}
