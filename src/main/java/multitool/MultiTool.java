/*
 * Runs script files on other clients over a MultiClient connection and relays status text to an
 * ActionListener. Scripts parsed through CRLSAXParser are collected by the handler. sendFiles
 * copies them into a queue and wakes the worker thread, which transfers each file;
 * executeGroupScript makes the thread whisper "start" to each file's destination. Files flagged
 * synchro start together, while any other file first waits for every running script to report
 * done. The mode, queue and running count are shared under this object's monitor between the
 * worker loop and multiCommand, which the client's reader thread calls; addClient must run before
 * a send or execute pass.
 */
package multitool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import crlparser.CRLSAXParser;

import monitors.MultiPanel;

public class MultiTool extends Thread implements MultiClientListener {

    public MultiTool(ActionListener listener) {
        this.listener = listener;
        this.handler = new CRLMultihandler(listener);
        this.parser = new CRLSAXParser(handler);
        showComm("Parser is up and Ready");
        // Started last, so the listener that showComm uses in run is already set.
        this.start();
    }

    /**
     * Receives "Done", "Start" and "display: ..." events from the client thread. Once sendFiles
     * has created the queue, only messages starting with "done" act: each one lowers the running
     * count, never below zero, and wakes the worker in active mode.
     */
    public synchronized void multiCommand(MultiClientEvent ccEvent) {

        String comm = ccEvent.getmessage();

        if (fQueue != null) {
            if (comm != null && comm.toLowerCase().startsWith("done")) {
                mode = ACTIVE_MODE;
                if (counter > 0) {
                    counter--;
                } else {
                    counter = 0;
                }

                showComm(new StringBuffer("MultiTool recieved : ").append(comm).toString());
                this.notifyAll();
            }
        } else if (comm != null && comm.toLowerCase().startsWith("display")) {
            // "display: hi" becomes " hi", keeping the leading space; "display" stays whole.
            showComm(comm.substring(Math.max(comm.indexOf(' '), 0), comm.length()));
        } else {
            // Before any queue exists, a message that is not a display message puts the worker to
            // sleep.
            mode = IDLE_MODE;
            showComm("Multitool recieved: inactive: " + (comm == null ? 0 : comm.length()));
        }
    }

    public void showComm(String m) {
        listener.actionPerformed(new ActionEvent(this, hashCode(), m));
    }

    public void addClient() {
        mClient = new MultiClient();
        mClient.addListener(this);
    }

    public synchronized void sendFiles() {
        // Vector(Collection) copies the handler's scripts, so later removals from the queue leave
        // the handler's list unchanged.
        fQueue = new Vector(handler.getScripts());
        showComm("Sending the script files");
        mode = SEND_MODE;
        this.notifyAll();
    }

    public synchronized void executeGroupScript() {
        mode = ACTIVE_MODE;
        this.notifyAll();
    }

    public synchronized void process(File f) {
        parser.process(f);
    }

    public void run() {

        showComm("MultiTool is Ready");

        while (true) {
            try {
                synchronized (this) {
                    while (mode == IDLE_MODE) {
                        try {
                            // wait releases the monitor. notifyAll from sendFiles,
                            // executeGroupScript or a done message wakes it, and the one-second
                            // timeout rechecks the mode anyway.
                            wait(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                    // Sending leaves files in the queue so a later execute pass can start them;
                    // execute removes each one it takes.
                    Iterator i = fQueue.iterator();
                    while (mode.equalsIgnoreCase(SEND_MODE) && i.hasNext()) {
                        MultiFile mFile = (MultiFile) i.next();
                        mClient.fileSend(mFile.getName(), mFile.getDest());

                    }
                    while (mode != null && mode.equalsIgnoreCase(ACTIVE_MODE) && i.hasNext()) {

                        MultiFile mFile = (MultiFile) i.next();
                        i.remove();

                        if (mFile.getsynchro()) {
                            mClient.whisperMethod(mFile.getDest(), "start");
                            counter++;

                            showComm("Parallel arbiter: " + counter);

                        } else {

                            // wait until all running scripts are done
                            while (counter != 0) {
                                try {
                                    // Releases the monitor so multiCommand can lower counter as
                                    // done messages arrive.
                                    wait(100);
                                } catch (InterruptedException e) {
                                }
                            } // end while

                            showComm("Serial arbiter");

                            mClient.whisperMethod(mFile.getDest(), "start");

                            counter++;
                            // A serial script ends the pass, and its own done message later
                            // resumes it. Example: with queue A (synchro), B (synchro), C, D, A
                            // and B start (counter 2). C waits for two dones, then starts (counter
                            // 1). D is taken only after C's done.
                            mode = IDLE_MODE;

                            break;

                        } // end if
                    }
                    showComm("Scripts executed and done");
                    mode = IDLE_MODE;
                }

            } catch (Exception e) {
                showComm("Multitool error: " + e);
                e.printStackTrace();
                // a failed pass (no files sent yet, no client) is not run again
                mode = IDLE_MODE;
            }
        }
    }

    // members
    public static String SEND_MODE = "sending";
    public static String ACTIVE_MODE = "start";
    public static String IDLE_MODE = "sleep";
    /**
     * Holds one of the three mode constants.
     */
    private String mode = IDLE_MODE;
    private CRLMultihandler handler = null;
    private CRLSAXParser parser = null;
    private MultiClient mClient = null;
    private ActionListener listener = null;
    private Vector fQueue = null;
    /**
     * Number of started scripts not yet reported done.
     */
    private int counter = 0;
    private MultiPanel monitor;
    private Vector mnsRobots;
    private Thread cnsThread;
    private Vector cnsListeners;
}
