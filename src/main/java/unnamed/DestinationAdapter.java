/*
 * Supplies the seven cells of the export destination grid. Each cell shows one drawable from icons
 * on a background colour that the fragment's ColorGenerator gives for that drawable id. Cells are
 * recycled through a DestinationHolder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.view.CheckableFrameLayout;

class DestinationAdapter extends BaseAdapter {
    final ExportDestinationFragment fragment;
    /**
     * One entry per grid cell; getCount and getItem read this array, and its order must match the
     * position switch in DestinationClickListener.
     */
    Integer[] icons = {R.drawable.ic_file_phone, R.drawable.ic_file_xml, R.drawable.ic_file_json, R.drawable.ic_file_csv, R.drawable.ic_file_vcard, R.drawable.ic_file_txt, R.drawable.ic_file_html};
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    private boolean animate = true;

    public DestinationAdapter(ExportDestinationFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        // Every cell has id 0, so cells are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DestinationHolder holder;
        // A new cell is inflated once and its views are kept in a DestinationHolder tag; a
        // recycled cell reuses that holder.
        if (convertView == null) {
            holder = new DestinationHolder(this);
            convertView = inflater.inflate(R.layout.grid_item_backup, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.frameLayout = (CheckableFrameLayout) convertView.findViewById(R.id.holderLayout);
            convertView.setTag(holder);
        } else {
            holder = (DestinationHolder) convertView.getTag();
        }

        // The drawable id is the key passed to the fragment's ColorGenerator for the cell
        // background.
        holder.frameLayout.setBackgroundColor(fragment.colors.getColor(icons[position]));
        holder.icon.setImageResource(icons[position]);

        return convertView;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Each refresh sets the selected position back to -1.
        selectedPosition = -1;
    }
}
