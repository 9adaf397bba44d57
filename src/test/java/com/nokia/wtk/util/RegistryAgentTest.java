/*
 * Starts a real RMI registry on a free local port and binds one exported object under several
 * names of the form model:instance:service, alongside names of other shapes. It then checks that
 * RegistryAgent finds the instance ids for one model and skips names that do not fit that shape.
 * Each test unexports its registry in finally so the port is released.
 */
package com.nokia.wtk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
        // Port 0 makes the OS pick a free port; the socket is closed so the registry can bind that
        // port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        try {
            // One exported object is enough, since only the bound names matter to the lookups.
            Remote object = UnicastRemoteObject.exportObject(new Remote() { }, 0);
            registry.bind("Gateway", object);   // e.g. the WAP gateway in the same registry
            registry.bind("3300:7:RMIBrowser", object);
            registry.bind("3300:7:RMIHTTPLoader", object);
            registry.bind("5100:8:RMIBrowser", object);
            // "7" appears once although two names carry it, and the 5100 instance is left out.
            assertArrayEquals(new String[] { "7" }, RegistryAgent.lookupInstancesByDevice("localhost", port, "3300"));
        } finally {
            // Forced unexport shuts the registry down even if calls are still pending.
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    /** A name that is the model's bare name, or has a single colon, is passed over, not a failure. */
    @Test
    public void namesWithoutAnInstanceIdArePassedOver() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        try {
            Remote object = UnicastRemoteObject.exportObject(new Remote() { }, 0);
            registry.bind("3300", object);
            registry.bind("3300:Settings", object);
            registry.bind("3300:7:RMIBrowser", object);
            // With instance 7 the only one in use, the result is 8 rather than the 1 passed in,
            // and the malformed names do not affect it.
            assertEquals(8, RegistryAgent.getUniqueInstanceID("localhost", port, "3300", 1));
            assertArrayEquals(new String[] { "7" }, RegistryAgent.lookupInstancesByDevice("localhost", port, "3300"));
        } finally {
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
