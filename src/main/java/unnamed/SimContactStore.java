/*
 * Moves contacts between the SIM phonebook and exportable text. Static make methods write a
 * contact list as JSON, CSV, vCard, plain text, HTML or XML. Static get readers parse JSON, CSV or
 * XML files back into SimContactEx lists, printing errors instead of throwing them. Instance
 * methods use the context's ContentResolver on IccAdnContract.adnUri to list, count, insert and
 * delete SIM entries, optionally matching each entry against the phone book. The XML and CSV
 * writers produce the element names, header row and quoting that the matching readers expect.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvonix.simmgr.model.PhoneContact;
import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.model.SimContactEx;
import com.ixvonix.simmgr.model.comparator.SimContactComparator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

public class SimContactStore {
    private static final String LOG_TAG = SimContactStore.class.getSimpleName();

    /**
     * Kept for phone-book lookups in getSimContacts; resolver serves every SIM query, insert and
     * delete.
     */
    Context context;
    ContentResolver resolver;

    public SimContactStore(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }

    public static String makeJsonContacts(List<SimContact> contacts) {

        String result = "";
        ObjectMapper mapper = new ObjectMapper();

        // Jackson turns the list into a tree through each contact's getters, and toString renders
        // it as one compact JSON array, the shape getJsonContacts reads back.
        JsonNode node = mapper.valueToTree(contacts);

        result = node.toString();
        return result;
    }

    /**
     * Writes a name,number header and then one line per contact. Both fields pass through
     * csvField, so a name or number must not be null.
     */
    public static String makeCSVContacts(List<SimContact> contacts) {
        String separator = ",";

        StringBuilder buffer = new StringBuilder();
        buffer.append("name")
                .append(separator)
                .append("number")
                .append("\n");
        for (SimContact contact: contacts) {
            buffer.append(csvField(contact.getName()))
                    .append(separator)
                    .append(csvField(contact.getNumber()))
                    .append("\n");
        }
        return buffer.toString();
    }

    /** A field holding a comma or a quote is quoted, with its quotes doubled, as CSV has it. */
    static String csvField(String value) {
        // Example: Smith, Jo becomes "Smith, Jo" and say "hi" becomes "say ""hi""". A value with
        // neither character is written unchanged.
        return value.contains(",") || value.contains("\"")
                ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }

    /** Reads back a field that csvField quoted. */
    static String csvValue(String field) {
        // The length check keeps a lone quote character as it is. Example: "a""b" reads back as
        // a"b, while unquoted text, including surrounding spaces, is returned unchanged.
        return field.length() > 1 && field.startsWith("\"") && field.endsWith("\"")
                ? field.substring(1, field.length() - 1).replace("\"\"", "\"") : field;
    }

    public static String makeVcfContacts(List<SimContact> contacts) {

         StringBuilder buffer = new StringBuilder();

        Calendar cal = Calendar.getInstance();
        // The timestamp is taken once before the loop, so every card in one export carries the
        // same REV value.
        String revision = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH).format(cal.getTime());

        // Each contact becomes a vCard 2.1 block with a name, a home voice number and the
        // revision, followed by a blank line.
        for (SimContact contact: contacts) {
            buffer.append("BEGIN:VCARD").append("\n");
            buffer.append("VERSION:2.1").append("\n");
            buffer.append("FN:").append(contact.getName()).append("\n");
            buffer.append("TEL;HOME;VOICE:").append(contact.getNumber()).append("\n");
            buffer.append("REV:").append(revision).append("\n");
            buffer.append("END:VCARD").append("\n");
            buffer.append("\n");
        }

        return buffer.toString();
    }

    /**
     * Each contact becomes two labeled lines plus a blank line; an empty list gives an empty
     * string.
     */
    public static String makeTXTContacts(List<SimContact> contacts) {

        StringBuilder buffer = new StringBuilder();
        for (SimContact contact : contacts) {
            buffer.append("name   : ").append(contact.getName()).append("\n");
            buffer.append("number : ").append(contact.getNumber()).append("\n");
            buffer.append("\n");
        }

        return buffer.toString();
    }

    /**
     * A fixed page with bordered table styling, a Name and Number header row, and one table row
     * per contact.
     */
    public static String makeHTMLContacts(List<SimContact> contacts) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<!DOCTYPE html>").append("\n");
        buffer.append("<html>").append("\n");
        buffer.append("<head>").append("\n");
        buffer.append("<style>").append("\n");
        buffer.append("table, th, td {").append("\n");
        buffer.append("border: 1px solid black;").append("\n");
        buffer.append("border-collapse: collapse;").append("\n");
        buffer.append("}").append("\n");
        buffer.append("th, td {").append("\n");
        buffer.append("padding: 5px;").append("\n");
        buffer.append("}").append("\n");
        buffer.append("</style>").append("\n");
        buffer.append("</head>").append("\n");
        buffer.append("<body>").append("\n");
        buffer.append("<table style=\" width:50%\">").append("\n");
        buffer.append("<tr>").append("\n");
        buffer.append("<th>Name</th>").append("\n");
        buffer.append("<th>Number</th>").append("\n");
        buffer.append("</tr>").append("\n");
        //loop start
        for (SimContact contact : contacts) {
            buffer.append("<tr>").append("\n");
            buffer.append("<td>").append(contact.getName()).append("</td>").append("\n");
            buffer.append("<td>").append(contact.getNumber()).append("</td>").append("\n");
            buffer.append("</tr>").append("\n");
        }
        //loop end
        buffer.append("</table>").append("\n");
        buffer.append("            </body>").append("\n");
        buffer.append("</html>").append("\n");
        return buffer.toString();
    }

    /**
     * Exceptions are printed and not thrown. contactList is assigned only after parse returns, so
     * a failure midway yields an empty list rather than a partial one.
     */
    public static ArrayList<SimContactEx> getXMLContacts(String filepath) {
        List<SimContact> contactList = null;
        try (InputStream inputStream = new FileInputStream(filepath)) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // ContactXmlHandler matches local names, which a parser gives only with namespaces on.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // external entities resolve to empty content
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            ContactXmlHandler xmlHandler = new ContactXmlHandler();
            xr.setContentHandler(xmlHandler);
            InputSource inStream = new InputSource(inputStream);
            xr.parse(inStream);
            contactList = xmlHandler.getContactList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each parsed contact is rebuilt from its name and number alone.
        ArrayList<SimContactEx> newContactList = new ArrayList<>();
        if (contactList != null) {
            for (SimContact contact :
                    contactList) {
                newContactList.add(new SimContactEx(contact.getName(),contact.getNumber()));
            }
        }
        return newContactList;
    }

    /**
     * The first line is always skipped as the header that makeCSVContacts writes. Lines with fewer
     * than two fields are dropped, and fields past the second are ignored.
     */
    public static ArrayList<SimContactEx> getCSVContacts(String filepath) {
        ArrayList<SimContactEx> contacts = new ArrayList<>();


        BufferedReader br = null;
        String line;

        try {
            br = new BufferedReader(new FileReader(filepath));
            boolean ignoreFirstLine = true;
            while ((line = br.readLine()) != null) {
                if (ignoreFirstLine) {
                    ignoreFirstLine = false;
                    continue;
                }
                // Commas inside a quoted field do not split it.
                String[] contactData = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
                if(contactData.length > 1) {
                    AppLog.d(LOG_TAG, contactData[0] + "," + contactData[1]);
                    String name = csvValue(contactData[0]);
                    String number = csvValue(contactData[1]);
                    contacts.add(new SimContactEx(
                            TextUtils.isEmpty(name) ? "" : name
                            , TextUtils.isEmpty(number) ? "" : number));
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return contacts;
    }

    public static ArrayList<SimContactEx> getJsonContacts(String filepath) {
        ObjectMapper mapper = new ObjectMapper();
        List<SimContact> contacts = null;

        FileInputStream inputStream;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            inputStream = new FileInputStream(filepath);
            // Lines are joined without their breaks before binding, which leaves the JSON
            // structure intact. Any failure leaves contacts null, so the result is an empty list.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line = "";
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();

            // The whole document must be a JSON array of contact objects.
            SimContact[] data = mapper.readValue(stringBuilder.toString(), SimContact[].class);
            contacts = Arrays.asList(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<SimContactEx> contactList = new ArrayList<>();
        if (contacts != null) {
            for (SimContact sim :
                    contacts) {
                contactList.add(new SimContactEx(sim.getName(),sim.getNumber()));
            }
        }
        return contactList;
    }

    /**
     * Writes a standalone UTF-8 document with a Contacts root holding Contact elements with Name
     * and Number children, the names ContactXmlHandler matches.
     */
    public static String makeXMLContacts(List<SimContact> contacts) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "Contacts");

        for (SimContact contact : contacts) {
            serializer.startTag("", "Contact");
            serializer.startTag("", "Name");
            serializer.text(contact.getName());
            serializer.endTag("", "Name");
            serializer.startTag("", "Number");
            serializer.text(contact.getNumber());
            serializer.endTag("", "Number");

            serializer.endTag("", "Contact");
        }
        serializer.endTag("", "Contacts");

        serializer.endDocument();

        return writer.toString();
    }

    /**
     * Inserts one at a time, ignoring each returned Uri. Each insert sends its own change
     * notification.
     */
    public void importContacts(ArrayList<SimContact> contacts) {
        for (SimContact contact : contacts) {
            insert(contact);
        }
    }

    public Uri insert(SimContact simContact) {
        ContentValues values = new ContentValues();
        // The SIM provider takes the name under the key tag when inserting, although queries
        // return it in the name column.
        values.put("number", simContact.getNumber());
        values.put("tag", simContact.getName());

        // Whatever Uri the provider returns is passed back. Observers of adnUri are notified after
        // every insert.
        Uri success = resolver.insert(IccAdnContract.adnUri, values);
        resolver.notifyChange(IccAdnContract.adnUri, null);
        return success;
    }

    /**
     * Reads every SIM row into a SimContactEx with its _id. A null name or number becomes an empty
     * string, and | characters are removed from the name before trimming.
     */
    public ArrayList<SimContactEx> getSimContacts(boolean resolvePhoneBook) {
        ArrayList<SimContactEx> contacts = new ArrayList<>();
        try {
            Cursor cursor = resolver.query(IccAdnContract.adnUri, null, null, null, null);

            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String number = cursor.getString(cursor.getColumnIndex("number"));

                    number = number == null ? "" : number;
                    number.replaceAll("\\D", "");
                    number.replaceAll("&", "");
                    name = name == null ? "" : name;
                    name = name.replace("|", "");

                    contacts.add(new SimContactEx(id, name.trim(), number));
                }

                // The cursor is closed once the rows are copied, before the phone-book lookups.
                // The finally block closes it again so that a failure while reading still releases
                // it.
                CursorUtils.closeCursor(cursor);
                if (resolvePhoneBook) {
                    for (SimContactEx simContact :
                            contacts) {
                        // A phone-book match supplies the photo. The entry counts as a phone
                        // contact only when neither the account name nor the type contains SIM in
                        // any case; for example, an account type of com.android.sim fails the
                        // test.
                        PhoneContact phoneContact = ContactLookup.getContact(context, simContact.getNumber());
                        if (phoneContact != null) {
                            simContact.setPhotoUri(phoneContact.getPhotoUri());

                            boolean fromPhone = !phoneContact.getAccountName().toUpperCase().contains("sim".toUpperCase())
                                    && !phoneContact.getAccountType().toUpperCase().contains("sim".toUpperCase());
                            simContact.setPhoneContact(fromPhone);
                        }
                    }
                }

                // Any exception before this line is printed, and the list built so far is returned
                // unsorted.
                Collections.sort(contacts, new SimContactComparator());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CursorUtils.closeCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contacts;
    }

    public int getCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = resolver.query(IccAdnContract.adnUri, null, null, null, null);
            // A null cursor or a failed query both give a count of 0.
            count = cursor != null? cursor.getCount() : 0;
            CursorUtils.closeCursor(cursor);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public long delete(SimContact simContact) {
        // Matches rows on both the name, as tag, and the number.
        int success = resolver.delete(
                IccAdnContract.adnUri
                , "tag='" + simContact.getName() + "' AND"
                        + " " + "number='" + simContact.getNumber() + "'"
                ,null
        );

        // Only exactly one removed row counts as success. Example: zero rows, or two identical
        // entries removed together (count 2), both give -1.
        success = success == 1? success : -1;
        return success;
    }
}
