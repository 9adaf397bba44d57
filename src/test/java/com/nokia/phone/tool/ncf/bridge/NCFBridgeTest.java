package com.nokia.phone.tool.ncf.bridge;

import static org.junit.Assert.assertEquals;

import com.nokia.phone.tool.ncf.bridge.server.DeviceAdapterPeer;

import org.junit.Test;

/**
 * An emulator's bridge talks to the bridge service that NCF's DeviceAdapterPeer starts on
 * 127.0.0.1:7653 (or the next free port): a product that NCF does not know gets no instance id
 * and no properties.
 */
public class NCFBridgeTest {

    @Test(timeout = 20000)
    public void unknownProductIsNotRegistered() throws Exception {
        DeviceAdapterPeer.getInstance();
        NCFBridge bridge = null;
        for (int i = 0; bridge == null; i++) {
            try {
                bridge = new NCFBridge();
            } catch (java.io.IOException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        try {
            assertEquals("", bridge.register("/no/such/product"));
            assertEquals("", bridge.getProperty("PHONE_NUMBER"));
        } finally {
            bridge.close();
        }
    }
}
