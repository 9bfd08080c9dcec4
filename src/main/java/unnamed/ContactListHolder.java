/*
 * Caches the four views of a contact list row, looked up once by id so
 * SimContactListAdapter.getView can rebind a recycled row without searching its view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvonix.simmgr.R;

class ContactListHolder {

    TextView nameView;
    TextView numberView;
    ImageView avatarView;
    /**
     * Shown for phone contacts and made invisible for the others.
     */
    ImageView statusView;

    public ContactListHolder(View view) {

        avatarView = (ImageView) view.findViewById(R.id.imgSimContact);
        statusView = (ImageView) view.findViewById(R.id.imgStatus);
        nameView = (TextView) view.findViewById(R.id.txtContactName);
        numberView = (TextView) view.findViewById(R.id.txtPhoneNumber);
    }
}
