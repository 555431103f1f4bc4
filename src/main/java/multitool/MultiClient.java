package multitool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import mns.MNSEvent;

import monitors.CommCenter;

/**
 * Client for a line-based text protocol with a server on localhost port 7000. It sends BROADCAST,
 * WHISPER, FILE, SEND, STOP, WHO and BYE lines, and a ChatClientThread reads the replies.
 */
public class MultiClient implements ActionListener {

    private InetAddress host;
    private Socket conn; // the socket connection
    private PrintWriter out; // writer for the socket output
    private BufferedReader in; // character buffered reader
    /**
     * Set to true by the reader thread when a line starting with GO arrives. fileSend resets it
     * and then polls it.
     */
    private volatile boolean sendFileOK;

    /** Constructors */
    public MultiClient(MultiClientListener listener) {
        this.listener = listener;

        // The ChatClientThread constructor runs in this thread and opens the socket, so out is
        // ready when startClient returns, provided the connection succeeded.
        startClient();
    }// end construct

    /**
     * Opens no connection. Until addListener is called, out is null and every send ends in its
     * catch block as a reported error.
     */
    public MultiClient() {

    }

    // Starts a client thread that reads and displays
    // messages from the server.
    public void startClient() {
        (new ChatClientThread(this)).start();
    } // end of startClient

    // add a listener to the client
    public void addListener(MultiClientListener listener) {
        this.listener = listener;
        // Each call opens a new connection and replaces conn, in and out.
        startClient();
    }

    /** Broadcast the event data to the server. */
    public void process(MNSEvent mnEvent) {
        // Only non-null data is sent, and it must be a String.
        if (mnEvent.getData() != null) {
            this.sendClientEvent((String) mnEvent.getData());
        }
    }

    // overridden ActionListener method to route the event
    public void actionPerformed(ActionEvent event) {

        Object source = event.getSource();
        // BYE only asks the server to close. The process ends when the GOOD-BYE! reply reaches the
        // reader thread.
        if (source == this.quitButton) {
            String tmpString = new String("BYE");
            // Send data over the socket
            try {
                out.println(tmpString);
            } catch (Exception e) {
                CommCenter.showError(new StringBuffer("Multiclient: quitButton Error: ").append(e).toString());

            } // end catch

        } else {
            this.startClient();
            showComm("Multiclient: Client Started");

        }
    }

    public void sendClientEvent(String input) {
        String tmpString = new String("BROADCAST ");
        try {
            // For input "hello" the line sent is "BROADCAST hello".
            tmpString = tmpString + input;
            out.println(tmpString);
            CommCenter.showDebug(new StringBuffer("Multiclient: Sending event is over: ").append(tmpString).toString());
        } catch (Exception e) {
            CommCenter.showError(new StringBuffer("Multiclient: SendMessage Error: ").append(e).toString());

        } // end catch

    }

    /**
     * Method to send a whispers to another person/client/robot
     */
    public void whisperMethod(String address, String whisper) {
        String tmpString = new String("WHISPER ");

        // For address "r1" and whisper "start" the line sent is "WHISPER r1 start".
        try {
            // the address is followed by a space and then the whisper text
            tmpString = tmpString + address + " " + whisper;

            // Send data over the socket
            out.println(tmpString);
            CommCenter.showDebug(new StringBuffer("Multiclient: ").append(tmpString).toString());
        } catch (Exception e) {
            CommCenter.showError(new StringBuffer("Multiclient: WhisperMethod Error: ").append(e).toString());
        }

    }

    /**
     * Method to send a file line by line to the given address once the
     * server answers with GO
     */

    public void fileSend(String filename, String address) {
        // Protocol: send FILE, wait up to one second for GO, send each file line as "SEND <line>",
        // then finish with STOP.
        // The file is opened before anything is sent, so a missing file is reported and no FILE
        // line goes out. It is closed however the transfer ends.
        try (FileReader chatInputFile = new FileReader(filename)) {
            // Two spaces follow FILE, e.g. "FILE  r1 a.txt".
            String tmpString = new String("FILE  " + address + " " + filename);
            BufferedReader fin = new BufferedReader(chatInputFile);

            // Reset before the request so that a GO from an earlier transfer is not counted.
            sendFileOK = false;
            // Send data over the socket
            this.out.println(tmpString);
            CommCenter.showDebug(new StringBuffer("Multiclient: File command sent: ").append(tmpString).toString());

            CommCenter.showDebug(new StringBuffer("Multiclient: Waiting for GO and sent: ").append(tmpString)
                    .toString());

            // Busy-waits without sleeping, rereading the clock, until the reader thread sets
            // sendFileOK or 1000 ms have passed.
            Date now = new Date();
            long startTime = now.getTime();

            // wait up to one second for the GO signal
            while (!sendFileOK && (now.getTime() - 1000L) < startTime) {
                now = new Date();
            } // end while

            CommCenter.showDebug(new StringBuffer("Multiclient: Done waiting for GO. tmpString = ").append(tmpString)
                    .toString());

            if (sendFileOK) {
                CommCenter.showDebug("Multiclient: Received GO signal0");

                while (true) {
                    CommCenter.showDebug("Multiclient: Received GO signal1");
                    try {
                        // At end of file readLine returns null and new String(null) throws. The
                        // catch below then sends STOP. That is the loop's only exit, and any read
                        // error ends it the same way.
                        tmpString = new String(fin.readLine());
                        CommCenter.showDebug(new StringBuffer("Multiclient: Received GO signal2: ").append(tmpString)
                                .toString());
                        tmpString = new String("SEND " + tmpString);
                        this.out.println(tmpString);
                        CommCenter.showDebug("Multiclient: Received GO signal3");

                    } catch (Exception e) {
                        tmpString = new String("STOP");
                        this.out.println(tmpString);
                        this.out.flush();
                        CommCenter.showDebug(new StringBuffer("Multiclient: Received GO signal4: ").append(tmpString)
                                .toString());
                        return;
                    } // end catch

                } // end while
            } // end if

            // Reached only when no GO arrived within the window.
            CommCenter.showDebug("Multiclient: Didn't receive GO after 1 second. Aborting.");
        } catch (Exception e) {
            CommCenter.showError(new StringBuffer("Multiclient: File sending error: ").append(e).toString());

        }// end catch

    }

