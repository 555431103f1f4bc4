/*
 * Collects the text between command tags and hands it, trimmed, to the MNS queue through load, one
 * line per element. Text outside command elements is ignored because the buffer is null there.
 * Lines wait until a start line arrives.
 */
package mns;

import crlparser.ParserEvent;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads the text of each command element of a CRL robot script into the motor system.
 */
public class MNSCommandhandler extends DefaultHandler {

    private MNS mns;
    private StringBuffer text;

    public MNSCommandhandler(MNS mns) {
        this.mns = mns;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("command")) {
            text = new StringBuffer();
        }
    }

    /**
     * SAX may split one element's text across several calls, so the pieces are appended.
     */
    public void characters(char[] ch, int start, int length) {
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    public void endElement(String uri, String localName, String qName) {
        if (qName.equalsIgnoreCase("command")) {
            // Surrounding white space and indentation from the XML are trimmed before the line is
            // queued.
            mns.load(new ParserEvent(text.toString().trim()));
            text = null;
        }
    }
}
