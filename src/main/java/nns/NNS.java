/*
 * Central sensor hub: a BioThread that holds the sensor modules and an ordered list of listeners.
 * MNS events enter through process, which handles start and stop commands and then passes the
 * event to modules whose names begin with the event's target. Sensor events enter through
 * sensorPercieved and, according to the sender's name prefix, go to the first listener or, for
 * speech, to the alice module. Listener order matters: index 0 receives forwarded events and is
 * read as a command queue, and index 1 is read as the MNS holding motor state.
 */
package nns;

import fenlador.BioDeviceEvent;
import fenlador.BioThread;
import fenlador.EnergyPrimitive;

import brain.NetClient.NetDecoder;
import brain.NetClient.RobotClient;
import brain.alice.AliceDecoder;
import brain.reflexgenerator.PMotionCalculator;
import brain.reflexgenerator.Translator;

import devs.musicpackage.DanceGenerator;
import devs.speechpackage.SpeechRecognizer;

import java.util.Iterator;
import java.util.Vector;

import mns.MNS;
import mns.MNSEvent;
import mns.MNSListener;
import mns.MNScommandQueue;

import monitors.CommCenter;

public class NNS extends BioThread implements BioSensorListener, MNSListener {

    /* (non-Javadoc)
    * @see mns.MNSListener#process(mns.MNSEvent)
    */
    public void process(MNSEvent mnEvent) {

        if (mnEvent.getData() instanceof String) {
            String comm = (String) mnEvent.getData();
            // Drops everything up to the first '*', so "mns*start" becomes "start". Without a '*'
            // the index is -1 and the whole string stays.
            comm = comm.substring(comm.indexOf('*') + 1);

            CommCenter.showDebug(comm);

            if (comm.startsWith("stop")) {
                this.setEnabled(false);
                // Sets every module's state to 0; the cast needs each module to be a BioSensor.
                for (int a = 0; a < nnsModules.size(); a++) {
                    ((BioSensor) nnsModules.get(a)).seState(0);
                }
            } else if (comm.startsWith("start")) {
                this.setEnabled(true);
                for (int a = 0; a < nnsModules.size(); a++) {
                    ((BioSensor) nnsModules.get(a)).seState(4);
                }
                this.setEnabled(true);
            }

        }
        CommCenter.showDebug(new StringBuffer("Sensors are: ").append(this.isEnabled()).toString());

        if (this.isEnabled()) {
            Iterator i = this.nnsModules.iterator();
            String destination = mnEvent.getTarget();
            while (i.hasNext()) {
                Object module = i.next();
                String moduleName = ((BioSensor) module).getname();
                // Prefix match: a target of "net" reaches every module whose name begins with
                // "net".
                if (moduleName.startsWith(destination)) {
                    // Network modules hand the data to their RobotClient and the loop goes on, so
                    // every matching network module gets it. Data starting with INFORM goes out as
                    // an inform, anything else as an event.
                    if (moduleName.startsWith("netclient")) {
                        // The data must be a String here, or the cast throws.
                        String data = (String) mnEvent.getData();
                        CommCenter.showDebug(new StringBuffer(moduleName).append(" ").append(destination).toString());
                        if (data.startsWith("INFORM")) {
                            RobotClient cl = ((NetDecoder) module).getClient();
                            cl.sendClientInform(data);
                        } else {
                            RobotClient cl = ((NetDecoder) module).getClient();
                            cl.sendClientEvent(data);
                        }

                    } else {
                        CommCenter.showDebug(new StringBuffer(moduleName).append(" ").append(destination).toString());
                        ((BioSensor) module).process(mnEvent);
                        // For any other module, only the first name match handles the event.
                        return;
                    }

                }
            }
        }
    }

    /* (non-Javadoc)
     * @see nns.BioSensorListener#sensorCRLPercieved(nns.BioSensorEvent)
     */
    public void sensorCRLPercieved(BioSensorEvent p) {

    }

    public synchronized void sensorPercieved(BioSensorEvent p) {
        if (this.isEnabled()) {
            String message = p.getEventString();
            // Synchronized method; the event source must be a String naming the sender, as in the
            // events built below.
            String sender = (String) p.getSource();

            // Vision results are only printed; motion, net and alice results go to the first
            // listener, and speech goes to the alice module.
            if (sender.startsWith("vision")) {
                System.out.println(new StringBuffer("By majority the motion detected: ").append(message).toString());

            } else if (sender.startsWith("motion")) {
                System.out.println(new StringBuffer("By majority the motion detected: ").append(message).toString());

                processMotion(message);

            } else if (sender.startsWith("speech")) {
                processSpeech(message);

            } else if (sender.startsWith("net")) {
                processNet(message);

            } else if (sender.startsWith("alice")) {
                System.out.println(new StringBuffer("alice generated: ").append(message).toString());
                processAlice(message);

            }

        }
    }

