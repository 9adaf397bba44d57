package com.nokia.wtk.emulator;

import java.rmi.Remote;

/**
 * Remote interface of an emulator's socket monitor, bound in the registry as
 * <model>:<instance>:RMISocketMonitor.
 */
public interface DeviceSocketMonitor extends Remote {
}
