/*
 * Carries a command's event text, which Part.commandOccured shows as a debug line.
 */
package mns;

import java.util.EventObject;

public class CommandEvent extends EventObject {

    private String event;

    public CommandEvent(Object source, String event) {
        super(source);
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
