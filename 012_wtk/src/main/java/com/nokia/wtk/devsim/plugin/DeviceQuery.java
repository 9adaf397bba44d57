package com.nokia.wtk.devsim.plugin;

import com.nokia.wtk.util.RegistryAgent;

import java.rmi.registry.Registry;

/**
 * Finds the running emulator instances of the configured model in the RMI registry on this
 * machine, where each binds its objects as <model>:<instance>:<name>.
 */
public class DeviceQuery {

    static final String REGISTRY_HOST = "localhost";

    private final DevicePlugin plugin;

    public DeviceQuery(DevicePlugin plugin) {
        this.plugin = plugin;
    }

    public String[] queryInstances() {
        String model = ((DeviceConfiguration) plugin.getDeviceConfiguration()).getModel();
        try {
            return RegistryAgent.lookupInstancesByDevice(REGISTRY_HOST, Registry.REGISTRY_PORT, model);
        } catch (Exception e) {
            return new String[0];
        }
    }

    public boolean instanceExists(String instanceId) {
        String[] ids = queryInstances();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(instanceId)) {
                return true;
            }
        }
        return false;
    }
}
