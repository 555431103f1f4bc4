/*
 * Event that carries either a text message, a MultiFile command script, or both, from RobotClient
 * to its listener. The script-only constructor leaves message null, so getmessage returns null for
 * it.
 */
package brain.NetClient;

import multitool.MultiFile;

import nns.BioSensorEvent;

public class RobotClientEvent extends BioSensorEvent {
    public RobotClientEvent(String message){
        super("netclient",message);
        this.message=message;
    }
    public RobotClientEvent(MultiFile commandScript){
        super("netclient","multifile");
        this.commandScript=commandScript;
        this.message=null;
    }
    public RobotClientEvent(MultiFile commandScript, String message){
        super("netclient",message);
        this.commandScript=commandScript;
        this.message=message;
    }

    public String getmessage(){
        return message;
    }
    public MultiFile getcommand(){
        return commandScript;
    }

    private String message=null;
    private MultiFile commandScript=null;
}
