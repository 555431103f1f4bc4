/*
 * Connects an AIML chat-bot shell (AliceServer and Shell) to the robot's sensor and client-command
 * system. Incoming text from sensor events, GUI actions and MNS events becomes shell lines, a
 * "/talkto bot" line followed by a command, which are queued in a ConsoleInputStream for the Shell
 * to read. Shell output goes through ConsoleDisplayStream, which appends it to an optional
 * JTextArea and passes each chunk to processData. processData turns bot replies into
 * RobotClientEvents for the listener, or, when inactive, collects bot names that setMood later
 * uses to load mood files. run creates the streams, so it must execute before any handler, since
 * every handler writes to inStream.
 */
package brain.alice;

import brain.NetClient.RobotClientEvent;
import brain.NetClient.RobotClientListener;

import fenlador.BioDeviceEvent;
import fenlador.EnergyPrimitive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;

import javax.swing.JTextArea;

import mns.MNSEvent;

import nns.BioSensor;
import nns.BioSensorEvent;
import nns.BioSensorListener;

import org.alicebot.server.core.Globals;
import org.alicebot.server.core.util.Shell;
import org.alicebot.server.core.util.Trace;
import org.alicebot.server.net.AliceServer;

public class AliceBasedInterface extends BioSensor implements BioSensorListener, ActionListener {

    /**
     * Both locations can be overridden with the system properties alice.properties and alice.aiml;
     * otherwise the defaults are used.
     */
    private String serverPropertiesPath = System.getProperty("alice.properties",
            "/home/robotuser/workspace/CoL/alice/server.properties");
    private String configFilesRoot = System.getProperty("alice.aiml", "/home/robotuser/workspace/CoL/alice/aiml");
    private JTextArea display;
    private String[] bots;
    protected AliceServer server;
    protected Shell shell;
    private RobotClientListener listener;
    private String mood = "normal";
    /**
     * The lowercase name of the last bot that replied, set by processData and used by
     * actionPerformed to choose the folder for /load.
     */
    private String bot = "";
    private boolean active = true;

    /**
     * When the text contains an "M" anywhere, everything before the first space is dropped and the
     * space is kept. For example, "M1 head*move*left" becomes " head*move*left", which sends
     * "/talkto  head" and then "move left". Text that has an "M" but no space throws
     * StringIndexOutOfBoundsException.
     */
    public void sensorPercieved(BioSensorEvent event) {
        String instr = event.getEventString();
        if (instr.indexOf("M") > -1) {
            instr = instr.substring(instr.indexOf(" "));
        }
        // Star form is "bot*command*rest"; the bot name is trimmed only for the "mouth" check,
        // which renames that bot to "speech".
        if (instr.indexOf('*') > 0) {
            String bot = instr.substring(0, instr.indexOf('*'));
            instr = instr.substring(instr.indexOf('*') + 1);
            String command = instr.substring(0, instr.indexOf('*'));
            instr = instr.substring(instr.indexOf('*') + 1);
            if (bot.trim().equalsIgnoreCase("mouth")) {
                bot = "speech";
            }
            inStream.receive("/talkto " + bot);
            try {
                // A pause between the /talkto line and the command.
                this.sleep(200);
            } catch (Exception e) {
            }
            inStream.receive(command + " " + instr);
        } else {
            // Space form is "bot command rest", for example "legs walk 3 steps", which sends
            // "/talkto legs" and then "walk 3 steps". Text with fewer than two spaces throws
            // StringIndexOutOfBoundsException.
            String bot = instr.substring(0, instr.indexOf(' '));
            instr = instr.substring(instr.indexOf(' ') + 1);
            String command = instr.substring(0, instr.indexOf(' '));
            instr = instr.substring(instr.indexOf(' ') + 1);
            inStream.receive("/talkto " + bot);
            try {
                this.sleep(200);
            } catch (Exception e) {
            }
            inStream.receive(command + " " + instr);
        }

    }//sensorPercieved

