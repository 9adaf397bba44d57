/*
 * Encodes a service indication, pushes it into the simulator through the plug-in's HTTP loader,
 * and checks that it reaches both the diagnostics push inbox and the simulator's own inbox. It
 * decodes the stored message back into a service indication. It then clears the simulator's inbox
 * and waits for the diagnostics inbox to empty too.
 */
package com.nokia.wtk.diagnostics.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceHTTPLoader;
import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.device.DevicePushInbox;
import com.nokia.wtk.device.plugin.DevicePlugin;
import com.nokia.wtk.push.PushDecoderFactory;
import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.push.ServiceIndication;
import com.nokia.wtk.util.DevicePropertySetImpl;
import com.nokia.wtk.util.PropertySet;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** An SI pushed into the simulator the plug-in runs lands in the phone's inbox and in the diagnostics' push inbox. */
public class PushMessagesTest {

    @Test
    public void pushedServiceIndicationReachesTheInboxes() throws Exception {
        ServiceIndication si = new ServiceIndication();
        si.setHref("http://127.0.0.1/news.wml");
        si.setID("news-1");
        si.setDisplayMsg("News");
        si.setActionHigh();
        // The indication is encoded to its binary form, which is the body sent with the service
        // indication content type below.
        byte[] sic = si.toBXML();
        DevicePlugin device = new DevicePlugin();
        device.setInstanceOf(DeviceProperty.Set.class, new DevicePropertySetImpl(new PropertySet()));
        try {
            device.openDevice();
            PushMessages[] messages = new PushMessages[1];
            SwingUtilities.invokeAndWait(() -> messages[0] = new Browser(device).getPushMessages());
            ((DeviceHTTPLoader) device.getInstanceOf(DeviceHTTPLoader.class)).pushContent(new DeviceContentReceived() {
                // Only the type, data and headers describe the push; location and status are left
                // empty.
                public String getRequestLocation() { return null; }
                public int getRequestStatus(StringBuffer text) { return 0; }
                public String getLocation() { return null; }
                public String getType() { return "application/vnd.wap.sic"; }
                public String getEncoding() { return null; }
                public byte[] getData() { return sic; }
                public String[][] getHeaders() { return new String[][] { { "Content-Type", "application/vnd.wap.sic" } }; }
            });
            // Polls up to 200 times at 100 ms, about 20 seconds, for the message to appear.
            for (int i = 0; i < 200 && messages[0].getInboxMessageCount() == 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(1, messages[0].getInboxMessageCount());
            // A new push is listed in the received state.
            assertEquals(PushMessages.RECEIVED, PushMessages.getMessageState(messages[0].getInboxMessageAt(0)));

            DevicePushInbox inbox = (DevicePushInbox) device.getInstanceOf(DevicePushInbox.class);
            int[] ids = inbox.getMessageIDs();
            assertEquals(1, ids.length);
            DeviceContentReceived message = inbox.getMessage(ids[0]);
            assertEquals("http://127.0.0.1/news.wml", message.getLocation());
            // The stored data is decoded back to check that the message text and the high signal
            // action survive the round trip.
            PushMessage decoded = new PushMessage(message.getData(), null);
            ServiceIndication back = (ServiceIndication) PushDecoderFactory.decodePushMessage(message.getData(), decoded);
            // Compared trimmed, so whitespace around the decoded text does not matter.
            assertEquals("News", back.getDisplayMsg().trim());
            assertEquals(ServiceIndication.SIGNAL_HIGH, back.getAction());

            // Clearing on the simulator side must also empty the diagnostics inbox, which the loop
            // waits up to 10 seconds for.
            inbox.clearMessages();
            for (int i = 0; i < 100 && messages[0].getInboxMessageCount() > 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(0, messages[0].getInboxMessageCount());
            assertTrue(inbox.getMessageIDs().length == 0);
        } finally {
            device.closeDevice();
        }
    }
}
