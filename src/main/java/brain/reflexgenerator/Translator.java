/*
 * Stores the listener passed to its constructor; no method here replaces it.
 */
package brain.reflexgenerator;

import nns.BioSensorListener;

/**
 * Translates motion for its listener.
 */
public class Translator {

    private BioSensorListener listener;

    public Translator(BioSensorListener listener) {
        this.listener = listener;
    }
}
