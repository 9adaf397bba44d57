/*
 * Accepts incoming channels for one PSM. A server thread blocks in acceptConnection while the
 * signaling side calls createConnection for each peer request. createConnection builds and
 * registers an L2CAPConnection and hands it over through pendingConnection under this object's
 * monitor. Each created connection stays in connections, which is guarded by its own monitor,
 * until L2CAPConnection.onClosed removes it. The MTU values set here are copied into each new
 * connection when it is created.
 */
package com.nokia.phone.sdk.concept.bluetooth.l2cap;

import com.nokia.phone.sdk.concept.bluetooth.HCIACLConnection;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;

import java.util.Vector;

public class L2CAPNotifier
{
    private int psm;
    /**
     * Shared counter for instance ids, starting at 0.
     */
    private static int nextId = 0;
    private int id;
    private int recordHandle;
    /**
     * Connections created here and not yet closed; every access synchronizes on the vector itself.
     */
    protected Vector connections;
    /**
     * Copied into each new connection by createConnection; later changes do not affect existing
     * connections.
     */
    protected int transmitMTU = L2CAPConnection.DEFAULT_MTU;

    protected int receiveMTU = L2CAPConnection.DEFAULT_MTU;

    private boolean available;
    /**
     * Hand-off slot between createConnection and acceptConnection, guarded by this.
     */
    private L2CAPConnection pendingConnection;
    private boolean locked;
    private boolean notified;
    private boolean paused;
    public static boolean verbose = false;

    private static synchronized int nextId()
    {
        return nextId++;
    }

    public L2CAPNotifier(int paramInt)
    {
        this.psm = paramInt;
        this.connections = new Vector(10);
        this.id = nextId();
    }

    public L2CAPNotifier()
    {
        this(0);
    }

    public void setLocked(boolean paramBoolean)
    {
        this.locked = paramBoolean;
    }

    public boolean isLocked()
    {
        return this.locked;
    }

    public void setNotified(boolean paramBoolean)
    {
        this.notified = paramBoolean;
    }

    public boolean isNotified()
    {
        return this.notified;
    }

    public void setPaused(boolean paramBoolean)
    {
        this.paused = paramBoolean;
    }

    public boolean isPaused()
    {
        return this.paused;
    }

    public int getRecordHandle()
    {
        return this.recordHandle;
    }

    public void setRecordHandle(int paramInt)
    {
        this.recordHandle = paramInt;
    }

    public int getID()
    {
        return this.id;
    }

    public void setPsm(int paramInt)
    {
        this.psm = paramInt;
    }

    public int getPsm()
    {
        return this.psm;
    }

    public boolean isAvailable()
    {
        return this.available;
    }

    public void setAvailable(boolean paramBoolean)
    {
        // Logs the PSM and the new value on every change.
        HCILog.l2cap_io(new StringBuffer().append(decrypt("")).append(getPsm())
                .append(decrypt("")).append(paramBoolean).toString());

        this.available = paramBoolean;
    }

    public int getReceiveMTU()
    {
        return this.receiveMTU;
    }

    public int getTransmitMTU()
    {
        return this.transmitMTU;
    }

    public void setReceiveMTU(int paramInt)
    {
        this.receiveMTU = paramInt;
    }

    public void setTransmitMTU(int paramInt)
    {
        this.transmitMTU = paramInt;
    }

    /**
     * Marks the notifier unavailable and sends a disconnection request on each connection from a
     * snapshot of the list, so removeConnection calls made while closing cannot disturb the loop.
     * An exception from one connection does not stop the others. It then wakes a waiting
     * acceptConnection.
     */
    public void close()
    {
        setAvailable(false);

        Vector localVector = null;
        synchronized (this.connections)
        {
            localVector = (Vector)this.connections.clone();
        }
        int i = 0;
        // with the fast path flag set, the first element is closed before the size is checked
        boolean skipSizeCheck = L2CAPRegistry.fastPath;
        while (skipSizeCheck || (i < localVector.size()))
        {
            skipSizeCheck = false;

            L2CAPConnection localL2CAPConnection = (L2CAPConnection)localVector.elementAt(i);
            localL2CAPConnection.getChannelIdentifier();

            try
            {
                localL2CAPConnection.close();
            }
            catch (Exception localException)
            {
            }
            i++;
        }
        synchronized (this)
        {
            notify();
        }
    }

