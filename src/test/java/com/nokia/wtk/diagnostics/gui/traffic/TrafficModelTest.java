/*
 * Checks the diagnostics traffic model with a device that only records what it is given. Building
 * DebugViews registers listeners on the device, and the test fires one HTTP content event through
 * the recorded listener, then toggles the model's filter. Each change goes through the event
 * thread, and an empty invokeAndWait flushes it before the model is read.
 */
package com.nokia.wtk.diagnostics.gui.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.wtk.device.Device;
import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceHTTPContentListener;
import com.nokia.wtk.diagnostics.debug.DebugViews;
import com.nokia.wtk.util.PropertySet;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

/** The traffic view's model in the diagnostics window: what the device reports, through its filter. */
public class TrafficModelTest {

    /** A device that keeps the listeners the views hand it. */
    static class ListeningDevice implements Device {
        /**
         * Keyed by the registered type; a second registration of the same type replaces the first.
         */
        final Map<Class, Object> listeners = new HashMap<>();
        public void openDevice() { }
        public void closeDevice() { }
        /**
         * Always null, so the views get nothing back from this device.
         */
        public Object getInstanceOf(Class type) { return null; }
        public boolean setInstanceOf(Class type, Object impl) {
            listeners.put(type, impl);
            return true;
        }
    }

    /**
     * A fixed response for url: status 200 with OK appended to the caller's buffer, a WML content
     * type and a one-card deck body.
     */
    static DeviceContentReceived deck(String url) {
        return new DeviceContentReceived() {
            public String getRequestLocation() { return url; }
            public int getRequestStatus(StringBuffer text) { text.append("OK"); return 200; }
            public String getLocation() { return url; }
            public String getType() { return "text/vnd.wap.wml"; }
            public String getEncoding() { return "UTF-8"; }
            public byte[] getData() { return "<wml><card title=\"t\"/></wml>".getBytes(); }
            public String[][] getHeaders() { return new String[][] { { "Content-Type", "text/vnd.wap.wml" } }; }
        };
    }

    /**
     * Joins the toString of each child of the root, one per line, so a failed assertion prints
     * every row.
     */
    private static String rows(TreeModel model) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
            sb.append(model.getChild(model.getRoot(), i)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void trafficViewShowsWhatTheDeviceReceivesAndItsFilterHidesIt() throws Exception {
        ListeningDevice device = new ListeningDevice();
        PropertySet properties = new PropertySet();
        SwingUtilities.invokeAndWait(() -> new DebugViews(device, properties));
        TrafficModel traffic = CentralTrafficSynchronizer.getTrafficModel();

        ((DeviceHTTPContentListener) device.listeners.get(DeviceHTTPContentListener.class))
            .contentReceived(deck("http://127.0.0.1/deck.wml"), false);
        SwingUtilities.invokeAndWait(() -> { });

        // One contentReceived call gives one entry.
        assertEquals(1, traffic.getSize());
        assertTrue(rows(traffic.getTreeModel()), rows(traffic.getTreeModel()).contains("http://127.0.0.1/deck.wml"));

        // With responses hidden the size drops to 0, and it comes back to 1 when they are shown
        // again, so getSize counts only entries the filter lets through.
        SwingUtilities.invokeAndWait(() -> traffic.getFilter().setResponsesVisible(false));
        assertEquals(0, traffic.getSize());
        SwingUtilities.invokeAndWait(() -> traffic.getFilter().setResponsesVisible(true));
        assertEquals(1, traffic.getSize());
    }
}
