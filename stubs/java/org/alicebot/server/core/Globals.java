package org.alicebot.server.core;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.alicebot.server.core.util.Trace;

/**
 * Stand-in for the chat-bot server's settings: the properties of its server.properties file.
 */
public class Globals {

    private static Properties properties = new Properties();

    public static void load(String path) {
        properties = new Properties();
        try {
            FileInputStream in = new FileInputStream(path);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            Trace.print("Cannot read the settings " + path + ": " + e);
        }
    }

    public static String getProperty(String key) {
        return properties.getProperty(key, "");
    }
}
