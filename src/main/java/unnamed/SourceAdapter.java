/*
 * Grid adapter for SourceSelectFragment that yields four fixed icon cells. Each cell is tinted by
 * the host's ColorGenerator, keyed on the icon's drawable id. Views are recycled: a new cell
 * stores an ItemHolder as its tag, and a reused cell reads that holder back instead of searching
 * for the views again.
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

class SourceAdapter extends BaseAdapter {

    final SourceSelectFragment host;
    private LayoutInflater inflater;
    /**
     * Order matters: positions 0 to 3 map to "phone", "xml", "json" and "csv" in
     * SourceSelectFragment's item click handler.
     */
    Integer[] iconIds = {
            R.drawable.ic_file_phone,
            R.drawable.ic_file_xml,
            R.drawable.ic_file_json,
            R.drawable.ic_file_csv
    };

    private int  checkedPosition = -1;

    private boolean animate      = true;

    public SourceAdapter(SourceSelectFragment host, Context context) {
        this.host = host;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        return iconIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder(this);
            // Inflated without a parent; the holder is saved as the tag so a recycled convertView
            // skips findViewById.
            convertView = inflater.inflate(R.layout.grid_item_backup, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.frameLayout = (CheckableFrameLayout) convertView.findViewById(R.id.holderLayout);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // The color is keyed on the drawable id, so a given icon gets the same tint each time its
        // cell is bound.
        holder.frameLayout.setBackgroundColor(host.colors.getColor(iconIds[position]));
        holder.imageView.setImageResource(iconIds[position]);

        return convertView;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Each data change also resets checkedPosition to -1.
        checkedPosition = -1;
    }

}