    public void whoInquire() {
        try {
            String tmpString = new String("WHO");
            // Send data over the socket
            this.out.println(tmpString);
        } catch (Exception e) {
            CommCenter.showError(new StringBuffer("Multiclient: whoInquire Error: ").append(e).toString());

        }
    }

    /**
     * The constructor runs in the caller's thread and connects. run registers the client and then
     * handles replies until the stream ends.
     */
    private static class ChatClientThread extends Thread {

        final MultiClient owner;

        /** Constructors */
        public ChatClientThread(MultiClient owner) {

            this.owner = owner;
            try {
                // Create a socket to connect to the server.

                owner.localPort = 0;
                // Always connects to localhost, on toPort.
                owner.host = InetAddress.getByName("localhost");
                owner.conn = new Socket(owner.host, owner.toPort);

                // Create I/O streams for communicating with the server.
                owner.in = new BufferedReader(new InputStreamReader(owner.conn.getInputStream()));
                // Autoflush sends each println at once, which the request/reply waits depend on.
                owner.out = new PrintWriter(owner.conn.getOutputStream(), true);
                CommCenter.showDebug(new StringBuffer("Multiclient: server: ").append(owner.host).toString());
            } // end try
            catch (Exception e) {
                CommCenter.showError(new StringBuffer("Multiclient: Constructor Error: ").append(e).toString());

            } // end catch
        }// end ChatClientThread

        /** Handle the message that came in from the ChatServer. */
        public void run() {

            try {

                String tmpString = new String("REGISTER  MultiTool");
                CommCenter.showDebug(new StringBuffer("Sending:  ").append(tmpString).toString());
                owner.out.println(tmpString);

                // Close the connection when the server says good-bye.
                while (true) {
                    // At end of stream readLine returns null. The resulting exception is caught
                    // below and ends this thread.
                    tmpString = new String(owner.in.readLine());
                    tmpString = tmpString.trim();
                    CommCenter.showDebug(new StringBuffer("Multiclient: Recieved packet: ").append(tmpString).toString());
                    // The checks are order-sensitive. "GOOD-BYE!" also starts with "GO", so it
                    // must be tested before the GO branch. All checks are case-insensitive prefix
                    // tests, so any line beginning with GO sets the flag.
                    if (tmpString.toUpperCase().startsWith("GOOD-BYE!")) {
                        owner.conn.close();
                        // Ends the whole JVM, not just this client.
                        System.exit(0);
                    } else if (tmpString.toUpperCase().startsWith("START")) {

                        owner.showComm(
                                new MultiClientEvent(new StringBuffer("Multiclient: ").append(tmpString.trim()).toString()));
                        owner.listener.multiCommand(new MultiClientEvent("Start"));
                    } else if (tmpString.toUpperCase().startsWith("GO")) {
                        owner.sendFileOK = true;
                    } else if (tmpString.toUpperCase().endsWith("DONE")) {
                        owner.showComm("Multiclient: Recieved DONE");
                        owner.listener.multiCommand(new MultiClientEvent("Done"));
                    } else {
                        owner.showComm(new StringBuffer("Multiclient: ").append(tmpString.trim()).toString());
                    } // end else
                } // end while
            } // end try
            catch (Exception e) {
                CommCenter.showError(new StringBuffer("Multiclient: ").append(e).toString());
                try {
                    owner.conn.close();
                } catch (Exception ce) {
                }

            } // end catch
        }// end run
    }// end thread class

    // members
    private int localPort = 0;
    private int toPort = 7000;
    private JPanel buttonPanel;
    private JButton sendButton;
    private JButton whoButton;
    private JButton quitButton;
    private JButton fileButton;
    private JButton whisperButton;
    private MultiClientListener listener = null;

    private Vector files;

    /**
     * With a listener, the text is sent as "display: <text>", and MultiTool strips everything
     * before the first space. Otherwise it goes to CommCenter.
     */
    private void showComm(Object value) {
        if (listener != null) {
            listener.multiCommand(new MultiClientEvent(new StringBuffer("display: ").append(value.toString()).toString()));
        } else {
            CommCenter.showComm(value);
        }
    }

}
