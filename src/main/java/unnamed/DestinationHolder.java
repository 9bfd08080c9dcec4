/*
 * Holds the icon and background frame of one destination grid cell, so recycled cells skip
 * findViewById.
 */
package unnamed;

import android.widget.ImageView;

import com.ixvonix.simmgr.view.CheckableFrameLayout;

class DestinationHolder {
    ImageView icon;
    CheckableFrameLayout frameLayout;
    final DestinationAdapter adapter;

    DestinationHolder(DestinationAdapter adapter) {
        this.adapter = adapter;
    }
}
