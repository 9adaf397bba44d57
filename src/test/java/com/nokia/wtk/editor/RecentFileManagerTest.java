/*
 * Adds two files to the recent list and removes them in reverse order. It then scans every saved
 * preference slot from 0 to MAX_RECENT_FILES - 1 to check that neither path is left behind.
 */
package com.nokia.wtk.editor;

import static org.junit.Assert.assertFalse;

import java.io.File;

import javax.swing.JMenuBar;

import org.junit.Test;

public class RecentFileManagerTest {

    @Test
    public void removedFilesLeaveNoSavedSlotBehind() throws Exception {
        EditorsApp app = new EditorsApp();
        RecentFileManager recent = new RecentFileManager(app);
        recent.subscribeMenubarForRecentFiles(new JMenuBar());
        File a = new File("recent-a.wml").getAbsoluteFile();
        File b = new File("recent-b.wml").getAbsoluteFile();
        recent.chgRecentFiles(a);
        recent.chgRecentFiles(b);
        // Removed in the opposite order to adding, so the later entry goes first.
        recent.removeRecentFile(b);
        recent.removeRecentFile(a);
        for (int i = 0; i < RecentFileManager.MAX_RECENT_FILES; i++) {
            // Slots are keyed as prefix, dot, index; an absent slot reads as an empty string,
            // which matches neither path.
            String saved = app.getPreferences().getStringValue(RecentFileManager.RECENT_FILE_PROPERTIES_PREFIX + "." + i, "");
            assertFalse(saved, saved.equals(a.getPath()) || saved.equals(b.getPath()));
        }
    }
}
