/*
 * Keeps one process-wide registry of RFCOMM state: sessions keyed by formatted device address,
 * server connections keyed by channel, and client connections keyed by ID. The first getInstance
 * call builds the registry and registers its notifier with the L2CAP registry. openConnection goes
 * through acquireSession, which reuses a registered session for the address or opens a new one
 * over L2CAP. It then asks that session for a channel connection and records the result by ID.
 * Server channel numbers come from RESERVE_SERVER_DLCI, which scans the servers passed to
 * registerService.
 */
package com.nokia.phone.sdk.concept.bluetooth.rfcomm;

import com.nokia.phone.sdk.concept.bluetooth.HCIHostInfo;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPRegistry;

import java.util.Enumeration;
import java.util.Hashtable;

public class RFCOMMRegistry {
   /**
    * When true, RESERVE_SERVER_DLCI drops the upper bound check on channel keys, and
    * acquireSession returns null even after an L2CAP connection succeeds.
    */
   public static boolean debugMode = false;
   private static RFCOMMRegistry instance;
   /**
    * Maps the address string from HCIHostInfo.formatBdAddr to its RFCOMMManager session;
    * registerSession refuses a second entry for the same address.
    */
   private Hashtable connectionsByAddress = new Hashtable(10);
   private Hashtable serversByChannel = new Hashtable(10);
   private Hashtable connectionsById = new Hashtable(10);
   private RFCOMMNotifier l2capNotifier = new RFCOMMNotifier();
   private ConnectionListener listener;

   /**
    * Returns the lowest server channel from 2 to 29 that no registered server uses.
    */
   public static synchronized int RESERVE_SERVER_DLCI() throws RuntimeException {
      boolean debug = debugMode;
      int[] channels = new int[32];
      // Every slot starts at -1, meaning free; a slot holding its own index means a server uses
      // that channel.
      for(int i = 0; i < channels.length; ++i) {
         channels[i] = -1;
      }

      // mark the channels taken by registered servers
      Enumeration keys = getInstance().serversByChannel.keys();
      while(keys.hasMoreElements()) {
         int channel = ((Integer)keys.nextElement()).intValue();
         // Negative keys are skipped, and with debugMode off, keys of 32 and up are ignored as
         // well.
         if(channel >= 0 && (channel < 32 || debug)) {
            channels[channel] = channel;
         }
      }

      // Returns the lowest free channel from 2 to 29; for example, with servers on 2 and 3 the
      // result is 4. Nothing is stored here, so a channel counts as taken only after a server
      // using it is passed to registerService.
      for(int channel = 2; channel < 30; ++channel) {
         if(channels[channel] == -1) {
            return channel;
         }
      }

      // Reached only when all 28 channels from 2 to 29 are in use.
      throw new RuntimeException(decodeString(""));
   }

   public static synchronized void RELEASE_SERVER_CHANNEL(int channel) {
   }

   private RFCOMMRegistry() {
      // The notifier is made available before it is handed to the L2CAP registry.
      this.l2capNotifier.setAvailable(true);
      L2CAPRegistry.getInstance().registerNotifier(this.l2capNotifier);
      HCILog.info(decodeString(""));
   }

   public static synchronized RFCOMMRegistry getInstance() {
      // Lazy creation runs under the class lock, so concurrent first calls build one registry and
      // register one notifier.
      if(instance == null) {
         instance = new RFCOMMRegistry();
      }

      return instance;
   }

   public ConnectionListener getListener() {
      return this.listener;
   }

   public void setListener(ConnectionListener listener) {
      this.listener = listener;
   }

   public synchronized RFCOMMConnection openConnection(byte[] address, int channel) {
      // Sets the driver mode before any session work; acquireSession sets the same mode again
      // before opening a new L2CAP link.
      L2CAPRegistry.getInstance().getTargetHost().getDriver().setMode(1);
      HCILog.rfcomm_io((new StringBuffer(decodeString(""))).append(HCIHostInfo.formatBdAddr(address)).toString());

      RFCOMMManager session = this.acquireSession(address);
      // With no session for the address, no channel connection is attempted and the result is
      // null.
      if(session == null) {
         HCILog.rfcomm_io((new StringBuffer(decodeString(""))).append(HCIHostInfo.formatBdAddr(address)).toString());
         return null;
      }

      HCILog.rfcomm_io(decodeString(""));
      RFCOMMConnection connection = session.createConnection(channel);
      // Only a non-null connection is registered, so getConnection and unregisterConnection can
      // later find it by its ID.
      if(connection != null) {
         HCILog.rfcomm_io((new StringBuffer(decodeString(""))).append(connection.getDlci())
               .append(decodeString("")).append(connection.getID()).toString());
         this.registerConnection(connection);
      }

      return connection;
   }

