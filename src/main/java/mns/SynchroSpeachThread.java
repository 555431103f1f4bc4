/*
 * Runs a speech command like SpeachThread, but as a Command and with a faster, clamped movement of
 * device 1. run loads the first instruction string into device 0 and holds this object's monitor.
 * Every 50 ms it reads device 1's position and loads a random value from the range minus-position
 * to plus-position, clamped to 0..100. bioEvent, synchronized on the same object, handles state 0
 * from a SpeechGenerator: it loads 100 into device 1, sets done and notifies. That ends the loop,
 * and a "DONE" CommandEvent goes to the part.
 */
package mns;

import fenlador.BioDeviceEvent;
import fenlador.BioDeviceListener;
import fenlador.EnergyPrimitive;

import devs.speechpackage.SpeechGenerator;

import monitors.CommCenter;

public class SynchroSpeachThread
    extends Command implements BioDeviceListener {

    public SynchroSpeachThread(String aName) {
        super(aName);
        this.initiate();
    }

    /**
     * The notify cuts short the 50 ms wait in run, so the done flag is seen without delay.
     */
    synchronized public void bioEvent(BioDeviceEvent bdE) {
        if (bdE.getState() >= 3) {
            CommCenter.showDebug("Speach movement ");
        }
        else if (bdE.getState() == 0 &&
                 bdE.getSource() instanceof SpeechGenerator) {
             getPart().getDevice(1).load(new MNSEvent(String.valueOf(100)));
            this.setDone(true);
            CommCenter.showDebug("Speach command is done");
        }
        notify();
    }

    public void energyConsumed(EnergyPrimitive ep) {}

    public void run() {
        try {
            CommCenter.showDebug("New speechthread");
            getPart().getDevice(0).addListener(this);
            // Reset before the speech is started so an earlier completion cannot end this loop at
            // once.
            this.setDone(false);
            synchronized (SynchroSpeachThread.this) {
                Object[]comand=this.getInstructions();
                String line=(String)comand[0];
                getPart().getDevice(0).load(
                                new MNSEvent(line));
                // keep moving device 1 until the speech generator reports the end
                while (!isDone()) {
                     try {
                         int position = getPart().getDevice(1).
                                 getCurrentPosition();
                         // 2r-1 lies in [-1, 1), so the result spans about -p to p. For example,
                         // p=60 with r=0.25 gives -30, which the clamp turns into 0, and r=0.9
                         // gives 48.
                         position = (int) Math.round (((2*Math.random()-1)*position));
                         if (position>100) position=100;
                         else if (position<0) position=0;
                         getPart().getDevice(1).load(
                                 new MNSEvent(String.valueOf(position)));
                         // The timed wait releases the monitor so bioEvent can run between moves.
                         wait( 50);
                     }
                     catch (InterruptedException e) {
                         e.printStackTrace();
                     }
                 }
                this.setDone(true);
                 getPart().commandOccured(
                         new CommandEvent(this, "DONE"));
                 CommCenter.showDebug("End speechthread");
            }//synch
         }
         catch (Exception e) {
             // Unlike SpeachThread, only the exception text is reported here, with no stack
             // frames.
             CommCenter.showError("Command "+e);
         }
     }

       private void initiate() {
         super.setExecMode(1);
         super.setExecType(1);
     }
}
