/*
 * Wraps a device's event name and an integer state, with the device that raised it as the source.
 */
package fenlador;

import java.util.EventObject;

/**
 * An event of a device. A speech generator reports state 0 when it has finished speaking.
 */
public class BioDeviceEvent extends EventObject {

    private String event;
    private int state;

    /**
     * Defaults the state to 0, the same value a finished speech generator reports.
     */
    public BioDeviceEvent(Object source, String event) {
        this(source, event, 0);
    }

    public BioDeviceEvent(Object source, String event, int state) {
        super(source);
        this.event = event;
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
