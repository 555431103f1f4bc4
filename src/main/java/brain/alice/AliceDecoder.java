/*
 * Turns RobotClientEvents into BioSensorEvents with the source "aliceclient" and passes them to
 * one listener, or runs a file as a CRL script on the motor system. clientCommand chooses what to
 * do from the message text, case-insensitively.
 */
package brain.alice;

import brain.NetClient.RobotClientEvent;
import brain.NetClient.RobotClientListener;

import crlparser.CRLSAXParser;

import java.io.File;

import mns.MNSCommandhandler;

import nns.BioSensor;
import nns.BioSensorEvent;
import nns.BioSensorListener;

import robot.Robot;

/**
 * Receives commands from clients: file commands are run as scripts,
 * all others are passed on to the listener as sensor events.
 */
public class AliceDecoder extends BioSensor implements RobotClientListener {

    private CRLSAXParser commandParser;
    private BioSensorListener listener = null;

    public void clientCommand(RobotClientEvent ccEvent) {
        if (ccEvent.getmessage().equalsIgnoreCase("file")) {
            //file based command
            execScript(ccEvent.getcommand());
        } else if (ccEvent.getmessage().toLowerCase().startsWith("broadcast")) {
            //broadcast command
            String message = ccEvent.getmessage();
            // For example, "broadcast bob hello there" becomes "bob hello there", which drops only
            // the keyword. A message with fewer than two spaces throws
            // StringIndexOutOfBoundsException.
            message = message.substring(message.indexOf(' ') + 1);
            String fromuser = message.substring(0, message.indexOf(' '));
            message = message.substring(message.trim().indexOf(' ') + 1);
            listener.sensorPercieved(new BioSensorEvent("aliceclient", fromuser + " " + message));
        } else if (ccEvent.getmessage().toLowerCase().startsWith("inform")) {
            //information provided by client
            String message = ccEvent.getmessage();
            message = message.substring(message.indexOf(' ') + 1);
            String fromuser = message.substring(0, message.indexOf(' '));
            message = message.substring(message.trim().indexOf(' ') + 1);
            listener.sensorPercieved(new BioSensorEvent("aliceclient", fromuser + " " + message));
        } else {
            String command = ccEvent.getmessage();
            System.out.println("Executing command: " + command);
            listener.sensorPercieved(new BioSensorEvent("aliceclient", command));
        }
    }

    public void execScript(File script) {
        // A new parser is built for each script, and its handler drives the static
        // Robot.motorsystem.
        commandParser = new CRLSAXParser();
        commandParser.chngHandler(new MNSCommandhandler(Robot.motorsystem));
        commandParser.process(script);
    }

    /**
     * The listener must not be null, because every branch except the file branch calls it.
     */
    public AliceDecoder(BioSensorListener listener) {
        super(EXTERO_SENSOR, "aliceclient");
        this.listener = listener;
    }
}
