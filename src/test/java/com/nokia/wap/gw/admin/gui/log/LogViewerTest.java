/*
 * Checks that a `LogViewer` built with a null owner places its export button directly inside its
 * button panel. The window is disposed even when the check fails.
 */
package com.nokia.wap.gw.admin.gui.log;

import static org.junit.Assert.assertSame;

import com.nokia.wap.gw.admin.gui.common.ResourceManager;

import org.junit.Test;

/** The log window that LogViewController opens. */
public class LogViewerTest {

    @Test
    public void theExportButtonSitsInTheButtonRow() {
        ResourceManager.setMode(ResourceManager.MODE_APPLICATION);
        LogViewer viewer = new LogViewer(null, ResourceManager.getLocalizer(), null);
        try {
            assertSame(viewer.buttonPanel, viewer.exportButton.getParent());
        } finally {
            viewer.dispose();
        }
    }
}
