/*
 * Sensor event callbacks; NNS implements both and registers itself with its modules.
 */
package nns;

import fenlador.BioDeviceListener;

public interface BioSensorListener extends BioDeviceListener {
    public void sensorPercieved(BioSensorEvent p);

    public void sensorCRLPercieved(BioSensorEvent p);
}
