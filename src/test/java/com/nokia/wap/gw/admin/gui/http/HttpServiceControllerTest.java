/*
 * Opens ServiceEditDialog through HttpServiceController.submit on the event thread, with dynamic
 * proxies standing in for the remote HTTP manager and service. It checks that the SSL v2 box is
 * checked for a service that reports it. It then checks the box again after the controller is
 * asked to open a dialog with no service.
 */
package com.nokia.wap.gw.admin.gui.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Proxy;

import javax.help.HelpBroker;

import org.junit.Test;

import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteHttpService;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;

public class HttpServiceControllerTest {

    /**
     * Every proxy method returns answer when its result is boolean, "svc" when it is String, and
     * null otherwise, so every boolean query on the service proxy built with true answers true.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, boolean answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
            (p, m, a) -> m.getReturnType() == boolean.class ? answer
                : m.getReturnType() == String.class ? "svc" : null);
    }

    /**
     * submit is posted to the event queue, and the window list is then polled up to 200 times, 50
     * ms apart (about ten seconds), for a showing ServiceEditDialog.
     */
    private static ServiceEditDialog open(HttpServiceController c, HttpServiceInfo info) throws Exception {
        EventQueue.invokeLater(() -> c.submit(new Object[] { null, info }));
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof ServiceEditDialog && w.isShowing()) {
                    return (ServiceEditDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("service dialog not shown");
    }

    @Test
    public void addAfterEditingAnSslV2ServiceStartsWithSslV2Cleared() throws Exception {
        ResourceManager.setMode(1);
        HttpServiceController.HttpServiceHost host = new HttpServiceController.HttpServiceHost() {
            public void onServiceSaved() { }
            public void onCertificateDeleted(CaCertificateInfo info) { }
            public boolean isSslEnabled() { return true; }
            public HelpBroker getHelpBroker() { return null; }
        };
        HttpServiceController c = new HttpServiceController(host, fake(I_RemoteHttpManager.class, false),
            ResourceManager.getLocalizer(), null);
        HttpServiceInfo sslV2Service = new HttpServiceInfo(fake(I_RemoteHttpService.class, true), "gw");

        ServiceEditDialog dialog = open(c, sslV2Service);
        // A one-element array lets the lambda running on the event thread hand its result back to
        // the test thread, and invokeAndWait ensures the value is set before the assertion reads
        // it.
        boolean[] checked = new boolean[1];
        EventQueue.invokeAndWait(() -> checked[0] = dialog.isSslV2Checked());
        assertTrue(checked[0]);
        EventQueue.invokeAndWait(c::helpRequested); // Cancel

        open(c, null);
        EventQueue.invokeAndWait(() -> checked[0] = dialog.isSslV2Checked());
        EventQueue.invokeAndWait(c::dismissDialog);
        assertFalse(checked[0]);
    }
}
