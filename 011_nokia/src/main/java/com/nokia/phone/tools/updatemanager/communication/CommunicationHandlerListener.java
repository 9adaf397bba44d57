/*
 * Receives the final result of a CommunicationHandler exchange on the Swing event thread; for each
 * event, the handler's error flag picks which one of the two methods is called.
 */
package com.nokia.phone.tools.updatemanager.communication;

import java.util.EventListener;

/**
 * Listener interface for sent and resived XML's from the server
 *
 */
public interface CommunicationHandlerListener extends EventListener
{
    public void communicationError(CommunicationHandlerEvent e);
    public void communicationCompleted(CommunicationHandlerEvent e);
}
