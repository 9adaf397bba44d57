package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

import java.io.ByteArrayOutputStream;

/**
 * SLIP framing of the BCSP stack: every packet goes on the line between two 0xC0 bytes, with
 * 0xC0 inside the packet sent as 0xDB 0xDC and 0xDB as 0xDB 0xDD. Received frames are handed
 * to the packet layer; a frame with any other byte after 0xDB is dropped.
 */
public class TransportLayer {

    static final int END = 0xC0;
    static final int ESC = 0xDB;
    static final int ESC_END = 0xDC;
    static final int ESC_ESC = 0xDD;

    private RawLayer rawLayer;
    private PacketLayer packetLayer;

    private ByteArrayOutputStream frame = new ByteArrayOutputStream();
    /** false until the first 0xC0, and after a bad escape until the next one */
    private boolean inFrame;
    private boolean escaped;

    public TransportLayer(RawLayer raw) {
        rawLayer = raw;
        raw.setTransportLayer(this);
    }

    void setPacketLayer(PacketLayer layer) {
        packetLayer = layer;
    }

    void receive(int b) {
        byte[] complete = null;
        synchronized (this) {
            if (b == END) {
                if (inFrame && frame.size() > 0) {
                    complete = frame.toByteArray();
                }
                frame.reset();
                inFrame = true;
                escaped = false;
            } else if (inFrame) {
                if (escaped) {
                    escaped = false;
                    if (b == ESC_END) {
                        frame.write(END);
                    } else if (b == ESC_ESC) {
                        frame.write(ESC);
                    } else {
                        frame.reset();
                        inFrame = false;
                    }
                } else if (b == ESC) {
                    escaped = true;
                } else {
                    frame.write(b);
                }
            }
        }
        if (complete != null) {
            packetLayer.receive(complete);
        }
    }

    void send(byte[] packet) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(packet.length + 8);
        out.write(END);
        for (int i = 0; i < packet.length; i++) {
            int b = packet[i] & 0xFF;
            if (b == END) {
                out.write(ESC);
                out.write(ESC_END);
            } else if (b == ESC) {
                out.write(ESC);
                out.write(ESC_ESC);
            } else {
                out.write(b);
            }
        }
        out.write(END);
        rawLayer.write(out.toByteArray());
    }

    /**
     * Drops a partly received frame.
     */
    public synchronized void reset() {
        frame.reset();
        inFrame = false;
        escaped = false;
    }

    public void close() {
        reset();
    }
}
