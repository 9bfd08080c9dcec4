/*
 * Shows SIM contacts in a list split into sections, with a header row above each section's items.
 * SectionAdapter decides whether a row is a header or an item and asks for new views and bindings.
 * The section indexer maps each row to a section or to a contact's index in getData(). It is
 * rebuilt whenever setData swaps the list, so it must always describe the list being shown.
 * SimContactFilter reads contacts, the full list, and writes filteredContacts back through
 * setData. Rows can slide in when bound, with the direction taken from the previous bound
 * position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContactEx;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SimContactSectionAdapter extends SectionAdapter<SimContactEx> implements Filterable {

    private final Context context;
    private LayoutInflater inflater;

    /**
     * The list last passed to setData with filtered true, which SimContactFilter searches; it
     * stays null until that call.
     */
    List<SimContactEx> contacts;
    List<SimContactEx> filteredContacts;

    private int itemLayoutRes;
    private int sectionLayoutRes;
    /**
     * Row position of the last animated item. Starts at -1, so the first item bound slides bottom
     * to top.
     */
    private int lastItemPosition = -1;
    private int lastSectionPosition = -1;

    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    private boolean animate = true;

    public SimContactSectionAdapter(Context context, int itemLayoutRes,
                                    int sectionLayoutRes, ArrayList<SimContactEx> data) {
        super(data);

        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.sectionLayoutRes = sectionLayoutRes;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The indexer must be built from the same list given to super, or rows map to the wrong
        // contacts.
        this.setIndexer(new ContactSectionIndexer(data));
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    @Override
    public Filter getFilter() {
        return new SimContactFilter(this);
    }

    @Override
    public void setData(List<SimContactEx> list, boolean filtered) {
        // keep the list as the source the filter searches in
        if(filtered) {
            contacts = list;
        }
        super.setData(list, filtered);
        // Rebuilt from the new list so section titles, counts and row positions match the rows
        // shown after a search.
        setIndexer(new ContactSectionIndexer(list));
    }

    @Override
    public void bindSectionView(int i, View convertView, ViewGroup parent) {
        bindSectionHeader(i, convertView, parent);
    }

    @Override
    public View newSectionView(int i, View convertView, ViewGroup parent) {
        // Inflated fresh with attachToRoot false; the holder tag is what bindSectionHeader casts
        // back.
        View view = inflater.inflate(sectionLayoutRes, parent, false);

        SectionViewHolder holder = new SectionViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindItemView(int i, View convertView, ViewGroup parent) {
        bindContactItem(i, convertView, parent);
    }

    @Override
    public View newItemView(int i, View convertView, ViewGroup parent) {
        View view = inflater.inflate(itemLayoutRes, parent, false);
        ContactViewHolder holder = new ContactViewHolder(view);
        view.setTag(holder);
        return view;
    }

    void bindContactItem(int position, View convertView, ViewGroup parent) {
        // The tag is the ContactViewHolder set in newItemView, so views bound here must come from
        // that method.
        ContactViewHolder holder = (ContactViewHolder) convertView.getTag();

        // getPositionForDataSet turns the list row position into the contact's index in getData().
        String name =  getData().get(getIndexer().getPositionForDataSet(position)).getName();
        String phoneNumber =  getData().get(getIndexer().getPositionForDataSet(position)).getNumber();
        Uri photoUri =  getData().get(getIndexer().getPositionForDataSet(position)).getPhotoUri();
        boolean isPhoneContact =  getData().get(getIndexer().getPositionForDataSet(position)).isPhoneContact();

        holder.nameView.setText(name);
        holder.numberView.setText(phoneNumber);
        holder.rtlLabel.setText(name);
        holder.ltrLabel.setText(name);
        if(photoUri != null){
            // Try-with-resources closes the stream after decoding, whether decoding succeeds or
            // fails.
            try (InputStream photo = context.getContentResolver().openInputStream(photoUri)) {
                // If the stream cannot be opened, the avatar is cleared rather than left as the
                // recycled view last showed it.
                Bitmap bitmap = BitmapFactory.decodeStream(photo);
                holder.avatarView.setImageBitmap(BitmapUtils.getCircleBitmap(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
                holder.avatarView.setImageDrawable(null);
            }
        } else {
            // An empty name gives a blank letter, so substring(0, 1) never runs on an empty
            // string.
            String firstLetter = name.length() > 0 ? name.substring(0, 1).toUpperCase() : " ";
            LetterDrawable drawable = LetterDrawable.builder()
                    .buildRound(firstLetter, colorGenerator.getColor(firstLetter));
            holder.avatarView.setImageDrawable(drawable);
        }
        if(isPhoneContact){
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space, so rows with and without it line up.
            holder.statusView.setVisibility(View.INVISIBLE);
        }
        if(animate) {
            // Higher than the last position means scrolling down, for example last 4 and now 5
            // slides bottom to top, while 3 slides top to bottom.
            Animation animation = AnimationUtils.loadAnimation(context,(position > lastItemPosition)
                    ? R.anim.slide_bottom_to_top : R.anim.slide_top_to_bottom);
            convertView.startAnimation(animation);
            lastItemPosition = position;
        }
    }

    void bindSectionHeader(int position, View convertView, ViewGroup parent) {

        SectionViewHolder holder = (SectionViewHolder) convertView.getTag();
        int section = getIndexer().getSectionForPosition(position);
        String title = getIndexer().getSectionTitle(section);
        // The count is looked up by the section title, so it is the number of contacts under that
        // heading.
        int total = getIndexer().getItemsCountForSection(title);

        // The title gets a color chosen by colorGenerator for that title.
        holder.titleView.setTextColor(colorGenerator.getColor(title));
        holder.titleView.setText(title);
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
        // After the data changes, both last positions reset so the next rows bound slide bottom to
        // top.
        super.notifyDataSetChanged();
        lastItemPosition = -1;
        lastSectionPosition = -1;
    }
}
