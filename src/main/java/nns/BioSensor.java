/*
 * Base sensor module run as a BioThread. It stores a name, a sensor type, an integer state and one
 * BioSensorListener, and answers the other device calls with empty bodies or fixed values. NNS
 * reads the name to route events by prefix, and it sets the state to 0 on stop and to 4 on start.
 */
package nns;

import fenlador.BioDevice;
import fenlador.BioDeviceListener;
import fenlador.BioThread;

import mns.MNSEvent;

public class BioSensor extends BioThread implements BioDevice {

    public BioSensor(int Type, String portName) {

        super(portName);
        this.setname(portName);
        this.setType(Type);

    }

    public static final int EXTERO_SENSOR = 0;
    public static final int INTERO_SENSOR = 1;
    public static final int PROPRIO_SENSOR = 2;
    private int type ;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Ignores its argument; a caller whose argument has the static type BioSensorListener gets the
     * storing overload below instead.
     */
    public void addListener(BioDeviceListener s) {

    }

    public String getControls() {
        return null;
    }

    private int State;

    public int geState() {
        return State;
    }

    public void seState(int flag) {
        this.State = flag;
    }

    public void process( MNSEvent cnv ) {}

    public void loadCNTR(MNSEvent cnE) {}

    public void load(MNSEvent cnE) {}

    private BioSensorListener listener;

    /**
     * This method, addSensorListener and setListener all write the same field, so the last call
     * wins.
     */
    public void addListener( BioSensorListener n) {
        this.listener = n;
    }

    public void addSensorListener(BioSensorListener n) {
        listener = n;
    }

    /**
     * Returns the listener.
     *
     * @return BioSensorListener
     */
    public synchronized BioSensorListener getListener() {
        return listener;
    }

    /**
     * Sets the listener.
     *
     * @param listener
     *            The listener to set
     */
    public synchronized void setListener(BioSensorListener listener) {
        this.listener = listener;
    }

    private String name;

    public synchronized String getname() {
        return name;
    }

    public synchronized void setname(String name) {
        this.name = name;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getCurrentState() {
        return State;
    }

}
