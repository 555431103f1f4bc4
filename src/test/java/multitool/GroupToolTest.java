/*
 * Exercises the group tool MultiTool and the robot-side NetDecoder. MultiTool reads a group CRL
 * script naming each robot's script, destination and synchro mode, sends each script through the
 * ChatServer and then starts them. Shown keeps every action command MultiTool reports, and the
 * tests search them by substring. The first test plays robot r1 itself over a raw socket, speaking
 * the server's line protocol.
 */
package multitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import brain.NetClient.NetDecoder;
import brain.NetClient.RobotClientEvent;

import chat.ChatServer;

import crlparser.CRLSAXParser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

import nns.BioSensorEvent;
import nns.BioSensorListener;

import org.junit.Test;

public class GroupToolTest {

    /** Keeps what the group tool shows. */
    static class Shown implements ActionListener {
        Vector lines = new Vector();

        public synchronized void actionPerformed(ActionEvent e) {
            lines.add(e.getActionCommand());
        }

        synchronized boolean saw(String part) {
            for (int i = 0; i < lines.size(); i++) {
                if (((String) lines.get(i)).indexOf(part) >= 0) return true;
            }
            return false;
        }
    }

    private static File write(String name, String text) throws Exception {
        // Written in the working directory under a plain name, because the group script refers to
        // the robot's script by that relative file name.
        File file = new File(name);
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    @Test
    public void theGroupToolSendsAndStartsARobotsScript() throws Exception {
        // Starts a server on port 7000 in this JVM; the port must be free.
        new ChatServer(7000).start();
        Socket socket = new Socket("localhost", 7000);
        // A 5 s read timeout makes a missing line fail with an exception instead of hanging the
        // run.
        socket.setSoTimeout(5000);
        BufferedReader r1 = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        PrintWriter toServer = new PrintWriter(socket.getOutputStream(), true);
        toServer.println("REGISTER r1");
        assertEquals("WELCOME r1", r1.readLine());

        write("grouptest-r1.crl", "<crl>\n<command>arm*move*40</command>\n</crl>\n");
        File group = write("grouptest.crl", "<crl><script file=\"grouptest-r1.crl\" dest=\"r1\" synchro=\"false\"/></crl>");
        Shown shown = new Shown();
        // process reads the group script and addClient connects the tool, which then talks as
        // MultiTool. The sleep gives it time to register before sendFiles.
        MultiTool tool = new MultiTool(shown);
        tool.process(group);
        tool.addClient();
        Thread.sleep(300);
        tool.sendFiles();

        assertEquals("FILE MultiTool grouptest-r1.crl", r1.readLine());
        // The script's lines reach r1 only after it answers GO, each prefixed SEND and closed by
        // STOP.
        toServer.println("GO MultiTool");
        assertEquals("SEND <crl>", r1.readLine());
        assertEquals("SEND <command>arm*move*40</command>", r1.readLine());
        assertEquals("SEND </crl>", r1.readLine());
        assertEquals("STOP", r1.readLine());

        tool.executeGroupScript();
        // Only the end of the start line is checked.
        assertTrue(r1.readLine().endsWith("start"));
        // The server hands a BROADCAST to every other client, the tool included; the loop then
        // polls up to 40 times 50 ms for the tool to show "recieved : Done".
        toServer.println("BROADCAST DONE");
        for (int i = 0; i < 40 && !shown.saw("recieved : Done"); i++) {
            Thread.sleep(50);
        }
        assertTrue(shown.saw("recieved : Done"));
        socket.close();
    }

    @Test
    public void aStartBeforeAnyFilesWereSentIsOneErrorAndOddMessagesAreShown() throws Exception {
        Shown shown = new Shown();
        MultiTool tool = new MultiTool(shown);
        // A display command and one with null text, then a start with no files sent. The sleep
        // lets reports from other threads arrive before counting.
        tool.multiCommand(new MultiClientEvent("display"));
        tool.multiCommand(new MultiClientEvent(null));
        tool.executeGroupScript();
        Thread.sleep(300);
        int errors = 0;
        for (int i = 0; i < shown.lines.size(); i++) {
            if (((String) shown.lines.get(i)).startsWith("Multitool error")) errors++;
        }
        // Exactly one error line is expected for the early start, and some line must hold
        // "inactive: 0".
        assertEquals(1, errors);
        assertTrue(shown.saw("inactive: 0"));
    }

    @Test
    public void theGroupScriptGivesEachScriptItsRobotAndMode() throws Exception {
        File group = write("grouptest-modes.crl", "<crl><script file=\"a.crl\" dest=\"r1\" synchro=\"true\"/>"
                + "<script file=\"b.crl\" dest=\"r2\" synchro=\"false\"/></crl>");
        Shown shown = new Shown();
        CRLMultihandler handler = new CRLMultihandler(shown);
        // Only the group file is parsed, so a.crl and b.crl need not exist.
        new CRLSAXParser(handler).process(group);
        Vector scripts = handler.getScripts();
        assertEquals(2, scripts.size());
        MultiFile first = (MultiFile) scripts.get(0);
        MultiFile second = (MultiFile) scripts.get(1);
        assertEquals("a.crl", first.getName());
        assertEquals("r1", first.getDest());
        assertTrue(first.getsynchro());
        assertEquals("r2", second.getDest());
        assertFalse(second.getsynchro());
        // Besides the two MultiFiles in file order, the handler is expected to report one shown
        // line per script.
        assertEquals(2, shown.lines.size());
    }

    @Test
    public void anInformAndABroadcastKeepTheirSendersNameAndLoadNoCommand() {
        final Vector heard = new Vector();
        NetDecoder decoder = new NetDecoder(new BioSensorListener() {
            public void sensorPercieved(BioSensorEvent p) {
                heard.add(p.getSource() + ":" + p.getEventString());
            }

            public void sensorCRLPercieved(BioSensorEvent p) {
            }

            public void bioEvent(fenlador.BioDeviceEvent bdE) {
            }

            public void energyConsumed(fenlador.EnergyPrimitive ep) {
            }
        });
        // INFORM and BRODCAST (the word the ChatServer sends for a broadcast) both reach the
        // listener as netclient percepts of the sender's name and text.
        decoder.clientCommand(new RobotClientEvent("INFORM r2 arm is up"));
        assertEquals("netclient:r2 arm is up", heard.get(0));
        // Robot.motorsystem is static and shared across tests, so its queue size is compared
        // before and after instead of against 0.
        int queued = robot.Robot.motorsystem.getSize();
        decoder.clientCommand(new RobotClientEvent("BRODCAST r2 hello robots"));
        assertEquals("netclient:r2 hello robots", heard.get(1));
        assertEquals(queued, robot.Robot.motorsystem.getSize());
    }
}
