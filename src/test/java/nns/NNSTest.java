/*
 * Tests the NNS hub and the rule classes LRDecoder and BioSensorRule. The hub test wires an NNS to
 * the shared Robot.motorsystem both ways and adds an Ear under the name alice. It gives the
 * netclient decoder a RobotClient whose response area shows what goes to the server. It then
 * checks how MNS events for netclient, nns and speech, and percepts from several sources, are
 * routed. It also checks that move percepts are ignored while the hub is stopped.
 */
package nns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import brain.NetClient.NetDecoder;
import brain.NetClient.RobotClient;

import fenlador.BioDeviceEvent;
import fenlador.EnergyPrimitive;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import mns.MNSEvent;

import org.junit.Test;

import robot.Robot;

public class NNSTest {

    /** Stands where the Alice interface stands, first among the modules. */
    static class Ear extends BioSensor implements BioSensorListener {
        Vector heard = new Vector();

        Ear() {
            // Registers as an exteroceptive sensor under the name alice, so the hub can find it by
            // that name.
            super(EXTERO_SENSOR, "alice");
        }

        public void sensorPercieved(BioSensorEvent p) {
            heard.add(p.getEventString());
        }

        public void sensorCRLPercieved(BioSensorEvent p) {
        }

        public void bioEvent(BioDeviceEvent bdE) {
        }

        public void energyConsumed(EnergyPrimitive ep) {
        }
    }

    private static void waitForArm(int position) throws InterruptedException {
        // Index 1 of the motor state is the arm; polls at most 40 times 50 ms and returns quietly
        // on timeout.
        for (int i = 0; i < 40 && Robot.motorsystem.getMotState()[1] != position; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void theHubRoutesEventsAndPercepts() throws Exception {
        NNS nns = new NNS(Robot.motorsystem);
        nns.addListener(Robot.motorsystem);
        Ear ear = new Ear();
        nns.getSensors().add(0, ear);
        JTextArea response = new JTextArea();
        NetDecoder netDecoder = (NetDecoder) nns.getSensor("netclient");
        netDecoder.setClient(new RobotClient(response, new JTextField(), netDecoder));

        // A DONE addressed to netclient must come out in the response area as a BROADCAST DONE
        // line.
        nns.process(new MNSEvent("netclient", "DONE"));
        assertTrue(response.getText().contains("BROADCAST DONE"));

        // nns*stop is expected to disable the hub and leave the speech sensor in state 0; a move
        // percept sent while disabled must not reach the arm, hence the fixed 200 ms wait.
        nns.process(new MNSEvent("nns", "nns*stop"));
        assertFalse(nns.isEnabled());
        assertEquals(0, nns.getSensor("speech").geState());
        nns.sensorPercieved(new BioSensorEvent("motion", "arm*move*12"));
        Thread.sleep(200);
        assertFalse(nns.getMotState()[1] == 12);
        // start enables the hub again.
        nns.process(new MNSEvent("nns", "start"));
        assertTrue(nns.isEnabled());
        assertEquals(4, nns.getSensor("dance").geState());

        // Motion, netclient and aliceclient percepts all move the arm. Each target differs from
        // the last, so waitForArm can tell the new move has arrived.
        nns.sensorPercieved(new BioSensorEvent("motion", "arm*move*21"));
        waitForArm(21);
        assertEquals(21, nns.getMotState()[1]);
        nns.sensorPercieved(new BioSensorEvent("netclient", "arm*move*22"));
        waitForArm(22);
        nns.sensorPercieved(new BioSensorEvent("aliceclient", "arm*move*23"));
        waitForArm(23);
        assertEquals(23, nns.getMotState()[1]);

        // setMotState and getMotState pass through the hub: jaw 30, arm 31.
        nns.setMotState(new int[] {30, 31});
        assertEquals(31, nns.getMotState()[1]);
        assertEquals(30, nns.getMotState()[0]);

        // speech goes to the speech module, which hands what it heard to the alice module
        nns.process(new MNSEvent("speech", "speech hello there"));
        // The Ear gets the whole string, the leading word speech included.
        assertEquals("speech hello there", ear.heard.get(0));
    }

    @Test
    public void theDecoderReadsOneRuleALine() throws Exception {
        File rules = File.createTempFile("rules", ".txt");
        rules.deleteOnExit();
        FileWriter writer = new FileWriter(rules);
        // One rule per line, written as condition ? action : action.
        writer.write("light > 10 ? arm*move*90 : arm*move*10\nnoise ? mouth*speak*what : nns*stop\n");
        writer.close();
        LRDecoder decoder = new LRDecoder();
        decoder.loadDecoder("mns", rules.getPath(), new Vector());
        assertEquals(2, decoder.getRules().size());

        // a blank line and a comment line hold no rule
        writer = new FileWriter(rules);
        writer.write("light > 10 ? arm*move*90 : arm*move*10\n\n# no rule here\n");
        writer.close();
        decoder.loadDecoder("mns", rules.getPath(), new Vector());
        // The same decoder now holds 1 rule, not 3, so a load replaces the rules instead of adding
        // to them.
        assertEquals(1, decoder.getRules().size());
    }

    @Test
    public void aRuleSplitsAtTheQuestionMarkAndTheColon() {
        BioSensorRule rule = new BioSensorRule(" a > b ? left : right ");
        // Against this other rule compareTo gives 1; against a String it gives 0 for the condition
        // text without its surrounding spaces.
        assertEquals(1, rule.compareTo(new BioSensorRule("x ? y : z")));
        assertEquals(0, rule.compareTo("a > b"));
        try {
            new BioSensorRule("a > b : right ? left");
            // AssertionError is not a StringIndexOutOfBoundsException, so it escapes the catch and
            // fails the test if the constructor returns.
            throw new AssertionError("a ':' before the '?' was taken");
        } catch (StringIndexOutOfBoundsException e) {
        }
    }
}
