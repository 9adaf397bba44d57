package com.nokia.tools.umc.parser;

/** 
 * It will be thrown when xml document is missing or corrupted.
 */
public class CorruptedDocumentException extends Exception
{
    /**
     * The message is kept here instead of in Exception, so getMessage returns this field. It is
     * null after the no-argument constructor.
     */
    private String myMessage = null;
    
    /**
      * @see setMessage.
      */
    public CorruptedDocumentException()
    {
        super();
    }

    /**
      * @see setMessage.
      */
    public CorruptedDocumentException(String message)
    {
        setMessage(message);
    }

    /**
      * Set message.
      * @param    message    Message descriable the error.
      */
    public void setMessage(String message)
    {
        myMessage = message;
    }

    /**
      * Get message.
      * @return "java.lang.String" Message, which describes the error.
      */
    public String getMessage()
    {
        return myMessage;
    }
}
