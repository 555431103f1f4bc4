/*
 * Each script element becomes a MultiFile, which is collected into a list and announced to the
 * listener as a text message. The list is rebuilt at the start of every parsed document.
 */
package multitool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a CRL group script: each script element names a robot script file, the robot it goes to,
 * and whether it starts in parallel with the others.
 */
public class CRLMultihandler extends DefaultHandler {

    private ActionListener listener;
    private Vector scripts = new Vector();

    public CRLMultihandler(ActionListener listener) {
        this.listener = listener;
    }

    public void startDocument() {
        // A fresh list per document, so parsing a second file drops the first file's scripts. A
        // vector taken earlier keeps the old list.
        scripts = new Vector();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("script")) {
            // A missing synchro attribute or any value other than true, in any case, means serial.
            // A missing file attribute makes the File constructor throw NullPointerException.
            MultiFile script = new MultiFile(attributes.getValue("file"), attributes.getValue("dest"),
                    Boolean.valueOf(attributes.getValue("synchro")).booleanValue());
            scripts.add(script);
            // getName gives the last path part. Example: file "dir/a.xml", dest r1, synchro true
            // gives "Script a.xml for r1, parallel".
            listener.actionPerformed(new ActionEvent(script, 0, "Script " + script.getName() + " for "
                    + script.getDest() + (script.getsynchro() ? ", parallel" : ", serial")));
        }
    }

    public Vector getScripts() {
        return scripts;
    }
}
