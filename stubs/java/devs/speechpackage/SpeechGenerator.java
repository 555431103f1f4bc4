package devs.speechpackage;

import fenlador.BioDevice;
import fenlador.BioDeviceEvent;
import fenlador.BioDeviceListener;

import mns.MNSEvent;

import monitors.CommCenter;

/**
 * Stand-in for the robot's speech synthesiser: it shows what the mouth says and, about 50 ms a
 * character later, tells its listener from its own thread that it is done (state 0).
 */
public class SpeechGenerator implements BioDevice {

    private BioDeviceListener listener;

    public void addListener(BioDeviceListener listener) {
        this.listener = listener;
    }

    public void load(MNSEvent event) {
        final String text = String.valueOf(event.getData());
        final BioDeviceListener told = listener;
        CommCenter.showComm("mouth says: " + text);
        new Thread("speech") {
            public void run() {
                try {
                    sleep(50L * text.length());
                } catch (InterruptedException e) {
                }
                if (told != null) {
                    told.bioEvent(new BioDeviceEvent(SpeechGenerator.this, "done", 0));
                }
            }
        }.start();
    }

    public int getCurrentPosition() {
        return 0;
    }
}
