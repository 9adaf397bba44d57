package com.nokia.phone.tools.midp.component.deployment.device.event;

import com.nokia.phone.tools.midp.component.deployment.device.Deployable;

/**
 * Event carrying the name and connection type of a terminal, delivered to a
 * {@link TerminalListener} when a terminal is connected or disconnected.
 */
public class TerminalEvent extends java.util.EventObject {

    /**
     * The constructor overwrites these defaults, so a null name or type is kept and returned by
     * the getters.
     */
    private String terminalName = "";

    private String connectionType = "";

    /**
     * Shared by all instances and never reset here.
     */
    public static int instanceCount;

    /**
     * Constructs a <code>TerminalEvent</code> object
     */
    public TerminalEvent(Object source, String tName, String type) {
        super(source);

        terminalName = tName;
        connectionType = type;

        // Count events only while the deployable counter is set
        if (Deployable.count != 0) {
            instanceCount++;
        }
    }

    public String getTerminalName() {
        return (terminalName);
    }

    public String getConnectionType() {
        return (connectionType);
    }
}
