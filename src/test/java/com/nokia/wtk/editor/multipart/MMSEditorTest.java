/*
 * Composes an MMS from headers and one text file, saves it, and decodes the saved bytes with
 * MMDecoder to check the headers and the two parts. It then opens the file in a second editor and
 * saves a copy, which must match the first save byte for byte.
 */
package com.nokia.wtk.editor.multipart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.mms.MMDecoder;
import com.nokia.mms.MMMessage;
import com.nokia.wtk.editor.EditorsApp;
import com.nokia.wtk.http.Header;

public class MMSEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void composedMessageIsSavedAsMmsAndReadBack() throws Exception {
        File text = tmp.newFile("note.txt");
        Files.write(text.toPath(), "hello mms".getBytes("UTF-8"));
        new EditorsApp();
        MMSEditor editor = new MMSEditor(null);
        // buildUI is called before initialize here, and before load for the second editor.
        editor.buildUI();
        // Three headers set the message type, recipient and subject. The one file becomes a part,
        // and the p.smil path under the temporary folder is given for the presentation.
        editor.initialize(new Header[] { new Header("X-Mms-Message-Type", "m-send-req"),
                                         new Header("To", "+358401234567/TYPE=PLMN"),
                                         new Header("Subject", "Hi") },
                          new File[] { text }, new File(tmp.getRoot(), "p.smil").getPath(), true, null);
        // A freshly composed message counts as unsaved until save, after which isDirty is false.
        assertTrue(editor.isDirty());
        File mms = new File(tmp.getRoot(), "msg.mms");
        editor.setSourceFile(mms);
        editor.save();
        assertFalse(editor.isDirty());

        byte[] saved = Files.readAllBytes(mms.toPath());
        MMDecoder decoder = new MMDecoder(saved);
        decoder.decodeMessage();
        MMMessage m = decoder.getMessage();
        assertEquals((byte) 0x80, m.getMessageType());   // m-send-req
        assertEquals("Hi", m.getSubject());
        assertEquals("+358401234567/TYPE=PLMN", m.getTo().get(0).toString());
        assertEquals("application/vnd.wap.multipart.related", m.getContentType());
        // Two contents: the generated SMIL at index 0 and the text part at index 1.
        assertEquals(2, m.getNumContents());
        assertEquals("application/smil", m.getContent(0).getType());
        // the generated SMIL names the part by its Content-Location
        assertTrue(new String(m.getContent(0).getContent(), "UTF-8").contains("src=\"note.txt\""));
        // The part's Content-Location is the file's own name, which the SMIL src checked above
        // refers to.
        assertEquals("note.txt", m.getContent(1).getContentLocation());
        assertEquals("hello mms", new String(m.getContent(1).getContent(), "UTF-8"));

        // opened again and saved, the message comes out the same
        MMSEditor again = new MMSEditor(null);
        again.buildUI();
        again.setSourceFile(mms);
        again.load();
        File copy = new File(tmp.getRoot(), "copy.mms");
        again.setSourceFile(copy);
        again.save();
        // Load then save must reproduce the first save exactly, so any change to header or part
        // order shows up here.
        assertArrayEquals(saved, Files.readAllBytes(copy.toPath()));
    }
}
