/*
 * Every show method goes through echo. echo prints the message to standard output when needed and
 * tells whether a console can take it. The console is made lazily by getConsole; until then
 * messages are only printed, never dropped.
 */
package monitors;

/**
 * Routes the program's messages to the CoLsole's tabs. With no console yet, or while logging is
 * on, a message is printed on standard output.
 */
public class CommCenter {

    /**
     * Volatile so a console set by one thread is seen by the show calls of other threads.
     */
    private static volatile CoLsole console = null;
    /**
     * Debug messages are shown from the start; logging to standard output starts off.
     */
    private static boolean debug = true;
    private static boolean logging = false;

    public static synchronized CoLsole getConsole() {
        if (console == null) {
            console = new CoLsole(600, 300);
        }
        return console;
    }

    public static void showComm(Object message) {
        if (echo(message)) console.processMessage(message);
    }

    public static void showError(Object message) {
        if (echo(message)) console.processError(message);
    }

    /**
     * Shown only while debug is on.
     */
    public static void showDebug(Object message) {
        // With debug off, a debug message is neither printed nor shown, even with no console.
        if (debug && echo(message)) console.processDebug(message);
    }

    public static void showBioData(Object message) {
        if (echo(message)) console.processBio(message);
    }

    public static void toggleDebug() {
        debug = !debug;
    }

    public static void toggleLogging() {
        logging = !logging;
    }

    /**
     * Prints the message when there is no console or logging is on, and tells whether there is a
     * console to show it.
     */
    private static boolean echo(Object message) {
        // Example: a showError before getConsole is only printed, while with a console and logging
        // on it is both printed and shown.
        if (console == null || logging) System.out.println(message);
        return console != null;
    }
}
