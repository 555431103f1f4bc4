/*
 * A File, so a script can be handed to a parser as it is, that also carries a destination robot
 * and a parallel flag.
 */
package multitool;

import java.io.File;

/**
 * A robot script file, with the robot it goes to and whether it starts with the others.
 */
public class MultiFile extends File {

    private String dest;
    private boolean synchro;

    /**
     * Leaves the destination null and the flag false, which means serial.
     */
    public MultiFile(String name) {
        super(name);
    }

    public MultiFile(String name, String dest, boolean synchro) {
        super(name);
        this.dest = dest;
        this.synchro = synchro;
    }

    public String getDest() {
        return dest;
    }

    public boolean getsynchro() {
        return synchro;
    }
}
