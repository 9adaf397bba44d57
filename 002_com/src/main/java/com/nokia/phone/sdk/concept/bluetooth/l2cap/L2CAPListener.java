package com.nokia.phone.sdk.concept.bluetooth.l2cap;

/**
 * Told of the L2CAP connections' changes (L2CAPRegistry's owner).
 */
public interface L2CAPListener {

    /** A notifier (its id and PSM) accepted a connection (its channel id). */
    void connectionAccepted(int notifierId, int psm, int channelId);

    void connectionOpened(int connectionId);

    void connectionClosed(int channelId);

    void connectionRefused(int channelId);
}
