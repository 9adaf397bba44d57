package com.nokia.wtk.editor;

import com.nokia.wtk.gui.ErrorLogDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Writer;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Timer;

/**
 * Simple internal class that creates and manages logs of miscellaneous debug,
 * status and error output, giving a convenient interface to the core logging
 * classes.
 */
public class Log {

    private static Logger gDebugLog = new InternalLog("log.debug");
    private static Logger gStatusLog = new InternalLog("log.status");
    private static Logger gErrorLog = new InternalLog("log.error");

    // Status line timeout period
    private static final int STATUS_DISPLAY_RESET_PERIOD = 15000;
    /**
     * One-shot Swing timer: 15000 ms after the last start() it posts a blank status on the event
     * dispatch thread, the same blank message that statusClear() sends.
     */
    private static Timer gStatusClearTimer
        = new Timer(STATUS_DISPLAY_RESET_PERIOD, new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    gStatusLog.log(Level.FINE, " ");
                }
            });

    static {
        // Without this the timer would blank the status line every 15 s for as long as it runs.
        gStatusClearTimer.setRepeats(false);
    }

    /**
     * Standard constructor.
     */
    public Log() {
    }

    /**
     * Sends a new debug message.
     */
    public static void debug(String message) {
        // A null object gives a message with no class prefix.
        debug(null, message);
    }

    /**
     * Sends a new debug message.
     */
    public static void debug(Object o, String message) {
        String cm = "";
        if (o != null)
            cm = "[" + o.getClass().toString() + "] ";
        // FINEST is dropped unless both the logger and its handlers allow it, as initDefaults()
        // and addDebugWriter() set up.
        gDebugLog.log(Level.FINEST, cm + message);
    }

    /**
     * Sends a new debug message (entering method).
     */
    public static void entering(Object o, String method) {
        String cm = "";
        if (o != null)
            cm = "[" + o.getClass().toString() + "] ";
        // The prefixed class text becomes the source class of a FINER "ENTRY" record. With a null
        // object it is empty.
        gDebugLog.entering(cm, method);
    }

    /**
     * Adds a new debug writer stream
     */
    public static void addDebugWriter(Writer out) {
        Handler h = new DefaultWriterHandler(out);
        // The handler lets every level through, so only the logger's own level filters.
        h.setLevel(Level.FINEST);
        gDebugLog.addHandler(h);
    }

    // STATUS

    /**
     * Sends a new status message, that will automatically be reset
     * after a given time period.
     */
    public static void status(String message) {
        gStatusLog.log(Level.FINE, message);
        // statusHold() does not start the timer. A timer still running from an earlier status()
        // call will also blank a held message.
        gStatusClearTimer.restart();
    }

    /**
     * Sends a new status message, and keeps status message on display.
     */
    public static void statusHold(String message) {
        gStatusLog.log(Level.FINE, message);
    }

    /**
     * Clear status log message.
     */
    public static void statusClear() {
        gStatusLog.log(Level.FINE, " ");
    }

    /**
     * Adds a new status writer stream
     */
    public static void addStatusWriter(Writer out) {
        Handler h = new DefaultWriterHandler(out);
        h.setLevel(Level.FINEST);
        gStatusLog.addHandler(h);
    }

    // ERROR

    /**
     * Adds a new error message.
     */
    public static void error(String message) {
        // SEVERE passes the default INFO level, so errors reach handlers even before
        // initDefaults().
        gErrorLog.severe(message);
    }

    /**
     * Adds a new error writer stream
     */
    public static void addErrorWriter(Writer out) {
        Handler h = new DefaultWriterHandler(out);
        h.setLevel(Level.FINEST);
        gErrorLog.addHandler(h);
    }

    /**
     * Initialize default logging (debug, status and error).
     */
    public static void initDefaults() {

        // Without FINEST, FINE status and FINEST debug messages would be discarded at the default
        // level.
        gDebugLog.setLevel(Level.FINEST);
        gStatusLog.setLevel(Level.FINEST);
        gErrorLog.setLevel(Level.FINEST);

        // One console handler is shared by all three logs. Each call to this method adds further
        // handlers, which repeats every message.
        ConsoleHandler ch = new ConsoleHandler();
        ch.setLevel(Level.FINEST);
        ch.setFormatter(new SimpleDefaultFormatter());

        gDebugLog.addHandler(ch);
        gStatusLog.addHandler(ch);
        gErrorLog.addHandler(ch);

        // Add default error log handler using dialog interface
        gErrorLog.addHandler(new DefaultWriterHandler(new ErrorLogDialog()));
    }

    /**
     * Test only
     */
    public static void main(String[] args) {
        System.out.println("Test log");
        Log.initDefaults();
        Integer obj = new Integer(1);
        Log.status("test status");
        Log.debug("test debug");
        Log.debug(obj, "test debug w obj");
        Log.entering(obj, "method-name");
        Log.error("test error");
        System.out.println("Done");
    }

} // Log
