/*
 * Keeps the single registry of L2CAP channels and listening notifiers for one Bluetooth host.
 * getInstance creates it lazily. setTargetHost must run before establishConnection or
 * openConnection, which otherwise return false or throw. Opening a channel finds the peer by
 * address and waits for any pending or disconnecting ACL link to go away. It then starts a new
 * link, polls until the host stops connecting, binds the channel to that link with a fresh
 * identifier and records it. The connections and notifiers vectors are each guarded by locking the
 * vector itself.
 */
package com.nokia.phone.sdk.concept.bluetooth.l2cap;

import com.nokia.phone.sdk.concept.bluetooth.DefaultBluetoothHost;
import com.nokia.phone.sdk.concept.bluetooth.HCIACLConnection;
import com.nokia.phone.sdk.concept.bluetooth.HCIHostInfo;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;

import java.util.Vector;

public class L2CAPRegistry
{
  /**
   * Created on the first getInstance call and shared by every later caller.
   */
  private static L2CAPRegistry self = null;
  private Vector connections;
  private Vector notifiers;
  /**
   * Next channel identifier to hand out; starts at 64 and grows by one per nextChannelIdentifier
   * call.
   */
  private int channelId = 64;
  private DefaultBluetoothHost targetHost;
  private L2CAPListener owner;
  public static boolean enableOuch = false;
  public static boolean fastPath;

  private L2CAPRegistry()
  {
    this.notifiers = new Vector(10);
    this.connections = new Vector(10);
    HCILog.info(decode(""));
  }

  /**
   * Returns true only when the channel's connect succeeds. It returns false with no target host,
   * with an address unknown to the host's network database, with no ACL link after connecting, or
   * when connect fails. The last two boolean parameters are not read here.
   */
  public synchronized boolean establishConnection(L2CAPConnection paramL2CAPConnection, byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean1, boolean paramBoolean2) {
    if (this.targetHost == null) {
      return false;
    }
    HCIHostInfo localHCIHostInfo = this.targetHost.getNetworkDB().findHostInfo(paramArrayOfByte);
    if (localHCIHostInfo == null) {
      return false;
    }
    HCIACLConnection localHCIACLConnection = localHCIHostInfo.getConnection();
    // A pending or disconnecting link can't carry a new channel, so this sleeps in 200 ms steps
    // until the host info reports no link; there is no timeout.
    if ((localHCIACLConnection != null) && ((localHCIACLConnection.getState() == HCIACLConnection.STATE_PENDING) || (localHCIACLConnection.getState() == HCIACLConnection.STATE_DISCONNECTING)))
    {
      // wait until the existing link has gone away
      do
      {
        try
        {
          Thread.sleep(200L);
        } catch (Exception localException1) {
        }
        localHCIACLConnection = localHCIHostInfo.getConnection(); } while (localHCIACLConnection != null);
    }
    if (localHCIACLConnection == null)
    {
      this.targetHost.connectByAddress(paramArrayOfByte);
      // The flag i alternates between checking isConnecting and sleeping 20 ms, so the host is
      // polled about every 20 ms until connecting ends. The link is then read from the host info
      // and may still be null.
      int i = L2CAPRegistry.enableOuch ? 0 : 1;
      // poll until the host has finished connecting
      while (true)
        if (i != 0) {
          if (!this.targetHost.isConnecting()) {
            localHCIACLConnection = localHCIHostInfo.getConnection();
            break;
          }
          i = 0;
        } else {
          try {
            Thread.sleep(20L);
          }
          catch (Exception localException2) {
          }
          i = 1;
        }
    }
    if (localHCIACLConnection == null) {
      return false;
    }
    // The channel rides on the link's channel manager and handle; paramInt2 becomes the receive
    // MTU and paramInt3 the transmit MTU.
    paramL2CAPConnection.initialize(localHCIACLConnection.getChannelManager(), localHCIACLConnection.getHandle());
    paramL2CAPConnection.setChannelIdentifier(nextChannelIdentifier());
    paramL2CAPConnection.setReceiveMTU(paramInt2);
    paramL2CAPConnection.setTransmitMTU(paramInt3);
    // The channel is registered before connect runs. On failure it is removed through
    // unregisterConnection, which also starts a disconnect task for the peer's link.
    addConnection(paramL2CAPConnection);
    if (paramL2CAPConnection.connect(paramInt1)) {
      return true;
    }
    unregisterConnection(paramL2CAPConnection.getChannelIdentifier());
    HCILog.l2cap_io(decode("") + 
      HCIHostInfo.formatBdAddr(paramArrayOfByte) + "" + 
      paramInt1 + 
      decode(""));
 
    return false;
  }

