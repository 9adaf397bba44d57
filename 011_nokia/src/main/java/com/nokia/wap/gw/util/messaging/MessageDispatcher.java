/*
 * Routes each message to the listeners registered for its channel, with one listener list per
 * channel value 0 to 127 behind a single shared instance. Registering on any nonzero channel also
 * puts the listener on channel 0, and unregistering drops it from channel 0 once it is on no other
 * channel, so a message sent on channel 0 reaches every registered listener. Registration methods
 * synchronize on the dispatcher; route does not, and it calls each deliver on the caller's thread.
 */
package com.nokia.wap.gw.util.messaging;

import com.nokia.wap.gw.common.Console;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Implementing pattern a dispatcher that routes messages to
 *            registered listeners. This class is a Singleton and a Mediator
 *            between different entities send/receiving messages.
 */
public class MessageDispatcher implements MessageRouter {
	private Vector[] channelListeners;
	
	private static MessageDispatcher instance = null;
	
    /**
     * constructor creates one listener list for each channel
     */
    protected MessageDispatcher () {
        // 128 lists, one for every non-negative byte value, so any channel that passes the sign
        // checks is a valid index.
        channelListeners = new Vector[Byte.MAX_VALUE +1];
        for (int i = 0; i < channelListeners.length; i++) {
            channelListeners[i] = new Vector();
        }
    }
	
    /**
     * Method to obtain Singleton object
     *
     * @return the singleton
     */
    public static MessageDispatcher getInstance() {
    	if (instance == null) {
    		instance = new MessageDispatcher();
    	}
    	return instance;
    }
    
    /**
     * Routes the given message onwards to all registered listeners.
     * Returns the number of delivers triggered.
     * This is a non-blocking, immediate call.
     *
     * @param m the Message
     * @return the number of deliver methods that have returned 
     * without throwing an exception
     */
    public int route (Message m) {
        int dests = 0;
        byte channel = m.getChannel();
        if (channel < 0) {
        	return dests;
        }
        
        // A listener is counted only after its deliver returns; an exception thrown by deliver
        // propagates out of route.
        Enumeration e = channelListeners[channel].elements();
        MessageListener h;
        while (e.hasMoreElements()) {
            try {
                h = (MessageListener) e.nextElement();
            } catch (NoSuchElementException x) {
                return dests;
            }
            h.deliver(m);
            ++dests;
        }
        return dests;
    }

    /**
     * Registers a listener for a given message channel.
     *
     * @param channel the channel number
     * @param listener the listener to register
     * @return false if the listener was found to be already registered
     */
    public synchronized boolean addListener(byte channel, MessageListener listener) {
		if (channel < 0) {
			Console.out.println("Registering listener for invalid (negative) channel");
			return false;
		}
    	// A repeated registration on the same channel returns false and leaves channel 0
    	// unchanged.
    	if (channelListeners[channel].contains(listener)) {
    		return false;
    	}
    	channelListeners[channel].addElement(listener);
    	// Channel 0 holds each listener at most once, however many channels it joins; registering
    	// directly on channel 0 adds it only through the line above.
    	if (!channelListeners[0].contains(listener) 
    	     && (channel != 0)) {
    		channelListeners[0].addElement(listener);
    	}
    	return true;
    }
    
    /**
     * Removes a listener from a channel (if it exists)
     *
     * @param channel the channel
     * @param listener the listener to unregister
     * @return false if the listener was found to be not registered
     */
    public synchronized boolean removeListener(byte channel, MessageListener listener)  {
		if (channel < 0) {
			Console.out.println("Unregistering listener from invalid (negative) channel");
			return false;
		}
    	if (channelListeners[channel].removeElement(listener)) {
    		boolean listeningSomewhere = true;
    		// Scans channels 1 to 127 only; for example, a listener still on channel 5 stays on
    		// channel 0, while one removed from its last channel is also dropped from 0.
    		for (int c=1; c <= Byte.MAX_VALUE; c++) {
            	if (channelListeners[c].contains(listener)) {
            		listeningSomewhere = false;
            		break;
            	}
    		}
    		// drop from channel 0 once the listener is on no other channel
    		if (listeningSomewhere) {
    			channelListeners[0].removeElement(listener);
    		}
    		return true;
    	}
    	return false;
    }
    
    /**
     * Registers a listener for all channels
     *
     * @param listener the listener to Register
     */
    public void addListenerToAllChannels(MessageListener listener) {
    	// Starts at 0 and increments before each call, so channels 1 to 127 are registered and the
    	// loop ends after 127 without overflowing the byte; addListener itself fills channel 0.
    	byte c = 0;
    	do {
    		c++;
    		this.addListener(c, listener);
    	} while (c < Byte.MAX_VALUE);
    }
    
    /**
     * Removes a listener from all channels
     *
     * @param listener the listener to unregister
     */
    public void removeListenerFromAllChannels(MessageListener listener) {
    	byte c = 0;
    	do {
    		c++;
    		this.removeListener(c, listener);
    	} while (c < Byte.MAX_VALUE);
    }


}
