/*
 * Checks that a mouse drag released inside the enabled algorithm list moves nothing to the
 * disabled list. Four algorithm proxies, A0 to A3, all report themselves enabled. The security
 * manager proxy returns them for any method typed `I_RemoteAlgorithm[]`, an empty certificate
 * array, option level 1, 0 for other int methods and null otherwise. `SecurityOptionsPanel.submit`
 * runs on the event thread and the test polls until a `SecurityView` shows. It then dispatches a
 * press on cell 1 and a release on cell 3 of `enabledList` and expects `disabledList` to stay
 * empty.
 */
package com.nokia.wap.gw.admin.gui.security;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.nokia.wap.gw.admin.I_RemoteAlgorithm;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerCertificate;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;

public class SecurityViewTest {

    private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
    }

    @Test
    public void releasingADragInsideTheEnabledListDisablesNothing() throws Exception {
        ResourceManager.setMode(1);
        I_RemoteAlgorithm[] algorithms = new I_RemoteAlgorithm[4];
        for (int i = 0; i < algorithms.length; i++) {
            // A separate local per iteration lets each proxy's handler capture its own name, A0 to
            // A3.
            String name = "A" + i;
            algorithms[i] = (I_RemoteAlgorithm) proxy(I_RemoteAlgorithm.class,
                (p, m, a) -> m.getName().equals("getName") ? name : m.getName().equals("isEnabled") ? Boolean.TRUE : null);
        }
        I_RemoteSecurityManager server = (I_RemoteSecurityManager) proxy(I_RemoteSecurityManager.class, (p, m, a) ->
            m.getReturnType() == I_RemoteAlgorithm[].class ? algorithms
            : m.getReturnType() == I_RemoteServerCertificate[].class ? new I_RemoteServerCertificate[0]
            : m.getName().equals("getSecurityOptionLevel") ? (Object) 1 : m.getReturnType() == int.class ? (Object) 0 : null);
        SecurityOptionsPanel panel = new SecurityOptionsPanel((SecurityOptionsPanel.Host) proxy(SecurityOptionsPanel.Host.class,
            (p, m, a) -> null), ResourceManager.getLocalizer(), server, null);
        // `submit` gets a one-element array holding null and runs on the event thread.
        SwingUtilities.invokeLater(() -> panel.submit(new Object[] { null }));
        SecurityView view = null;
        // Waits up to 100 rounds of 100 ms; if no view appears, `view` stays null and the
        // `enabledList` access below throws.
        for (int i = 0; i < 100 && view == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof SecurityView && w.isShowing()) view = (SecurityView) w;
        }
        // An effectively final copy lets the event-thread lambda use the view that was found.
        SecurityView shown = view;
        SwingUtilities.invokeAndWait(() -> {
            JList list = shown.enabledList;
            Rectangle from = list.getCellBounds(1, 1), to = list.getCellBounds(3, 3);
            // The press lands 5 px right and 2 px below the top-left corner of cell 1 and the
            // release lands at the same offset in cell 3, so the whole drag stays within one list.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, from.x + 5, from.y + 2, 1, false, MouseEvent.BUTTON1));
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, to.x + 5, to.y + 2, 1, false, MouseEvent.BUTTON1));
        });
        // `dispatchEvent` on the event thread runs the listeners during `invokeAndWait`, so the
        // list models already reflect the drag when this line reads them.
        assertEquals(0, shown.disabledList.getModel().getSize());
        SwingUtilities.invokeAndWait(shown::dispose);
    }
}
