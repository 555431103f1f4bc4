package org.alicebot.server.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Stand-in for the chat-bot server's console: lines come from its input, replies go to its
 * display, and a prompt goes to its prompt stream before each line.
 */
public class Shell {

    private BufferedReader in;
    private PrintStream display;
    private PrintStream prompt;

    public Shell(InputStream in, PrintStream display, PrintStream prompt) {
        this.in = new BufferedReader(new InputStreamReader(in));
        this.display = display;
        this.prompt = prompt;
    }

    /**
     * Returns the next line, or null when the input ends.
     */
    public String readLine() throws IOException {
        prompt.print("> ");
        prompt.flush();
        return in.readLine();
    }

    public void print(String text) {
        display.print(text);
        display.flush();
    }
}