    public void sensorCRLPercieved(BioSensorEvent p) {
    }

    public void bioEvent(BioDeviceEvent bdE) {
    }

    public void energyConsumed(EnergyPrimitive ep) {
    }

    public void actionPerformed(ActionEvent ae) {
        String inputText = ae.getActionCommand();
        // Only the text after the last space is kept as the file name. With bot "legs", "/load
        // moves.aiml" becomes "/load <root>/standard/legs/moves.aiml"; for speech or voice it
        // becomes "/load <root>/standard/moves.aiml". Load commands are not echoed to the display.
        if (inputText.indexOf("/load") != -1) {
            String file = inputText.substring(inputText.lastIndexOf(" "));
            if (!"speech".equals(bot.toLowerCase().trim()) && !"voice".equals(bot.toLowerCase().trim())) {
                file = "/load " + configFilesRoot + "/standard/" + bot.toLowerCase() + "/" + file.trim();
            } else {
                file = "/load " + configFilesRoot + "/standard/" + file.trim();
            }
            inStream.receive(file);
            return;
        }
        inStream.receive(inputText);
        display.append(inputText + LINE_SEPARATOR);
    }

    /**
     * The event data is cast to String, so any other payload throws ClassCastException.
     */
    public void process(MNSEvent cnv) {
        inStream.receive((String) cnv.getData());
    }

    public AliceBasedInterface(JTextArea display, RobotClientListener listener) {
        super(INTERO_SENSOR, "alice");
        this.display = display;
        this.listener = listener;
    }

    /**
     * Without a display, shell output reaches only processData until addDisplay is called.
     */
    public AliceBasedInterface(RobotClientListener listener) {
        super(INTERO_SENSOR, "alice");
        this.listener = listener;
    }

    public void addDisplay(JTextArea display) {
        this.display = display;
    }

    public void run() {
        displayStream = new PrintStream(consoleDisplay);
        promptStream = new PrintStream(new ConsolePromptStream(this));
        inStream = new ConsoleInputStream(this);
        // The properties are loaded into Globals before the Shell and AliceServer are built from
        // the same path.
        Globals.load(serverPropertiesPath);
        shell = new Shell(inStream, displayStream, promptStream);
        server = new AliceServer(serverPropertiesPath, this.shell);
        // Trace output is sent to displayStream, so trace text also reaches the text area and
        // processData.
        Trace.setOut(displayStream);
        server.startup();
        this.shutdown();
        System.out.println("ready to go");
    }

    protected void shutdown() {
        if (server != null) {
            AliceServer.shutdown();
        }
    }

    /**
     * Receives all shell output. While paused, writers block and poll every 500 ms, and interrupts
     * are ignored. Each chunk is parsed separately, so a reply split across writes is handled
     * piece by piece.
     */
    public static class ConsoleDisplayStream extends OutputStream {

        private boolean paused;
        final AliceBasedInterface owner;

        public ConsoleDisplayStream(AliceBasedInterface abi) {
            this.owner = abi;
            paused = false;
        }

