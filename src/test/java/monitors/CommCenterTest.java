/*
 * Checks that CommCenter's static show methods write into the matching text area of its single
 * CoLsole, and that the console's debug, DEBUG and logs commands switch debug output and the echo
 * to System.out. The areas are found by a depth-first walk of the content pane, so their indexes
 * follow component order.
 */
package monitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JTextArea;

import org.junit.Test;

public class CommCenterTest {

    /** The console's Main, Errors, Debug and Bio messages areas, in tab order. */
    private static Vector areas(Container container, Vector found) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            // JTextArea is itself a Container, so it must be tested first; otherwise the walk
            // would descend into it and never collect it.
            if (children[i] instanceof JTextArea) {
                found.add(children[i]);
            } else if (children[i] instanceof Container) {
                areas((Container) children[i], found);
            }
        }
        return found;
    }

    private static String text(CoLsole console, int tab) {
        // A new Vector on every call, so index 0 is always the first area of a fresh walk.
        return ((JTextArea) areas(console.getContentPane(), new Vector()).get(tab)).getText();
    }

    @Test
    public void messagesReachTheirTabsAndTheButtonsToggleDebugAndLogs() {
        CoLsole console = CommCenter.getConsole();
        // Both calls must return the same console instance.
        assertTrue(console == CommCenter.getConsole());
        CommCenter.showComm("hello robot");
        CommCenter.showError("arm broken");
        CommCenter.showDebug("jaw at 40");
        CommCenter.showBioData("Strategy step");
        assertTrue(text(console, 0).endsWith("hello robot\n"));
        assertTrue(text(console, 1).endsWith("arm broken\n"));
        assertTrue(text(console, 2).endsWith("jaw at 40\n"));
        assertTrue(text(console, 3).endsWith("Strategy step\n"));

        // A debug line reading "Debug: clean" is expected to empty the debug area, not add to it.
        CommCenter.showDebug("Debug: clean");
        assertEquals("", text(console, 2));

        // "debug" switches debug output off, so "hidden" is dropped; "DEBUG" switches it back on.
        // With the area just emptied, only "shown" remains.
        console.actionPerformed(new ActionEvent(this, 0, "debug"));
        CommCenter.showDebug("hidden");
        console.actionPerformed(new ActionEvent(this, 0, "DEBUG"));
        CommCenter.showDebug("shown");
        assertEquals("shown\n", text(console, 2));

        PrintStream out = System.out;
        ByteArrayOutputStream echoed = new ByteArrayOutputStream();
        // System.out is swapped for an autoflushing buffer and restored in finally, so a failure
        // cannot leave the rest of the run's output captured.
        System.setOut(new PrintStream(echoed, true));
        try {
            CommCenter.showComm("before logs");
            // The first "logs" turns the echo on and the second turns it off, so only "logged"
            // reaches System.out, while all three lines still land in the Main tab.
            console.actionPerformed(new ActionEvent(this, 0, "logs"));
            CommCenter.showComm("logged");
            console.actionPerformed(new ActionEvent(this, 0, "logs"));
            CommCenter.showComm("after logs");
        } finally {
            System.setOut(out);
        }
        assertEquals("logged", echoed.toString().trim());
        assertTrue(text(console, 0).endsWith("before logs\nlogged\nafter logs\n"));
    }
}
