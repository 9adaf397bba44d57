package com.nokia.phone.tools.midp.component.deployment.device.event;

/**
 * The <code>TerminalListener</code> interface receives
 * {@link TerminalListener#terminalConnected},
 * {@link TerminalListener#terminalDisconnected} and
 * {@link TerminalListener#connectionLayerEventOccurred} notifications.
 */
public interface TerminalListener extends java.util.EventListener {
    public void terminalConnected(TerminalEvent te);

    public void terminalDisconnected(TerminalEvent te);

    /**
     * Called for connection-layer progress and failures. The kind is read from cle.getID().
     */
    public void connectionLayerEventOccurred(ConnectionLayerEvent cle);
}
