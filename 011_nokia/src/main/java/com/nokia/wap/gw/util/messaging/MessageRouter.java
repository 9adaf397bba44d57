package com.nokia.wap.gw.util.messaging;

/**
 * Interface for a MessageRouter. All methods should be non-blocking
 */
public interface MessageRouter {
	
    /**
     * Routes the given message onwards to all registered listeners.
     * Returns the number of delivers triggered.
     * This is a non-blocking, immediate call.
     *
     * @param m the Message
     * @return the number of deliver methods that have returned without throwing an exception.
     */
    public int route(Message m);

    /**
     * Registers a listener for a given message channel.
     *
     * @param channel the channel number
     * @param listener the listener to register
     * @return true if successful
     */
    public boolean addListener(byte channel, MessageListener listener);
    
    /**
     * Removes a listener from a channel
     *
     * @param channel the channel
     * @param listener the listener to unregister
     * @return true if a listener was found to unregister
     */
    public boolean removeListener(byte channel, MessageListener listener);
    
    /**
     * Registers a listener for all channels
     *
     * @param listener the listener to register
     */
    public void addListenerToAllChannels(MessageListener listener);
    
    /**
     * Removes a listener from all channels
     *
     * @param listener the listener to unregister
     */
    public void removeListenerFromAllChannels(MessageListener listener); 
}
