/*
 * Exercises the DRM editor and its rights model. The first test wraps a text file for separate
 * delivery and saves the content file with its rights beside it. It then reopens the content and
 * checks that the key, the bytes and the WBXML rights survive. The other tests check three things:
 * the split pane fits its scroll pane, messages with LF line ends or an upper-case transfer
 * encoding still load, and rights loaded from XML are written back as they were.
 */
package com.nokia.wtk.editor.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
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
        // Only the name is passed here, to choose the editor; song.dm is never set as a source
        // file.
        DRMEditor editor = (DRMEditor) EditorFactory.getEditorForFile("song.dm", null);
        // After the media is loaded, the separate delivery button is found by its localized label
        // and clicked. The rights file then appears next to the content file on save.
        editor.loadMediaContent(media);
        ((AbstractButton) ComponentFinder.find(editor, AbstractButton.class,
            AppEnvironment.getString("drm.sep-deliv.label"))).doClick();
        File dcf = new File(tmp.getRoot(), "note.dcf");
        editor.setSourceFile(dcf);
        editor.save();
        // The key is read after saving and kept for comparison with the reopened file and the
        // decoded rights.
        String key = editor.getEncryptionKeyStr();
        // The rights file takes the content file's base name with the .dr suffix.
        File rights = new File(tmp.getRoot(), "note.dr");
        assertTrue(rights.exists());
        byte[] saved = Files.readAllBytes(dcf.toPath());
        assertEquals(1, saved[0]);                                  // DCF version 1
        // The header is read as byte 0 for the version and byte 1 for the content type length,
        // with the type itself starting at offset 3. So "text/plain" needs saved[1] to be 10.
        assertEquals("text/plain", new String(saved, 3, saved[1], "UTF-8"));

        // the content file opens again with its rights, and saves the same
        DRMEditor again = (DRMEditor) EditorFactory.getEditorForFile(dcf.getName(), null);
        again.setSourceFile(dcf);
        again.load();
        // Once reopened, the editor reports the DCF media type rather than the wrapped text type.
        assertEquals("application/vnd.oma.drm.content", again.getContentType());
        assertEquals(key, again.getEncryptionKeyStr());
        File copy = new File(tmp.getRoot(), "copy.dcf");
        again.setSourceFile(copy);
        again.save();
        // Saving the reopened content under a new name must reproduce the earlier bytes exactly.
        assertArrayEquals(saved, Files.readAllBytes(copy.toPath()));

        // rights compiled to WBXML beside the rights file, and decoded
        again.saveRightsBinary(false);
        byte[] wbxml = Files.readAllBytes(new File(tmp.getRoot(), "copy.drc").toPath());
        DRMRights.Group decoded = DRMRights.Group.decodeRightsMessage(wbxml, null);
        assertEquals(key, decoded.getKey());
        // The decoded uid doubles as the failure message and must end with the fixed content id
        // text.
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
        // The split's parent is cast to JViewport, so the split must sit directly inside a scroll
        // pane's viewport.
        JViewport viewport = (JViewport) split.getParent();
        assertTrue("split " + split.getWidth() + " px in a " + viewport.getWidth() + " px viewport",
            split.getWidth() <= viewport.getWidth());
        window.dispose();
    }

    @Test
    public void messagesOpenWithLfLineEndsAndAnyCaseOfTheirEncoding() throws Exception {
        new EditorsApp();
        File lf = tmp.newFile("lf.dm");
        // Line ends are LF only. The saved copy only needs to keep the part's type and text.
        Files.write(lf.toPath(), "--bnd\nContent-Type: text/plain\n\nhello\n--bnd--\n".getBytes("ISO-8859-1"));
        DRMEditor editor = (DRMEditor) EditorFactory.getEditorForFile(lf.getName(), null);
        editor.setSourceFile(lf);
        editor.load();
        File copy = new File(tmp.getRoot(), "copy.dm");
        editor.setSourceFile(copy);
        editor.save();
        String saved = new String(Files.readAllBytes(copy.toPath()), "ISO-8859-1");
        assertTrue(saved, saved.contains("text/plain") && saved.contains("hello"));

        File upper = tmp.newFile("upper.dm");
        // The transfer encoding is spelled BASE64 in upper case, and isBase64Encoded must still
        // report it.
        Files.write(upper.toPath(), ("--bnd\r\nContent-Type: text/plain\r\nContent-Transfer-Encoding: BASE64\r\n\r\n"
            + "aGVsbG8=\r\n--bnd--\r\n").getBytes("ISO-8859-1"));
        DRMEditor again = (DRMEditor) EditorFactory.getEditorForFile(upper.getName(), null);
        again.setSourceFile(upper);
        again.load();
        assertTrue(again.isBase64Encoded());
    }

    @Test
    public void loadedRightsAreWrittenBackAsTheyWere() throws Exception {
        String xml = "<o-ex:rights xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\" xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\">"
            + "<o-ex:agreement><o-ex:asset><o-ex:context><o-dd:uid>cid:song@example</o-dd:uid></o-ex:context></o-ex:asset>"
            + "<o-ex:permission><o-dd:play><o-ex:constraint><o-dd:count>3</o-dd:count></o-ex:constraint></o-dd:play>"
            + "</o-ex:permission></o-ex:agreement></o-ex:rights>";
        DRMRights.Group loaded = new DRMRights.Group();
        loaded.loadRightsXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        new EditorsApp();
        DRMRightsGroupPanel panel = new DRMRightsGroupPanel();
        // The panel is filled from the loaded group and then rendered back with toXML.
        panel.syncFromModel(loaded, false);                     // as a .dcf opens with its rights
        String out = panel.toXML(false);
        // The play permission and its count of 3 must come back.
        assertTrue(out, out.contains("<o-dd:play>") && out.contains("<o-dd:count>3</o-dd:count>"));
        assertTrue(out, out.contains(">cid:song@example"));
        // The uid already starts with cid:, so the output must keep that prefix once and not add
        // it again.
        assertFalse(out, out.contains("cid:cid:"));
    }
}
