/*
 * Shows a form that either adds a SIM contact or updates one, with the mode chosen by the
 * titleType extra: 0 adds, and 1 updates the Serializable contact passed in. Save starts disabled,
 * and two text watchers keep the name and number fields current and decide when Save is enabled.
 * In add mode both fields must be non-empty, and in update mode one of them must differ from the
 * original, ignoring case. Saving writes through SimContactStore, save and cancel both finish with
 * a result and a slide-down exit, and onResume records a screen view named for the mode.
 */
package com.ixvonix.simmgr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.model.SimContactEx;

import unnamed.AdManager;
import unnamed.SimContactStore;

public class EditContactActivity extends AppCompatActivity {

    private static final String className = EditContactActivity.class.getSimpleName();
    /**
     * Original contact in update mode. The watchers compare the edits against it, and saving
     * deletes it.
     */
    SimContact contact;
    Button saveButton;
    EditText nameInput;
    EditText numberInput;
    /**
     * 0 for add and 1 for update. It stays 0 when the intent has no extras.
     */
    int titleType;
    private Button cancelButton;
    private TextView titleView;
    private Toolbar toolbar;
    private TableRow footer;
    /**
     * Copies of the field text as the watchers last saw it, used to decide whether Save may be
     * enabled.
     */
    String name = "";
    String number = "";
    /**
     * Screen names sent to analytics from onResume.
     */
    private String editTitle = "EditContact Activity";
    private String addTitle = "AddContact Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_edit);

        titleView = (TextView) findViewById(R.id.txtTitle);
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        saveButton = (Button) findViewById(R.id.btnSave);
        footer = (TableRow) findViewById(R.id.content_footer);
        nameInput = (EditText) findViewById(R.id.input_name);
        numberInput = (EditText) findViewById(R.id.input_number);

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // getInt returns 0 when the key is absent, which selects add mode.
            titleType = extra.getInt("titleType");

            // Any value other than 0 gets the update title, but only 1 loads a contact and
            // relabels the button.
            String title = (titleType == 0) ? "ADD CONTACT TO SIM CARD" : "UPDATE CONTACT ON SIM CARD";
            titleView.setText(title);

            if (titleType == 1) {
                contact = (SimContact) extra.getSerializable("contact");
                if (contact != null) {
                    // The text watchers are attached further down, so these setText calls do not
                    // update name and number; they start from the original here.
                    nameInput.setText(contact.getName());
                    numberInput.setText(contact.getNumber());
                    name = contact.getName();
                    number = contact.getNumber();
                }
                saveButton.setText("UPDATE");
            }
            // When extras are present, Save starts disabled and only the text watchers turn it
            // back on.
            saveButton.setEnabled(false);
        }

        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(0, R.anim.slide_out_down);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new store is built on the application context for each click.
                SimContactStore contactStore = new SimContactStore(getApplicationContext());
                // These locals shadow the name and number fields and read the inputs directly at
                // click time.
                String name = nameInput.getText().toString();
                String number = numberInput.getText().toString();
                SimContactEx editedContact = new SimContactEx(name, number);
                // Add new contact to contact list
                if (titleType == 0) {
                    // If either field is empty, nothing is inserted, and the code below still
                    // returns RESULT_OK.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                        contactStore.insert(editedContact);
                    }
                }
                // Update contact in contact list
                else if (titleType == 1) {
                    // An update is a delete of the original followed by an insert of the edited
                    // values. It happens only when the two are not equal and, as in add mode,
                    // neither field is empty.
                    if (!contact.equals(editedContact) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                        contactStore.delete(contact);
                        contactStore.insert(editedContact);
                    }
                }

                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, R.anim.slide_out_down);
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before the check, which compares this new name with the last number the
                // other watcher stored.
                name = s.toString();

                if (titleType == 1) {
                    // The comparison ignores case, so changing only letter case leaves Save
                    // disabled. For example, editing "Ann" to "ANN" with the same number keeps it
                    // off.
                    if (contact.getName().equalsIgnoreCase(name) &&
                            contact.getNumber().equalsIgnoreCase(number)) {
                        saveButton.setEnabled(false);
                    } else {
                        saveButton.setEnabled(true);
                    }
                } else if (titleType == 0) {
                    // Both fields are needed: typing "A" while the number is still empty keeps
                    // Save disabled.
                    if (name.length() > 0 && number.length() > 0) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same rules as the name watcher, with the roles of the two fields
                // swapped.
                number = s.toString();

                if (titleType == 1) {
                    if (contact.getName().equalsIgnoreCase(name) &&
                            contact.getNumber().equalsIgnoreCase(number)) {
                        saveButton.setEnabled(false);
                    } else {
                        saveButton.setEnabled(true);
                    }
                } else if (titleType == 0) {
                    if (name.length() > 0 && number.length() > 0) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AdManager.showBannerAd(this, footer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(0, R.anim.slide_out_down);

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        setResult(RESULT_CANCELED);
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // titleType is fixed in onCreate, so every resume reports the same screen name.
        String title = (titleType == 0) ? addTitle : editTitle;
        SimManager.getInstance().trackScreenView(title);
    }
}
