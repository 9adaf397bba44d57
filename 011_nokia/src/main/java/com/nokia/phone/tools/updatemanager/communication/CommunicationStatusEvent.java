/*
 * Reports the progress phase of each message exchange: CONNECTING before the connection opens,
 * SENDING_REQUEST before the body is written, DOWNLOADING before the reply is read.
 */
package com.nokia.phone.tools.updatemanager.communication;

import java.util.EventObject;

/**
 * An event object holding the status of the communication between the server and the application.
 *
 */

public class CommunicationStatusEvent extends EventObject
{
   //Noticable statuses
   public static final int CONNECTING = 0;
   public static final int SENDING_REQUEST = 1;
   public static final int DOWNLOADING = 2;

   //Current status
   private int myStatus = -1;

   //Constructor
   public CommunicationStatusEvent(Object source, int status)
   {
     super(source);
     // The initial -1 is always replaced here; the value is not checked against the three
     // constants.
     this.myStatus = status;
   }

   //Get current status
   public int getStatus()
   {
     return myStatus;
   }
}
