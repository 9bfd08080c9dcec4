/*
 * SAX callbacks that turn Contact elements with Name and Number children into a contact list.
 * startElement clears the text buffer and opens a new contact on Contact, and characters collects
 * text. endElement stores that text into the current contact, or appends the contact to the list
 * on the closing Contact.
 */
package unnamed;

import com.ixvonix.simmgr.model.SimContact;
import com.ixvonix.simmgr.model.SimContactEx;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ContactXmlHandler extends DefaultHandler {
    Boolean insideElement = false;
    String currentText = "";
    SimContact currentContact;
    private ArrayList<SimContact> contactList;

    public ContactXmlHandler() {
        contactList = new ArrayList<SimContact>();
    }

    public ArrayList<SimContact> getContactList() {
        return contactList;
    }

    @Override
    public void startElement(String uri, String elementName, String qName, Attributes attributes) {
        insideElement = true;
        currentText = "";
        if (elementName.equals("Contact")) {
            currentContact = new SimContactEx();
        }
    }

    @Override
    public void endElement(String namespaceURL, String localName, String qname) {
        insideElement = false;
        if (localName.equalsIgnoreCase("Name")) {
            currentContact.setName(currentText);
        } else if (localName.equalsIgnoreCase("Number")) {
            currentContact.setNumber(currentText);
        } else if (localName.equalsIgnoreCase("Contact")) {
            contactList.add(currentContact);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // A parser may deliver one text node in several chunks, so the chunks are appended. Text
        // after an end tag is skipped because insideElement is then false.
        if (insideElement)
            currentText += new String(ch, start, length);
    }
}
