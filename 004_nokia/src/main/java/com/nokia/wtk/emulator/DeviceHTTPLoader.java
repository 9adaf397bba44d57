package com.nokia.wtk.emulator;

import java.rmi.Remote;

/**
 * Remote interface of an emulator's HTTP loader, bound in the registry as
 * <model>:<instance>:RMIHTTPLoader.
 */
public interface DeviceHTTPLoader extends Remote {
}
