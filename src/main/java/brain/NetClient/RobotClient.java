/*
 * Text chat client that connects a robot to a server on TCP port 7000 and relays commands in both
 * directions. startClient builds a ChatClientThread, whose constructor asks for the host and fills
 * conn, in and out; its run method registers a username and then reads server lines forever. Each
 * line is handled by its keyword: file transfers are saved as ".rbt" files in a queue, START and
 * STOP go to the listener, which first gets the oldest queued file, and INFORM or BRODCAST lines
 * are passed on as they are. The send methods write one keyword line each, and fileSend waits for
 * the receive thread's GO through the object's monitor. Nothing can be sent until startClient has
 * connected, because out is null before that.
 */
package brain.NetClient;

import fenlador.FenlaDor;
import fenlador.BioThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import mns.MNSEvent;
import mns.MNSListener;

import multitool.MultiFile;

/**
 * <p/>
 * Un client de chat plus fonctionnel et plus simple à utiliser.
 * Supporte les incantations vers un serveur. 
 * </p>
 */
public class RobotClient extends FenlaDor implements ActionListener, MNSListener {

    /**
     * Keeps the GUI area for log output and the field whose text sendMessage and whisperMethod
     * send.
     */
    public RobotClient(JTextArea response, JTextField message, RobotClientListener listener) {
        super("netclient");
        this.response = response;
        this.listener = listener;
        this.message = message;
        
    }

    /**
     * Leaves response null, so showComm writes nothing for a client built this way.
     */
    public RobotClient(RobotClientListener listener) {
        super("netclient");
        this.listener = listener;
    }

    public RobotClient() {
        super("netclient");

    }


    public void startClient() {

        // The thread constructor, with its host dialog and socket connect, runs on the calling
        // thread; only the receive loop runs on the new thread.
        new ChatClientThread(this).start();

    }

    public void process(MNSEvent mnEvent) {
        sendClientEvent((String) mnEvent.getData());
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        // The button fields are not assigned in this class and stay null, so any event reaches the
        // final branch and opens another connection each time.
        if (source == sendButton || source == whoButton) {

        } else if (source == quitButton) {
            String tmpString = "BYE";
            try {
                // Sending "BYE" only asks the server to end the session; the process exits when
                // the receive loop later reads "GOOD-BYE!".
                out.println(tmpString);
            } catch (Exception exception) {
                response.insert("quitButton Error: " + exception, 0);
            }
        } else if (source == whisperButton) {
            whisperMethod();
        } else if (source == fileButton) {

        } else {
            startClient();
            showComm("Client Started");
        }
    }


    public void sendMessage() {
        String tmpString = "BROADCAST ";
        try {
            // Before a connection exists, out is null and println throws; the catch reports it in
            // the log area.
            tmpString += message.getText();
            out.println(tmpString);
            message.setText("");
            message.requestFocus();
        } catch (Exception exception) {
            showComm("SendMessage Error: " + exception);

        }
    }

    public void sendClientInform(String message) {
        String tmpString = "INFORM ";
        try {
            out.println(tmpString + message);
            showComm("Sending event is over: " + tmpString + " " + message);
        } catch (Exception exception) {
             showComm("SendMessage Error: " + exception);

        }
    }

    public void sendClientEvent(String message) {
        String tmpString = "BROADCAST ";
        try {
            tmpString += message;
            // Unlike the other senders, this one skips sending silently before a connection
            // exists, yet still logs the line as sent.
            if (out != null) out.println(tmpString);
            showComm("Sending event is over: " + tmpString + " " + message);
        } catch (Exception exception) {
            showComm("SendMessage Error: " + exception);

        }
    }

    protected void showComm(Object message) {
        // Inserting at offset 0 keeps the newest message at the top of the area.
        if (response != null) response.insert(message + "\n", 0);
    }

    public void whisperMethod() {
        try {
            String tmpString = "WHISPER ";
            // A cancelled dialog returns null, which string concatenation turns into the recipient
            // "null".
            tmpString += JOptionPane.showInputDialog("Enter the recipient username: ");
            tmpString += " ";
            tmpString += message.getText();
            out.println(tmpString);
            message.setText("");
            message.requestFocus();
        } catch (Exception exception) {
            showComm("WhisperMethod Error: " + exception);
        }
    }

