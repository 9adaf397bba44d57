package com.nokia.wtk.emulator;

import java.rmi.Remote;

/**
 * Remote interface of an emulator's Bluetooth service, bound in the registry as
 * <model>:<instance>:RMIBluetoothService.
 */
public interface DeviceBluetoothService extends Remote {
}
