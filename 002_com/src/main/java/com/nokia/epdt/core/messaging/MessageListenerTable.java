/*
 * Holds the process-wide list of listener registrations as uid and listener pairs in insertion
 * order; MessageHandler and MessageMediator add to it, and MessageMediator scans it to dispatch
 * each message.
 */
package com.nokia.epdt.core.messaging;

import java.util.ArrayList;

/**
 * Singleton list of message listeners, each registered for a message uid.
 * 
 */
public class MessageListenerTable extends ArrayList
{
    private static MessageListenerTable messageListenerTable = null;
        
    /**
     * Constructor.
     */
    private MessageListenerTable()
    {
        super();
    }
    
    public static MessageListenerTable getInstance()
    {
        // Created lazily on the first call; every caller after that shares this one list.
        if (messageListenerTable == null)
            messageListenerTable = new MessageListenerTable();
        
        return messageListenerTable;
    }    
    
    /**
     * 
     * @param uid
     * @param messageListener
     */
    public void put(Integer uid, MessageListener messageListener)
    {
        // Appends rather than replaces, so one uid can have many listeners and a repeated
        // registration is kept twice.
        add(new Entry(uid, messageListener));
    }
    
    /**
     * Immutable pairing of one uid with one listener.
     */
    public class Entry
    {
        private final Integer uid;
        private final MessageListener messageListener;
                
        /**
         * Constructor.
         * @param uid
         * @param messageListener
         */
        private Entry(Integer uid, MessageListener messageListener)
        {
            this.uid = uid;
            this.messageListener = messageListener;
        }
        
        public MessageListener getMessageListener()
        {
            return this.messageListener;
        }
        
        public Integer getUid()
        {
            return this.uid;
        }        
    }
}
