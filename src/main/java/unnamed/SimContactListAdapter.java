package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.model.SimContactEx;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Flat, unsectioned contact list built on ArrayAdapter, but it reads from its own items list.
 */
public class SimContactListAdapter extends ArrayAdapter<SimContactEx> {

    private Context context;

    List<SimContactEx> allItems;
    List<SimContactEx> filteredItems;
    /**
     * The checked contacts, kept by contact rather than by row, so that a search that swaps the
     * rows leaves each check on its contact, shown or not.
     */
    final Set<SimContactEx> checkedItems = Collections.newSetFromMap(new IdentityHashMap<SimContactEx, Boolean>());

    /**
     * getCount, getItem and getView all read this list rather than ArrayAdapter's storage, so it
     * alone decides what is shown.
     */
    private List<SimContactEx> items;
    private int itemLayoutRes;
    private int lastPosition = -1;

    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    private boolean animate = true;

    public SimContactListAdapter(Context context, int resource, List<SimContactEx> objects) {
        super(context, resource, objects);

        this.context = context;
        this.itemLayoutRes = resource;
        this.items = objects;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        lastPosition = -1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public SimContactEx getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactListHolder holder;
        // Reuse the recycled row and its holder, and inflate only when there is none.
        if(convertView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(itemLayoutRes, parent, false);

            holder = new ContactListHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ContactListHolder) convertView.getTag();
        }

        String name =  items.get(position).getName();
        String phoneNumber =  items.get(position).getNumber();
        Uri photoUri =  items.get(position).getPhotoUri();
        boolean isPhoneContact =  items.get(position).isPhoneContact();
        holder.nameView.setText(name);
        holder.numberView.setText(phoneNumber);
        if(photoUri != null){
            try (InputStream photo = context.getContentResolver().openInputStream(photoUri)) {
                // If the stream cannot be opened, the avatar is cleared rather than left as the
                // recycled row last showed it.
                Bitmap bitmap = BitmapFactory.decodeStream(photo);
                holder.avatarView.setImageBitmap(BitmapUtils.getCircleBitmap(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
                holder.avatarView.setImageDrawable(null);
            }
        } else {
            // An empty name gets a blank letter instead of a substring of an empty string.
            String firstLetter = name.length() > 0 ? name.substring(0, 1).toUpperCase() : " ";
            LetterDrawable drawable = LetterDrawable.builder().buildRound(firstLetter, colorGenerator.getColor(firstLetter));
            holder.avatarView.setImageDrawable(drawable);
        }
        if(isPhoneContact){
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new SimContactListFilter(this);
    }

    /**
     * Shows the list. With filtered true it is also kept in allItems as the full list the filter
     * searches; the filter passes false, so later searches still run over the full list.
     */
    public void setData(List<SimContactEx> list, boolean filtered) {
        if(filtered) {
            allItems = list;
        }
        items = list;
    }

    /** Records the check of the contact in this row. */
    void setChecked(int position, boolean checked) {
        if (checked) {
            checkedItems.add(getItem(position));
        } else {
            checkedItems.remove(getItem(position));
        }
    }

    /** Checks each row of the list view whose contact is checked. */
    void showChecks(AbsListView listView) {
        for (int i = 0; i < getCount(); i++) {
            listView.setItemChecked(i, checkedItems.contains(getItem(i)));
        }
    }

    /** The checked contacts of the full list, in its order, each reduced to its name and number. */
    ArrayList<SimContact> getCheckedContacts() {
        ArrayList<SimContact> contacts = new ArrayList<>();
        if (allItems != null) {
            for (SimContactEx contact : allItems) {
                if (checkedItems.contains(contact)) {
                    contacts.add(new SimContact(contact.getName(), contact.getNumber()));
                }
            }
        }
        return contacts;
    }
}
