/*
 * Caches the views of a contact row in the sectioned list, looked up once by id and attached as
 * the row's tag by SimContactSectionAdapter.newItemView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvonix.simmgr.R;

class ContactViewHolder {

    TextView nameView;
    TextView numberView;
    TextView rtlLabel;
    TextView ltrLabel;
    ImageView avatarView;
    ImageView statusView;

    public ContactViewHolder(View view) {

        avatarView = (ImageView) view.findViewById(R.id.imgSimContact);
        statusView = (ImageView) view.findViewById(R.id.imgStatus);
        nameView = (TextView) view.findViewById(R.id.txtContactName);
        numberView = (TextView) view.findViewById(R.id.txtPhoneNumber);
        // bindContactItem sets both this label and ltrLabel to the contact name.
        rtlLabel = (TextView) view.findViewById(R.id.txtRTLLabel);
        ltrLabel = (TextView) view.findViewById(R.id.txtLTRLabel);
    }
}
