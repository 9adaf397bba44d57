package com.nokia.tools.umc.parser;

/** 
 * It will be thrown when error response is received from update server.
 */
public class ErrorResponseException extends Exception
{
    /**
     * The message and event are kept here rather than passed to Exception. getMessage therefore
     * returns exactly what was last set, which may be null.
     */
    private String myMessage = null;
    /**
     * Ties the exception to the parser event that produced it.
     */
    private ParserEvent myEvent = null;


    /**
      * Constructor.
      * @param    event      ParserEvent which caused exception.
      * @param    message    Message descriable the error.
      */
    public ErrorResponseException(ParserEvent event, String message)
    {
        setParserEvent(event);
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
      * Set parser event.
      * @param        event       ParserEvent which caused exception.
      */
    public void setParserEvent(ParserEvent event)
    {
        myEvent = event;
    }

    /**
      * Get message.
      * @return  String  Message, which describes the error.
      */
    public String getMessage()
    {
        return myMessage;
    }

    /**
      * Get parser event.
      * @return   ParserEvent.
      */
    public ParserEvent getParserEvent()
    {
        return myEvent;
    }

}
