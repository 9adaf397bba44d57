package com.nokia.wtk.device.plugin.util;

import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.util.Utils;

/**
 * Tracing Facility.
 * A general trace facility for classes deriving from this abstract class.
 * 
 * @see com.nokia.wtk.device.plugin.util.DeviceWriter
 */
public abstract class DeviceTrace {
    private DeviceMessageWritersProxy    msgWriters    = null;
    /**
     * Both flags are read once, when the class loads. Changing the system properties afterwards
     * has no effect.
     */
    private static boolean  verbose =
         Utils.getSystemProperty("nokia.wtk.device.verbose", false);

    /**
     * When detailTrace is unset, detail follows verbose.
     */
    private static boolean  detail  =
         Utils.getSystemProperty("nokia.wtk.device.detailTrace", verbose);

    /**
     * Creates an instance with no message handler.
     * This class gets instatiated by its subclass.
     */
    protected DeviceTrace() {
    }

    /**
     * Creates an instance that traces to the given
     * <code>com.nokia.wtk.device.DeviceMessageHandler</code>.
     */
    protected DeviceTrace(DeviceMessageHandler mwriters) {
        setMessageWriters(mwriters);
    }

    /**
     * Return name of the plugin (for displaying messages).
     */
    public abstract String getName();

    /**
     * Lazily initialize the message writers proxy.
     */
    private synchronized void initMessageWriters() {
        // Creates the proxy at most once per instance, so every caller of getMessageWriters shares
        // the same proxy and later target changes reach all of them.
        if(msgWriters == null) {
            msgWriters =
                new DeviceMessageWritersProxy();
        }
    }
    
    /**
     * Set the <code>DeviceMessageHandler</code>
     * to which tracing
     * output will be sent.  When no handler
     * is set, output will merely go to
     * stdout or stderr *if* the verbose
     * property is set.
     * @see #isVerbose
     */
    public void setMessageWriters(
        DeviceMessageHandler mwriters) {
        if(msgWriters == null) {
            initMessageWriters();
        }
        // Throws IllegalArgumentException if the handler's proxy chain leads back to this proxy. A
        // null handler detaches output.
        msgWriters.setTarget(mwriters);
    }

    /**
     * Return the
     * <code>DeviceMessageHandler</code>
     * proxy.  It is safe to hold for
     * future reference, since its target
     * may be replaced without affecting it.
     */
    public DeviceMessageHandler
        getMessageWriters() {
        if(msgWriters == null) {
            initMessageWriters();
        }
        return msgWriters;
    }

    /**
     * Test if debug output is enabled.
     *
     * @return true if debug out on, false otherwise.
     */
    public boolean debugOutOn() {
        // True in verbose mode even when no handler is set. In that case the proxy itself prints
        // to stdout.
        return isVerbose() ||
            getMessageWriters().isDebugEnabled();
    }

    /**
     * Writes a debug message, prefixed with the name, to the message
     * writers if debug output is enabled, or to stdout if verbose is enabled.
     */
    public void debugOut(String s) {
        if(this.debugOutOn()) {
            getMessageWriters().debug(
                getName() + ": " + s,null);
        } else if(isVerbose()) {
            System.out.println(getName() + ": " + s);
        }
    }

    /**
     * Write a detail message if detail flag is set to true.
     * Detail flag is set by system property
     * <code>nokia.wtk.device.detailTrace=true</code>.
     * <p>  This method invokes <code>debugOut</code> if the detail flag is set
     * to true.
     *
     * @see #debugOut(String)
     */
    public void detailOut(String s) {
        if(detailOutOn()) {
            debugOut(s);
        }
    }

    /**
     * Write an error message to the message writers, or to stderr
     * if no handler is set and verbose is enabled.
     */
    public void errorOut(String string) {
        // Errors are not gated on debug. Without a handler, they reach stderr only in verbose
        // mode.
        getMessageWriters().error(string,null);
    }

    /**
     * Outputs a stack trace of of the specified throwable to the current debug
     * class.  The stack trace will only be output considering the state of
     * Detail flag.
     *
     * @see #detailOut
     */
    public void printStackTrace(Throwable re) {
        if(detailOutOn()) {
            DeviceMessageHandler msgs =
                getMessageWriters();
            // If the handler does not accept debug output, the trace goes straight to the console
            // through Throwable.printStackTrace.
            if(msgs.isDebugEnabled()) {
                msgs.debug(null,re);
            } else {
                re.printStackTrace();
            }
        }
    }

    /**
     * Returns the status of verbose flag.
     * <p><b>Note</b> Verbose is set to false by default.
     * <p><b>WARNING:</b> If you want to see any device stuff, native
     * or in Java, then this <i>must</i> be set to true (that is, if
     * a target DeviceMessageHandler is not set when this DeviceTrace
     * object is created (or later set directly).
     *
     * @return the value of verbose flag.
     */
    public static boolean isVerbose() {
        return verbose;
    }

    /**
     * Returns the status of detail flag.
     * <p><b>Note</b> Detail defaults to the value of the verbose flag.
     *
     * @return the value of detail flag.
     */
    public static boolean detailOutOn() {
        return detail;
    }
}
