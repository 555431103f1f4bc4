/*
 * Checked exception carrying only a message, visible only inside package nns.
 */
package nns;

class BioSensorException extends Exception {

    BioSensorException(String msg) {
        super(msg);
    }
}
