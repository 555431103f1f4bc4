/*
 * Behaves as a Command; it adds only a named constructor.
 */
package mns;

/**
 * A command started in its own thread.
 */
public class CommandThread extends Command {

    public CommandThread(String name) {
        super(name);
    }
}