  public synchronized L2CAPConnection openConnection(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3)
  {
    L2CAPConnection localL2CAPConnection = new L2CAPConnection();
    // getTargetHost must be non-null here, or this line throws a NullPointerException before
    // establishConnection can return false.
    getTargetHost().getDriver().setMode(1);
    if (establishConnection(localL2CAPConnection, paramArrayOfByte, paramInt1, paramInt2, paramInt3, true, false)) {
      return localL2CAPConnection;
    }
    return null;
  }
  public void setTargetHost(DefaultBluetoothHost paramDefaultBluetoothHost) {
    this.targetHost = paramDefaultBluetoothHost;
  }
  public DefaultBluetoothHost getTargetHost() {
    return this.targetHost;
  }
  /**
   * Finds the peer by ACL handle; returns null when no target host is set.
   */
  public HCIHostInfo getHostInfo(int paramInt) {
    if (this.targetHost == null) {
      return null;
    }
    return this.targetHost.getNetworkDB().findHostInfoByHandle(paramInt);
  }
  public void setOwner(L2CAPListener paramL2CAPListener) {
    this.owner = paramL2CAPListener;
  }
  public L2CAPListener getOwner() {
    return this.owner;
  }
  public static synchronized L2CAPRegistry getInstance()
  {
    if (self == null) {
      self = new L2CAPRegistry();
    }
    return self;
  }
  /**
   * Synchronized so two callers never receive the same value; the post-increment returns the
   * current value, so the first call gives 64 and the next 65.
   */
  public synchronized int nextChannelIdentifier() {
    return this.channelId++;
  }

