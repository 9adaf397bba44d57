/*
 * Drives the diagnostics window against a running device plug-in and against an anonymous Device
 * that only records its message handler, and checks what the traffic and message log views show.
 * The first two tests open a DevicePlugin and have it load a WML deck from a local HttpServer.
 * Each then polls the view's tree model until rows appear and flushes the event queue before
 * reading the first row. The third test captures the DeviceMessageHandler that building a
 * MessageLogView hands to its Device, and reports two errors through it directly. Both tests that
 * open a device close it and stop the server in finally, whatever the assertions do.
 */
package com.nokia.wtk.diagnostics.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.wtk.device.Device;

import com.nokia.wtk.device.DeviceBrowser;
import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.device.plugin.DevicePlugin;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.gui.log.MessageLogView;
import com.nokia.wtk.diagnostics.gui.traffic.CentralTrafficSynchronizer;
import com.nokia.wtk.diagnostics.gui.traffic.TrafficModel;
import com.nokia.wtk.editor.ComponentFinder;
import com.nokia.wtk.util.DevicePropertySetImpl;
import com.nokia.wtk.util.PropertySet;

import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

/** The diagnostics window on the simulator that the plug-in runs. */
public class DebugViewsTest {

    /**
     * Serves the classpath resource /wml/deck.wml for every path under /, as WML with its exact
     * length, from a loopback server on a port the system picks (port 0); the caller reads the
     * port back from getAddress() and must stop the server.
     */
    private HttpServer deckServer() throws Exception {
        byte[] deck = getClass().getResourceAsStream("/wml/deck.wml").readAllBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
            // The length is sent up front, so the body written next must be exactly deck.length
            // bytes.
            exchange.sendResponseHeaders(200, deck.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(deck);
            }
        });
        server.start();
        return server;
    }

    /**
     * Opens a DevicePlugin with an empty property set and builds the diagnostics views on it, then
     * expects loading the served deck to show up as a row with Received and its URL.
     */
    @Test
    public void trafficViewShowsTheDeckTheSimulatorLoads() throws Exception {
        HttpServer server = deckServer();
        DevicePlugin device = new DevicePlugin();
        device.setInstanceOf(DeviceProperty.Set.class, new DevicePropertySetImpl(new PropertySet()));
        try {
            device.openDevice();
            // Built on the event thread as Swing requires; invokeAndWait also ensures the views
            // exist before the deck is loaded.
            SwingUtilities.invokeAndWait(() -> new DebugViews(device, new PropertySet()));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/deck.wml";
            ((DeviceBrowser) device.getInstanceOf(DeviceBrowser.class)).load(url, true);

            // The traffic model comes from a static accessor, not from the DebugViews instance
            // just built.
            TrafficModel traffic = CentralTrafficSynchronizer.getTrafficModel();
            // Polls every 100 ms for at most 300 rounds (30 s) until the model reports an entry; a
            // timeout falls through to the assertion below.
            for (int i = 0; i < 300 && traffic.getSize() == 0; i++) {
                Thread.sleep(100);
            }
            // An empty task queued behind any pending event-thread updates, so the tree model read
            // next reflects them.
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

    /** The simulator's Tools > Diagnostics: DebugViews -p on its diagnostics port; the log shows its trace. */
    @Test
    public void logViewOnTheDiagnosticsPortShowsTheSimulatorsTrace() throws Exception {
        HttpServer server = deckServer();
        int port;
        // Opening and closing a ServerSocket on port 0 yields a port that was free a moment ago;
        // the same number goes to the simulator's -Dnokia.device.port and to DebugViews' -p.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PropertySet config = new PropertySet();
        // The device's launch options carry the chosen port as a system property, followed by the
        // class name to start.
        config.addProperty("device.exe-options", String[].class,
            new String[] { "-Dnokia.device.port=" + port, "com.nokia.wtk.device.nmb.Main" }, false);
        DevicePlugin device = new DevicePlugin();
        device.setInstanceOf(DeviceProperty.Set.class, new DevicePropertySetImpl(config));
        try {
            device.openDevice();
            // main opens its own window and returns nothing, so the test has to look for it among
            // the frames.
            DebugViews.main(new String[] { "-p", Integer.toString(port) });
            JTree[] log = new JTree[1];
            // Each round waits 100 ms and then, on the event thread, looks for a visible frame
            // titled Diagnostics and the JTree inside its MessageLogView; up to 300 rounds.
            for (int i = 0; i < 300 && log[0] == null; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> {
                    for (Frame f : Frame.getFrames()) {
                        if (f.isVisible() && "Diagnostics".equals(f.getTitle())) {
                            log[0] = (JTree) ComponentFinder.find(
                                (MessageLogView) ComponentFinder.find(f, MessageLogView.class, null), JTree.class, null);
                        }
                    }
                });
            }
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/deck.wml";
            ((DeviceBrowser) device.getInstanceOf(DeviceBrowser.class)).load(url, true);

            // The log view's own tree model is polled the same way until its root has a child.
            TreeModel tree = log[0].getModel();
            for (int i = 0; i < 300 && tree.getChildCount(tree.getRoot()) == 0; i++) {
                Thread.sleep(100);
            }
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue("log is empty", tree.getChildCount(tree.getRoot()) > 0);
            String row = tree.getChild(tree.getRoot(), 0).toString();
            assertTrue(row, row.contains("200 OK " + url));
        } finally {
            // Every frame in the VM is disposed, since the test holds no reference to the window
            // main opened.
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
            device.closeDevice();
            server.stop(0);
        }
    }

    /** Errors the device reports with a throwable show in the log: one whose trace the VM left empty, one thrown in a constructor. */
    @Test
    public void logViewShowsTheDevicesErrors() throws Exception {
        // A one-element array, so the anonymous Device below can store the handler it is given and
        // the test can read it.
        DeviceMessageHandler[] handler = new DeviceMessageHandler[1];
        Device device = new Device() {
            public void openDevice() { }
            public void closeDevice() { }
            public Object getInstanceOf(Class type) { return null; }
            // Only a DeviceMessageHandler is kept; every other registration is accepted and
            // dropped.
            public boolean setInstanceOf(Class type, Object impl) {
                if (type == DeviceMessageHandler.class) {
                    handler[0] = (DeviceMessageHandler) impl;
                }
                return true;
            }
        };
        MessageLogView[] log = new MessageLogView[1];
        // Building the view on a Browser for this device is what delivers a handler through
        // setInstanceOf; the test relies on handler[0] being set once invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> log[0] = new MessageLogView(new Browser(device)));
        Exception bare = new IllegalStateException("bare");
        // An empty stack trace array, as a VM may leave on an exception, so the log has to handle
        // a throwable with no frames.
        bare.setStackTrace(new StackTraceElement[0]);
        handler[0].error("no trace", bare);
        try {
            // Opening a missing file throws from inside the FileInputStream constructor, whose
            // frame prints as <init>.
            new FileInputStream("/no/such/file");
        } catch (FileNotFoundException e) {
            handler[0].error("no file", e);
        }
        TreeModel tree = ((JTree) log[0].getViewport().getView()).getModel();
        assertEquals(2, tree.getChildCount(tree.getRoot()));
        // The child at index 2 of the second row (the FileNotFoundException) holds a trace line;
        // the angle brackets of <init> come out escaped as &lt; and &gt;.
        String trace = tree.getChild(tree.getChild(tree.getRoot(), 1), 2).toString();
        assertTrue(trace, trace.contains("java.io.FileInputStream.&lt;init&gt;("));
    }
}
