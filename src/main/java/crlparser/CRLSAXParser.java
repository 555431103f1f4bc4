/*
 * Runs a CRL script file through a SAX parser and sends the parse events to the current handler.
 * The handler can be swapped between files. Without a handler of its own, the default
 * DefaultHandler ignores every event.
 */
package crlparser;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import monitors.CommCenter;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses CRL script files into a handler.
 */
public class CRLSAXParser {

    private DefaultHandler handler;

    public CRLSAXParser() {
        this(new DefaultHandler());
    }

    public CRLSAXParser(DefaultHandler handler) {
        this.handler = handler;
    }

    /**
     * Takes effect on the next process call; a parse already under way keeps the handler it
     * started with.
     */
    public void chngHandler(DefaultHandler handler) {
        this.handler = handler;
    }

    /**
     * An error is shown and ends that file.
     */
    public void process(File file) {
        try {
            // A new factory and parser are made for every file, so no parser state carries over
            // from one file to the next.
            SAXParserFactory.newInstance().newSAXParser().parse(file, handler);
        } catch (Exception e) {
            // Any failure is shown and swallowed, whether in parser setup, reading or SAX, so
            // callers never see an exception. Events sent before the failure have already reached
            // the handler.
            CommCenter.showError("CRL parser: " + file + ": " + e);
        }
    }
}
