package devs.motorpackage;

import fenlador.BioDevice;
import fenlador.BioDeviceListener;

import mns.MNSEvent;

import monitors.CommCenter;

/**
 * Stand-in for a servo: it keeps the whole-number position it is given.
 */
public class Motor implements BioDevice {

    private String name;
    private int position = 0;

    public Motor(String name) {
        this.name = name;
    }

    public void addListener(BioDeviceListener listener) {
    }

    public void load(MNSEvent event) {
        try {
            position = Integer.parseInt(String.valueOf(event.getData()).trim());
            CommCenter.showDebug(name + " at " + position);
        } catch (NumberFormatException e) {
            CommCenter.showError(name + ": not a position: " + event.getData());
        }
    }

    public int getCurrentPosition() {
        return position;
    }
}
