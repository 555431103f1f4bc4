package org.alicebot.server.net;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import mainframe.Tools;

import org.alicebot.server.core.Globals;
import org.alicebot.server.core.util.Shell;
import org.alicebot.server.core.util.Trace;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for the chat-bot server. It loads AIML categories for each bot and answers the lines of
 * its shell from them. The AIML it reads: category, pattern (upper-case words, '*' for one or more
 * words), template and star (the words '*' took). The first category loaded that matches wins.
 */
public class AliceServer {

    private String propertiesPath;
    private Shell shell;
    /** bot name to its categories, each a {pattern words, template} pair */
    private Hashtable bots = new Hashtable();
    private String current = "";

    public AliceServer(String propertiesPath, Shell shell) {
        this.propertiesPath = propertiesPath;
        this.shell = shell;
    }

    /**
     * Loads the bots' AIML files, then answers the shell's lines until its input ends.
     */
    public void startup() {
        File folder = new File(propertiesPath).getAbsoluteFile().getParentFile();
        StringTokenizer names = new StringTokenizer(Globals.getProperty("bots"), " ,");
        while (names.hasMoreTokens()) {
            String bot = names.nextToken();
            if (current.length() == 0) {
                current = bot;
            }
            StringTokenizer files = new StringTokenizer(Globals.getProperty(bot + ".load"), " ,");
            while (files.hasMoreTokens()) {
                load(bot, new File(folder, files.nextToken()));
            }
        }
        Trace.print("Chat server ready, talking to " + current);
        try {
            String line;
            while ((line = shell.readLine()) != null) {
                respond(line.trim());
            }
        } catch (IOException e) {
            Trace.print("Shell input failed: " + e);
        }
    }

    public static void shutdown() {
        Trace.print("Chat server stopped");
    }

    private void respond(String line) {
        if (line.startsWith("/talkto ")) {
            current = line.substring(8).trim();
            Trace.print("Talking to " + current);
        } else if (line.startsWith("/load ")) {
            load(current, new File(line.substring(6).trim()));
        } else if (line.length() > 0) {
            String reply = answer(line);
            if (reply != null) {
                shell.print("[" + new SimpleDateFormat("HH:mm:ss").format(new Date()) + "] " + current + "> "
                        + reply + System.getProperty("line.separator", "\n"));
            }
        }
    }

    private String answer(String line) {
        Vector categories = (Vector) bots.get(current);
        if (categories == null) {
            return null;
        }
        String[] input = Tools.tokenize(line.toUpperCase().replaceAll("[^A-Z0-9 ]", " "));
        // Load order decides here, whereas AIML ranks matches by pattern: '_' before a plain word
        // before '*'.
        for (int i = 0; i < categories.size(); i++) {
            String[] category = (String[]) categories.get(i);
            String[] star = new String[1];
            if (match(Tools.tokenize(category[0]), 0, input, 0, star)) {
                return category[1].replace("<star/>", star[0] == null ? "" : star[0].toLowerCase()).trim();
            }
        }
        return null;
    }

    /**
     * Matches the pattern words from p on against the input words from i on. star[0] takes the
     * words the first '*' matched.
     */
    private static boolean match(String[] pattern, int p, String[] input, int i, String[] star) {
        if (p == pattern.length) {
            return i == input.length;
        }
        // Only '*' is a wildcard here, so a '_' is compared as a word, unlike AIML, where '_' is a
        // wildcard as well.
        if (!pattern[p].equals("*")) {
            return i < input.length && pattern[p].equals(input[i]) && match(pattern, p + 1, input, i + 1, star);
        }
        for (int end = i + 1; end <= input.length; end++) {
            if (match(pattern, p + 1, input, end, star)) {
                // With two or more '*', the innermost call fills star[0] first, so it keeps the
                // last '*'s words (A * B * on A X B Y gives Y); AIML's <star/> is the first.
                if (star[0] == null) {
                    star[0] = join(input, i, end);
                }
                return true;
            }
        }
        return false;
    }

    private static String join(String[] words, int from, int to) {
        StringBuffer text = new StringBuffer();
        for (int i = from; i < to; i++) {
            text.append(i > from ? " " : "").append(words[i]);
        }
        return text.toString();
    }

    private void load(String bot, File file) {
        final Vector categories = bots.containsKey(bot) ? (Vector) bots.get(bot) : new Vector();
        final int before = categories.size();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler() {
                private StringBuffer pattern;
                private StringBuffer template;
                private StringBuffer text;

                // Other tags add only their text, so a <srai> in a template comes back as plain
                // words, while AIML would match them again.
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if (qName.equals("pattern")) {
                        text = pattern = new StringBuffer();
                    } else if (qName.equals("template")) {
                        text = template = new StringBuffer();
                    } else if (qName.equals("star") && text != null) {
                        text.append("<star/>");
                    }
                }

                public void characters(char[] ch, int start, int length) {
                    if (text != null) {
                        text.append(ch, start, length);
                    }
                }

                public void endElement(String uri, String localName, String qName) {
                    if (qName.equals("pattern") || qName.equals("template")) {
                        text = null;
                    } else if (qName.equals("category")) {
                        categories.add(new String[] {pattern.toString().trim(), template.toString().trim()});
                    }
                }
            });
            bots.put(bot, categories);
            Trace.print("Loaded " + (categories.size() - before) + " categories for " + bot + " from " + file);
        } catch (Exception e) {
            Trace.print("Cannot load " + file + " for " + bot + ": " + e);
        }
    }
}
