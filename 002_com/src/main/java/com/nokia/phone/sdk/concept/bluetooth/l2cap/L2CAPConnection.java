/*
 * Models one L2CAP channel over an ACL link. It builds signaling packets on channel 1 for
 * connecting, configuring and disconnecting, and it queues incoming data packets for receive.
 * Incoming packets enter through handlePacket, which sends signaling packets by code to the handle
 * methods. Callers block in connect or awaitOpen on the shared lock until those handlers change
 * the integer state. On an outgoing channel the state moves from -1 (connection request sent) to 0
 * (peer accepted), 3 (configuration sent) and 4 (configuration answered), and it ends at 5 or 6
 * when closing. Every outgoing packet goes through aclLink.sendPacket, so initialize or a
 * channel-taking constructor must run first.
 */
package com.nokia.phone.sdk.concept.bluetooth.l2cap;

import com.nokia.phone.sdk.concept.bluetooth.HCIACLConnection;
import com.nokia.phone.sdk.concept.bluetooth.HCIHostInfo;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacketFields;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketPayload;

import java.util.Vector;

public class L2CAPConnection
{
    /**
     * Holds the numeric state codes below. It is read and written under lock, so threads waiting
     * in connect and awaitOpen see each change made by the packet handlers.
     */
    private int state;

    private int psm;
    private int uniqueId;
    private int receiveMTU;
    private int transmitMTU;
    private int channelId;
    private int peerChannelId;
    private int handle;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_SETUP = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_OPEN = 4;
    public static final int STATE_CLOSING = 5;
    public static final int STATE_CLOSED = 6;
    /**
     * The first id handed out is 65536.
     */
    private static int nextConnectionId = 65536;
    protected L2CAPChannel aclLink;
    /**
     * Data packets in arrival order; enqueuePacket adds to it and receive drains it, and both
     * synchronize on this.
     */
    private Vector pendingPackets;
    /**
     * Monitor for state changes: setState notifies it, and connect and awaitOpen wait on it.
     */
    private Object lock = new Object();
    /**
     * Set once the peer's configuration request arrives in handleConnectResponse; the last loop of
     * connect polls it.
     */
    private boolean connected;
    private L2CAPNotifier notifier;
    public static final int DEFAULT_MTU = 672;
    /**
     * These aliases share their values with STATE_ACTIVE and STATE_SETUP, so a state of 1 or 2
     * cannot tell them apart.
     */
    public static final int STATE_PENDING = 1;
    public static final int STATE_OPENING = 2;
    public static final int STATE_CONFIGURING = 2;
    public static final int STATE_CONFIG_DONE = 2;
    public static int activeCount;
    public static int traceFlag;
    private static int nextSequence = 1;

    /**
     * The mask keeps 28 bits, so the ids run 65536, 65537, ... and return to 0 once the counter
     * passes 0xFFFFFFF.
     */
    private static synchronized int allocateId()
    {
        return nextConnectionId++ & 0xFFFFFFF;
    }

    /**
     * Gives the identifier that the peer echoes in its reply. The mask keeps it in 0..255, so the
     * counter wraps at 256.
     */
    public static synchronized int nextSequenceNumber()
    {
        return nextSequence++ & 0xFF;
    }

    /**
     * Passes psm -1 to the two-argument constructor. The MTU and state assignments that follow
     * repeat values that constructor already set.
     */
    public L2CAPConnection(L2CAPChannel paramL2CAPChannel)
    {
        this(paramL2CAPChannel, -1);
        this.receiveMTU = DEFAULT_MTU;
        this.transmitMTU = DEFAULT_MTU;

        this.state = -1;
        this.connected = false;
    }

    /**
     * L2CAPNotifier.newConnection calls this with the ACL handle as the second argument, and it is
     * stored as the PSM.
     */
    public L2CAPConnection(L2CAPChannel channel, int psm)
    {
        this.uniqueId = allocateId();
        this.pendingPackets = new Vector(10);
        this.receiveMTU = DEFAULT_MTU;
        this.transmitMTU = DEFAULT_MTU;

        initialize(channel, psm);

        // -1 is the same value sendConnectRequest sets. If connect still sees it after its first
        // wait, it treats that as no answer.
        this.state = -1;
    }

    /**
     * Leaves pendingPackets and aclLink null and the state at 0, so initialize must run before
     * available, receive or send.
     */
    public L2CAPConnection()
    {
        this.receiveMTU = DEFAULT_MTU;
        this.transmitMTU = DEFAULT_MTU;

        this.uniqueId = allocateId();
        this.connected = false;
    }

