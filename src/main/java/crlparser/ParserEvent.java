/*
 * Carries one command line from a script handler to the motor system's queue.
 */
package crlparser;

/**
 * One command line of a CRL script.
 */
public class ParserEvent {

    private String command;

    public ParserEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
