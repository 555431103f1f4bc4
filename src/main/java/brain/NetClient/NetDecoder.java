/*
 * Turns messages from the RobotClient receive thread into robot actions and sensor events.
 * clientCommand picks a case by the message text: a "file" event runs its script through a new
 * parser bound to Robot.motorsystem, "brodcast" and "inform" lines go to the listener as sender
 * plus text, and anything else goes to the listener and is also loaded into the motor system as
 * one command. In the other direction, process forwards MNS event data to the client as a
 * broadcast, so setClient must be called before the first MNS event arrives.
 */
package brain.NetClient;

import crlparser.CRLSAXParser;
import crlparser.ParserEvent;

import java.io.File;

import mns.MNSCommandhandler;
import mns.MNSEvent;

import nns.BioSensor;
import nns.BioSensorEvent;
import nns.BioSensorListener;

import robot.Robot;

/**
 * <p/>
 * Décodeur pour les ordres entrant du
 * <code>RobotClient</code>
 * </p>
 */
public class NetDecoder extends BioSensor implements RobotClientListener {
    private CRLSAXParser commandParser;
    private RobotClient client = null;
    private BioSensorListener listener = null;

    synchronized public RobotClient getClient() {
        return client;
    }

    public void process(MNSEvent mnEvent) {
        client.sendClientEvent((String) mnEvent.getData());
    }

    synchronized public void setClient(RobotClient client) {
        this.client = client;
    }

    public void clientCommand(RobotClientEvent ccEvent) {

        // Matches ignoring case, so the "File" events RobotClient raises on START land here; the
        // two prefix tests below also ignore case.
        if (ccEvent.getmessage().equalsIgnoreCase("file")) {
            execScript(ccEvent.getcommand());
        } else if (ccEvent.getmessage().toLowerCase().startsWith("brodcast")) {
            String message = ccEvent.getmessage();
            // The text must hold at least two words after the keyword, or indexOf returns -1 and
            // substring throws; for "BRODCAST bob forward 10" the listener receives "bob forward
            // 10".
            message = message.substring(message.indexOf(' ') + 1);

            String fromuser = message.substring(0, message.indexOf(' ')); // user
            message = message.substring(message.trim().indexOf(' ') + 1);

            listener.sensorPercieved(new BioSensorEvent("netclient", fromuser + " " + message));

        } else if (ccEvent.getmessage().toLowerCase().startsWith("inform")) {
            String message = ccEvent.getmessage();
            message = message.substring(message.indexOf(' ') + 1);

            String fromuser = message.substring(0, message.indexOf(' ')); // user
            message = message.substring(message.trim().indexOf(' ') + 1);

            listener.sensorPercieved(new BioSensorEvent("netclient", fromuser + " " + message));

        } else {
            // The "start" and "Stop" events RobotClient raises reach this branch and go to the
            // motor system as plain commands.
            String command = ccEvent.getmessage();
            System.out.println("Executing command: " + command);
            listener.sensorPercieved(new BioSensorEvent("netclient", command));
            Robot.motorsystem.load(new ParserEvent(command));
        }
    }

    public void execScript(File script) {
        commandParser = new CRLSAXParser();
        commandParser.chngHandler(new MNSCommandhandler(Robot.motorsystem));
        commandParser.process(script);
    }

    public NetDecoder(BioSensorListener listener) {
        super(EXTERO_SENSOR, "netclient");
        this.listener=listener;

    }


}
