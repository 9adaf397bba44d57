package com.nokia.phone.sdk.concept.bluetooth.l2cap;

import com.nokia.phone.sdk.concept.bluetooth.HCIACLConnection;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIACLDataPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacketFields;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * The L2CAP channels of one ACL link (Bluetooth core specification 1.2, part A): frames the packets
 * of its connections (length, channel id, payload) into ACL data, joins the ACL fragments of each
 * frame coming in and hands it to the connection of its channel id. On the signalling channel (1) it
 * answers connection requests (through the notifier registered for the PSM), echo and information
 * requests, and hands the other commands to the connection they name.
 */
public class L2CAPChannel {

    private final HCIACLConnection connection;

    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

    public L2CAPChannel(HCIACLConnection connection) {
        this.connection = connection;
    }

    public HCIACLConnection getACLConnection() {
        return connection;
    }

    /** Sends the packet's bytes as one L2CAP frame on its channel id. */
    public void sendPacket(HCIPacket packet) {
        byte[] bytes = new byte[4 + packet.getLength()];
        System.arraycopy(HCIPacketFields.uint16(packet.getLength()), 0, bytes, 0, 2);
        System.arraycopy(HCIPacketFields.uint16(packet.getChannelId()), 0, bytes, 2, 2);
        System.arraycopy(packet.getData(), packet.getOffset(), bytes, 4, packet.getLength());
        connection.sendData(bytes, 0, bytes.length);
    }

    public synchronized void handlePacket(HCIACLDataPacket packet) {
        if (packet.getPacketBoundary() != 1) {
            frame.reset();
        }
        byte[] payload = packet.getPayload();
        frame.write(payload, 0, payload.length);
        byte[] bytes = frame.toByteArray();
        if (bytes.length < 4) {
            return;
        }
        HCIPacket whole = new HCIPacket(bytes, 0, bytes.length);
        int length = whole.getUInt16(0);
        if (bytes.length < 4 + length) {
            return;
        }
        frame.reset();
        HCIPacket received = new HCIPacket(bytes, 4, length);
        received.setChannelId(whole.getUInt16(2));
        if (received.getChannelId() == 1) {
            handleSignal(received);
        } else {
            L2CAPConnection target = L2CAPRegistry.getInstance().getConnection(received.getChannelId());
            if (target != null) {
                target.handlePacket(received);
            }
        }
    }

    private void handleSignal(HCIPacket signal) {
        L2CAPRegistry registry = L2CAPRegistry.getInstance();
        int code = signal.getCode();
        if (code == 2) {
            int psm = signal.getUInt16(4);
            int sourceId = signal.getUInt16(6);
            L2CAPNotifier notifier = registry.getNotifier(psm);
            int localId = 0;
            if (notifier != null && notifier.isAvailable()) {
                localId = notifier.createConnection(sourceId, this, connection).getChannelIdentifier();
            }
            // Connection Response: destination and source channel ids, result (0 or 2: PSM not supported), status
            sendSignal(3, signal.getIdentifier(), new int[] { localId, sourceId, localId == 0 ? 2 : 0, 0 });
        } else if (code == 8) {
            byte[] answer = signal.getPayload();
            answer[0] = 9;
            sendSignal(answer);
        } else if (code == 10) {
            sendSignal(11, signal.getIdentifier(), new int[] { signal.getUInt16(4), 1 });
        } else if (code >= 3 && code <= 7) {
            // the command's field that holds this side's channel id
            int localId = signal.getUInt16(code == 3 || code == 7 ? 6 : 4);
            L2CAPConnection target = registry.getConnection(localId);
            if (target != null) {
                target.handlePacket(signal);
            } else {
                HCILog.l2cap_io("no channel " + localId + " for signal " + code);
            }
        }
    }

    private void sendSignal(int code, int identifier, int[] fields) {
        byte[] bytes = new byte[4 + 2 * fields.length];
        bytes[0] = (byte) code;
        bytes[1] = (byte) identifier;
        System.arraycopy(HCIPacketFields.uint16(2 * fields.length), 0, bytes, 2, 2);
        for (int i = 0; i < fields.length; i++) {
            System.arraycopy(HCIPacketFields.uint16(fields[i]), 0, bytes, 4 + 2 * i, 2);
        }
        sendSignal(bytes);
    }

    private void sendSignal(byte[] bytes) {
        HCIPacket packet = new HCIPacket(bytes, 0, bytes.length);
        packet.setChannelId(1);
        sendPacket(packet);
    }

    /** The link is gone: its connections are closed without a word to the other side. */
    public void closeAll() {
        L2CAPRegistry registry = L2CAPRegistry.getInstance();
        Vector connections = registry.getConnections();
        for (int i = 0; i < connections.size(); i++) {
            L2CAPConnection c = (L2CAPConnection) connections.elementAt(i);
            if (c.getTargetACLConnection() == connection) {
                c.setState(L2CAPConnection.STATE_CLOSED);
                registry.unregisterConnection(c.getChannelIdentifier());
            }
        }
    }
}
