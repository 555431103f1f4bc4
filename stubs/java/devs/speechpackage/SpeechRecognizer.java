package devs.speechpackage;

import mns.MNSEvent;

import nns.BioSensor;
import nns.BioSensorEvent;
import nns.BioSensorListener;

/**
 * Stand-in for the speech recogniser: the text it is given is reported as heard speech.
 */
public class SpeechRecognizer extends BioSensor {

    public SpeechRecognizer(BioSensorListener listener) {
        super(EXTERO_SENSOR, "speech");
        setListener(listener);
    }

    public void process(MNSEvent event) {
        getListener().sensorPercieved(new BioSensorEvent("speech", (String) event.getData()));
    }
}
