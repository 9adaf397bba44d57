package com.nokia.phone.sdk.concept.bluetooth.rfcomm;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecord;
import com.nokia.phone.sdk.concept.bluetooth.sdp.SDPRegistry;

import java.util.Vector;

public class RFCOMMServerConnection {

   // source of connection ids
   private static int idCounter = 0;
   private static synchronized int nextId() {
      return idCounter++;
   }

   private int connectionId;
   private int channel;
   private boolean accepting;
   private boolean closed; // closed if true
   private Vector connections; // Vector<RFCOMMConnection>
   private RFCOMMConnection pendingConnection;
   private int serviceRecordHandle;

   public RFCOMMServerConnection(int channel) {
      this.connectionId = nextId();
      this.channel = channel;
      connections = new Vector(10);
   }

   public int getID() {
      return connectionId;
   }

   /**
    * Returns the RFCOMM channel number.
    */
   public int getChannel() {
      return channel;
   }

   /**
    * Returns the SDP service record handle.
    */
   public int getServiceRecordHandle() {
      return serviceRecordHandle;
   }

   /**
    * Sets the service record handle.
    */
   public void setServiceRecordHandle(int serviceRecordHandle) {
      this.serviceRecordHandle = serviceRecordHandle;
   }

   /**
    * Starts accepting connections to this service.
    */
   public synchronized void accept() {
      this.accepting = true;
      if(this.accepting) {
         // update the SDP service record
         try {
            ServiceRecord record = SDPRegistry.getInstance().getSDDP().getRecord(getServiceRecordHandle());
            if(record != null) {
               record.setFlag(true);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Checks if the server connection is open (not closed yet).
    */
   public boolean isOpen() {
      return !this.closed;
   }

   /**
    * Closes this server connection.
    */
   public void close() {
      synchronized(this) {
         this.closed = true;
         this.accepting = false;
         this.notify();
      }

      RFCOMMRegistry.getInstance().unregisterService(this.getChannel());
      Vector snapshot = null;
      synchronized(this) {
         snapshot = (Vector)this.connections.clone();
         this.connections.removeAllElements();
      }

      for(int i = 0; i < snapshot.size(); ++i) {
         try {
            ((RFCOMMConnection)snapshot.elementAt(i)).close();
         } catch (Exception e) {
            ;
         }
      }
   }

   /**
    * Waits for client to establish a connection.
    */
   public synchronized RFCOMMConnection awaitConnection() {
      this.accept();

      while(this.isWaiting()) {
         try {
            this.wait();
         } catch (Exception e) {
            ;
         }

         // woken up without a pending connection
         if(this.pendingConnection == null) {
            this.accepting = false;
            return null;
         }
      }

      RFCOMMConnection connection = this.pendingConnection;
      this.pendingConnection = null;
      return connection;
   }

   /**
    * Checks if this server is waiting for a connection.
    */
   public synchronized boolean isWaiting() {
      return this.accepting;
   }

   /**
    * Notifies architecture of a new pending connection on this service.
    */
   protected void notifyConnected(RFCOMMConnection connection) {
      synchronized(this) {
         // update the SDP service record
         ServiceRecord record = SDPRegistry.getInstance().getSDDP().getRecord(this.getServiceRecordHandle());
         if(record != null) {
            record.setFlag(false);
         }

         this.accepting = false;
         this.pendingConnection = connection;
         this.notify();
         this.connections.addElement(connection);
      }

      ConnectionListener listener = RFCOMMRegistry.getInstance().getListener();
      if(listener != null) {
         listener.connectionAccepted(this.getID(), connection.getID());
      }

   }
}
