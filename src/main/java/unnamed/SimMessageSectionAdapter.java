/*
 * Shows SIM messages grouped into sections, each header showing its title and message count.
 * SectionAdapter decides which rows are headers and asks for new views and bindings. A
 * MessageSectionIndexer maps each row to its section or to a message index in getData(). setData
 * rebuilds it for every new list. SimMessageFilter searches allMessages and shows its matches
 * through setData with filtered false. When animate is on, each bound row slides in the direction
 * implied by the previous bound position; notifyDataSetChanged resets that memory.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimMessage;

import java.util.ArrayList;
import java.util.List;

/**
 *  Sectioned adapter for SIM messages, filterable by the message address.
 * */

public class SimMessageSectionAdapter extends SectionAdapter<SimMessage> implements Filterable {

    private LayoutInflater inflater;
    private Context context;
    private int itemLayoutRes;
    private int sectionLayoutRes;
    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    /**
     * Last bound item and header positions, -1 when nothing has been bound since the last data
     * change.
     */
    private int lastItemPosition = -1;
    private int lastSectionPosition = -1;
    private boolean animate = true;

    /**
     * allMessages is the list last passed to setData with filtered true and is null until then;
     * filteredMessages holds the latest search result.
     */
    List<SimMessage> allMessages;
    List<SimMessage> filteredMessages;

    public SimMessageSectionAdapter(Context context, int itemLayoutRes, int sectionLayoutRes, ArrayList<SimMessage> data) {
        super(data);
        this.itemLayoutRes = itemLayoutRes;
        this.sectionLayoutRes = sectionLayoutRes;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The indexer is built from the same list given to super, so row positions map into it.
        setIndexer(new MessageSectionIndexer(data));
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    @Override
    public Filter getFilter() {
        return new SimMessageFilter(this);
    }

    @Override
    public void setData(List<SimMessage> list, boolean filtered) {
        if(filtered) {
            allMessages = list;
        }
        super.setData(list, filtered);
        // Rebuilt so section titles, counts and row positions follow the list now shown, whether
        // full or filtered.
        setIndexer(new MessageSectionIndexer(list));
    }

    @Override
    public void bindSectionView(int i, View convertView, ViewGroup parent) {
        bindMessageSectionHeader(i, convertView, parent);
    }

    @Override
    public View newSectionView(int i, View convertView, ViewGroup parent) {
        View view = inflater.inflate(sectionLayoutRes, parent, false);

        MessageSectionHolder holder = new MessageSectionHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindItemView(int i, View convertView, ViewGroup parent) {
        bindMessageItem(i, convertView, parent);
    }

    @Override
    public View newItemView(int i, View convertView, ViewGroup parent) {
        View view = inflater.inflate(itemLayoutRes, parent, false);
        MessageViewHolder holder = new MessageViewHolder(view);
        view.setTag(holder);
        return view;
    }

    void bindMessageItem(int position, View convertView, ViewGroup parent) {

        MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
        // getPositionForDataSet turns the list row position into the message's index in getData().
        String address =  getData().get(getIndexer().getPositionForDataSet(position)).getAddress();
        holder.addressView.setText(address);
        holder.dateView.setText(getData().get(getIndexer().getPositionForDataSet(position)).getTime());
        holder.previewView.setText(getData().get(getIndexer().getPositionForDataSet(position)).getBody());

        String firstLetter = " ";
        Uri contactUri = getData().get(getIndexer().getPositionForDataSet(position)).getPhotoUri();
        if(contactUri != null){
            // With a photo, the padding is cleared so the image fills the avatar view.
            holder.avatarView.setPadding(0, 0, 0, 0);
            holder.avatarView.setImageURI(contactUri);
        } else {
            // isEmpty covers both a null and an empty address, which then get a blank letter.
            firstLetter = !TextUtils.isEmpty(address) ? address.substring(0, 1).toUpperCase() : " ";
            LetterDrawable drawable = LetterDrawable.builder().buildRound(firstLetter, colorGenerator.getColor(firstLetter));
            holder.avatarView.setImageDrawable(drawable);
        }

        if(animate) {
            // A position above the last one slides bottom to top, for example 8 after 7. A lower
            // one, such as 2 after 7, slides top to bottom.
            Animation animation = AnimationUtils.loadAnimation(context,(position > lastItemPosition)
                    ? R.anim.slide_bottom_to_top : R.anim.slide_top_to_bottom);
            convertView.startAnimation(animation);
            lastItemPosition = position;
        }
    }

    void bindMessageSectionHeader(int position, View convertView, ViewGroup parent) {

        MessageSectionHolder holder = (MessageSectionHolder) convertView.getTag();
        int section = getIndexer().getSectionForPosition(position);
        String title = getIndexer().getSectionTitle(section);
        // The count is looked up by section title and is the number of messages under that header.
        int total = getIndexer().getItemsCountForSection(title);

        // The title is uppercased for display only; the count above was looked up with the
        // original title.
        holder.titleView.setText(title.toUpperCase());
        holder.totalView.setText(Integer.toString(total));
        if(animate) {
            Animation animation = AnimationUtils.loadAnimation(context,(position > lastSectionPosition)
                    ? R.anim.slide_bottom_to_top : R.anim.slide_top_to_bottom);
            convertView.startAnimation(animation);
            lastSectionPosition = position;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Resetting both positions makes the first rows bound after a search or reload slide
        // bottom to top.
        super.notifyDataSetChanged();
        lastItemPosition = -1;
        lastSectionPosition = -1;
    }

}
