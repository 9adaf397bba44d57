package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

/**
 * Shared counters of the simulator: count and counter are read and stepped by the Bluetooth stack,
 * the image decoders, the sound and messaging mirrors and the configuration readers.
 */
public class PacketCounter {

    public static int count = 0;

    public static int counter = 0;
}
