package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

import java.util.Hashtable;

/**
 * The configuration options of an L2CAP Configure Request (code 4) or Response (code 5): each a type,
 * a length and a value; option 1 is the MTU (16 bits, little-endian).
 */
public class PacketPayload extends PacketCounter {

    private Hashtable options = new Hashtable(4);

    public PacketPayload() {
    }

    private PacketPayload(byte[] bytes) {
        super(bytes, 0, bytes.length);
    }

    /** The MTU option as sent: type 1, length 2, the MTU. */
    public static PacketPayload mtuOption(int mtu) {
        return new PacketPayload(new byte[] { 1, 2, (byte) mtu, (byte) (mtu >> 8) });
    }

    /** Reads the options of the signalling command the packet holds. */
    public void parse(HCIPacket packet) {
        options.clear();
        int end = packet.getLength();
        if (end < 4) {
            return;
        }
        // command header (4), then the request's channel id and flags (4) or the response's also its result (6)
        int i = 4 + (packet.getCode() == 5 ? 6 : 4);
        end = Math.min(end, 4 + packet.getUInt16(2));
        while (i + 2 <= end) {
            int type = packet.getUInt8(i) & 0x7F;
            int length = packet.getUInt8(i + 1);
            if (i + 2 + length > end) {
                break;
            }
            options.put(Integer.valueOf(type), Integer.valueOf(length == 2 ? packet.getUInt16(i + 2) : 0));
            i += 2 + length;
        }
    }

    public boolean hasOption(int type) {
        return options.containsKey(Integer.valueOf(type));
    }

    public int getMtu() {
        Integer mtu = (Integer) options.get(Integer.valueOf(1));
        return mtu == null ? 672 : mtu.intValue();
    }
}
