/*
 * Holds the two views of one source grid cell, so SourceAdapter.getView can reuse them through the
 * cell's tag.
 */
package unnamed;

import android.widget.ImageView;

import com.ixvonix.simmgr.view.CheckableFrameLayout;

class ItemHolder {

    final SourceAdapter adapter;
    CheckableFrameLayout frameLayout;
    ImageView            imageView;

    ItemHolder(SourceAdapter adapter) {
        this.adapter = adapter;
    }
}
