package org.alicebot.server.core.util;

import java.io.PrintStream;

/**
 * Stand-in for the chat-bot server's notices. A notice holds no '>', so it is never taken for a
 * reply.
 */
public class Trace {

    private static PrintStream out = System.out;

    public static void setOut(PrintStream stream) {
        out = stream;
    }

    public static void print(String notice) {
        out.print(notice + System.getProperty("line.separator", "\n"));
    }
}
