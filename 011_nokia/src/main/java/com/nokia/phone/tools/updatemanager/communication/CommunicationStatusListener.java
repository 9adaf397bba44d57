/*
 * Receives progress events from CommunicationHandler, delivered on the Swing event thread up to
 * three times per message.
 */
package com.nokia.phone.tools.updatemanager.communication;

import java.util.EventListener;

/**
 * Interface providing listener for the CommunicationHandlerStatus object
 *
 */
public interface CommunicationStatusListener extends EventListener
{
    public void communicationStatusChanged(CommunicationStatusEvent e);
}
