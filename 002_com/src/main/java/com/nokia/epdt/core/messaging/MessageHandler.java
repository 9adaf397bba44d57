/*
 * Gives clients access to core messaging: senders that feed the shared output queue, and
 * registration of listeners in the shared MessageListenerTable, which MessageMediator reads when
 * it dispatches input messages by uid.
 */
package com.nokia.epdt.core.messaging;

import com.nokia.epdt.core.logging.CoreLogger;

import org.apache.log4j.Logger;

/**
 * This is the default handler for core messaging
 * 
 */
public class MessageHandler implements MessageInterface
{        
    /**
     * A Class argument resolves to the inherited log4j Logger.getLogger(Class), not to the String
     * overload declared in CoreLogger.
     */
    private static Logger log = CoreLogger.getLogger(MessageHandler.class);

     /**
     * Constructor.
     */
    private MessageHandler() 
    {
        super();
    }
    
    /**
     * Create new instance of MessageHandler.
     * @return
     */
    public static MessageHandler create()
    {
        return new MessageHandler();
    }
    
    /**
     * @see com.nokia.epdt.core.messaging.MessageInterface#getMessageSender()
     * @return
     */
    public MessageSender getMessageSender()
    {
        return MessageSender.create();
    }
    
    /**
     * @see com.nokia.epdt.core.messaging.MessageInterface#setMessageListener(MessageListener, Integer)
     */
    public void setMessageListener(MessageListener messageListener, Integer messageUid)
    {
        // Appends without a duplicate check, so registering the same listener for the same uid
        // twice makes it receive each matching message twice.
        MessageListenerTable.getInstance().put(messageUid, messageListener);
        log.debug("Put message listener to table. uid = " + messageUid);
    }           
}
