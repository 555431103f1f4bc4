/*
 * A named robot thread with BioThread's access to the global mood.
 */
package fenlador;

/**
 * A named robot thread that takes part in the mood system.
 */
public class FenlaDor extends BioThread {

    public FenlaDor(String name) {
        super(name);
    }
}