    /**
     * The given listener becomes index 0, the target of forwarded sensor events.
     */
    public NNS(BioSensorListener listener) {
        super("NNS");
        nnsModules = new Vector(1, 1);
        nnsListeners = new Vector(1, 1);

        this.nnsListeners.add(listener);
        this.addnnsModule(new SpeechRecognizer(this));
        this.addnnsModule(new PMotionCalculator(new Translator(this)));
        this.addnnsModule(new DanceGenerator(this));

        this.addnnsModule(new NetDecoder(this));
        this.addnnsModule(new AliceDecoder(this));
        this.setEnabled(true);
        this.start();
    }

    /**
     * Returns the state held by the MNS registered as the second listener.
     */
    public int[] getMotState() {
        // Needs a second listener added through addListener; with only the constructor's listener,
        // get(1) throws.
        return ((MNS) this.getListener().get(1)).getMotState();
    }

    public void setMotState(int[] motstates) {
        // Motor states are passed on only while the command queue at index 0 holds fewer than 10
        // entries; otherwise they are dropped.
        if (((MNScommandQueue) this.getListener().get(0)).getSize() < 10)
            ((MNS) this.getListener().get(1)).setMotState(motstates);
    }

    private void processMotion(String message) {
        ((BioSensorListener) nnsListeners.get(0)).sensorPercieved(new BioSensorEvent("mns", message));
        return;
    }

    private void processNet(String message) {
        ((BioSensorListener) nnsListeners.get(0)).sensorPercieved(new BioSensorEvent("mns", message));
        return;
    }

    private void processAlice(String message) {
        ((BioSensorListener) nnsListeners.get(0)).sensorPercieved(new BioSensorEvent("mouth", message));
        return;
    }

    private void processSpeech(String message) {
        // recognized speech is handed to the alice module
        int a = this.getBioByName("alice");
        // If no module name begins with "alice", the index is -1 and Vector.get throws
        // ArrayIndexOutOfBoundsException.
        BioSensorListener b = (BioSensorListener) nnsModules.get(a);
        b.sensorPercieved(new BioSensorEvent("mouth", message));
        return;
    }

    //internal resolver for modules
    private int getBioByName(String name) {
        // Linear search that returns the first module whose untrimmed name starts with the prefix,
        // or -1.
        for (int n = 0; n < nnsModules.size(); n++) {
            BioSensor b = (BioSensor) nnsModules.get(n);
            if (b.getname().startsWith(name))
                return n;
        }

        return -1;
    }

    // picks a random command index; no command is produced yet
    private String generateCommand(String keyword) {
        Vector commands = ((MNS) nnsListeners.get(0)).getComData();
        int counter = (int) (commands.size() * Math.random());

        return null;
    }

    public void addnnsModule(BioSensor s) {
        // Registers this hub as the module's BioSensorListener.
        s.addListener(this);
        nnsModules.add(s);

    }

    public void addnnsModule(MNSListener act) {
        nnsModules.add(act);

    }

    public Vector getListener() {
        return nnsListeners;
    }

    public void setListener(BioSensorListener listener) {
        // Inserts at index 0 and shifts the existing listeners up, so the old index-0 listener
        // moves to index 1.
        nnsListeners.add(0, listener);
    }

    public void addListener(BioSensorListener listener) {
        nnsListeners.add(listener);
    }

    public Vector getSensors() {
        return nnsModules;
    }

    public BioSensor getSensor(String key) {
        Iterator i = nnsModules.iterator();
        BioSensor sensor;
        String name;
        while (i.hasNext()) {
            sensor = (BioSensor) i.next();
            name = sensor.getname();
            // Unlike getBioByName, trims the name before matching; returns the first match, or
            // null if none.
            if (name.trim().startsWith(key)) {
                return sensor;
            }
        }
        return null;
    }

    public void setSensors(Vector nnsModules) {
        // Replaces the list reference itself, so the caller's Vector becomes the live module list.
        this.nnsModules = nnsModules;
    }

    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void run() {
        while ( true ) {
            synchronized( this ) {
                try{
                    // The timeout is 100 ms per unit of the waittime mood parameter, so a value of
                    // 5 waits 500 ms. Any exception, an interrupt included, is ignored and the
                    // loop continues.
                    long tim = 100 * ( long )getMoodParam( "waittime" );
                    this.wait(tim);}
                catch( Exception e ){}
            }
        }

    }
    public void bioEvent(BioDeviceEvent bdE) {

    }


    public void energyConsumed(EnergyPrimitive ep) {

    }
    private Vector nnsModules;
    private Vector nnsListeners;
    private Vector commands;

    public static void main(String[] args) {
        new NNS(null);

    }
    public void test(){

    }
}
