package com.nokia.phone.sdk.concept.bluetooth.rfcomm;

import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.rfcomm.RFCOMMFrame;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.rfcomm.RFCOMMRequest;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPChannel;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPConnection;

import java.util.Hashtable;

/**
 * An RFCOMM session: the multiplexer on one L2CAP connection to a device. It starts the session
 * (SABM and UA on DLCI 0), opens channels (parameter negotiation with credit-based flow control,
 * SABM, UA, modem status), answers the other side's (a channel of a waiting server is accepted, any
 * other refused with DM) and hands each channel's frames to its RFCOMMConnection.
 */
public class RFCOMMManager extends L2CAPConnection {

    private static final int SABM = 0x2F, UA = 0x63, DM = 0x0F;

    private static final int FRAME_SIZE = 127, CREDITS = 7;

    private final Hashtable connections = new Hashtable(10);

    /** The answers by DLCI: UA or DM frames, and for a negotiation (key -DLCI-1) its response. */
    private final Hashtable replies = new Hashtable(10);

    private boolean initiator;

    public RFCOMMManager() {
    }

    public RFCOMMManager(L2CAPChannel channel, int handle) {
        super(channel, handle);
    }

    /** Whether this side started the session. */
    public void setFlag(boolean initiator) {
        this.initiator = initiator;
    }

    /** Starts the session on the open L2CAP connection. */
    public boolean isEstablished() {
        Object answer = request(0, new RFCOMMFrame(SABM, true, initiator));
        return answer instanceof RFCOMMFrame && ((RFCOMMFrame) answer).getType() == UA;
    }

    /** Opens the channel of a server on the other device, or returns null. */
    public RFCOMMConnection createConnection(int channel) {
        int dlci = channel << 1 | (initiator ? 0 : 1);
        RFCOMMConnection connection = new RFCOMMConnection(this);
        connection.setDlci(dlci);
        RFCOMMFrame negotiation = new RFCOMMFrame(RFCOMMFrame.UIH, false, initiator);
        negotiation.setData(new RFCOMMRequest(dlci, FRAME_SIZE, CREDITS).toBytes(true));
        Object answer = request(-dlci - 1, negotiation);
        if (answer instanceof RFCOMMRequest) {
            connection.setCurrentRequest((RFCOMMRequest) answer);
        }
        connections.put(Integer.valueOf(dlci), connection);
        answer = request(dlci, new RFCOMMFrame(SABM, true, initiator));
        if (!(answer instanceof RFCOMMFrame) || ((RFCOMMFrame) answer).getType() != UA) {
            connections.remove(Integer.valueOf(dlci));
            return null;
        }
        connection.setState(RFCOMMConnection.STATE_CONNECTED);
        sendModemStatus(dlci, true);
        return connection;
    }

    public void sendPacket(RFCOMMFrame frame) {
        frame.setChecksum(frame.getHeader().computeChecksum());
        byte[] bytes = frame.toBytes();
        send(bytes, 0, bytes.length);
    }

    public void unregisterConnection(RFCOMMConnection connection) {
        connections.remove(Integer.valueOf(connection.getDlci()));
        RFCOMMRegistry.getInstance().unregisterConnection(connection.getID());
    }

    /** Sends the frame and waits for its answer (by key) for up to 10 seconds. */
    private Object request(int key, RFCOMMFrame frame) {
        Integer k = Integer.valueOf(key);
        synchronized (replies) {
            replies.remove(k);
            frame.setDlci(key < 0 ? 0 : key);
            sendPacket(frame);
            long end = System.currentTimeMillis() + 10000;
            for (long now; !replies.containsKey(k) && (now = System.currentTimeMillis()) < end; ) {
                try {
                    replies.wait(end - now);
                } catch (InterruptedException e) {
                    break;
                }
            }
            return replies.remove(k);
        }
    }

    private void answer(int key, Object reply) {
        synchronized (replies) {
            replies.put(Integer.valueOf(key), reply);
            replies.notifyAll();
        }
    }

    private void reply(int type, RFCOMMFrame command) {
        RFCOMMFrame frame = new RFCOMMFrame(type, command.isPollFinal(), command.isCommandResponse());
        frame.setDlci(command.getDlci());
        sendPacket(frame);
    }

    private void sendModemStatus(int dlci, boolean command) {
        RFCOMMFrame frame = new RFCOMMFrame(RFCOMMFrame.UIH, false, command == initiator);
        // type 0x38, length 2: the DLCI, then the V.24 signals RTC, RTR and DV
        frame.setData(new byte[] { (byte) (0xE1 | (command ? 2 : 0)), 5, (byte) (dlci << 2 | 3), (byte) 0x8D });
        sendPacket(frame);
    }

    /** A frame of the session came in. */
    protected void enqueuePacket(HCIPacket packet) {
        RFCOMMFrame frame = new RFCOMMFrame(packet.getPayload());
        int dlci = frame.getDlci();
        int type = frame.getType();
        RFCOMMConnection connection = (RFCOMMConnection) connections.get(Integer.valueOf(dlci));
        if (type == UA || type == DM) {
            answer(dlci, frame);
            if (connection == null || type == UA) {
                return;
            }
        }
        if (dlci == 0) {
            if (type == SABM) {
                reply(UA, frame);
            } else if (type == RFCOMMFrame.UIH && frame.getDataLength() >= 2) {
                handleControl(frame.getData());
            }
        } else if (type == SABM && connection == null) {
            accept(frame);
        } else if (connection != null) {
            connection.dispatchPacket(frame);
        }
    }

    /** A multiplexer message: parameter negotiation or modem status; the rest is not used. */
    private void handleControl(byte[] message) {
        int type = (message[0] & 0xFF) >> 2;
        boolean command = (message[0] & 2) != 0;
        if (type == 0x20 && message.length >= 10) {
            RFCOMMRequest request = new RFCOMMRequest(message, 2);
            if (!command) {
                answer(-request.getDlci() - 1, request);
                return;
            }
            RFCOMMFrame frame = new RFCOMMFrame(RFCOMMFrame.UIH, false, !initiator);
            frame.setData(new RFCOMMRequest(request.getDlci(), FRAME_SIZE, CREDITS).toBytes(false));
            sendPacket(frame);
            replies.put(Integer.valueOf(-request.getDlci() - 1), request);
        } else if (type == 0x38 && command && message.length >= 3) {
            sendModemStatus((message[2] & 0xFF) >> 2, false);
        }
    }

    /** The other side opens a channel: accepted when a server waits on it. */
    private void accept(RFCOMMFrame frame) {
        RFCOMMServerConnection server = RFCOMMRegistry.getInstance().getServer(frame.getDlci() >> 1);
        if (server == null || !server.isWaiting()) {
            HCILog.rfcomm_io("no server waits on DLCI " + frame.getDlci());
            reply(DM, frame);
            return;
        }
        RFCOMMConnection connection = new RFCOMMConnection(this);
        connection.setDlci(frame.getDlci());
        Object negotiated = replies.remove(Integer.valueOf(-frame.getDlci() - 1));
        if (negotiated instanceof RFCOMMRequest) {
            connection.setCurrentRequest((RFCOMMRequest) negotiated);
        }
        connection.setState(RFCOMMConnection.STATE_CONNECTED);
        connections.put(Integer.valueOf(frame.getDlci()), connection);
        RFCOMMRegistry.getInstance().registerConnection(connection);
        reply(UA, frame);
        server.notifyConnected(connection);
    }
}
