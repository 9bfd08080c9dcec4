/*
 * Caches the title and total views of a message section header, attached as the view's tag by
 * SimMessageSectionAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ixvonix.simmgr.R;

class MessageSectionHolder {

    TextView titleView;
    TextView totalView;

    public MessageSectionHolder(View view) {

        titleView = (TextView) view.findViewById(R.id.txtSectionTitle);
        totalView = (TextView) view.findViewById(R.id.txtTotal);
    }
}
