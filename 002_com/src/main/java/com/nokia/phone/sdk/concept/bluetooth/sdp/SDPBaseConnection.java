package com.nokia.phone.sdk.concept.bluetooth.sdp;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.SDPPacket;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPChannel;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPConnection;

/**
 * An L2CAP connection that carries SDP: each frame that comes in is handed on as an SDP PDU.
 */
public abstract class SDPBaseConnection extends L2CAPConnection {

    public SDPBaseConnection() {
    }

    public SDPBaseConnection(L2CAPChannel channel) {
        super(channel);
    }

    public SDPBaseConnection(L2CAPChannel channel, int handle) {
        super(channel, handle);
    }

    protected abstract void handlePacket(SDPPacket packet);

    protected void enqueuePacket(HCIPacket packet) {
        byte[] bytes = packet.getPayload();
        if (bytes.length >= 5) {
            handlePacket(new SDPPacket(bytes, 0, bytes.length));
        }
    }
}
