package com.nokia.wtk.device.plugin.util;

import com.nokia.wtk.device.DeviceMessageHandler;

/**
 * Allows for replacement of destination
 * <code>DeviceMessageHandler</code>.  In
 * cases where you store an instance of the
 * DMW (device message writers) for later
 * use, but the target cannot be set
 * lazily, use of this class allows you to
 * reset the target later without
 * disturbing the usage.
 */
public class DeviceMessageWritersProxy
    implements DeviceMessageHandler {
    /**
     * the DMW
     */
    private DeviceMessageHandler    writers     =   null;

    /**
     * Create an instance with no target
     */
    public DeviceMessageWritersProxy() {
        // With a null target, messages fall back to the console below, and only when tracing is
        // verbose.
        this(null);
    }

    /**
     * Create an instance with an existing target.
     */
    public DeviceMessageWritersProxy(
        DeviceMessageHandler writers) {
        this.writers = writers;
    }

    /**
     * Return the target.
     */
    public DeviceMessageHandler getTarget() {
        return writers;
    }

    /**
     * Set the target.
     * Throws an <code>IllegalArgumentException</code>
     * if this proxy is found in the chain of
     * proxies reachable from the new target.
     */
    public void setTarget(
        DeviceMessageHandler writers) {

        // loop the target so that we can see if
        // we are in it's target list!
        DeviceMessageHandler targetWriters =
            writers;
        // Walks the chain of proxies reachable from the new target. The walk stops at the first
        // non-proxy handler or at null, since instanceof is false for null. Finding this proxy in
        // the chain throws, including for setTarget(this). Without this check, a cycle such as A
        // to B to A would make every message call recurse until the stack overflows.
        while(
            targetWriters instanceof
                DeviceMessageWritersProxy) {
            if(targetWriters == this) {
                throw new IllegalArgumentException(
                    "recursive target");
            }
            targetWriters =
                ((DeviceMessageWritersProxy)
                    targetWriters).getTarget();
        }
        // The target is assigned only after the check passes, so a rejected call keeps the
        // previous target. Null is accepted and detaches the proxy.
        this.writers = writers;
    }

    /**
     * Return true if debug messages are enabled.
     */
    public boolean isDebugEnabled() {
        DeviceMessageHandler target =
            getTarget();
        // With no target, debug output counts as disabled.
        return (target != null) ?
            target.isDebugEnabled() : false;
    }

    /**
     * Write a debug message.
     */
    public void debug(String msg, Throwable re) {
        DeviceMessageHandler target =
            getTarget();
        if(target != null) {
            target.debug(msg,re);
        } else {
            // With no target, messages are printed only in verbose mode and are otherwise dropped.
            // Debug and warning go to stdout; error goes to stderr.
            if(DeviceTrace.isVerbose()) {
                if(msg != null) {
                    System.out.
                        println(msg);
                }
                if(re != null) {
                    re.printStackTrace(System.out);
                }
            }
        }
    }

    /**
     * Write a warning message.
     */
    public void warning(String msg, Throwable re) {
        DeviceMessageHandler target =
            getTarget();
        if(target != null) {
            target.warning(msg,re);
        } else {
            if(DeviceTrace.isVerbose()) {
                if(msg != null) {
                    System.out.
                        println(msg);
                }
                if(re != null) {
                    re.printStackTrace(System.out);
                }
            }
        }
    }

    /**
     * Write an error message.
     */
    public void error(String msg, Throwable re) {
        DeviceMessageHandler target =
            getTarget();
        if(target != null) {
            target.error(msg,re);
        } else {
            if(DeviceTrace.isVerbose()) {
                if(msg != null) {
                    System.err.
                        println(msg);
                }
                if(re != null) {
                    re.printStackTrace(System.err);
                }
            }
        }
    }
}
