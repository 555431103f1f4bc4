/*
 * Callback that receives MultiClientEvent messages.
 */
package multitool;

public interface MultiClientListener {
    public void multiCommand(MultiClientEvent ccEvent);
}
