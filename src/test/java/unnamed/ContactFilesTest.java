/*
 * Tests the contact file formats by writing a fixed contact list through the JSON and CSV writers
 * into temporary files and reading it back with the matching readers. Further cases check that the
 * CSV reader drops malformed lines and that unrelated files give empty lists. The last test checks
 * that StepContextStore copies marked fields from one wizard step fragment to the next through a
 * Bundle.
 */
package unnamed;

import com.ixvonix.simmgr.model.SimContact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contact file formats: what the writers write, the readers read back. */
public class ContactFilesTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The third name contains a comma and double quotes, so the CSV round trip only passes if the
     * writer quotes such fields and the reader undoes it.
     */
    private final List<SimContact> contacts = Arrays.asList(new SimContact("Alice", "5550001"),
            new SimContact("Bob Ray", "+44 20 5550002"), new SimContact("Ray, \"Bo\"", "5550003"));

    /**
     * Each call creates a new file in the rule's folder and returns its path; the folder is
     * removed after the test.
     */
    private String write(String content) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void jsonReadsBackWhatItWrote() throws Exception {
        assertEquals(contacts, SimContactStore.getJsonContacts(write(SimContactStore.makeJsonContacts(contacts))));
    }

    @Test
    public void csvReadsBackWhatItWrote() throws Exception {
        assertEquals(contacts, SimContactStore.getCSVContacts(write(SimContactStore.makeCSVContacts(contacts))));
    }

    @Test
    public void csvSkipsItsHeaderAndLinesWithoutANumber() throws Exception {
        // Of the three lines, only "Alice,5550001" becomes a contact: the "name,number" header and
        // "lonely", which has no number field, both yield nothing.
        assertEquals(Arrays.asList(new SimContact("Alice", "5550001")),
                SimContactStore.getCSVContacts(write("name,number\nlonely\nAlice,5550001\n")));
    }

    @Test
    public void aFileOfAnotherKindListsNoContacts() throws Exception {
        // Plain text must produce empty lists from the XML and JSON readers; an exception thrown
        // here would fail the test.
        String path = write("just some notes");
        assertTrue(SimContactStore.getXMLContacts(path).isEmpty());
        assertTrue(SimContactStore.getJsonContacts(path).isEmpty());
    }

    @Test
    public void theStepContextCarriesMarkedFieldsFromStepToStep() {
        StepContextStore store = new StepContextStore();
        // A Bundle has to be set before persisting, because it is the carrier between the two
        // fragments.
        store.setContext(new android.os.Bundle());
        ImportContactSelectFragment choose = new ImportContactSelectFragment();
        choose.destType = "csv";
        choose.fileName = "backup.csv";
        choose.contactCount = 2;
        choose.selectedContacts = new java.util.ArrayList<>(contacts);
        // The fields are read from an ImportContactSelectFragment and written into an
        // ImportReviewFragment, a different class, so only fields both of them declare can be
        // expected to carry over.
        store.persistStepContext(choose);
        ImportReviewFragment review = new ImportReviewFragment();
        store.loadStepContext(review);
        assertEquals("csv", review.destType);
        assertEquals("backup.csv", review.fileName);
        assertEquals(2, review.contactCount);
        assertEquals(contacts, review.selectedContacts);
    }
}
