package com.nokia.phone.sdk.concept.bluetooth.rfcomm;

/**
 * Told when an RFCOMM server accepts a connection (RFCOMMRegistry's listener).
 */
public interface ConnectionListener {

    void connectionAccepted(int serverId, int connectionId);
}
