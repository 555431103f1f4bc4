/*
 * Pairs a payload with an optional target name.
 */
package mns;

/**
 * Data for a device or a listener of the motor system, with the name of its target.
 */
public class MNSEvent {

    private String target;
    private Object data;

    /**
     * Leaves the target null, as for motor loads that need no addressing.
     */
    public MNSEvent(Object data) {
        this(null, data);
    }

    public MNSEvent(String target, Object data) {
        this.target = target;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getTarget() {
        return target;
    }
}
