/*
 * Pairs a name with an ordered device array; the motor system looks parts up by name and drives
 * the last device.
 */
package mns;

import fenlador.BioDevice;

import monitors.CommCenter;

/**
 * A named body part and its devices. The last device is the part's motor.
 */
public class Part {

    private String name;
    /**
     * Package-visible so the motor system can find the last index. The array is held as it was
     * passed.
     */
    final BioDevice[] devices;

    public Part(String name, BioDevice[] devices) {
        this.name = name;
        this.devices = devices;
    }

    public String getname() {
        return name;
    }

    /**
     * An index outside the array throws.
     */
    public BioDevice getDevice(int index) {
        return devices[index];
    }

    public void commandOccured(CommandEvent event) {
        // Shown as "name: event", and only while debug is on.
        CommCenter.showDebug(name + ": " + event.getEvent());
    }
}
