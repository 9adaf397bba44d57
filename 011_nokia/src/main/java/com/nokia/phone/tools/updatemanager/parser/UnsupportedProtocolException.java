/*
 * Checked exception whose message is kept in its own field rather than passed to the superclass.
 */
package com.nokia.phone.tools.updatemanager.parser;

/**
 * Exception signalling that a protocol is not supported.
 */
public class UnsupportedProtocolException extends Exception
{
   private String myMessage = null;

   public UnsupportedProtocolException()
   {
   }

   public UnsupportedProtocolException(String message)
   {
      setMessage(message);
   }

   public void setMessage(String message)
   {
      myMessage = message;
   }

   /**
    * @see java.lang.Throwable#getMessage()
    */
   public String getMessage()
   {
      // Returns only myMessage, so it is null after the no-argument constructor until setMessage
      // is called.
      return myMessage;
   }
}
