/*
 * Edits rights documents in the rights editor and checks the binary form by decoding it back with
 * DRMRights. The first test loads a file, swaps the content id, saves, and checks the uid, the key
 * and the display permission in the encoded message. The second test types a document with no
 * prolog and checks that a non-ASCII uid comes through the encoding unchanged.
 */
package com.nokia.wtk.editor.xhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.text.Document;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.editor.EditorFactory;
import com.nokia.wtk.editor.EditorsApp;
import com.nokia.wtk.editor.drm.DRMRights;

public class DrmRightsEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rightsAreEditedSavedAndCompiledToWbxml() throws Exception {
        File dr = tmp.newFile("pic.dr");
        Files.write(dr.toPath(), ("<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE o-ex:rights PUBLIC \"-//OMA//DTD DRMREL 1.0//EN\" \"http://www.oma.org/dtd/dr\">\n"
            + "<o-ex:rights xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\" xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\""
            + " xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#/\">"
            + "<o-ex:context><o-dd:version>1.0</o-dd:version></o-ex:context><o-ex:agreement><o-ex:asset>"
            + "<o-ex:context><o-dd:uid>cid:pic-1</o-dd:uid></o-ex:context>"
            + "<ds:KeyInfo><ds:KeyValue>AAECAwQFBgcICQoLDA0ODw==</ds:KeyValue></ds:KeyInfo></o-ex:asset>"
            + "<o-ex:permission><o-dd:display/></o-ex:permission></o-ex:agreement></o-ex:rights>\n")
            .getBytes(StandardCharsets.UTF_8));

        new EditorsApp();
        // The .dr suffix is what makes the factory return a DrmRightsEditor.
        DrmRightsEditor editor = (DrmRightsEditor) EditorFactory.getEditorForFile(dr.getName(), null);
        editor.setCharEncoding(null);
        editor.setSourceFile(dr);
        editor.load();
        Document doc = editor.getEditorPane().getDocument();
        int at = doc.getText(0, doc.getLength()).indexOf("pic-1");
        // Five characters are removed, the length of "pic-1", and "pic-2" goes in at the same
        // offset, so only the digit changes.
        doc.remove(at, 5);
        doc.insertString(at, "pic-2", null);
        // save() writes straight to the source file, without the filing manager's dialog path.
        editor.save();
        assertTrue(new String(Files.readAllBytes(dr.toPath()), StandardCharsets.UTF_8).contains("cid:pic-2"));

        // toBXML encodes the current text, and decodeRightsMessage parses it back into a rights
        // group.
        DRMRights.Group rights = DRMRights.Group.decodeRightsMessage(editor.toBXML(), null);
        assertEquals("cid:pic-2", rights.getUid());
        assertEquals("AAECAwQFBgcICQoLDA0ODw==", rights.getKey());
        assertTrue(rights.DISPLAY.isEnabled());
    }

    @Test
    public void typedRightsWithAnAccentedUidCompileToWbxml() throws Exception {
        new EditorsApp();
        // The name only selects the editor type; no file is read or written.
        DrmRightsEditor editor = (DrmRightsEditor) EditorFactory.getEditorForFile("new.dr", null);
        editor.getEditorPane().setText("<o-ex:rights xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\" "
            + "xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#/\">"
            + "<o-ex:agreement><o-ex:asset><o-ex:context><o-dd:uid>cid:caf\u00e9</o-dd:uid></o-ex:context>"
            + "<ds:KeyInfo><ds:KeyValue>AAECAwQFBgcICQoLDA0ODw==</ds:KeyValue></ds:KeyInfo></o-ex:asset>"
            + "</o-ex:agreement></o-ex:rights>");
        // The uid with é must decode to the same string it was typed as.
        assertEquals("cid:caf\u00e9", DRMRights.Group.decodeRightsMessage(editor.toBXML(), null).getUid());
    }
}
