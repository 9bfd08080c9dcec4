/*
 * Shows SIM information items grouped into sections, each with an uppercase header row.
 * SectionAdapter asks for new views and bindings. A SimInfoSectionIndexer maps each row to its
 * section or to an item index in getData(). It is rebuilt in setData so it always follows the
 * shown list. Every bound row and header slides in, with the direction taken from the previous
 * bound position. There is no flag to turn this off and no filter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimInfoItem;

import java.util.ArrayList;
import java.util.List;

public class SimInfoSectionAdapter extends SectionAdapter<SimInfoItem> {

    private final Context context;
    private LayoutInflater inflater;

    private int itemLayoutRes;
    private int sectionLayoutRes;
    /**
     * Row positions of the last bound item and header, kept apart so that items and headers each
     * choose their own slide direction.
     */
    private int lastItemPosition = -1;
    private int lastSectionPosition = -1;

    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    public SimInfoSectionAdapter(Context context, int itemLayoutRes,
                                    int sectionLayoutRes, ArrayList<SimInfoItem> data) {
        super(data);

        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.sectionLayoutRes = sectionLayoutRes;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The indexer is built from the same list given to super, so row positions map into it.
        this.setIndexer(new SimInfoSectionIndexer (data));
    }

    @Override
    public void setData(List<SimInfoItem> data, boolean filtered) {
        super.setData(data, filtered);
        // Replaced on every setData, so sections follow the new list.
        setIndexer(new SimInfoSectionIndexer(data));
    }

    @Override
    public void bindSectionView(int i, View convertView, ViewGroup parent) {
        bindInfoSectionHeader(i, convertView, parent);
    }

    @Override
    public View newSectionView(int i, View convertView, ViewGroup parent) {
        View view = inflater.inflate(sectionLayoutRes, parent, false);

        InfoSectionHolder holder = new InfoSectionHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindItemView(int i, View convertView, ViewGroup parent) {
        bindInfoItem(i, convertView, parent);
    }

    @Override
    public View newItemView(int i, View convertView, ViewGroup parent) {
        View view = inflater.inflate(itemLayoutRes, parent, false);
        SimInfoItemHolder holder = new SimInfoItemHolder(view);
        view.setTag(holder);
        return view;
    }

    void bindInfoItem(int position, View convertView, ViewGroup parent) {
        SimInfoItemHolder holder = (SimInfoItemHolder) convertView.getTag();

        // The title must contain a "-" with text after it, or indexing [1] throws. The part
        // between the first and second dash is shown, so "Network-Operator" gives "Operator" and
        // "a-b-c" gives "b".
        String title =  getData().get(getIndexer().getPositionForDataSet(position)).getTitle().split("-")[1];
        String description =  getData().get(getIndexer().getPositionForDataSet(position)).getDescription();

        // The padded colon makes "Operator" read as "Operator   : " before the description.
        holder.titleView.setText(title.concat("   : "));
        holder.descriptionView.setText(description);
        // A position above the last bound one slides bottom to top, for example 6 after 5. A lower
        // one, such as 2 after 5, slides top to bottom.
        Animation animation = AnimationUtils.loadAnimation(context,(position > lastItemPosition)
                ? R.anim.slide_bottom_to_top : R.anim.slide_top_to_bottom);
        convertView.startAnimation(animation);
        lastItemPosition = position;
    }

    void bindInfoSectionHeader(int position, View convertView, ViewGroup parent) {

        InfoSectionHolder holder = (InfoSectionHolder) convertView.getTag();
        int section = getIndexer().getSectionForPosition(position);
        String title = getIndexer().getSectionTitle(section);

        holder.titleView.setTextColor(colorGenerator.getColor(title));
        // The header color comes from the title as written, before uppercasing; only the text
        // shown is uppercased.
        holder.titleView.setText(title.toUpperCase());
        Animation animation = AnimationUtils.loadAnimation(context,(position > lastSectionPosition)
                ? R.anim.slide_bottom_to_top : R.anim.slide_top_to_bottom);
        convertView.startAnimation(animation);
        // Updated on every bind, since the animation here always runs.
        lastSectionPosition = position;
    }
}
