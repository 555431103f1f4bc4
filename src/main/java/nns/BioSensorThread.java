/*
 * Thread that copies a sensor event's string and tokenizes it when run. The event constructor
 * starts it at once, while the name constructor leaves the data null.
 */
package nns;

import fenlador.BioThread;

import mainframe.Tools;

public class BioSensorThread extends BioThread {

    BioSensorThread(BioSensorEvent evt) {
        rawData = new String(evt.getEventString());
        this.start();

    }

    public BioSensorThread(String name) {
        super(name);
    }

    public void run() {
        String[] data = Tools.tokenize(rawData);

        try {
            // CRL data is not handled yet
            if (data[0].toLowerCase().startsWith("crl")) {

                throw new Exception("this is not yet implemented");

            }

        } catch (Exception e) {
        }

    }

    public void addHost() {

    }

    private String rawData = null;

}
