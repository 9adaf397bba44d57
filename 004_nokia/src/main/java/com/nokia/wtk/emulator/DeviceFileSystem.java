package com.nokia.wtk.emulator;

import java.rmi.Remote;

/**
 * Remote interface of an emulator's file system, bound in the registry as
 * <model>:<instance>:RMIFileSystem.
 */
public interface DeviceFileSystem extends Remote {
}
