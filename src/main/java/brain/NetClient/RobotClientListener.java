/*
 * Callback that gets every event RobotClient's receive thread decodes.
 */
package brain.NetClient;

public interface RobotClientListener{
    void clientCommand(RobotClientEvent event);

}
