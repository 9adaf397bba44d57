/*
 * Builds an OptionsDialog2 and checks that removeQueueButton sits inside the third tab, index 2,
 * of its tabbed pane, disposing the dialog even if the check fails.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The session settings window's tabs.
 */
public class OptionsDialog2Test {

    @Test
    public void wtlsTabShowsTheRemoveSessionsButton() {
        OptionsDialog2 dialog = new OptionsDialog2();
        try {
            assertTrue(SwingUtilities.isDescendingFrom(dialog.removeQueueButton, dialog.tabbedPane.getComponentAt(2)));
        } finally {
            dialog.dispose();
        }
    }
}
