/*
 * Device event that keeps its event string for later retrieval and string comparison.
 */
package nns;

import fenlador.BioDeviceEvent;

public class BioSensorEvent extends BioDeviceEvent {

    public BioSensorEvent(Object source, String event) {
        super(source, event);
        // Runs after the field initializer, so the given string replaces the empty default.
        this.eventString = event;
    }

    private String eventString = new String();

    /**
     * Overloads equals rather than overriding it; it matches by value and treats two nulls as
     * equal.
     */
    public boolean equals(String event) {
        return this.eventString == null ? event == null : this.eventString.equals(event);
    }

    /**
     * Returns the eventString.
     *
     * @return String
     */
    public String getEventString() {
        return eventString;
    }

    /**
     * Sets the eventString.
     *
     * @param eventString
     *            The eventString to set
     */
    protected void setEventString(String eventString) {
        this.eventString = eventString;
    }

}
