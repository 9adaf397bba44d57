/*
 * Attaches the plug-in to handset emulators running in the same JVM, checks which services it
 * offers per model, and checks that SMS passes both ways. Emulators register in an RMI registry on
 * the standard port, so the test creates that registry first, waiting while another process holds
 * the port. One plug-in attaches by instance ID with useDevice, and the other finds its running
 * emulator through openDevice.
 */
package com.nokia.wtk.devsim.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.tck.wma.nci.PDUEncoder;
import com.nokia.wtk.data.SMSMessageFragment;
import com.nokia.wtk.device.DeviceBrowserHistoryListener;
import com.nokia.wtk.device.DeviceFileSystem;
import com.nokia.wtk.device.DeviceHTTPLoader;
import com.nokia.wtk.device.DeviceJ2MEListener;
import com.nokia.wtk.device.DeviceMessage;
import com.nokia.wtk.device.DeviceMessageFragment;
import com.nokia.wtk.device.DeviceMessageListener;
import com.nokia.wtk.device.DeviceMessageSystem;
import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.device.DeviceWMLBrowser;
import com.nokia.wtk.devsim.N3300.N3300Browser;
import com.nokia.wtk.devsim.N3300.N3300HTTPLoader;
import com.nokia.wtk.devsim.S40.S40Browser;
import com.nokia.wtk.emulator.HandsetEmulator;
import com.nokia.wtk.util.DevicePropertySetImpl;
import com.nokia.wtk.util.PropertySet;

import java.io.File;
import java.lang.reflect.Proxy;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The plug-in attached to running emulators (registry on port 1099, as the code has it). */
public class DevicePluginTest {

    /**
     * Configures a plug-in for a model by its ID, with the system temp folder as device directory,
     * and fails the test unless the property set is accepted.
     */
    private static DevicePlugin plugin(String model) {
        PropertySet config = new PropertySet();
        config.addProperty("device.id", String.class, model, false);
        config.addProperty("device.directory", File.class, new File(System.getProperty("java.io.tmpdir")), false);
        DevicePlugin plugin = new DevicePlugin();
        assertTrue(plugin.setInstanceOf(DeviceProperty.Set.class, new DevicePropertySetImpl(config)));
        return plugin;
    }

    /**
     * Encodes text as a 7-bit SMS PDU in hex and turns it into bytes after a leading length byte.
     * For a 4-character hex string, data has 3 bytes: data[0] is 3, followed by the pairs at
     * characters 0-1 and 2-3. Byte i comes from characters 2i-2 and 2i-1.
     */
    private static byte[] pdu(String number, String text) {
        String hex = PDUEncoder.createPDU(number, 0, text.getBytes(), PDUEncoder.SMS_7BIT_TEXT)[0];
        byte[] data = new byte[hex.length() / 2 + 1];
        data[0] = (byte) data.length;
        for (int i = 1; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i - 2, 2 * i), 16);
        }
        return data;
    }

    @Test(timeout = 60000)
    public void modelServicesOfTheAttachedEmulatorCarrySms() throws Exception {
        // Retries every half second while the port is taken, rethrowing after the 121st failure,
        // about 60 seconds in all.
        for (int tries = 0; ; tries++) {
            try {
                LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
                break;
            } catch (java.rmi.server.ExportException busy) {
                if (tries == 120) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
        // Two emulators, each given a model and an instance ID; the plug-in below has to tell them
        // apart by these IDs.
        HandsetEmulator phone = new HandsetEmulator("3300", "3300007");
        HandsetEmulator s40 = new HandsetEmulator("S40", "4000007");

        DevicePlugin plugin = plugin("3300");
        // Before attaching, the plug-in reports the invalid instance ID and offers no browser.
        assertEquals(DevicePlugin.getInvalidInstanceID(), plugin.getInstanceID());
        assertNull(plugin.getInstanceOf(DeviceWMLBrowser.class));
        plugin.useDevice("3300007");
        assertEquals("3300007", plugin.getInstanceID());
        assertTrue(plugin.instanceExists("3300007"));
        // An emulator of another model is running with this ID, yet it does not count for a
        // plug-in configured for 3300.
        assertFalse(plugin.instanceExists("4000007"));

        DeviceWMLBrowser browser = (DeviceWMLBrowser) plugin.getInstanceOf(DeviceWMLBrowser.class);
        assertTrue(browser instanceof N3300Browser);
        final BlockingQueue history = new LinkedBlockingQueue();
        // A dynamic proxy records each history callback as its method name and first argument.
        assertTrue(plugin.setInstanceOf(DeviceBrowserHistoryListener.class, Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {DeviceBrowserHistoryListener.class}, (proxy, method, args) -> history.add(method.getName() + " " + args[0]))));
        browser.load("http://127.0.0.1/index.wml", false);
        assertEquals("historyPushed http://127.0.0.1/index.wml", history.poll(20, TimeUnit.SECONDS));
        try {
            // This model's browser has no back operation, so the call must throw.
            browser.back();
            fail();
        } catch (UnsupportedOperationException e) {
        }
        assertTrue(plugin.getInstanceOf(DeviceHTTPLoader.class) instanceof N3300HTTPLoader);
        // This model offers no file system, and the plug-in refuses a J2ME listener.
        assertNull(plugin.getInstanceOf(DeviceFileSystem.class));
        assertFalse(plugin.setInstanceOf(DeviceJ2MEListener.class, new Object()));

        final BlockingQueue messages = new LinkedBlockingQueue();
        assertTrue(plugin.setInstanceOf(DeviceMessageListener.class, new DeviceMessageListener() {
            public void fragmentSent(DeviceMessageFragment fragment) {
            }
            public void fragmentReceived(DeviceMessageFragment fragment) {
            }
            public void messageSent(DeviceMessage message) {
                messages.add("sent " + message.getFragments()[0].getData());
            }
            public void messageReceived(DeviceMessage message) {
                messages.add("received " + message.getFragments()[0].getData());
            }
        }));
        DeviceMessageSystem messageSystem = (DeviceMessageSystem) plugin.getInstanceOf(DeviceMessageSystem.class);
        // A host-side fragment carrying a PDU addressed to the attached emulator's number;
        // receiving it must raise messageReceived with the decoded text.
        SMSMessageFragment fragment = new SMSMessageFragment("+11111111111", pdu("3300007", "From host"));
        fragment.setSourceAddress("5550001");
        messageSystem.receive(fragment);
        assertEquals("received From host", messages.poll(20, TimeUnit.SECONDS));
        // A message the attached emulator sends to the other one is reported as sent to this
        // plug-in's listener.
        phone.send("4000007", "To the S40");
        assertEquals("sent To the S40", messages.poll(20, TimeUnit.SECONDS));

        DevicePlugin s40Plugin = plugin("S40");
        // openDevice, without useDevice, finds the running emulator of the configured model.
        s40Plugin.openDevice();
        assertEquals("4000007", s40Plugin.getInstanceID());
        assertTrue(s40Plugin.getInstanceOf(DeviceWMLBrowser.class) instanceof S40Browser);
        // Closes both emulators; the registry created above stays in this JVM.
        phone.close();
        s40.close();
    }
}