    /**
     * Clears the slot, then waits once, with no loop and no timeout, until createConnection or
     * close calls notify. If nothing was handed over when it wakes, it returns null.
     */
    public L2CAPConnection acceptConnection()
    {
        synchronized (this)
        {
            this.pendingConnection = null;

            setAvailable(true);

            try
            {
                wait();
            }
            catch (Exception localException)
            {
            }
            if (this.pendingConnection == null)
            {
                return null;
            }
            L2CAPConnection localL2CAPConnection = this.pendingConnection;

            this.pendingConnection = null;

            setAvailable(false);

            return localL2CAPConnection;
        }
    }

    /**
     * paramInt is the peer's source channel id and becomes the peer channel id. State 2 makes
     * handleConnectResponse send our own configuration request after it answers the peer's. The
     * listener is given the newly allocated local channel identifier.
     */
    public L2CAPConnection createConnection(int paramInt, L2CAPChannel paramL2CAPChannel, HCIACLConnection paramHCIACLConnection)
    {
        L2CAPConnection localL2CAPConnection = newConnection(paramL2CAPChannel, paramHCIACLConnection);

        localL2CAPConnection.setTransmitMTU(getTransmitMTU());
        localL2CAPConnection.setReceiveMTU(getReceiveMTU());
        localL2CAPConnection.setChannelIdentifier(L2CAPRegistry.getInstance().nextChannelIdentifier());
        localL2CAPConnection.setPeerChannelId(paramInt);
        localL2CAPConnection.setNotifier(this);

        localL2CAPConnection.setState(2);

        L2CAPRegistry.getInstance().addConnection(localL2CAPConnection);

        synchronized (this.connections)
        {
            this.connections.addElement(localL2CAPConnection);
        }
        synchronized (this)
        {
            this.pendingConnection = localL2CAPConnection;
            notify();
        }
        notifyConnectionReceived(localL2CAPConnection.getChannelIdentifier());

        return localL2CAPConnection;
    }

    /**
     * Factory that subclasses can override; it passes the ACL handle as the constructor's second
     * argument.
     */
    protected L2CAPConnection newConnection(L2CAPChannel paramL2CAPChannel, HCIACLConnection paramHCIACLConnection)
    {
        return new L2CAPConnection(paramL2CAPChannel, paramHCIACLConnection.getHandle());
    }

    /**
     * Called from L2CAPConnection.onClosed when a connection closes.
     */
    protected void removeConnection(L2CAPConnection paramL2CAPConnection)
    {
        synchronized (this.connections)
        {
            this.connections.removeElement(paramL2CAPConnection);
        }
    }

    protected void notifyConnectionReceived(int paramInt)
    {
        // Nothing is reported when no listener is registered.
        L2CAPListener localL2CAPListener = L2CAPRegistry.getInstance().getOwner();

        if (localL2CAPListener == null)
        {
            return;
        }
        localL2CAPListener.connectionAccepted(getID(), getPsm(), paramInt);
    }

    // reverses the XOR encoding of the string literals, key chosen by position modulo 5
    private static String decrypt(String paramString)
    {
        char[] arrayOfChar = paramString.toCharArray();
        int length = arrayOfChar.length;
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 93;
                    break;
            }
            arrayOfChar[i] = (char)(arrayOfChar[i] ^ key);
            i++;
        }
        while (i < length);
        return new String(arrayOfChar);
    }
}
