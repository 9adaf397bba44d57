package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.environment.configuration.NCFConfiguration;
import com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data.BCSPPacket;

import java.util.Vector;

/**
 * The reliable (sequenced) side of the BCSP stack, used by the secondary channels. Sent packets
 * carry sequence numbers 0-7 and stay in a window of NCF_config.xml's WinSize packets until the
 * peer acknowledges them; when no acknowledgement comes within Timeout milliseconds all of them
 * are sent again. After RetryLimit such rounds the listener gets EVENT_TYPE_1. A received packet
 * is taken only with the expected sequence number and while its channel has room; either way
 * the peer is acknowledged, by the next packet sent or by an acknowledgement of its own.
 */
public class ReliableLayer {

    private PacketLayer packetLayer;
    private BCSPStack stack;
    private BCSPEventListener listener;

    private int windowSize;
    private long timeout;
    private int retryLimit;

    /** sent and not yet acknowledged: {sequence number, channel, payload}, oldest first */
    private Vector unacknowledged = new Vector();
    private int nextSequence;
    private int expectedSequence;
    private boolean acknowledgementDue;
    private long lastProgress;
    private int retries;
    private volatile boolean closed;
    /** the retransmission thread, or null once it has stopped */
    private Thread timer;

    public ReliableLayer(PacketLayer layer, BCSPStack bcspStack) {
        packetLayer = layer;
        stack = bcspStack;
        layer.setReliableLayer(this);
        NCFConfigDataType.BCSPConfigurationType configuration = NCFConfiguration.getInstance().getBCSPConfiguration();
        windowSize = Math.max(1, Math.min(7, configuration.getWinSize()));
        timeout = configuration.getTimeout();
        retryLimit = configuration.getRetryLimit();
        startTimer();
    }

    private void startTimer() {
        timer = new Thread("BCSP retransmission") {
            public void run() {
                runTimer();
            }
        };
        timer.setDaemon(true);
        timer.start();
    }

    public void setEventListener(BCSPEventListener eventListener) {
        listener = eventListener;
    }

    /**
     * Sends a payload on a channel; waits while the window is full or the link is down.
     *
     * @return false if the layer was closed meanwhile
     */
    synchronized boolean send(int channel, byte[] payload) {
        while (!closed && (unacknowledged.size() >= windowSize || !packetLayer.isLinkEstablished())) {
            try {
                wait(timeout);
            } catch (InterruptedException e) {
                return false;
            }
        }
        if (closed) {
            return false;
        }
        if (unacknowledged.isEmpty()) {
            lastProgress = System.currentTimeMillis();
        }
        int sequence = nextSequence;
        nextSequence = (nextSequence + 1) % 8;
        unacknowledged.add(new Object[] {Integer.valueOf(sequence), Integer.valueOf(channel), payload});
        packetLayer.send(true, sequence, channel, payload);
        return true;
    }

    void receive(BCSPPacket packet) {
        synchronized (this) {
            if (packet.getHeader().getLowBits() == expectedSequence && stack.deliverToSecondary(packet)) {
                expectedSequence = (expectedSequence + 1) % 8;
            }
            acknowledgementDue = true;
            notifyAll();
        }
    }

    /**
     * The peer expects this sequence number next: the packets before it are acknowledged.
     */
    synchronized void acknowledged(int ack) {
        if (unacknowledged.isEmpty()) {
            return;
        }
        int oldest = ((Integer) ((Object[]) unacknowledged.get(0))[0]).intValue();
        int count = (ack - oldest + 8) % 8;
        if (count == 0 || count > unacknowledged.size()) {
            return;
        }
        for (int i = 0; i < count; i++) {
            unacknowledged.remove(0);
        }
        retries = 0;
        lastProgress = System.currentTimeMillis();
        notifyAll();
    }

    /**
     * @return the acknowledgement number for a packet about to be sent, which makes a separate
     *         acknowledgement unnecessary
     */
    synchronized int getAcknowledgement() {
        acknowledgementDue = false;
        return expectedSequence;
    }

    private void runTimer() {
        while (true) {
            boolean failed = false;
            synchronized (this) {
                if (closed) {
                    timer = null;
                    return;
                }
                try {
                    wait(acknowledgementDue ? 1 : timeout);
                } catch (InterruptedException e) {
                    return;
                }
                if (acknowledgementDue && packetLayer.isRunning()) {
                    packetLayer.send(false, 0, 0, new byte[0]);
                }
                if (!unacknowledged.isEmpty() && System.currentTimeMillis() - lastProgress >= timeout) {
                    lastProgress = System.currentTimeMillis();
                    failed = ++retries > retryLimit;
                    if (failed) {
                        retries = 0;
                    } else {
                        for (int i = 0; i < unacknowledged.size(); i++) {
                            Object[] sent = (Object[]) unacknowledged.get(i);
                            packetLayer.send(true, ((Integer) sent[0]).intValue(), ((Integer) sent[1]).intValue(), (byte[]) sent[2]);
                        }
                    }
                }
            }
            // outside the lock: the listener resets the whole stack
            if (failed && listener != null) {
                listener.bcspEvent(BCSPEventListener.EVENT_TYPE_1, null);
            }
        }
    }

    /**
     * Forgets what was sent and received: sequence numbers start again at 0.
     */
    public synchronized void reset() {
        unacknowledged.clear();
        nextSequence = 0;
        expectedSequence = 0;
        acknowledgementDue = false;
        retries = 0;
        closed = false;
        if (timer == null) {
            startTimer();
        }
        notifyAll();
    }

    public synchronized void close() {
        closed = true;
        notifyAll();
    }
}
