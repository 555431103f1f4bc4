/*
 * Drives the Alice interface as a user would, by typing lines as action events and waiting for the
 * replies. The tests check the robot commands made from bot replies, the arm position reached
 * through the real NNS and motor system, and how the decoder handles INFORM and BROADCAST lines.
 * Commands records every command line the interface produces, in order. All tests share the one
 * static Robot.motorsystem.
 */
package brain.alice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import brain.NetClient.RobotClientEvent;
import brain.NetClient.RobotClientListener;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JTextArea;

import mns.MNSEvent;

import nns.BioSensorEvent;
import nns.BioSensorListener;
import nns.NNS;

import org.junit.BeforeClass;
import org.junit.Test;

import robot.Robot;

public class AliceTest {

    /** Keeps the commands the interface makes of the bots' replies. */
    static class Commands implements RobotClientListener {
        /**
         * Filled in arrival order, so index 0 is the first command heard.
         */
        Vector heard = new Vector();

        public void clientCommand(RobotClientEvent event) {
            heard.add(event.getmessage());
        }
    }

    /**
     * Runs once before any test, so every interface the tests start sees these system properties.
     */
    @BeforeClass
    public static void settings() {
        System.setProperty("alice.properties", "alice/server.properties");
        System.setProperty("alice.aiml", "alice/aiml");
    }

    private static AliceBasedInterface started(JTextArea display, RobotClientListener listener)
            throws InterruptedException {
        AliceBasedInterface abi = new AliceBasedInterface(display, listener);
        abi.start();
        // Polls every 50 ms, at most 100 times, about 5 seconds, and returns even if ready never
        // appears.
        for (int i = 0; i < 100 && display.getText().indexOf("ready") < 0; i++) {
            Thread.sleep(50);
        }
        return abi;
    }

    private static void type(AliceBasedInterface abi, String text) throws InterruptedException {
        // The typed text travels as the action command.
        abi.actionPerformed(new ActionEvent(abi, 0, text));
        // Waits 300 ms before the caller checks results.
        Thread.sleep(300);
    }

    @Test
    public void aSpeechReplyBecomesASpeakCommand() throws Exception {
        JTextArea display = new JTextArea();
        Commands commands = new Commands();
        AliceBasedInterface abi = started(display, commands);
        type(abi, "/talkto speech");
        type(abi, "Hello!");
        assertEquals("mouth*speak*Hello, I am your robot.", commands.heard.get(0));
        assertTrue(display.getText().contains("speech> Hello, I am your robot."));

        // Feeds a line in as if it came from the motor system. The expected reply spells the name
        // in lower case: Ada becomes ada.
        abi.process(new MNSEvent("my name is Ada"));
        Thread.sleep(300);
        assertEquals("mouth*speak*Nice to meet you, ada.", commands.heard.get(1));
    }

    @Test
    public void anArmReplyMovesTheArm() throws Exception {
        NNS nns = new NNS(Robot.motorsystem);
        // Replies go through the aliceclient decoder into the shared motor system, so the motors
        // really move.
        AliceBasedInterface abi = started(new JTextArea(), (AliceDecoder) nns.getSensor("aliceclient"));
        type(abi, "/talkto arm");
        type(abi, "raise your arm");
        // Index 1 is the arm's motor because Robot adds the arm second.
        assertEquals(90, Robot.motorsystem.getMotState()[1]);
        type(abi, "lower your arm");
        assertEquals(10, Robot.motorsystem.getMotState()[1]);
    }

    @Test
    public void anInformAndABroadcastKeepTheirSendersName() {
        final Vector heard = new Vector();
        AliceDecoder decoder = new AliceDecoder(new BioSensorListener() {
            public void sensorPercieved(BioSensorEvent p) {
                heard.add(p.getEventString());
            }

            public void sensorCRLPercieved(BioSensorEvent p) {
            }

            public void bioEvent(fenlador.BioDeviceEvent bdE) {
            }

            public void energyConsumed(fenlador.EnergyPrimitive ep) {
            }
        });
        decoder.clientCommand(new RobotClientEvent("INFORM r2 arm is up"));
        decoder.clientCommand(new RobotClientEvent("BROADCAST r2 hello robots"));
        // The keyword is dropped, leaving the sender and the text.
        assertEquals("r2 arm is up", heard.get(0));
        assertEquals("r2 hello robots", heard.get(1));
    }

    @Test
    public void aLineThatNothingMatchesAnswersNothing() throws Exception {
        Commands commands = new Commands();
        AliceBasedInterface abi = started(new JTextArea(), commands);
        type(abi, "/talkto speech");
        type(abi, "purple elephants dance");
        // No reply means no command, and the next matched line is still the first command heard.
        assertEquals(0, commands.heard.size());
        type(abi, "how are you");
        assertEquals("mouth*speak*I am fine, thank you.", commands.heard.get(0));
    }
}
