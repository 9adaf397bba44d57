/*
 * Drives the plug-in the way a toolkit would. It configures the plug-in with a device property set
 * and opens the device, which starts the simulator. It then talks to the simulator through the
 * plug-in's service objects, or directly over XRPC on the simulator's diagnostics port. Each test
 * closes the device in finally, so a failing assertion still ends the simulator.
 */
package com.nokia.wtk.device.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nokia.wtk.device.DeviceBrowser;
import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceContentRequest;
import com.nokia.wtk.device.DeviceHTTPContentListener;
import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.util.DevicePropertySetImpl;
import com.nokia.wtk.util.PropertySet;

import com.nokia.xml.rpc.XRpcClient;
import com.nokia.xml.rpc.XRpcConnection;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcServer;
import com.nokia.xml.rpc.XRpcString;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The plug-in as a toolkit uses it: it starts the simulator and talks XRPC to it. */
public class DevicePluginTest {

    /**
     * Registers the property set the plug-in needs before openDevice; the last test shows that
     * opening without it is refused.
     */
    private static DevicePlugin plugin(PropertySet config) {
        DevicePlugin plugin = new DevicePlugin();
        plugin.setInstanceOf(DeviceProperty.Set.class, new DevicePropertySetImpl(config));
        return plugin;
    }

    @Test
    public void opensSimulatorLoadsUrlAndReportsTheContent() throws Exception {
        byte[] deck = getClass().getResourceAsStream("/wml/deck.wml").readAllBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with the same deck, so only the URL the browser asked for tells
        // requests apart.
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
            exchange.sendResponseHeaders(200, deck.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(deck);
            }
        });
        server.start();
        DevicePlugin plugin = plugin(new PropertySet());
        try {
            plugin.openDevice();
            // A bounded queue hands content from the listener's thread to the test; add throws if
            // four items are already waiting.
            BlockingQueue<DeviceContentReceived> received = new ArrayBlockingQueue<>(4);
            // The listener is set after opening the device and before the load, so this load's
            // content reaches it.
            plugin.setInstanceOf(DeviceHTTPContentListener.class, new DeviceHTTPContentListener() {
                public void contentRequested(DeviceContentRequest request) { }
                public void contentReceived(DeviceContentReceived content, boolean cacheHit) {
                    received.add(content);
                }
                public void contentPushed(DeviceContentReceived content) { }
            });
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/deck.wml";
            ((DeviceBrowser) plugin.getInstanceOf(DeviceBrowser.class)).load(url, true);

            // Waits up to 30 seconds; poll returns null on timeout, which the next line turns into
            // a readable failure.
            DeviceContentReceived content = received.poll(30, TimeUnit.SECONDS);
            assertNotNull("no content reported", content);
            assertEquals(url, content.getLocation());
            assertEquals("text/vnd.wap.wml", content.getType());
            // The reported data must match the served deck byte for byte, compared here as UTF-8
            // text.
            assertEquals(new String(deck, "UTF-8"), new String(content.getData(), "UTF-8"));
        } finally {
            plugin.closeDevice();
            server.stop(0);
        }
    }

    /** The simulator's own value is read back on its diagnostics port, as a diagnostics window reads it. */
    @Test
    public void simulatorPropertySetToNullReachesTheSimulator() throws Exception {
        // Asks the system for a free port and releases it, so the simulator can be told to listen
        // on that port.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PropertySet config = new PropertySet();
        // The options pass the diagnostics port as a system property and name the simulator's main
        // class to start.
        config.addProperty("device.exe-options", String[].class,
            new String[] { "-Dnokia.device.port=" + port, "com.nokia.wtk.device.nmb.Main" }, false);
        DevicePropertySetImpl props = new DevicePropertySetImpl(config);
        DevicePlugin plugin = new DevicePlugin();
        plugin.setInstanceOf(DeviceProperty.Set.class, props);
        try {
            plugin.openDevice();
            String name = "nokia.device.connection.current.address";
            // Setting null on the plug-in side has to be forwarded so the simulator drops its
            // value rather than keeping an old one.
            props.getProperty(name).setValue(null);

            // Connects straight to the simulator's port and asks its Simulator object for the
            // property; a null answer shows the null arrived.
            try (Socket s = new Socket("127.0.0.1", port)) {
                XRpcClient client =
                    new XRpcConnection(new XRpcServer(), s.getInputStream(), s.getOutputStream()).getClient();
                client.setTimeout(10000);
                assertNull(client.invokeAndWait("nokia.device.Simulator", "getProperty",
                    new XRpcDataElement[] { new XRpcString(name, "name") }));
            }
        } finally {
            plugin.closeDevice();
        }
    }

    /**
     * Without a device property set, openDevice must throw an unchecked exception.
     */
    @Test
    public void openWithoutDevicePropertiesIsRefused() {
        try {
            new DevicePlugin().openDevice();
            fail("opened a device without its configuration");
        } catch (RuntimeException expected) {
        }
    }
}
