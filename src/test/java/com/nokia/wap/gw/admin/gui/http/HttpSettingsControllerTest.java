/*
 * Checks that a negative cache expiry entered in hours is never sent to the server. `fake` builds
 * dynamic proxies for the remote manager interfaces that log each setter call into a shared list.
 * The test opens the settings dialog through `submit` on the event thread and waits for it to
 * show. It then enters -5, triggers `viewRequested` and closes any other window that appears for
 * about two seconds. It hides the panel and asserts that no `setExpirationTime` entry was logged.
 */
package com.nokia.wap.gw.admin.gui.http;

import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.junit.Test;

import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;

public class HttpSettingsControllerTest {

    /** A remote stand-in: ints 5 (so a 5-hour expiry), empty arrays, nested interfaces faked too. */
    private static Object fake(Class<?> type, List<String> calls) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            // Only methods whose names start with "set" are logged, as the name plus the last
            // argument, so a write of -5 would appear as "setExpirationTime -5".
            if (m.getName().startsWith("set")) {
                calls.add(m.getName() + " " + a[a.length - 1]);
            }
            // Proxies returned for interface-typed results get the same calls list, so setters
            // reached through nested objects are logged in the same place.
            return r == int.class ? 5 : r == boolean.class ? false : r == String.class ? ""
                : r.isArray() ? Array.newInstance(r.getComponentType(), 0)
                : r.isInterface() ? fake(r, calls) : null;
        });
    }

    /**
     * Polls every 50 ms for up to 200 rounds, about ten seconds, for a showing window of the given
     * type. It returns null if none appears, and the caller's later use of the panel then throws.
     */
    private static JDialog showing(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void negativeExpiryInHoursIsRefusedAndNotWritten() throws Exception {
        ResourceManager.setMode(1);
        List<String> calls = new ArrayList<>();
        HttpSettingsController c = new HttpSettingsController(null, ResourceManager.getLocalizer(),
            (I_RemoteHttpManager) fake(I_RemoteHttpManager.class, calls),
            (I_RemoteSecurityManager) fake(I_RemoteSecurityManager.class, calls), null);
        // `invokeLater` runs `submit` on the event thread without making the test thread wait for
        // it, so the test can go on to look for the dialog.
        EventQueue.invokeLater(() -> c.submit(null));
        HttpSettingsDialog panel = (HttpSettingsDialog) showing(HttpSettingsDialog.class);
        EventQueue.invokeAndWait(() -> panel.setCacheValue(-5)); // unit stays hours
        EventQueue.invokeLater(c::viewRequested); // Apply
        // Forty rounds of 50 ms give about two seconds in which every showing window except the
        // panel is disposed on the event thread.
        for (int i = 0; i < 40; i++) { // the refusal, if shown, is closed
            Thread.sleep(50);
            EventQueue.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w != panel && w.isShowing()) {
                        w.dispose();
                    }
                }
            });
        }
        // The panel is hidden before the assertion, so it is closed whether or not the check
        // passes.
        EventQueue.invokeAndWait(panel::hideDialog);
        assertTrue(calls.toString(), calls.stream().noneMatch(s -> s.startsWith("setExpirationTime")));
    }
}