    public void fileSend(String filename, String recipient) {

        try (FileReader reader = new FileReader(filename)) {
            String tmpString = new String("FILE " + recipient + " " + filename);
            BufferedReader fin = new BufferedReader(reader);
            // alert the server; the receive thread reads the reply and sets sendFileOK on GO
            synchronized (this) {
                sendFileOK = false;
                out.println(tmpString);
                showComm("File command sent: " + tmpString);
                long end = System.currentTimeMillis() + 1000;
                while (!sendFileOK && System.currentTimeMillis() < end) {
                    wait(100);
                }
            }
            // alert success
            if (sendFileOK) {
                while (true) {
                    try {
                        // At end of file readLine returns null and new String(null) throws, which
                        // is what ends the loop and sends "STOP"; each line goes out as "SEND "
                        // plus its text, and the receiver strips those five characters again.
                        tmpString = new String(fin.readLine());
                        tmpString = new String("SEND " + tmpString);
                        out.println(tmpString);
                    } catch (Exception e) {
                        tmpString = new String("STOP");
                        out.println(tmpString);
                        out.flush();
                        showComm("End of Script Reached <:> Transaction completed");
                        break;
                    }
                }

            } else {
                showComm("Never received  GO. Aborting.");
            }
        }
        catch (Exception e) {
            // A missing file, an interrupted wait or a null out all end up here as a log line.
            showComm(e);
        }

    }

    public void whoInquire() {
        try {
            String tmpString = "WHO";
            out.println(tmpString);
            message.requestFocus();
        } catch (Exception exception) {
            showComm("whoInquire Error: " + exception);
        }
    }


    private static class ChatClientThread extends BioThread {
        final RobotClient outer;

        public ChatClientThread(RobotClient client) {
            super("netclient");
            outer = client;
            try {
                String address = JOptionPane.showInputDialog("Enter the Serve name or IP: ");
                client.showComm(address);

                InetAddress host = InetAddress.getByName(address);
                // The port is fixed; the PrintWriter is created with autoflush, so each println
                // reaches the socket at once.
                int toPort = 7000;
                client.conn = new Socket(host, toPort);
                client.in = new BufferedReader(new InputStreamReader(client.conn.getInputStream()));
                client.out = new PrintWriter(client.conn.getOutputStream(), true);
                client.showComm("server: " + host);
            } catch (Exception e) {
                // On failure conn, in and out keep their old values, so run fails on its first
                // write and reports it.
                client.showComm("Constructor Error: " + e);
            }
        }

        String tmpString;

