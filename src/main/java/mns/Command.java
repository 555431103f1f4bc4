/*
 * A named thread that holds a target part, an instruction array, an execution mode and type, and a
 * done flag.
 */
package mns;

import fenlador.BioThread;

/**
 * A command for a robot part: its instructions and whether it is done.
 */
public class Command extends BioThread {

    private int execMode;
    private int execType;
    private Object[] instructions;
    private Part part;
    private boolean done;

    public Command(String name) {
        super(name);
    }

    public void setExecMode(int execMode) {
        this.execMode = execMode;
    }

    public void setExecType(int execType) {
        this.execType = execType;
    }

    /**
     * The array is kept as given, not copied.
     */
    public void setCommand(Object[] instructions) {
        this.instructions = instructions;
    }

    public Object[] getInstructions() {
        return instructions;
    }

    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    /**
     * Synchronized together with isDone, so a flag set by one thread is seen by another thread
     * that polls it.
     */
    public synchronized void setDone(boolean done) {
        this.done = done;
    }

    public synchronized boolean isDone() {
        return done;
    }
}
