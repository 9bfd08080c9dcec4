/*
 * Tests EditContactActivity in its two modes, chosen by the "titleType" extra: 0 adds a contact
 * and 1 updates the contact passed in the "contact" extra. Each test fills the inputs, clicks Save
 * and then reads the SIM phonebook provider through SimContactStore to see what was stored. It
 * also checks that the Save button is enabled only when the input allows it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.ui.activity.EditContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditContactActivityTest extends AppTestBase {

    private EditContactActivity start(Intent intent) {
        // The caller's intent carries only extras, so the target class is set here before the
        // activity is built and run through setup.
        intent.setClass(RuntimeEnvironment.getApplication(), EditContactActivity.class);
        return Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private List<? extends SimContact> simContacts() {
        return new SimContactStore(SimManager.getInstance()).getSimContacts(false);
    }

    @Test
    public void addModeStoresANewContact() {
        // In add mode the title is the add text and Save stays disabled until both a name and a
        // seven-character number have been typed.
        EditContactActivity activity = start(new Intent().putExtra("titleType", 0));
        Button save = activity.findViewById(R.id.btnSave);
        assertEquals("ADD CONTACT TO SIM CARD", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertFalse(save.isEnabled());
        type(activity, R.id.input_name, "Dave");
        type(activity, R.id.input_number, "5551234");
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // get(0) works because the phonebook starts empty in every test.
        assertEquals(new SimContact("Dave", "5551234"), simContacts().get(0));
    }

    private EditContactActivity updateBob() {
        addSimContact("Bob", "5550002");
        // The cast to Serializable selects the putExtra overload that stores the contact as a
        // Serializable extra.
        return start(new Intent().putExtra("titleType", 1)
                .putExtra("contact", (java.io.Serializable) new SimContact("Bob", "5550002")));
    }

    @Test
    public void updateModeReplacesTheGivenContact() {
        EditContactActivity activity = updateBob();
        Button save = activity.findViewById(R.id.btnSave);
        assertEquals("UPDATE", save.getText().toString());
        assertEquals("Bob", ((EditText) activity.findViewById(R.id.input_name)).getText().toString());
        type(activity, R.id.input_name, "Robert");
        assertTrue(save.isEnabled());
        save.performClick();
        // One contact remains, so the update replaced Bob rather than adding a second entry.
        assertEquals(1, simContacts().size());
        assertEquals(new SimContact("Robert", "5550002"), simContacts().get(0));
    }

    @Test
    public void updateModeWithBothFieldsClearedKeepsTheContact() {
        EditContactActivity activity = updateBob();
        // When both fields are cleared and Save is clicked, the store must still hold Bob exactly
        // as he was.
        type(activity, R.id.input_name, "");
        type(activity, R.id.input_number, "");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(java.util.Arrays.asList(new SimContact("Bob", "5550002")), simContacts());
    }
}