   public synchronized RFCOMMManager acquireSession(byte[] address) {
      boolean debug = debugMode;
      L2CAPRegistry l2cap = L2CAPRegistry.getInstance();
      String addressText = HCIHostInfo.formatBdAddr(address);
      HCILog.rfcomm_io((new StringBuffer(decodeString(""))).append(addressText).toString());

      // The lookup uses the formatted address string, the same key registerSession stores under.
      RFCOMMManager existing = this.getSession(addressText);
      if(existing != null) {
         HCILog.rfcomm_io((new StringBuffer(decodeString(""))).append(addressText).toString());

         // give a session that is not ready yet some time
         if(existing.getState() != 2) {
            try {
               Thread.sleep(2000L);
            } catch (Exception e) {
            }
         }

         if(existing.getState() == 2) {
            HCILog.rfcomm_io((new StringBuffer(decodeString(""))).append(addressText).toString());
            return existing;
         }

         // A session still not in state 2 is neither reused nor removed here; control falls
         // through to opening a new session.
         HCILog.warning((new StringBuffer(decodeString(""))).append(existing.getState()).toString());
      }

      HCILog.rfcomm_io((new StringBuffer(decodeString(""))).append(addressText).toString());

      RFCOMMManager session = new RFCOMMManager();
      session.setFlag(true);
      l2cap.getTargetHost().getDriver().setMode(1);
      // The new session is returned only when establishConnection reports success, the session
      // reports itself established, and debugMode is off; in that case it is registered under the
      // address first. Every other path returns null.
      if(l2cap.establishConnection(session, address, 3, 672, 672, true, false)) {
         boolean established = session.isEstablished();
         if(!debug) {
            if(established) {
               HCILog.rfcomm_io((new StringBuffer(decodeString(""))).append(addressText).toString());
               this.registerSession(session, addressText);
               if(!debug) {
                  return session;
               }
            }

            HCILog.rfcomm_io((new StringBuffer(decodeString(""))).append(addressText).toString());
            return null;
         }
      }

      return null;
   }

   public void registerConnection(RFCOMMConnection connection) {
      // This map is guarded by its own monitor rather than the registry lock, so registering and
      // removing connections does not wait on synchronized registry methods such as a long
      // acquireSession.
      synchronized(this.connectionsById) {
         this.connectionsById.put(new Integer(connection.getID()), connection);
      }
   }

   public RFCOMMConnection unregisterConnection(int id) {
      synchronized(this.connectionsById) {
         // Returns null when no connection has that ID.
         return (RFCOMMConnection)this.connectionsById.remove(new Integer(id));
      }
   }

   public synchronized RFCOMMConnection getConnection(int id) {
      synchronized(this.connectionsById) {
         return (RFCOMMConnection)this.connectionsById.get(new Integer(id));
      }
   }

   public synchronized void registerService(RFCOMMServerConnection server) {
      Integer channel = new Integer(server.getChannel());
      // A channel already held by a server is rejected with IllegalArgumentException, so each
      // channel maps to one server.
      if(this.serversByChannel.containsKey(channel)) {
         throw new IllegalArgumentException((new StringBuffer(decodeString(""))).append(channel)
               .append(decodeString("")).toString());
      }

      this.serversByChannel.put(channel, server);
   }

   public synchronized RFCOMMServerConnection unregisterService(int channel) {
      // Returns the removed server, or null if none was registered on the channel.
      RELEASE_SERVER_CHANNEL(channel);
      return (RFCOMMServerConnection)this.serversByChannel.remove(new Integer(channel));
   }

   public synchronized RFCOMMServerConnection getServer(int channel) {
      return (RFCOMMServerConnection)this.serversByChannel.get(new Integer(channel));
   }

   public synchronized RFCOMMServerConnection getServerByID(int id) {
      // Linear scan over all servers; returns the first whose ID matches, or null.
      Enumeration servers = this.serversByChannel.elements();
      while(servers.hasMoreElements()) {
         RFCOMMServerConnection server = (RFCOMMServerConnection)servers.nextElement();
         if(server.getID() == id) {
            return server;
         }
      }

      return null;
   }

   public synchronized void registerSession(RFCOMMManager session, String address) {
      // One session per address string; a duplicate throws IllegalArgumentException.
      if(this.connectionsByAddress.containsKey(address)) {
         throw new IllegalArgumentException((new StringBuffer(decodeString(""))).append(address).toString());
      }

      this.connectionsByAddress.put(address, session);
   }

   public synchronized RFCOMMManager unregisterSession(RFCOMMManager session) {
      Enumeration addresses = this.connectionsByAddress.keys();
      while(addresses.hasMoreElements()) {
         Object address = addresses.nextElement();
         // Matches by identity, not equals, and returns right after removing, so the enumeration
         // is never advanced after the table changes.
         if(this.connectionsByAddress.get(address) == session) {
            this.connectionsByAddress.remove(address);
            return session;
         }
      }

      return null;
   }

   public synchronized RFCOMMManager removeSession(String address) {
      // Removes whatever session is stored under the address; null if the address is absent.
      return (RFCOMMManager)this.connectionsByAddress.remove(address);
   }

   public synchronized RFCOMMManager getSession(String address) {
      return (RFCOMMManager)this.connectionsByAddress.get(address);
   }

   // XOR-decodes an encoded string constant
   private static String decodeString(String source) {
      // Each character is XORed with one of five fixed values chosen by its position modulo 5, so
      // applying the method twice gives back the input.
      char[] chars = source.toCharArray();
      int length = chars.length;
      int i = 0;
      do {
         chars[i] = (char)(chars[i] ^ (i % 5 == 0?30:(i % 5 == 1?112:(i % 5 == 2?117:(i % 5 == 3?67:45)))));
         ++i;
      } while(i < length);

      return new String(chars);
   }
}
