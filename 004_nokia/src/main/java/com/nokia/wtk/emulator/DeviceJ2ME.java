package com.nokia.wtk.emulator;

import java.rmi.Remote;

/**
 * Remote interface of an emulator's Java (J2ME) environment, bound in the registry as
 * <model>:<instance>:RMIJ2ME.
 */
public interface DeviceJ2ME extends Remote {
}
