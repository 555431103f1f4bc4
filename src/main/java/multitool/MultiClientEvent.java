/*
 * Carries one text message for a MultiClientListener.
 */
package multitool;

public class MultiClientEvent {

    private String message;

    public MultiClientEvent(String message) {
        this.message = message;
    }

    public String getmessage() {
        return message;
    }
}
