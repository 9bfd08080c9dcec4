/*
 * On each contact row click, copies the list's check for that row into the adapter, recounts the
 * checked contacts into the static ContactSelectFragment.checkedCount and posts a CompletedEvent
 * saying whether any contact is checked.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactSelectFragment fragment;

    ContactItemClickListener(ContactSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.adapter.setChecked(position, fragment.listView.isItemChecked(position));
        ContactSelectFragment.checkedCount = fragment.getCheckedCount();
        // Example: checking a first contact makes the count 1 and posts true; unchecking it makes
        // the count 0 and posts false.
        if (ContactSelectFragment.checkedCount > 0)
            fragment.eventBus.post(new CompletedEvent(true));
        else
            fragment.eventBus.post(new CompletedEvent(false));
    }
}
