/*
 * Base class for the Robolectric tests below. Before every test it registers three content
 * providers and keeps them in fields, so test bodies can seed SIM contacts and messages straight
 * into them. waitUntil lets app work on the main looper and on background threads finish before a
 * test asserts. addSimContact depends on registerProviders having run, which @Before guarantees
 * before each test method.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import device.PhoneContactsProvider;
import device.SimMessagesProvider;
import device.SimPhonebookProvider;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers the SIM and phone stand-ins as the host does, and waits for the app's background
 * loaders.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SimPhonebookProvider phonebook;
    protected SimMessagesProvider messages;
    protected PhoneContactsProvider phoneContacts;

    @Before
    public void registerProviders() {
        // setupContentProvider binds each instance to the authority given, so app queries against
        // "icc", "sms" or the contacts authority reach these objects for the rest of the test.
        phonebook = Robolectric.setupContentProvider(SimPhonebookProvider.class, "icc");
        messages = Robolectric.setupContentProvider(SimMessagesProvider.class, "sms");
        phoneContacts = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the condition often waits on real background
        // threads that the looper clock does not drive.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Queued main-looper tasks are run before every check, so results posted back from
            // background loaders are visible; waitUntil(() -> true) therefore means one idle pass
            // and nothing more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives background threads time to progress between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected void addSimContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("tag", name);
        values.put("number", number);
        // Each call adds one row with "tag" as the name and "number" as the number; a blank name
        // such as "" is passed through unchanged.
        phonebook.insert(IccAdnContract.adnUri, values);
    }
}
