package com.nokia.tools.umc.parser;

/** 
 * Exception which is thrown when product name or id is not found in xml document.
 */
public class InvalidProductException extends Exception{
    /**
     * The message lives here, not in Exception, so getMessage returns this field. It is null after
     * the no-argument constructor.
     */
    private String myMessage = null;
    
    /**
      * @see setMessage.
      */
    public InvalidProductException() {
        super();
    }

    /**
      * @see setMessage.
      */
    public InvalidProductException(String message) {
        setMessage(message);
    }

    /**
      * Set message.
      * @param    message    Message descriable the error.
      */
    public void setMessage(String message) {
        myMessage = message;
    }

    /**
      * Get message.
      * @return "java.lang.String" Message, which describes the error.
      */
    public String getMessage() {
        return myMessage;
    }        
}
