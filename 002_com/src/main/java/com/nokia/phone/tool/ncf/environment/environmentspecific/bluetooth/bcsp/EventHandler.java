package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data.BCSPPacket;

import java.util.Arrays;

/**
 * BCSP link establishment on unreliable channel 1. Shy: sends SYNC every 250 ms (a passive peer
 * waits for the other side's SYNC first) and answers SYNC with SYNC RESP; a SYNC RESP makes it
 * curious. Curious: sends CONF every 250 ms and answers CONF with CONF RESP; a CONF RESP makes
 * it garrulous, the link is up and the listener gets EVENT_TYPE_2. A SYNC while garrulous means
 * the peer has restarted: the listener gets EVENT_TYPE_0.
 */
public class EventHandler {

    static final byte[] SYNC = {(byte) 0xDA, (byte) 0xDC, (byte) 0xED, (byte) 0xED};
    static final byte[] SYNC_RESP = {(byte) 0xAC, (byte) 0xAF, (byte) 0xEF, (byte) 0xEE};
    static final byte[] CONF = {(byte) 0xAD, (byte) 0xEF, (byte) 0xAC, (byte) 0xED};
    static final byte[] CONF_RESP = {(byte) 0xDE, (byte) 0xAD, (byte) 0xD0, (byte) 0xD0};

    private static final int SHY = 0;
    private static final int CURIOUS = 1;
    private static final int GARRULOUS = 2;
    private static final long PERIOD = 250;

    private PacketLayer packetLayer;
    private boolean passive;
    private BCSPEventListener listener;
    private int state;
    private boolean syncReceived;
    private Thread timer;

    public EventHandler(PacketLayer layer, boolean passiveStart) {
        packetLayer = layer;
        passive = passiveStart;
    }

    public void setEventListener(BCSPEventListener eventListener) {
        listener = eventListener;
    }

    /**
     * Starts link establishment from the shy state; the timer thread runs until the packet layer
     * is closed.
     */
    public synchronized void start() {
        state = SHY;
        syncReceived = false;
        packetLayer.setLinkEstablished(false);
        if (timer == null || !timer.isAlive()) {
            timer = new Thread("BCSP link establishment") {
                public void run() {
                    while (packetLayer.isRunning()) {
                        sendPeriodic();
                        try {
                            Thread.sleep(PERIOD);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            timer.setDaemon(true);
            timer.start();
        }
    }

    private synchronized void sendPeriodic() {
        if (state == SHY && (!passive || syncReceived)) {
            packetLayer.send(false, 0, 1, SYNC);
        } else if (state == CURIOUS) {
            packetLayer.send(false, 0, 1, CONF);
        }
    }

    public void handlePacket(BCSPPacket packet) {
        byte[] message = packet.getPayload();
        int event = -1;
        synchronized (this) {
            if (Arrays.equals(message, SYNC)) {
                syncReceived = true;
                packetLayer.send(false, 0, 1, SYNC_RESP);
                if (state == GARRULOUS) {
                    event = BCSPEventListener.EVENT_TYPE_0;
                }
            } else if (Arrays.equals(message, SYNC_RESP)) {
                if (state == SHY) {
                    state = CURIOUS;
                    packetLayer.send(false, 0, 1, CONF);
                }
            } else if (Arrays.equals(message, CONF)) {
                if (state != SHY) {
                    packetLayer.send(false, 0, 1, CONF_RESP);
                }
            } else if (Arrays.equals(message, CONF_RESP)) {
                if (state == CURIOUS) {
                    state = GARRULOUS;
                    packetLayer.setLinkEstablished(true);
                    event = BCSPEventListener.EVENT_TYPE_2;
                }
            }
        }
        if (event != -1 && listener != null) {
            listener.bcspEvent(event, null);
        }
    }
}
