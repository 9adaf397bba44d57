package com.nokia.wtk.editor.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JViewport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.editor.ComponentFinder;
import com.nokia.wtk.editor.EditorFactory;
import com.nokia.wtk.editor.EditorsApp;

public class DRMEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void separateDeliveryWritesContentAndRightsThatOpenAgain() throws Exception {
        File media = tmp.newFile("note.txt");
        Files.write(media.toPath(), "protected text".getBytes("UTF-8"));
        new EditorsApp();
        DRMEditor editor = (DRMEditor) EditorFactory.getEditorForFile("song.dm", null);
        editor.loadMediaContent(media);
        ((AbstractButton) ComponentFinder.find(editor, AbstractButton.class,
            AppEnvironment.getString("drm.sep-deliv.label"))).doClick();
        File dcf = new File(tmp.getRoot(), "note.dcf");
        editor.setSourceFile(dcf);
        editor.save();
        String key = editor.getEncryptionKeyStr();
        File rights = new File(tmp.getRoot(), "note.dr");
        assertTrue(rights.exists());
        byte[] saved = Files.readAllBytes(dcf.toPath());
        assertEquals(1, saved[0]);                                  // DCF version 1
        assertEquals("text/plain", new String(saved, 3, saved[1], "UTF-8"));

        // the content file opens again with its rights, and saves the same
        DRMEditor again = (DRMEditor) EditorFactory.getEditorForFile(dcf.getName(), null);
        again.setSourceFile(dcf);
        again.load();
        assertEquals("application/vnd.oma.drm.content", again.getContentType());
        assertEquals(key, again.getEncryptionKeyStr());
        File copy = new File(tmp.getRoot(), "copy.dcf");
        again.setSourceFile(copy);
        again.save();
        assertArrayEquals(saved, Files.readAllBytes(copy.toPath()));

        // rights compiled to WBXML beside the rights file, and decoded
        again.saveRightsBinary(false);
        byte[] wbxml = Files.readAllBytes(new File(tmp.getRoot(), "copy.drc").toPath());
        DRMRights.Group decoded = DRMRights.Group.decodeRightsMessage(wbxml, null);
        assertEquals(key, decoded.getKey());
        assertTrue(decoded.getUid(), decoded.getUid().endsWith("http://content-id-here"));
    }

    @Test
    public void layoutSettlesWithTheSplitInsideItsScrollPane() throws Exception {
        new EditorsApp();
        DRMEditor editor = (DRMEditor) EditorFactory.getEditorForFile("song.dm", null);
        JFrame window = new JFrame();
        window.addNotify();                     // laid out, not shown
        window.add(editor);
        window.setSize(700, 450);
        JSplitPane split = (JSplitPane) ComponentFinder.find(editor, JSplitPane.class, null);
        for (int i = 0; i < 4; i++) {           // each pass lays the split out again at its new size
            split.invalidate();
            window.validate();
        }
        JViewport viewport = (JViewport) split.getParent();
        assertTrue("split " + split.getWidth() + " px in a " + viewport.getWidth() + " px viewport",
            split.getWidth() <= viewport.getWidth());
        window.dispose();
    }
}
