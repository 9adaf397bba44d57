/*
 * Runs a dispatch loop that drains the singleton input queue and hands each message to every
 * listener registered for its uid in MessageListenerTable. The mediator observes the queue: each
 * successful put calls update(), which wakes the loop from its bounded wait on the mediator's
 * monitor. Listeners run on the thread executing run(), one message at a time, in the order they
 * were registered.
 */
package com.nokia.epdt.core.messaging;

import com.nokia.epdt.core.logging.CoreLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * Takes messages from the input queue and passes them to the listeners registered for their uid.
 * 
 */
public class MessageMediator implements Runnable, Observer
{
    private static Logger log = CoreLogger.getLogger(MessageMediator.class);
    /**
     * Cleared only when the wait is interrupted, which ends run().
     */
    private boolean running   = true;
    private MessageListener messageListener = null;
    
    /**
     * Constructor.
     */
    private MessageMediator()
    {
        super();
    }
    
    public static MessageMediator create()
    {
        return new MessageMediator();
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        Message message = null;
        
        // The capacity 1000 takes effect only if this call creates the queue; otherwise the
        // existing instance keeps its own capacity.
        MessageInputQueue messageInputQueue = MessageInputQueue.getInstance(1000);
        // Registering as an observer makes each successful put call update() on the putting
        // thread.
        messageInputQueue.addObserver(this);
        
        while ( running )
        {            
            try 
            {
                log.debug("Try to take message from message queue");
                
                // Throws NoSuchElementException when the queue is empty, which leads to the wait
                // below.
                message = messageInputQueue.take();
                                
                log.debug("Notify message listeners");
                
                notifyMessageListeners(message);
                
            }
            catch (NoSuchElementException e) 
            {
                log.debug("Input queue is empty. Wait");
                try 
                {
                    synchronized(this)
                    {
                        // Sleeps until update() calls notifyAll after a put; the loop then retries
                        // take().
                        // Bounded, so a put between the empty take and this wait is not lost.
                        wait(200);
                    }
                    
                } catch (InterruptedException e1) 
                {
                    // Interruption stops the loop.
                    log.error(e1);
                    running = false;
                    Thread.currentThread().interrupt();
                }
            }  
            catch (RuntimeException e) 
            {
                // Any other runtime failure, such as one thrown by a listener, is logged and the
                // loop goes on with the next message.
                log.error(e);
            }
        }
    }

    /**
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     * @param observable
     * @param arg
     */
    public void update(Observable observable, Object arg)
    {
        // Locks the same monitor that run() waits on, as notifyAll requires.
        synchronized(this)
        {
            notifyAll();
        }    
    }
    
    public void addMessageListener(MessageListener messageListener, Integer uid)
    {
        // Appends to the shared table without a duplicate check, exactly as MessageHandler does.
        MessageListenerTable.getInstance().put(uid, messageListener);
    }
    
    public MessageListener[] getMessageListeners()
    {
        // Collects listeners across all uids, in registration order, with repeats included.
        ArrayList messageListeners = new ArrayList();
        
        Iterator iterator = MessageListenerTable.getInstance().iterator();
        
        while ( iterator.hasNext() )
        {            
            MessageListenerTable.Entry entry = (MessageListenerTable.Entry) iterator.next();
            
            messageListeners.add(entry.getMessageListener());
        }

        return (MessageListener[])messageListeners.toArray(new MessageListener[0]);
    }
    
    /**
     * 
     * @param message
     */
    public void notifyMessageListeners(Message message)
    {
        MessageListenerTable.Entry entry;
        Iterator iterator = MessageListenerTable.getInstance().iterator();
        
        while ( iterator.hasNext() )
        {            
            entry = (MessageListenerTable.Entry) iterator.next();
            
            // Every matching entry is called, not only the first; a null uid in an entry throws
            // NullPointerException here, which run() logs.
            if (message.getUid() == entry.getUid().intValue())
            {
                this.messageListener = entry.getMessageListener();
                this.messageListener.messageReceived(MessageEvent.create(message));
            }           
        }
    }
}