        public void write(byte[] b, int off, int len) {
            while (paused) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                }
            }
            if (owner.display != null) {
                owner.display.append(new String(b, off, len));
                // Moving the caret to the end scrolls the text area to the newest output.
                owner.display.setCaretPosition(owner.display.getText().length());
            }
            owner.processData(new String(b, off, len));
        }

        public void write(int b) {
            while (paused) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                }
            }
            if (owner.display != null) {
                owner.display.append(String.valueOf((char) b));
                owner.display.setCaretPosition(owner.display.getText().length());
            }
            owner.processData(String.valueOf((char) b));
        }

        private void togglePause() {
            paused = !paused;
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getMood() {
        return mood;
    }

    /**
     * Sends an energy level for the mood: happy is 50, angry is 100, and any other mood is 80. It
     * then has every bot in bots load "<mood>.aiml", for example "/load
     * <root>/standard/legs/happy.aiml", and speech or voice bots use the voice folder. bots stays
     * null until processData has seen a line starting with "acti".
     */
    public synchronized void setMood(String mood) {
        System.out.println("Setting mood to: " + mood);
        if (this.mood != "0") {
            return;
        }
        this.mood = mood;
        if ("happy".equals(mood)) {
            listener.clientCommand(new RobotClientEvent("robot*enregy*50"));
        } else if ("angry".equals(mood)) {
            listener.clientCommand(new RobotClientEvent("robot*enregy*100"));
        } else {
            listener.clientCommand(new RobotClientEvent("robot*enregy*80"));
        }
        String file;
        for (int i = 0; i < bots.length; i++) {
            file = mood + ".aiml";
            if (!"speech".equals(bots[i].toLowerCase().trim()) && !"voice".equals(bots[i].toLowerCase().trim())) {
                file = "/load " + configFilesRoot + "/standard/" + bots[i].toLowerCase() + "/" + file.trim();
            } else {
                file = "/load " + configFilesRoot + "/standard/voice/" + file.trim();
            }
            inStream.receive("/talkto " + bots[i]);
            inStream.receive(file);
            try {
                this.sleep(200);
            } catch (Exception e) {
                System.out.println("mood to Bot " + bots[i] + " : " + this.mood);
            }
        }
    }

    /**
     * Reloads the current mood's file for the single bot named by botName. It does nothing while
     * the mood is "0".
     */
    public synchronized void setMood(int who, String botName) {
        if (mood == "0") {
            return;
        }
        System.out.println("Setting mood to: " + mood);
        // For example, mood "angry" with botName "Arm" gives "/load
        // <root>/standard/arm/angry.aiml", and "Voice" gives "/load
        // <root>/standard/voice/angry.aiml".
        String file = mood + ".aiml";
        if (!"speech".equals(botName.toLowerCase().trim()) && !"voice".equals(botName.toLowerCase().trim())) {
            file = "/load " + configFilesRoot + "/standard/" + botName.toLowerCase() + "/" + file.trim();
        } else {
            file = "/load " + configFilesRoot + "/standard/voice/" + file.trim();
        }
        inStream.receive("/talkto " + botName);
        try {
            this.sleep(200);
        } catch (Exception e) {
        }
        inStream.receive(file);
        System.out.println("mood to Bot " + botName + " : " + this.mood);
    }

    /**
     * When active, "[tag] legs> walk forward" yields sender " legs" and the event " legs*walk*
     * forward", because the sender is not trimmed and the part after the space keeps its leading
     * space. Replies from voice or speech become "mouth*speak*text". Replies of one character or
     * less are ignored.
     */
    private void processData(String data) {
        if (active) {//send command to be executed when this bot is active
            data = data.substring(data.indexOf(']') + 1);
            try {
                String fromUsr = data.substring(0, data.indexOf('>'));
                bot = fromUsr.trim().toLowerCase();
                data = data.substring(data.indexOf('>') + 1);
                data = data.trim();
                if (data.length() <= 1) {
                    return;
                }
                if (fromUsr.trim().toLowerCase().startsWith("voice")
                        || fromUsr.trim().toLowerCase().startsWith("speech")) {
                    //speech command
                    listener.clientCommand(new RobotClientEvent("mouth*speak*" + data.trim()));
                } else {
                    //movement command
                    listener.clientCommand(new RobotClientEvent(fromUsr + "*" + data.substring(0, data.indexOf(' '))
                            + "*" + data.substring(data.indexOf(' '))));
                }
            } catch (StringIndexOutOfBoundsException soobe) {
                data = data.substring(data.indexOf('>') + 1);
            }
        } else {//nondirected commands here
            if (mood == "0") {//sensory from outside
                //perceiving mode
                //this can be used to perceive the names of all the bots.
                data = data.substring(data.indexOf(']') + 1);
                // For example, "[tag] activities: legs arm voice" replaces bots with {"legs",
                // "arm", "voice"}. Extra spaces give no empty names, because StringTokenizer skips
                // repeated delimiters.
                if (data.trim().toLowerCase().startsWith("acti")) {
                    //sensory information
                    String bos = data.substring(data.indexOf(':') + 1);
                    bos.trim();
                    StringTokenizer t = new StringTokenizer(bos, " ");
                    bots = new String[t.countTokens()];
                    int i = 0;
                    while (t.hasMoreTokens()) {
                        bots[i] = (String) t.nextElement();
                        i++;
                    }//while getting all the  activities

                }//if there is data from the sensors
            }
        }
    }
    /**
     * Only consoleDisplay exists from construction; the other three streams stay null until run
     * builds them.
     */
    private ConsoleDisplayStream consoleDisplay = new ConsoleDisplayStream(this);
    private PrintStream displayStream;
    private PrintStream promptStream;
    private ConsoleInputStream inStream;

    /**
     * Discards all prompt output, so shell prompts reach neither the display nor processData.
     */
    public static class ConsolePromptStream extends OutputStream {

        final AliceBasedInterface owner;

        public ConsolePromptStream(AliceBasedInterface abi) {
            this.owner = abi;
        }

        public void write(byte[] b, int off, int len) {
        }

        public void write(int b) {
        }
    }

    /**
     * Holds the pending shell input. receive adds a line after any unread bytes of the earlier ones.
     */
    public static class ConsoleInputStream extends InputStream {

        /**
         * The unread input is content[mark..content.length).
         */
        byte[] content;
        private int mark;
        final AliceBasedInterface owner;

        public ConsoleInputStream(AliceBasedInterface abi) {
            this.owner = abi;
            content = new byte[0];
            mark = 0;
        }

        public synchronized void receive(String string) {
            // getBytes uses the platform default charset. For example, with content "ab\n" and
            // mark 2, receive("x") leaves content "\n" + "x\n" and mark 0. Both receive and the
            // reads are synchronized, so lines are never lost between them.
            byte[] line = (string + '\n').getBytes();
            byte[] pending = new byte[content.length - mark + line.length];
            System.arraycopy(content, mark, pending, 0, content.length - mark);
            System.arraycopy(line, 0, pending, content.length - mark, line.length);
            this.content = pending;
            this.mark = 0;
        }

        public synchronized int read(byte[] b, int off, int len) throws IOException {
            // wait(100) releases the monitor, so receive can add input while a reader waits here.
            // An interrupt makes the read report end of stream.
            while (mark >= content.length) {
                synchronized (this) {
                    try {
                        wait(100);
                    } catch (InterruptedException ie) {
                        return -1;
                    }
                }
            }
            if (b == null) {
                throw new NullPointerException();
            } else if (off < 0 || off > b.length || len < 0
                    || off + len > b.length || off + len < 0) {
                throw new IndexOutOfBoundsException();
            } else if (len == 0) {
                return 0;
            } else if (content.length == 0) {
                return -1;
            }
            // Returns at least one byte and never reads past the end of the pending input.
            int i = 1;
            b[off] = content[mark++];
            // For example, with 5 unread bytes and len 3, it copies 3 bytes and moves mark forward
            // by 3.
            for (; i < len && mark < content.length; i++) {
                b[off + i] = content[mark++];
            }
            return i;
        }

        public synchronized int available() throws IOException {
            return content.length - mark;
        }

        /**
         * mark is the read position, not InputStream mark/reset support.
         */
        public boolean markSupported() {
            return false;
        }

        public synchronized int read() {
            while (mark >= content.length) {
                synchronized (this) {
                    try {
                        wait(100);
                    } catch (InterruptedException ie) {
                        return -1;
                    }
                }
            }
            if (mark < content.length) {
                // Masking with 0xff returns 0 to 255, so a byte of 128 or more is never mistaken
                // for the end-of-stream value of -1.
                return content[mark++] & 0xff;
            }
            return -1;
        }
    }
    /**
     * Used by actionPerformed when echoing typed text to the display.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
}