        public void run() {
            try {
                tmpString = "REGISTER " + JOptionPane.showInputDialog("Enter your username for the chat: ");
                outer.showComm("Sending:  " + tmpString);
                outer.out.println(tmpString);
                // execute a continuous loop to receive messages from server
                // and throw them to the TextArea

                while (true) {
                    // readLine returns null when the server closes the stream, and new
                    // String(null) throws, so the catch at the end is the loop's only exit apart
                    // from System.exit.
                    tmpString = new String(outer.in.readLine());
                    tmpString = tmpString.trim();
                    outer.showComm("Recieved packet: " + tmpString);
                    // The order of the tests matters: "GOOD-BYE!" also starts with "GO", so it
                    // must be checked first.
                    if (tmpString.toUpperCase().startsWith("GOOD-BYE!")) {
                        outer.conn.close();
                        System.exit(0);
                    } else if (tmpString.toUpperCase().startsWith("GO")) {
                        synchronized (outer) {
                            outer.sendFileOK = true;
                            outer.notifyAll();
                        }
                    } else if (tmpString.toUpperCase().startsWith("FILE")) {
                        outer.showComm("Incoming file request received");
                        outer.showComm(tmpString);
                        // strip the file indicator and who name
                        String msg = tmpString.substring(5);
                        msg = new String(msg.trim());
                        msg = new String(msg.concat(" "));
                        String fromUser = new String(msg.substring(0, msg.indexOf(" ")));
                        fromUser = new String(fromUser.trim());
                        msg = new String(msg.substring(msg.indexOf(" ")));
                        msg = new String(msg.trim());
                        msg = new String(msg.concat(" "));
                        String filename = new String(msg.substring(0, msg.indexOf(" ")));
                        msg = new String(msg.substring(msg.indexOf(" ")));
                        outer.showComm("Request from = " + fromUser +
                                " for file transfer: " + filename);
                        // save the incoming data
                        MultiFile f = new MultiFile(filename + ".rbt");
                        if (!isInWorkingFolder(f)) {
                            outer.showComm("Refused file outside the working folder: " + filename);
                            // A refused request gets no GO reply, so the sender's fileSend gives
                            // up after its one-second wait.
                            continue;
                        }
                        if (!f.exists()) f.createNewFile();
                        FileOutputStream fout = new FileOutputStream(f);
                        tmpString = new String("GO");
                        if (outer.files == null) outer.files = new Vector(1, 1);
                        // "GO" names the sender so the server can route the reply; the receive
                        // loop then copies lines until one starts with "STOP".
                        outer.out.println(tmpString + " " + fromUser);
                        outer.out.flush();
                        while (true) {
                            String line = new String(outer.in.readLine());
                            if (line.startsWith("STOP")) {
                                outer.showComm("Done writing file " + f.getName() + ". Closing file stream.");
                                fout.flush();
                                fout.close();
                                // Received files queue in arrival order, and each START dequeues
                                // one.
                                outer.files.add(f);
                                break;
                            }
                            // Drops the five-character "SEND " prefix, or the whole line if it is
                            // shorter, and writes what remains as one line.
                            fout.write(line.substring(Math.min(5, line.length())).getBytes());
                            fout.write('\n');

                            fout.flush();
                        }
                    } else if (tmpString.toUpperCase().endsWith("START")) {
                        outer.showComm("Starting");
                        if (outer.files != null && outer.files.size() > 0) {
                            // The queued script is raised as a "File" event before "start", so
                            // NetDecoder runs the script first and then loads the start command.
                            outer.listener.clientCommand(new RobotClientEvent((MultiFile) outer.files.remove(0), "File"));
                        }
                        outer.listener.clientCommand(new RobotClientEvent("start"));
                    } else if (tmpString.toUpperCase().endsWith("STOP")) {
                        outer.showComm("Stoping");
                        outer.listener.clientCommand(new RobotClientEvent("Stop"));
                    } else if (tmpString.toUpperCase().startsWith("START")) {
                        outer.showComm("Starting");
                        if (outer.files != null && outer.files.size() > 0) {
                            outer.listener.clientCommand(new RobotClientEvent((MultiFile) outer.files.remove(0), "File"));
                        }
                        outer.listener.clientCommand(new RobotClientEvent("start"));
                    } else if (tmpString.toUpperCase().startsWith("STOP")) {
                        outer.showComm("Stoping");
                        outer.listener.clientCommand(new RobotClientEvent("Stop"));
                    } else if (tmpString.toUpperCase().startsWith("INFORM")) {
                        outer.showComm(tmpString);
                        outer.listener.clientCommand(new RobotClientEvent(tmpString));
                    } else if (tmpString.toUpperCase().startsWith("BRODCAST")) {
                        // Command should look like: " Brodcast From of Command"
                        outer.listener.clientCommand(new RobotClientEvent(tmpString));
                        outer.showComm("RECIEVED: " + tmpString);
                        System.out.println("RECIEVED: " + tmpString);
                    } else {
                        outer.showComm(tmpString.trim());
                    }
                }
            }
            catch (Exception e) {
                outer.showComm("Error: " + e + " ReceiveThread");
                e.printStackTrace();
            }
        }

        private static boolean isInWorkingFolder(File file) throws IOException {
            // The separator is added so that, with a base of "/work", a path under "/workshop"
            // does not pass the prefix test; canonical paths resolve ".." and links before
            // comparing.
            String base = new File(".").getCanonicalPath();
            if (!base.endsWith(File.separator)) base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }

    }

    private Socket conn;

    private PrintWriter out = null;
    private BufferedReader in = null;
    /** Set by the receive thread when GO answers fileSend's FILE line. */
    private boolean sendFileOK = false;
    private JTextField message = null;
    private JTextArea response = null;
    private JButton sendButton = null;
    private JButton whoButton, quitButton, fileButton, whisperButton;

    private RobotClientListener listener = null;
    /**
     * Queue of received MultiFile scripts, created on the first transfer and used only by the
     * START branches.
     */
    private Vector files = null;
}