  /**
   * Counts channels whose target host matches the address. The flag j alternates between the
   * bounds check and examining one element, so an empty vector returns 0.
   */
  public int countConnections(byte[] paramArrayOfByte) {
    int i = 0;
    synchronized (this.connections) {
      int k = 0;
      int j = L2CAPRegistry.enableOuch ? 0 : 1;
      while (true)
        if (j != 0) {
          if (k >= this.connections.size()) {
            return i;
          }
          j = 0;
        }
        else {
          L2CAPConnection localL2CAPConnection = (L2CAPConnection)this.connections.elementAt(k);
          HCIHostInfo localHCIHostInfo = localL2CAPConnection.getTargetHost();
          if ((localHCIHostInfo != null) && (localHCIHostInfo.matchesBdAddr(paramArrayOfByte))) {
            i++;
          }
          k++;
          j = 1;
        }
    }
  }
  /**
   * Linear search by channel identifier under the vector's lock; returns the first match or null.
   */
  public L2CAPConnection getConnection(int paramInt) {
    synchronized (this.connections) {
      Vector localVector = this.connections;
      int size = localVector.size();
      for (int k = 0; k < size; k++)
      {
        L2CAPConnection localL2CAPConnection = (L2CAPConnection)localVector.elementAt(k);
        if (localL2CAPConnection.getChannelIdentifier() == paramInt) {
          return localL2CAPConnection;
        }
      }
      return null;
    }
  }
  /**
   * Matches on the channel's unique id, not on its channel identifier.
   */
  public L2CAPConnection getConnectionByHandle(int paramInt) {
    synchronized (this.connections) {
      Vector localVector = this.connections;
      int size = localVector.size();
      for (int k = 0; k < size; k++)
      {
        L2CAPConnection localL2CAPConnection = (L2CAPConnection)localVector.elementAt(k);
        if (localL2CAPConnection.getUniqueId() == paramInt) {
          return localL2CAPConnection;
        }
      }
      return null;
    }
  }
  public void addConnection(L2CAPConnection paramL2CAPConnection) {
    synchronized (this.connections) {
      this.connections.addElement(paramL2CAPConnection);
    }
  }
  /**
   * Does nothing for an unknown identifier. Otherwise the channel is removed under the lock;
   * getConnection can lock the same vector again because Java monitors are reentrant. The
   * disconnect thread is started after the lock is released, and only when the channel has a
   * target host.
   */
  public void unregisterConnection(int paramInt) {
    L2CAPConnection localL2CAPConnection;
    synchronized (this.connections) {
      localL2CAPConnection = getConnection(paramInt);
      if (localL2CAPConnection == null) {
        return;
      }
      this.connections.removeElement(localL2CAPConnection);
      if (L2CAPRegistry.enableOuch) {
        return;
      }
    }
    HCIHostInfo localHCIHostInfo = localL2CAPConnection.getTargetHost();
    if (localHCIHostInfo == null) {
      return;
    }
    HCIACLConnection localHCIACLConnection = localHCIHostInfo.getConnection();
    byte[] arrayOfByte = localHCIHostInfo.getBD_ADDR();
    DisconnectTask localDisconnectTask = new DisconnectTask(this, arrayOfByte, localHCIACLConnection);
    Thread localThread = new Thread(localDisconnectTask);
    // 10 is Thread.MAX_PRIORITY.
    localThread.setPriority(10);
    localThread.start();
  }
  /**
   * Throws IllegalArgumentException for a PSM that already has a notifier. The check and the add
   * share one lock, so two concurrent registrations for the same PSM can't both succeed.
   */
  public void registerNotifier(L2CAPNotifier paramL2CAPNotifier) {
    synchronized (this.notifiers) {
      if (getNotifier(paramL2CAPNotifier.getPsm()) != null) {
        throw (new IllegalArgumentException(decode("") + paramL2CAPNotifier.getPsm() + decode("")));
      }
      HCILog.l2cap_io(decode("") + paramL2CAPNotifier.getPsm());
      this.notifiers.addElement(paramL2CAPNotifier);
    }
  }
  /**
   * Removing an unregistered PSM is a no-op.
   */
  public void unregisterNotifier(int paramInt) {
    synchronized (this.notifiers) {
      L2CAPNotifier localL2CAPNotifier = getNotifier(paramInt);
      if (localL2CAPNotifier != null)
        this.notifiers.removeElement(localL2CAPNotifier);
    }
  }

  public L2CAPNotifier getNotifier(int paramInt)
  {
    synchronized (this.notifiers) {
      Vector localVector = this.notifiers;
      int size = localVector.size();
      for (int k = 0; k < size; k++)
      {
        L2CAPNotifier localL2CAPNotifier = (L2CAPNotifier)localVector.elementAt(k);
        if (localL2CAPNotifier.getPsm() == paramInt) {
          return localL2CAPNotifier;
        }
      }
      return null;
    }
  }
  /**
   * Like getNotifier, but matches the notifier's ID instead of its PSM.
   */
  public L2CAPNotifier getNotifierByID(int paramInt) {
    synchronized (this.notifiers) {
      Vector localVector = this.notifiers;
      int size = localVector.size();
      for (int k = 0; k < size; k++)
      {
        L2CAPNotifier localL2CAPNotifier = (L2CAPNotifier)localVector.elementAt(k);
        if (localL2CAPNotifier.getID() != paramInt) {
          continue;
        }
        return localL2CAPNotifier;
      }
      return null;
    }
  }
  public void handleEvent(int paramInt) { } 
  /**
   * Returns a shallow copy taken under the lock, so callers can iterate while other threads add or
   * remove channels.
   */
  public Vector getConnections() { Vector localVector;
    synchronized (this.connections) {
      localVector = (Vector)this.connections.clone();
    }
    return localVector;
  }

  // XOR-decodes an obfuscated string constant
  private static String decode(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    int length = arrayOfChar.length;
    int i = 0;
    do {
      int key;
      switch (i % 5) {
      case 0:
        key = 98;
        break;
      case 1:
        key = 78;
        break;
      case 2:
        key = 88;
        break;
      case 3:
        key = 41;
        break;
      default:
        key = 81;
        break;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ key);
      i++;
    } while (i < length);
    return new String(arrayOfChar);
  }
}
