package com.nokia.wtk.util;

import static org.junit.Assert.assertArrayEquals;

import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.Test;

public class RegistryAgentTest {

    @Test
    public void instancesOfADeviceAreFoundAmongOtherProgramsNames() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        try {
            Remote object = UnicastRemoteObject.exportObject(new Remote() { }, 0);
            registry.bind("Gateway", object);   // e.g. the WAP gateway in the same registry
            registry.bind("3300:7:RMIBrowser", object);
            registry.bind("3300:7:RMIHTTPLoader", object);
            registry.bind("5100:8:RMIBrowser", object);
            assertArrayEquals(new String[] { "7" }, RegistryAgent.lookupInstancesByDevice("localhost", port, "3300"));
        } finally {
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
