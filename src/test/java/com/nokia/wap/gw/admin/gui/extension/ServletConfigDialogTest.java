/*
 * Calls updateStatus with mapped state 0 and loaded state 1, then checks that each field shows the
 * text ExtensionLabels gives for that state.
 */
package com.nokia.wap.gw.admin.gui.extension;

import static org.junit.Assert.assertEquals;

import com.nokia.wap.gw.admin.gui.common.ResourceManager;

import org.junit.Test;

/** The servlet window's status row, as ExtensionController2 fills it with updateStatus. */
public class ServletConfigDialogTest {

    @Test
    public void statusShowsTheMappedAndLoadedStatesInTheirOwnFields() {
        // Application mode is set first, because the localizer handed to the dialog is taken from
        // it.
        ResourceManager.setMode(ResourceManager.MODE_APPLICATION);
        ServletConfigDialog dialog = new ServletConfigDialog(null, ResourceManager.getLocalizer(), null);
        try {
            dialog.updateStatus(0, 1);
            assertEquals(ExtensionLabels.getMappedStateText(0), dialog.mappedField.getText());
            assertEquals(ExtensionLabels.getLoadedStateText(1), dialog.loadedField.getText());
        } finally {
            dialog.dispose();
        }
    }
}
