package com.nokia.phone.sdk.concept.bluetooth.hci;

/**
 * The base of a Bluetooth host: HCIDriver hands the controller's events to its DefaultBluetoothHost.
 */
public abstract class HCIHostAdapter {
}
