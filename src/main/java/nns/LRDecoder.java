package nns;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import monitors.CommCenter;

public class LRDecoder extends BioSensorDecoder {

    private Vector rules;
    private String destination;
    private String percept;

    public LRDecoder() {

    }

    public void addRule() {

    }

    /**
     * Reads one rule per line; a line without '?', such as a blank or comment line, holds no rule.
     * RandomAccessFile.readLine maps each byte to one char.
     */
    public void loadDecoder(String Destination, String filename, Vector commands) {

        try (RandomAccessFile fr = new RandomAccessFile(filename, "r")) {

            // Each load replaces the previous rule set.
            rules = new Vector(1, 1);
            String line;

            // loading the ruleset, one rule per line
            while ((line = fr.readLine()) != null) {

                if (line.indexOf('?') < 0) continue;
                // A rule must hold a ':' after its '?'. Otherwise the runtime exception escapes
                // this method, since only IOException is caught.
                rules.add(new BioSensorRule(line.trim()));

            }

        } catch (IOException e) {
            CommCenter.showError("Sensor Logic Rules not loaded: " + e);
            return;
        } // end catch

        System.out.println("Sensor Logic Rules generated successfully");

    }

    /**
     * Returns the rules.
     *
     * @return Vector
     */
    public Vector getRules() {
        return rules;
    }

    /**
     * Sets the rules.
     *
     * @param rules
     *            The rules to set
     */
    public void setRules(Vector rules) {
        this.rules = rules;
    }

}
