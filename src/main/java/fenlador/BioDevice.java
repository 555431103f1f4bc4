/*
 * A device takes motor-system events through load, reports a position and sends events to the
 * listeners added to it.
 */
package fenlador;

import mns.MNSEvent;

/**
 * A device of a robot part: a sensor, a motor or a speech generator.
 */
public interface BioDevice {
    public void addListener(BioDeviceListener listener);

    public void load(MNSEvent event);

    public int getCurrentPosition();
}
