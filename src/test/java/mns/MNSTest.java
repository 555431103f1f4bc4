/*
 * Drives the motor system MNS through its load calls and through NetDecoder, then reads back what
 * it tells its MNSListener and the positions from getMotState. Heard records each event as
 * target:data. The tests wait for netclient:DONE, which the system reports when a started queue
 * has run. Lines are only queued by load until a start line arrives. In the assertions, motor
 * state index 0 follows the mouth's jaw and index 1 the arm.
 */
package mns;

import static org.junit.Assert.assertEquals;

import brain.NetClient.NetDecoder;
import brain.NetClient.RobotClientEvent;

import crlparser.ParserEvent;

import devs.motorpackage.Motor;
import devs.speechpackage.SpeechGenerator;

import fenlador.BioDevice;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import multitool.MultiFile;

import nns.BioSensorEvent;

import org.junit.Test;

import robot.Robot;

public class MNSTest {

    /** Keeps what the motor system tells its listeners. */
    static class Heard implements MNSListener {
        Vector events = new Vector();

        /**
         * The system may call process from its own thread while the test thread counts, so both
         * methods lock the Heard.
         */
        public synchronized void process(MNSEvent mnEvent) {
            events.add(mnEvent.getTarget() + ":" + mnEvent.getData());
        }

        synchronized int count(String event) {
            int n = 0;
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).equals(event)) n++;
            }
            return n;
        }
    }

    static void waitFor(Heard heard, String event) throws InterruptedException {
        // Polls every 50 ms, at most 100 times (about 5 s), and returns quietly on timeout; the
        // assertions that follow then fail instead.
        for (int i = 0; i < 100 && heard.count(event) == 0; i++) {
            Thread.sleep(50);
        }
    }

    private static MNS robot(Heard heard) {
        MNS mns = new MNS();
        // Part order fixes the motor state order: the jaw of the mouth comes before the arm.
        mns.addPart(new Part("mouth", new BioDevice[] {new SpeechGenerator(), new Motor("jaw")}));
        mns.addPart(new Part("arm", new BioDevice[] {new Motor("arm")}));
        mns.addListener(heard);
        return mns;
    }

    @Test
    public void aScriptRunsOnTheRobotWhenStarted() throws Exception {
        File script = File.createTempFile("wave", ".rbt");
        script.deleteOnExit();
        FileWriter writer = new FileWriter(script);
        writer.write("<crl><command>arm*move*40</command>\n<command>mouth*speak*Hello there</command></crl>\n");
        writer.close();
        Heard heard = new Heard();
        Robot.motorsystem.addListener(heard);
        NetDecoder decoder = new NetDecoder(Robot.motorsystem);

        // The "File" event is expected to queue the script's two command lines without running
        // them; only the later "start" runs them.
        decoder.clientCommand(new RobotClientEvent(new MultiFile(script.getPath()), "File"));
        assertEquals(2, Robot.motorsystem.getSize());
        decoder.clientCommand(new RobotClientEvent("start"));
        waitFor(heard, "netclient:DONE");

        // The whole script gives exactly one DONE, not one per line, and leaves the arm at the 40
        // it was sent.
        assertEquals(1, heard.count("netclient:DONE"));
        assertEquals(50, Robot.motorsystem.getMotState()[0]);
        assertEquals(40, Robot.motorsystem.getMotState()[1]);
    }

    @Test
    public void synchrospeakLeavesTheJawAt100() throws Exception {
        Heard heard = new Heard();
        MNS mns = robot(heard);
        // Spaces around the stars and the text are kept on purpose; the line must still be read as
        // mouth, synchrospeak, Hi.
        mns.load(new ParserEvent(" mouth * synchrospeak * Hi "));
        mns.load(new ParserEvent("START"));
        waitFor(heard, "netclient:DONE");
        assertEquals(100, mns.getMotState()[0]);
    }

    @Test
    public void stopDropsTheWaitingLines() throws Exception {
        Heard heard = new Heard();
        MNS mns = robot(heard);
        mns.load(new ParserEvent("arm*move*77"));
        // The stop line is only queued; the Stop percept from "mns" is expected to empty the queue
        // at once, so the later start runs nothing: the arm stays at 0 and not even DONE is told.
        mns.load(new ParserEvent("nns*stop"));
        mns.sensorPercieved(new BioSensorEvent("mns", "Stop"));
        assertEquals(0, mns.getSize());
        mns.load(new ParserEvent("start"));
        // A fixed wait, as no DONE is expected here to wait for.
        Thread.sleep(300);
        assertEquals(0, mns.getMotState()[1]);
        assertEquals(0, heard.events.size());
    }

    @Test
    public void anUnknownLineIsNoWorkAndTheQueueGoesOn() throws Exception {
        Heard heard = new Heard();
        MNS mns = robot(heard);
        // A line with no stars is expected to do nothing when started, not even report DONE.
        mns.load(new ParserEvent("dance now"));
        mns.load(new ParserEvent("start"));
        Thread.sleep(300);
        assertEquals(0, heard.events.size());

        // An unknown action on a known part is skipped, and the next line still runs: the arm
        // reaches 5 and DONE is the only event.
        mns.load(new ParserEvent("arm*wave*3"));
        mns.load(new ParserEvent("arm*move*5"));
        mns.load(new ParserEvent("start"));
        waitFor(heard, "netclient:DONE");
        assertEquals(5, mns.getMotState()[1]);
        assertEquals(1, heard.events.size());
    }

    @Test
    public void otherTargetsGoToTheListeners() throws Exception {
        Heard heard = new Heard();
        MNS mns = robot(heard);
        // A target that is no part is passed to the listeners as nns:stop, followed by DONE, so
        // two events in that order.
        mns.load(new ParserEvent("nns*stop"));
        mns.load(new ParserEvent("start"));
        waitFor(heard, "netclient:DONE");
        assertEquals("nns:stop", heard.events.get(0));
        assertEquals(2, heard.events.size());
    }
}
