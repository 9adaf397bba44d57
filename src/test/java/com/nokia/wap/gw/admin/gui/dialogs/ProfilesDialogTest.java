/*
 * Builds a ProfilesDialog whose listener is a dynamic proxy recording each called method's name,
 * clicks createButton, and compares the recorded calls.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.nokia.wap.gw.admin.gui.common.ResourceManager;

/**
 * The administration settings window's buttons.
 */
public class ProfilesDialogTest {

    @Test
    public void createButtonAsksTheListenerForANewAdministrator() {
        ResourceManager.setMode(1);
        List<String> calls = new ArrayList<>();
        // The handler returns the Boolean from List.add, so the proxy suits only listener methods
        // that return void or boolean.
        ProfilesDialog.ProfilesListener listener = (ProfilesDialog.ProfilesListener) Proxy.newProxyInstance(
            ProfilesDialog.ProfilesListener.class.getClassLoader(), new Class<?>[] { ProfilesDialog.ProfilesListener.class },
            (p, m, a) -> calls.add(m.getName()));
        ProfilesDialog dialog = new ProfilesDialog(listener, ResourceManager.getLocalizer(), null);
        try {
            dialog.createButton.doClick();
            assertEquals("[help]", calls.toString());
        } finally {
            dialog.dispose();
        }
    }
}