    public void initialize(L2CAPChannel channel, int psm)
    {
        // A fresh queue drops any packets already queued.
        this.pendingPackets = new Vector(10);

        this.psm = psm;
        this.aclLink = channel;

        this.connected = false;
    }
    
    public boolean isConnected()
    {
        return this.connected;
    }

    public int getState()
    {
        synchronized (this.lock)
        {
            return this.state;
        }
    }

    /**
     * Wakes one thread waiting on lock, such as connect or awaitOpen, so it checks the new state
     * at once instead of waiting out its timeout.
     */
    public void setState(int paramInt)
    {
        synchronized (this.lock)
        {
            this.state = paramInt;
            this.lock.notify();
        }
    }

    public int getReceiveMTU()
    {
        return this.receiveMTU;
    }

    public void setReceiveMTU(int paramInt)
    {
        this.receiveMTU = paramInt;
    }

    public int getTransmitMTU()
    {
        return this.transmitMTU;
    }

    public void setTransmitMTU(int paramInt)
    {
        this.transmitMTU = paramInt;
    }

    public int getPsm()
    {
        return this.psm;
    }

    public void setPsm(int paramInt)
    {
        this.psm = paramInt;
    }

    public L2CAPNotifier getNotifier()
    {
        return this.notifier;
    }

    public void setNotifier(L2CAPNotifier paramL2CAPNotifier)
    {
        this.notifier = paramL2CAPNotifier;
    }

    public int getUniqueId()
    {
        return this.uniqueId;
    }

    public void setChannelIdentifier(int paramInt)
    {
        this.channelId = paramInt;
    }

    public int getChannelIdentifier()
    {
        return this.channelId;
    }

    public void setPeerChannelId(int paramInt)
    {
        this.peerChannelId = paramInt;
    }

    public int getPeerChannelId()
    {
        return this.peerChannelId;
    }

    public HCIHostInfo getTargetHost()
    {
        // The host is looked up by PSM, not by channel identifier.
        return L2CAPRegistry.getInstance().getHostInfo(this.psm);
    }

    public HCIACLConnection getTargetACLConnection()
    {
        return this.aclLink != null ? this.aclLink.getACLConnection() : null;
    }

    /**
     * True when at least one data packet is queued; onClosed uses this to decide whether to
     * unregister.
     */
    public boolean available()
    {
        return this.pendingPackets.size() > 0;
    }

    /**
     * Returns payloads first in, first out. It returns null at once when nothing is queued and
     * does not block.
     */
    public synchronized byte[] receive()
    {
        if (this.pendingPackets.isEmpty())
        {
            return null;
        }
        HCIPacket localHCIPacket = (HCIPacket)this.pendingPackets.elementAt(0);

        this.pendingPackets.removeElementAt(0);

        return localHCIPacket.getPayload();
    }

