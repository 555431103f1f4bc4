/*
 * Lines reach the loop through take, which handles start and stop at once and queues everything
 * else. run picks one line at a time, percepts first, and executes it outside the lock, so callers
 * of load or sensorPercieved are not blocked while a speech plays. When a started run empties the
 * queue, listeners get a DONE event aimed at netclient, but only if at least one queued line ran
 * as a command. Parts must be added before lines naming them arrive, since the thread starts in
 * the constructor.
 */
package mns;

import crlparser.ParserEvent;

import fenlador.BioDevice;
import fenlador.BioDeviceEvent;
import fenlador.BioThread;
import fenlador.EnergyPrimitive;

import java.util.Vector;

import monitors.CommCenter;

import nns.BioSensorEvent;
import nns.BioSensorListener;

/**
 * The motor system. It holds the robot's parts and runs command lines one at a time in its own
 * thread. Loaded lines wait in the queue until "start"; percepts run as soon as the thread is free.
 * A line is "part*verb*args" (speak, synchrospeak, move) or "target*data", which goes to the
 * listeners.
 */
public class MNS extends BioThread implements BioSensorListener, MNScommandQueue {

    private Vector parts = new Vector();
    private Vector listeners = new Vector();
    private Vector commands = new Vector();
    private Vector percepts = new Vector();
    private boolean running = false;
    /**
     * Set when any queued line of the current run succeeds, and cleared when that run ends.
     */
    private boolean worked = false;

    public MNS() {
        super("MNS");
        this.start();
    }

    /**
     * Puts a script or net command line in the queue.
     */
    public void load(ParserEvent event) {
        take(event.getCommand(), commands);
    }

    /**
     * Runs a percept's line as soon as the thread is free.
     */
    public void sensorPercieved(BioSensorEvent p) {
        take(p.getEventString(), percepts);
    }

    /**
     * start and stop act at once: start runs the queue, stop drops the lines still waiting.
     */
    private synchronized void take(String line, Vector to) {
        // Case and surrounding spaces are ignored, so " START " also counts. Start on an empty
        // queue leaves running false and does nothing. Stop drops waiting commands but keeps
        // percepts. Both words act whether they come from a script or from a percept.
        if (line.trim().equalsIgnoreCase("start")) {
            running = !commands.isEmpty();
        } else if (line.trim().equalsIgnoreCase("stop")) {
            running = false;
            commands.clear();
        } else {
            to.add(line);
        }
        // Wakes run, which is waiting in wait().
        notifyAll();
    }

    public void run() {
        while (true) {
            String line;
            boolean queued;
            synchronized (this) {
                // Waits until there is a percept, or a started run with commands left.
                while (percepts.isEmpty() && !(running && !commands.isEmpty())) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Percepts take priority over commands: a queued command runs only when no percept
                // is waiting.
                queued = percepts.isEmpty();
                line = (String) (queued ? commands : percepts).remove(0);
            }
            boolean ran = execute(line);
            boolean done = false;
            synchronized (this) {
                // Example: start with [a, b], where a fails and b succeeds, sets worked and sends
                // DONE. If both fail, no DONE is sent.
                worked = worked || (queued && ran);
                if (queued && running && commands.isEmpty()) {
                    // the run emptied the queue
                    running = false;
                    done = worked;
                    worked = false;
                }
            }
            if (done) {
                tell(new MNSEvent("netclient", "DONE"));
            }
        }
    }

    /**
     * Runs one line, and tells whether it was a command.
     */
    private boolean execute(String line) {
        // The limit of 3 keeps further stars in the last field, so "mouth*speak*a*b" splits into
        // "mouth", "speak", "a*b".
        String[] words = line.split("\\*", 3);
        for (int i = 0; i < words.length; i++) {
            words[i] = words[i].trim();
        }
        try {
            // Part names must match exactly, case included.
            Part part = getPart(words[0]);
            if (part != null && words.length == 3) {
                if (words[1].equalsIgnoreCase("speak")) {
                    SpeachThread speech = new SpeachThread(part.getname());
                    speech.setPart(part);
                    speech.setCommand(new Object[] {words[2]});
                    speech.start();
                    // The MNS thread waits here until the speech thread ends, so the next line
                    // cannot begin while speech plays.
                    speech.join();
                    return true;
                } else if (words[1].equalsIgnoreCase("synchrospeak")) {
                    SynchroSpeachThread speech = new SynchroSpeachThread(part.getname());
                    speech.setPart(part);
                    speech.setCommand(new Object[] {words[2]});
                    // Run directly on the MNS thread rather than started as its own thread.
                    speech.run();
                    return true;
                } else if (words[1].equalsIgnoreCase("move")) {
                    // The motor gets the argument text with a null target.
                    motor(part).load(new MNSEvent(words[2]));
                    return true;
                }
            } else if (part == null && words.length > 1) {
                // The target is the trimmed first field and the data is everything after the first
                // star, so "netclient*hi * there" sends "hi * there" to netclient. A known part
                // with a missing argument or an unknown verb falls through to the unknown-command
                // error.
                tell(new MNSEvent(words[0], line.substring(line.indexOf('*') + 1).trim()));
                return true;
            }
        } catch (Exception e) {
            // Any exception is shown and the line counts as failed, for instance an interrupted
            // join or a part without devices.
            CommCenter.showError("MNS: " + line + ": " + e);
            return false;
        }
        CommCenter.showError("MNS: unknown command " + line);
        return false;
    }

    /**
     * Calls every listener in the order added, on the thread that calls tell.
     */
    private void tell(MNSEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            ((MNSListener) listeners.get(i)).process(event);
        }
    }

    /**
     * A part's last device is its motor.
     */
    private static BioDevice motor(Part part) {
        // An empty devices array gives index -1 and throws.
        return part.getDevice(part.devices.length - 1);
    }

    private Part getPart(String name) {
        for (int i = 0; i < parts.size(); i++) {
            Part part = (Part) parts.get(i);
            if (part.getname().equals(name)) {
                return part;
            }
        }
        return null;
    }

    public synchronized int getSize() {
        return commands.size();
    }

    public synchronized Vector getComData() {
        return new Vector(commands);
    }

    /**
     * The position of each part's motor, in part order.
     */
    public int[] getMotState() {
        // Indices follow addPart order; for Robot, index 1 is the arm motor.
        int[] state = new int[parts.size()];
        for (int i = 0; i < state.length; i++) {
            Part part = (Part) parts.get(i);
            state[i] = motor(part).getCurrentPosition();
        }
        return state;
    }

    public void setMotState(int[] state) {
        for (int i = 0; i < state.length; i++) {
            Part part = (Part) parts.get(i);
            // Part i's motor gets state[i] as text, for example "90". A state array longer than
            // the parts list throws.
            motor(part).load(new MNSEvent(String.valueOf(state[i])));
        }
    }

    public void addPart(Part part) {
        parts.add(part);
    }

    public void addListener(MNSListener listener) {
        listeners.add(listener);
    }

    public void sensorCRLPercieved(BioSensorEvent p) {
    }

    public void bioEvent(BioDeviceEvent bdE) {
    }

    public void energyConsumed(EnergyPrimitive ep) {
    }
}
