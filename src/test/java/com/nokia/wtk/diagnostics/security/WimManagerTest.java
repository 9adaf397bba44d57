package com.nokia.wtk.diagnostics.security;

import static org.junit.Assert.assertEquals;

import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.device.DeviceWIM;
import com.nokia.wtk.device.plugin.DevicePlugin;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.util.DevicePropertySetImpl;
import com.nokia.wtk.util.PropertySet;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

/** A certificate stored into the simulator's WIM shows, parsed, in the diagnostics' WIM lists. */
public class WimManagerTest {

    @Test
    public void certificateStoredIntoTheWimIsListedParsed() throws Exception {
        final byte[] der = getClass().getResourceAsStream("ca.der").readAllBytes();
        DevicePlugin device = new DevicePlugin();
        device.setInstanceOf(DeviceProperty.Set.class, new DevicePropertySetImpl(new PropertySet()));
        try {
            device.openDevice();
            WimManager[] wims = new WimManager[1];
            SwingUtilities.invokeAndWait(() -> wims[0] = WimManager.getWimManager(new Browser(device)));
            assertEquals(1, wims[0].getWIMs().size());
            int status = wims[0].getDeviceWIM().addCertificate(0, new DeviceWIM.Certificate() {
                public String getLabel() { return "WIM CA"; }
                public byte[] getKeyHash() { return new byte[20]; }
                public byte[] getIssuerKeyHash() { return new byte[20]; }
                public int getUsage() { return 1; }
                public int getFormat() { return 1; }
                public byte[] getData() { return der; }
            });
            assertEquals(0x9000, status);
            TreeModel certs = wims[0].getCertificateModel();
            for (int i = 0; i < 100 && certs.getChildCount(certs.getRoot()) == 0; i++) {
                Thread.sleep(100);
            }
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(1, certs.getChildCount(certs.getRoot()));
            WimCertificate cert = (WimCertificate) certs.getChild(certs.getRoot(), 0);
            assertEquals("WIM CA", cert.getLabel());
        } finally {
            device.closeDevice();
        }
    }
}
