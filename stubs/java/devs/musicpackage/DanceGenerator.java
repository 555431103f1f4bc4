package devs.musicpackage;

import nns.BioSensor;
import nns.BioSensorListener;

/**
 * Stand-in for the dance module: it only takes its place among the NNS modules.
 */
public class DanceGenerator extends BioSensor {

    public DanceGenerator(BioSensorListener listener) {
        super(EXTERO_SENSOR, "dance");
        setListener(listener);
    }
}
