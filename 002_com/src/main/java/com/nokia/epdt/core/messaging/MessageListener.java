/*
 * Implemented by receivers that MessageMediator calls for each message matching their uid.
 */
package com.nokia.epdt.core.messaging;

/**
 * 
 * Message receiving interface 
 */
public interface MessageListener
{
    void messageReceived(MessageEvent messageEvent);
}
