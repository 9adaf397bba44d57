/*
 * Carries the outcome of one exchange from CommunicationHandler to its listeners. It holds an
 * outcome code, the caller's operation type, an optional exception, a details text and a copy of
 * the response strings. The constructor copies the list on the worker thread, so later additions
 * to the handler's list do not show through an event already fired.
 */
package com.nokia.phone.tools.updatemanager.communication;

import com.nokia.phone.tools.updatemanager.util.Logger;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * An event created when you get response from the server
 */


public class CommunicationHandlerEvent extends EventObject
{
   //Event types
   public static final int OPERATION_OK = 0;
   /**
    * Outcome codes; the handler also puts the number into the details text, for example "Error
    * code: 3 ..." when opening the connection failed.
    */
   public static final int UNKNOWN_ERROR = 1;
   public static final int SERVLET_URL_INCORRECT = 2;
   public static final int SERVLET_CONNECTION_OPENING_ERROR = 3;
   public static final int SERVLET_SENDING_DATA_ERROR = 4;
   public static final int SERVLET_READING_DATA_ERROR = 5;
   public static final int TIMEOUT_ERROR = 6;

   //Operation type constants
   public static final int UPDATE_REQUEST_OPERATION = 0;
   /**
    * Passed through unchanged from sendXMLMessageToServer, so listeners can tell which request
    * produced the event.
    */
   public static final int WHATS_NEW_REQUEST_OPERATION = 1;

   //Event type of this instance
   private int myEventType = OPERATION_OK;

   //Possible event details
   private String myDetails = "";

   //Possible exception if communcation error has occurred
   private Exception myException = null;

   //Response from the server
   private ArrayList myXMLMessage = new ArrayList();

   //Determines the operation type
   private int myOperationType = UPDATE_REQUEST_OPERATION;

   //Constructor
   public CommunicationHandlerEvent(Object source, Exception e, ArrayList XMLMessage, int eventType, int operationType, String details)
   {
     super(source);
     //Error events carry no messages
     if ( XMLMessage != null )
     {
       // A null list leaves the event with an empty list; non-String elements are logged and
       // skipped, so a list holding a String and an Integer yields one entry.
       for ( int i = 0 ; i < XMLMessage.size( ) ; i++ )
       {
          try
          {
              myXMLMessage.add( (String)XMLMessage.get( i ) );
          }
          catch ( ClassCastException cce )
          {
              Logger.error( "Responses from the server are invalid", cce );
          }
       }
     }
     myEventType = eventType;
     myDetails = details;
     myException = e;
     myOperationType = operationType;
   }

   //Get the event type
   public int getEventType(){
     return myEventType;
   }

   //Get details
   public String getDetails()
   {
     return myDetails;
   }

  //Get possible exception
  public Exception getException()
  {
    return myException;
  }

   //Get response xml
   public ArrayList getXMLMessage(){
     // Returns the event's own list, so a listener's changes are seen by the other listeners
     // receiving the same event.
     return myXMLMessage;
   }

   //Get the operationtype
   public int getOperationType(){
     return myOperationType;
   }

}
