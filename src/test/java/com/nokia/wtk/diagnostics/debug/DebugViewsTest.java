package com.nokia.wtk.diagnostics.debug;

import static org.junit.Assert.assertTrue;

import com.nokia.wtk.device.DeviceBrowser;
import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.device.plugin.DevicePlugin;
import com.nokia.wtk.diagnostics.gui.traffic.CentralTrafficSynchronizer;
import com.nokia.wtk.diagnostics.gui.traffic.TrafficModel;
import com.nokia.wtk.util.DevicePropertySetImpl;
import com.nokia.wtk.util.PropertySet;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

/** The diagnostics window on the simulator that the plug-in runs. */
public class DebugViewsTest {

    @Test
    public void trafficViewShowsTheDeckTheSimulatorLoads() throws Exception {
        byte[] deck = getClass().getResourceAsStream("/wml/deck.wml").readAllBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
            exchange.sendResponseHeaders(200, deck.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(deck);
            }
        });
        server.start();
        DevicePlugin device = new DevicePlugin();
        device.setInstanceOf(DeviceProperty.Set.class, new DevicePropertySetImpl(new PropertySet()));
        try {
            device.openDevice();
            SwingUtilities.invokeAndWait(() -> new DebugViews(device, new PropertySet()));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/deck.wml";
            ((DeviceBrowser) device.getInstanceOf(DeviceBrowser.class)).load(url, true);

            TrafficModel traffic = CentralTrafficSynchronizer.getTrafficModel();
            for (int i = 0; i < 300 && traffic.getSize() == 0; i++) {
                Thread.sleep(100);
            }
            SwingUtilities.invokeAndWait(() -> { });
            TreeModel tree = traffic.getTreeModel();
            assertTrue("no traffic shown", tree.getChildCount(tree.getRoot()) > 0);
            String row = tree.getChild(tree.getRoot(), 0).toString();
            assertTrue(row, row.contains("Received") && row.contains(url));
        } finally {
            device.closeDevice();
            server.stop(0);
        }
    }
}
