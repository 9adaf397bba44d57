package com.nokia.wtk.emulator;

import java.rmi.Remote;

/**
 * Remote interface of an emulator's APDU (smart card) monitor, bound in the registry as
 * <model>:<instance>:RMIAPDUMonitor.
 */
public interface DeviceAPDUMonitor extends Remote {
}