    /**
     * A length above the transmit MTU is cut, not split: sending 1000 bytes with an MTU of 672
     * sends only the first 672, so callers must loop. Packets are addressed to the channel id the
     * peer supplied.
     */
    public void send(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    {
        if (paramInt2 > getTransmitMTU())
        {
            paramInt2 = getTransmitMTU();
        }
        HCIPacket localHCIPacket = new HCIPacket();

        localHCIPacket.setChannelId(getPeerChannelId());
        localHCIPacket.setData(paramArrayOfByte, paramInt1, paramInt2);

        HCILog.l2cap_io(new StringBuffer().append(decrypt("")).append(paramInt2).toString());

        this.aclLink.sendPacket(localHCIPacket);
    }

    /**
     * Only sends the disconnection request and sets state 5. Local teardown happens when the
     * peer's reply reaches handleDisconnectRequest.
     */
    public void close()
    {
        sendDisconnectRequest();
    }

    /**
     * Used after an incoming connection is accepted. It sets state 2, sends a configuration
     * request (state 3) and waits in 5-second steps for state 4 from handleDisconnectResponse. It
     * returns false on state 5 or 6. Without fastPath there is no overall time limit; with
     * fastPath it waits once and returns true whatever the state.
     */
    public boolean awaitOpen()
    {
        int j = L2CAPRegistry.fastPath ? 1 : 0;

        setState(2);
        // The lock is held while sending, so a handler thread calling setState blocks until wait
        // releases the lock and the reply's notification cannot be missed.
        synchronized (this.lock)
        {
            sendConfigRequest();
            do
            {
                int k = getState();

                if ((k == 6) || (k == 5))
                {
                    return false;
                }
                if ((k == 4) && (j == 0))
                {
                    return true;
                }
                try
                {
                    this.lock.wait(5000L);
                }
                catch (Exception localException)
                {
                }
            }
            while (j == 0);
            return true;
        }
    }

    /**
     * Opens an outgoing channel to PSM paramInt in two phases. It polls up to 25 times 100 ms
     * (about 2.5 s) for the connection response, then up to 50 times 100 ms (about 5 s) for the
     * configuration response. It returns false when the channel is closed, refused or unanswered
     * in the first phase; after the second phase it returns true even if state 4 never came.
     */
    public boolean connect(int paramInt)
    {
        int j = L2CAPRegistry.fastPath ? 1 : 0;
        synchronized (this.lock)
        {
            // Sets state -1 while the lock is held, so the response handler's setState cannot run
            // until the first wait releases the lock.
            sendConnectRequest(paramInt, getChannelIdentifier());

            int i = 0;
            while (i < 25)
            {
                int m = getState();

                if (m == 6)
                {
                    return false;
                }
                // State 0 means the peer accepted (handleConfigRequest). State 3 means a
                // configuration request has already gone out from handleConnectResponse.
                if ((m == 0) || ((m == 3) && (j == 0)))
                {
                    break;
                }
                try
                {
                    this.lock.wait(100L);
                }
                catch (Exception localException2)
                {
                }
                i++;
            }
            if ((getState() == 6) || (getState() == 6))
            {
                return false;
            }
            // Still -1 means no connection response came within the 25 tries, or only pending
            // replies came.
            if (getState() == -1)
            {
                return false;
            }
            // Sets state 3; the peer's answer sets state 4 in handleDisconnectResponse.
            sendConfigRequest();

            i = 0;
            while (i < 50)
            {
                int n = getState();

                if ((n == 6) || (n == 5))
                {
                    return false;
                }
                if ((n == 4) && (j == 0))
                {
                    break;
                }
                try
                {
                    this.lock.wait(100L);
                }
                catch (Exception localException3)
                {
                }
                i++;
            }
        }
        // Runs outside the lock. It waits up to 50 times 100 ms for the peer's own configuration
        // request to set connected, and the outcome does not change the return value.
        int i = 0;
        while (i < 50)
        {
            if (isConnected() && (j == 0))
            {
                break;
            }
            try
            {
                Thread.sleep(100L);
            }
            catch (Exception localException1)
            {
            }
            i++;
        }
        return true;
    }

    /**
     * Code 6 on signaling channel 1 with length 4: destination is the peer's channel id and source
     * is ours. State 5 makes connect and awaitOpen return false.
     */
    void sendDisconnectRequest()
    {
        setState(5);

        int i = nextSequenceNumber();
        HCIPacket localHCIPacket = new HCIPacket();

        localHCIPacket.setChannelId(1);

        localHCIPacket.append(HCIPacketFields.uint8(6));
        localHCIPacket.append(HCIPacketFields.uint8(i));

        localHCIPacket.append(HCIPacketFields.uint16(4));
        localHCIPacket.append(HCIPacketFields.uint16(getPeerChannelId()));
        localHCIPacket.append(HCIPacketFields.uint16(getChannelIdentifier()));

        HCILog.l2cap_io(new StringBuffer()
                .append(decrypt("")).append(i)
                .append(decrypt("")).append(getChannelIdentifier())
                .append(decrypt("")).append(getPeerChannelId()).toString());

        this.aclLink.sendPacket(localHCIPacket);
    }

    /**
     * Code 2 carries the PSM and our source channel id. The peer's reply arrives as code 3 and is
     * parsed by handleConfigRequest.
     */
    void sendConnectRequest(int paramInt1, int paramInt2)
    {
        setState(-1);

        HCILog.l2cap_io(new StringBuffer()
                .append(decrypt("")).append(paramInt1)
                .append(decrypt("")).append(paramInt2).toString());

        HCIPacket localHCIPacket = new HCIPacket();

        localHCIPacket.setChannelId(1);
        localHCIPacket.append(HCIPacketFields.uint8(2));
        localHCIPacket.append(HCIPacketFields.uint8(nextSequenceNumber()));

        localHCIPacket.append(HCIPacketFields.uint16(4));
        localHCIPacket.append(HCIPacketFields.uint16(paramInt1));
        localHCIPacket.append(HCIPacketFields.uint16(paramInt2));

        this.aclLink.sendPacket(localHCIPacket);
    }

    /**
     * Code 4 goes to the peer's channel id with flags 0, followed by an MTU option carrying our
     * receive MTU. The answer arrives as code 5 and is handled by handleDisconnectResponse.
     */
    void sendConfigRequest()
    {
        setState(3);

        int i = nextSequenceNumber();

        HCILog.l2cap_io(new StringBuffer().append(decrypt(""))
                .append(i).append(decrypt("")).append(getReceiveMTU()).toString());

        HCIPacket localHCIPacket = new HCIPacket();

        localHCIPacket.setChannelId(1);
        localHCIPacket.append(HCIPacketFields.uint8(4));
        localHCIPacket.append(HCIPacketFields.uint8(i));

        localHCIPacket.append(HCIPacketFields.uint16(4));
        localHCIPacket.append(HCIPacketFields.uint16(getPeerChannelId()));
        localHCIPacket.append(HCIPacketFields.uint16(0));
        localHCIPacket.append(PacketPayload.mtuOption(getReceiveMTU()).getData());

        this.aclLink.sendPacket(localHCIPacket);
    }

    public final void handlePacket(HCIPacket paramHCIPacket)
    {
        // Channel 1 is the L2CAP signaling channel; packets on any other channel are data for this
        // connection.
        if (paramHCIPacket.getChannelId() == 1)
        {
            dispatchPacket(paramHCIPacket);
        }
        else
        {
            if (HCILog.debug)
            {
                HCILog.l2cap_io(new StringBuffer()
                        .append(decrypt(""))
                        .append(paramHCIPacket.getPayload().length).toString());
            }
            enqueuePacket(paramHCIPacket);
        }
    }

    protected synchronized void enqueuePacket(HCIPacket paramHCIPacket)
    {
        this.pendingPackets.addElement(paramHCIPacket);
    }

    /**
     * Sends each packet by its L2CAP code: 3 is a connection response, 4 a configuration request,
     * 5 a configuration response, 6 a disconnection request and 7 a disconnection response. Any
     * other code is ignored.
     */
    protected void dispatchPacket(HCIPacket paramHCIPacket)
    {
        switch (paramHCIPacket.getCode())
        {
            case 7:
                handleDisconnectRequest(paramHCIPacket);
                break;
            case 6:
                handleConnectRequest(paramHCIPacket);
                break;
            case 3:
                handleConfigRequest(paramHCIPacket);
                break;
            case 5:
                handleDisconnectResponse(paramHCIPacket);
                break;
            case 4:
                handleConnectResponse(paramHCIPacket);
        }
    }

    /**
     * Parses the reply to sendConnectRequest: the peer's channel id, our channel id (skipped), the
     * result and the status. Result 0 stores the peer's id and sets state 0. Result 1 (pending)
     * only logs, so connect keeps waiting. Any higher result closes the channel and reports a
     * refusal.
     */
    protected void handleConfigRequest(HCIPacket paramHCIPacket)
    {
        // Adding 4 skips the code, identifier and length bytes.
        int i = paramHCIPacket.getDataOffset() + 4;

        int j = paramHCIPacket.getIdentifier();

        int m = paramHCIPacket.readUInt16(i);
        i += 2;

        paramHCIPacket.readUInt16(i);
        i += 2;

        int i1 = paramHCIPacket.readUInt16(i);
        i += 2;

        int i2 = paramHCIPacket.readUInt16(i);

        if (i1 > 1)
        {
            HCILog.l2cap_io(new StringBuffer()
                    .append(decrypt(""))
                    .append(j).append(decrypt("")).append(describeResult(i1)).append(describeReason(i2)).toString());

            onClosed();
            notifyRejected();

            setState(6);
        }
        else if (i1 == 1)
        {
            HCILog.l2cap_io(new StringBuffer()
                    .append(decrypt(""))
                    .append(j).append(decrypt("")).append(describeResult(i1)).append(describeReason(i2)).toString());
        }
        else
        {
            HCILog.l2cap_io(new StringBuffer()
                    .append(decrypt("")).append(j)
                    .append(decrypt("")).append(m).toString());

            setPeerChannelId(m);

            setState(0);
        }
    }

    /**
     * Handles the peer's answer to our configuration request. The result is read 4 bytes past the
     * header, after the source channel id and flags, and a nonzero result logs and sends a
     * disconnection request. It then reports connectionOpened, adopts any MTU option (type 1) as
     * the receive MTU, and sets state 4, the state connect and awaitOpen wait for.
     */
    protected void handleDisconnectResponse(HCIPacket paramHCIPacket)
    {
        int i = paramHCIPacket.getDataOffset() + 4;

        int k = paramHCIPacket.getIdentifier();

        String str = new StringBuffer().append(decrypt("")).append(k).toString();

        int m = paramHCIPacket.readUInt16(i + 4);

        String str1 = new StringBuffer().append(str).append(decrypt(""))
                .append(m == 0 ? decrypt("") : decrypt("")).toString();
        if (m != 0)
        {
            HCILog.l2cap_io(str1);
            sendDisconnectRequest();
        }
        L2CAPListener localL2CAPListener = L2CAPRegistry.getInstance().getOwner();

        if (localL2CAPListener != null)
        {
            localL2CAPListener.connectionOpened(getUniqueId());
        }
        PacketPayload localPacketPayload = new PacketPayload();

        localPacketPayload.parse(paramHCIPacket);
        if (localPacketPayload.hasOption(1))
        {
            HCILog.l2cap_io(new StringBuffer().append(str1).append(decrypt(""))
                    .append(localPacketPayload.getMtu()).toString());

            setReceiveMTU(localPacketPayload.getMtu());
        }
        setState(4);
    }

    /**
     * Answers the peer's configuration request with a code 5 response that uses the same
     * identifier. The peer's MTU, or 672 when it sends no MTU option, is compared with our
     * transmit MTU. For example, 500 against 672 sends result 1 and then a disconnection, while
     * 1000 sends result 0 plus an MTU option of 672. A negative transmit MTU is first replaced by
     * the peer's value.
     */
    protected void handleConnectResponse(HCIPacket paramHCIPacket)
    {
        int k = L2CAPRegistry.fastPath ? 1 : 0;
        synchronized (this)
        {
            // Marks that the peer has started configuring; the last loop of connect polls this.
            this.connected = true;
        }
        int j = paramHCIPacket.getIdentifier();
        String str = new StringBuffer().append(decrypt("")).append(j).toString();

        HCIPacket localHCIPacket = new HCIPacket();

        localHCIPacket.setChannelId(1);

        localHCIPacket.append(HCIPacketFields.uint8(5));
        localHCIPacket.append(HCIPacketFields.uint8(j));

        int m = DEFAULT_MTU;
        PacketPayload localPacketPayload = new PacketPayload();

        localPacketPayload.parse(paramHCIPacket);

        if (localPacketPayload.hasOption(1))
        {
            m = localPacketPayload.getMtu();

            str = new StringBuffer().append(str).append(decrypt("")).append(m).append("").toString();
        }
        if (getTransmitMTU() < 0)
        {
            setTransmitMTU(m);
        }
        boolean mtuTooSmall = m < getTransmitMTU();
        if (mtuTooSmall)
        {
            // Length 6 covers the source channel id, flags and result; result 1 rejects the
            // proposed parameters.
            localHCIPacket.append(HCIPacketFields.uint16(6));
            localHCIPacket.append(HCIPacketFields.uint16(getPeerChannelId()));
            localHCIPacket.append(HCIPacketFields.uint16(0));
            localHCIPacket.append(HCIPacketFields.uint16(1));

            str = new StringBuffer().append(str).append(decrypt("")).toString();

            HCILog.l2cap_io(str);

            this.aclLink.sendPacket(localHCIPacket);

            sendDisconnectRequest();
        }
        // with the fast path flag set, the accepting response follows the rejection
        if (!mtuTooSmall || (k != 0))
        {
            String str1 = new StringBuffer().append(str).append(decrypt(""))
                    .append(getTransmitMTU()).append(decrypt("")).toString();

            localHCIPacket.append(HCIPacketFields.uint16(6));
            localHCIPacket.append(HCIPacketFields.uint16(getPeerChannelId()));
            localHCIPacket.append(HCIPacketFields.uint16(0));
            localHCIPacket.append(HCIPacketFields.uint16(0));

            HCILog.l2cap_io(str1);
            HCILog.l2cap_io(new StringBuffer()
                    .append(decrypt("")).append(j)
                    .append(decrypt("")).append(getTransmitMTU()).toString());

            localHCIPacket.append(PacketPayload.mtuOption(getTransmitMTU()).getData());

            this.aclLink.sendPacket(localHCIPacket);
        }
        int i;
        // State 0 (outgoing, after the peer accepted) or 2 (incoming, set by createConnection or
        // awaitOpen) means our own configuration request has not been sent yet.
        if (((i = getState()) == 0) || (i == 2))
        {
            sendConfigRequest();
        }
        if (PacketCounter.count != 0)
        {
            L2CAPRegistry.fastPath = k == 0;
        }
    }

    /**
     * Handles the peer's reply to sendDisconnectRequest: it closes locally and tells the listener.
     */
    protected void handleDisconnectRequest(HCIPacket paramHCIPacket)
    {
        HCILog.l2cap_io(new StringBuffer()
                .append(decrypt(""))
                .append(paramHCIPacket.getIdentifier()).toString());

        onClosed();
        notifyDisconnected();
    }

    /**
     * Handles a disconnection request from the peer. It reads the peer's destination and source
     * channel ids, then replies with code 7, echoing the identifier, our channel id and the peer's
     * source id. It then closes and tells the listener.
     */
    protected void handleConnectRequest(HCIPacket paramHCIPacket)
    {
        int i = paramHCIPacket.getDataOffset() + 4;

        int j = paramHCIPacket.getIdentifier();

        int m = paramHCIPacket.readUInt16(i);
        i += 2;

        int n = paramHCIPacket.readUInt16(i);

        HCILog.l2cap_io(new StringBuffer()
                .append(decrypt(""))
                .append(m).append(decrypt("")).append(n).append(decrypt(""))
                .append(j).toString());

        HCILog.l2cap_io(new StringBuffer()
                .append(decrypt(""))
                .append(j).toString());

        HCIPacket localHCIPacket = new HCIPacket();

        localHCIPacket.setChannelId(1);
        localHCIPacket.append(HCIPacketFields.uint8(7));
        localHCIPacket.append(HCIPacketFields.uint8(j));

        localHCIPacket.append(HCIPacketFields.uint16(4));
        localHCIPacket.append(HCIPacketFields.uint16(getChannelIdentifier()));
        localHCIPacket.append(HCIPacketFields.uint16(n));

        this.aclLink.sendPacket(localHCIPacket);

        onClosed();
        notifyDisconnected();
    }

    protected void onClosed()
    {
        // The registry entry is removed only when no data is left in the queue.
        if (!available())
        {
            L2CAPRegistry.getInstance().unregisterConnection(getChannelIdentifier());
        }
        if (this.notifier != null)
        {
            this.notifier.removeConnection(this);
        }
        // State 6 makes connect and awaitOpen return false once they wake.
        setState(6);
        synchronized (this.lock)
        {
            this.lock.notify();
        }
    }

    protected void notifyDisconnected()
    {
        // The listener is told our local channel identifier, not the unique id.
        L2CAPListener localL2CAPListener = L2CAPRegistry.getInstance().getOwner();

        if (localL2CAPListener != null)
        {
            localL2CAPListener.connectionClosed(getChannelIdentifier());
        }
    }

    protected void notifyRejected()
    {
        L2CAPListener localL2CAPListener = L2CAPRegistry.getInstance().getOwner();

        if (localL2CAPListener != null)
        {
            localL2CAPListener.connectionRefused(getChannelIdentifier());
        }
    }

    /**
     * Turns a connection result into log text; unknown values end in hex, so 10 gives "a". It is
     * used together with describeReason only in handleConfigRequest.
     */
    private static String describeResult(int paramInt)
    {
        switch (paramInt)
        {
            case 0:
                return decrypt("");
            case 1:
                return decrypt("");
            case 2:
                return decrypt("");
            case 3:
                return decrypt("");
            case 4:
                return decrypt("");
        }
        return new StringBuffer().append(decrypt(""))
                .append(Integer.toHexString(paramInt)).toString();
    }

    private static String describeReason(int paramInt)
    {
        switch (paramInt)
        {
            case 0:
                return decrypt("");
            case 1:
                return decrypt("");
            case 2:
                return decrypt("");
        }
        return new StringBuffer().append(decrypt(""))
                .append(Integer.toHexString(paramInt)).toString();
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
                    key = 64;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 101;
                    break;
            }
            arrayOfChar[i] = (char)(arrayOfChar[i] ^ key);
            i++;
        }
        while (i < length);
        return new String(arrayOfChar);
    }
}
