/*
 * Caches the views of a message row, looked up once by id and attached as the row's tag by
 * SimMessageSectionAdapter.newItemView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvonix.simmgr.R;

class MessageViewHolder {

    TextView addressView;
    TextView dateView;
    TextView previewView;
    ImageView avatarView;

    public MessageViewHolder(View view) {

        avatarView = (ImageView) view.findViewById(R.id.imgSimContact);
        // The contact name view of the shared layout id shows the message address.
        addressView = (TextView) view.findViewById(R.id.txtContactName);
        dateView = (TextView) view.findViewById(R.id.txtDate);
        previewView = (TextView) view.findViewById(R.id.txtPreviewText);
    }
}
