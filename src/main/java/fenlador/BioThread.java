/*
 * Threads, named or not, that read their settings from GlobalState's global mood on every call to
 * getMoodParam.
 */
package fenlador;

/**
 * Base of the robot's threads. Its parameters come from the global mood.
 */
public class BioThread extends Thread {

    public BioThread() {
        super();
    }

    public BioThread(String name) {
        super(name);
    }

    /**
     * Returns the named parameter of the global mood, 0 when it is unset.
     */
    public double getMoodParam(String name) {
        return GlobalState.getGlobalMood().getParameter(name);
    }
}
