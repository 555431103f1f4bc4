/*
 * Registers itself through BioSensor as the proprioceptive sensor named motion and keeps the
 * Translator it is given.
 */
package brain.reflexgenerator;

import nns.BioSensor;

/**
 * The proprioceptive "motion" module of the NNS.
 */
public class PMotionCalculator extends BioSensor {

    private Translator translator;

    public PMotionCalculator(Translator translator) {
        super(PROPRIO_SENSOR, "motion");
        this.translator = translator;
    }
}
