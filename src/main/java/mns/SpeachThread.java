/*
 * Runs a speech command on its own thread: the first instruction string is loaded into device 0 of
 * the part, and device 1 gets a new random position every 200 ms while the speech goes on. run
 * registers the thread as listener on device 0 and holds the thread's own monitor for the whole
 * loop. Each wait releases that monitor so bioEvent can run. When bioEvent sees state 0 from a
 * SpeechGenerator, it parks device 1 at 50 and sets done, which ends the loop. run then reports a
 * "DONE" CommandEvent to the part.
 */
package mns;

import fenlador.BioDeviceEvent;
import fenlador.BioDeviceListener;
import fenlador.EnergyPrimitive;

import devs.speechpackage.SpeechGenerator;

import java.util.Vector;

import monitors.CommCenter;

public class SpeachThread
    extends CommandThread implements BioDeviceListener {

    public SpeachThread(String aName) {
        super(aName);
        this.initiate();
        this.initiate();

        Vector comms=new Vector();        
        comms.add("null");
        comms.add("75");
        // Only the first entry is read by run, as the text to load into device 0; here it is the
        // string "null", and "75" is carried along unused by this class.
        this.setCommand(comms.toArray());
    }

    /**
     * Synchronized on the same object run locks, so this handler runs while run is inside wait,
     * and the final notify wakes run before its 200 ms timeout.
     */
    synchronized public void bioEvent(BioDeviceEvent bdE) {
        if (bdE.getState() >= 3) {
            CommCenter.showDebug("Speech movement ");
        }
        else if (bdE.getState() == 0 &&
                 bdE.getSource() instanceof SpeechGenerator) {
             getPart().getDevice(1).load(new MNSEvent(String.valueOf(50)));
            this.setDone(true);
            CommCenter.showDebug("Speach command is done");
        }
        notify();
    }

    public void energyConsumed(EnergyPrimitive ep) {}

    public void run() {
        try {
            CommCenter.showDebug("New speechthread");
            CommCenter.showDebug(this.getInstructions());            
            getPart().getDevice(0).addListener(this);
            getPart().getDevice(1).addListener(null);
            // Clearing done before loading device 0 keeps a completion flag left from an earlier
            // run from ending the new loop at once.
            this.setDone(false);
            
            synchronized (SpeachThread.this) {
                Object[]comand=this.getInstructions();
                String line=(String)comand[0];
                CommCenter.showDebug("Speech Arguments: "+line);
                getPart().getDevice(0).load(
                                new MNSEvent(line));
                // keep moving device 1 until the speech generator reports the end
                while (!isDone()) {
                    try {
                        int position = getPart().getDevice(1).
                                getCurrentPosition();
                        // Math.random() is below 1, so the value lies in [p, 2p) before truncation
                        // and modulo 100; e.g. p=40, r=0.5 gives 60, and p=80, r=0.9 gives 152,
                        // which becomes 52.
                        position = (int) (((Math.random() * position)) + position) %
                                   100;
                        getPart().getDevice(1).load(
                                new MNSEvent(String.valueOf(position)));
                        // wait releases the monitor, which is what lets bioEvent get in to set
                        // done.
                        wait(200);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                this.setDone(true);
                // Reached only after bioEvent has set done, so listeners of the part hear "DONE"
                // once per run.
                getPart().commandOccured(new CommandEvent(this, "DONE"));
                CommCenter.showDebug("speech thread terminated");
            }//synch
         }
         catch (Exception e) {
             CommCenter.showError("Command " + e);
             // Each stack frame's class and line number go to the debug channel, after the
             // exception text goes to the error channel.
             StackTraceElement st[]=e.getStackTrace();
             for (int a=0;a<st.length;a++) 
                 CommCenter.showDebug(st[a].getClassName()+" ==> "+st[a].getLineNumber());             
         }
     }


       /**
        * Both execution settings are set to 1 through the superclass before any instructions are
        * set.
        */
       private void initiate()  {
         super.setExecMode(1);
         super.setExecType(1);

     }
}
