/*
 * Bounded FIFO of messages, shared between threads, that tells its observers after each successful
 * put. put appends at the tail and take removes from the head, both under the list's lock; the
 * input and output queue singletons extend it.
 */
package com.nokia.epdt.core.messaging;

import com.nokia.epdt.core.logging.CoreLogger;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 * 
 * General message queue class implementation.
 * 
 */
public class MessageQueue extends Observable
{
    private static Logger log = CoreLogger.getLogger(MessageQueue.class);
    
    private final LinkedList queue;
    private final int capacity;
    
    /**
     * Constructor.
     * @param capacity
     */
    protected MessageQueue(int capacity)
    {
        super();
        this.queue = new LinkedList();
        this.capacity = capacity;
    }

    
    /**
     * 
     * @param capacity
     * @return
     */
    public static MessageQueue create(int capacity)
    {
        return new MessageQueue(capacity);
    }    
    
    /**
     * Put message into queue
     * @param message
     * @return
     */
    public boolean put(Message message)
    {
        boolean result = false;
        
        synchronized (queue)
        {
        // A full queue drops the message and returns false; a capacity of zero or less rejects
        // everything.
        if (queue.size() >= capacity)
        {
            log.warn("Message queue is full");
            
	    }
	    else
	    {
            queue.add(message);
            result = true;
	    }
        }
        // Observers are notified after the lock is released and on the caller's thread, so an
        // observer such as MessageMediator runs outside the queue lock.
        if (result)
        {
            setChanged();
            notifyObservers();
        }
        
        return result;
    }
    
    /**
     * get the message from queue.
     * @return
     * @throws NoSuchElementException
     */
    public Message take() throws NoSuchElementException
    {
        synchronized (queue)
        {
            // Does not block: an empty queue makes removeFirst throw NoSuchElementException.
            return (Message) queue.removeFirst();
        }
    }
    
    public int getSize()
    {
        synchronized (queue)
        {
            return queue.size();
        }
    }
}
