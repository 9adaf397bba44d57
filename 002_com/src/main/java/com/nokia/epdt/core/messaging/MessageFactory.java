package com.nokia.epdt.core.messaging;

public class MessageFactory 
{

    public MessageFactory() 
    {
    }
    
    /**
     * Converts the uid and body strings to bytes, but always returns null.
     * @param uid
     * @param body
     * @return
     */
    public byte[] create(String uid, String body)
    {
        byte[] message = null;
        // The results are discarded; these calls only throw NullPointerException when uid or body
        // is null.
        uid.getBytes();
        body.getBytes();
        
        return message;
    }

}
