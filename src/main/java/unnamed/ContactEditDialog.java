/*
 * Shows an add-or-update dialog for a SIM contact and reports the outcome to the owning
 * SimContactListFragment through its handler. The constructor inflates the layout and styles a
 * custom title, and create then reads the mode and any prefill contact from a Bundle, wires the
 * buttons and shows the dialog. In add mode the positive button saves a new contact through
 * SimContactStore. In update mode it deletes the original and inserts the edited one. Each save or
 * cancel posts a Message whose "message" string ("add", "update" or "cancel") tells the fragment
 * what to refresh.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContact;

class ContactEditDialog
{
    private TextView titleView;
    /**
     * Set only in update mode, from the "contact" entry of the Bundle; the text watchers and the
     * positive click compare the edited fields against it with SimContact.equals.
     */
    SimContact originalContact;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private View dialogView;
    /**
     * Pixel size of one dp as returned by BitmapUtils.dpToPx; the title padding is built from
     * multiples of it.
     */
    private final int padding;
    private int titleBackgroundColor;
    Button positiveButton;
    /**
     * Copied from the "titleType" Bundle entry, which carries the fragment's selectionState
     * (POS_NONE or POS_SINGLE).
     */
    int dialogType;
    SimContactStore simContactStore;
    EditText nameInput;
    EditText numberInput;
    /**
     * Target of every result Message; its handler restarts the contact loader and ends the action
     * mode.
     */
    final SimContactListFragment owner;

    public ContactEditDialog(SimContactListFragment owner, Context context)
    {
        this.owner = owner;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_contact_edit, null);
        dialogBuilder= new AlertDialog.Builder(context);
        padding = BitmapUtils.dpToPx(context, 1);
        dialogBuilder.setView(dialogView);
        // With cancelling off, back presses and outside taps don't close the dialog, so it ends
        // through ADD/UPDATE or CANCEL.
        dialogBuilder.setCancelable(false);
        titleView = new TextView(context);
        // Left and right get 4 dp and top and bottom get 16 dp, so the title bar is taller than
        // the text.
        titleView.setPadding(padding*4,padding*16,padding*4,padding*16);
        titleView.setGravity(Gravity.CENTER);
        titleBackgroundColor = context.getResources().getColor(R.color.dialog_title_background);
        titleView.setTextColor(context.getResources().getColor(R.color.dialog_title_color));
        titleView.setBackgroundColor(titleBackgroundColor);
        simContactStore = new SimContactStore(context);
    }

    /**
     * Call once per instance after construction: it sets the title and buttons on the shared
     * builder and adds text watchers, so a second call would add another pair of watchers.
     */
    public void create(Bundle bundle)
    {
        nameInput = (EditText) dialogView.findViewById(R.id.input_name);
        numberInput = (EditText) dialogView.findViewById(R.id.input_number);
        dialogType = bundle.getInt("titleType");
        // Only POS_NONE gives the add title; any other value, including POS_SINGLE, gives the
        // update title.
        String titleText = dialogType == SimContactListFragment.POS_NONE
                ? "ADD CONTACT TO SIM CARD" :
                "UPDATE CONTACT ON SIM CARD";
        titleView.setText(titleText);
        dialogBuilder.setCustomTitle(titleView);
        String positiveText = "ADD";  // default
        if (dialogType == SimContactListFragment.POS_SINGLE)
        {
            // Pre-filling happens before the text watchers are attached, so setting this text
            // doesn't toggle the positive button.
            originalContact = (SimContact) bundle.getSerializable("contact");
            positiveText = "UPDATE";
            if (originalContact != null)
            {
                nameInput.setText(originalContact.getName());
                numberInput.setText(originalContact.getNumber());
            }
        }
        dialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                String name = nameInput.getText().toString();
                String number = numberInput.getText().toString();
                SimContact contact = new SimContact(name, number);
                if (dialogType == SimContactListFragment.POS_NONE)
                {
                    // Both fields must be non-empty; otherwise the click closes the dialog and
                    // sends no message, so the fragment's action mode stays open.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number))
                    {
                        simContactStore.insert(contact);
                        Message message = owner.handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("message", "add");
                        message.setData(bundle);
                        owner.handler.sendMessage(message);
                        SimManager.getInstance().trackEvent("Contacts", "Add");
                    }
                }
                else if (dialogType == SimContactListFragment.POS_SINGLE)
                {
                    // An unchanged contact sends no message, so the fragment neither reloads nor
                    // ends its action mode.
                    if (!originalContact.equals(contact))
                    {
                        // The record is replaced by deleting the original and inserting the edited
                        // copy; the store is given no in-place update here.
                        simContactStore.delete(originalContact);
                        simContactStore.insert(contact);
                        Message message = owner.handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("message", "update");
                        message.setData(bundle);
                        owner.handler.sendMessage(message);
                        SimManager.getInstance().trackEvent("Contacts", "Edit");
                    }
                }
            }
        });
        dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Cancel still notifies the fragment so it can end its action mode and reset
                // selectionState.
                Message message = owner.handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("message", "cancel");
                message.setData(bundle);
                owner.handler.sendMessage(message);
            }
        });
        dialog = dialogBuilder.create();
        dialog.show();
        // The button exists only once the dialog is shown, so it is fetched after show; it starts
        // disabled until an edit passes the watcher rules.
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(false);
        nameInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Builds a candidate from the new name and the current number; in update mode the
                // button is enabled only if the candidate differs from originalContact.
                SimContact simContact = new SimContact(s.toString(), numberInput.getText().toString());
                if (dialogType == SimContactListFragment.POS_SINGLE)
                {
                    if(originalContact.equals(simContact))
                    {
                        positiveButton.setEnabled(false);
                    }
                    else
                    {
                        positiveButton.setEnabled(true);
                    }
                }
                else if (dialogType == SimContactListFragment.POS_NONE)
                {
                    // In add mode the name needs one character and the number more than six:
                    // "1234567" (7 characters) enables the button, while "123456" leaves it
                    // disabled.
                    if (simContact.getName().length() > 0 && simContact.getNumber().length() > 6)
                    {
                        positiveButton.setEnabled(true);
                    }
                    else
                    {
                        positiveButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        numberInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Mirrors the name watcher with the roles swapped, so editing either field re-runs
                // the same enabling rule.
                SimContact simContact = new SimContact(nameInput.getText().toString(), s.toString());
                if (dialogType == SimContactListFragment.POS_SINGLE)
                {
                    if(originalContact.equals(simContact))
                    {
                        positiveButton.setEnabled(false);
                    }
                    else
                    {
                        positiveButton.setEnabled(true);
                    }
                }
                else if (dialogType == SimContactListFragment.POS_NONE)
                {
                    if (simContact.getName().length() > 0 && simContact.getNumber().length() > 6)
                    {
                        positiveButton.setEnabled(true);
                    }
                    else
                    {
                        positiveButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

}
