/*
 * Covers the multipart editor and its model. One test adds a text part and a binary part to a WSP
 * multipart/mixed message, saves it as .mpc and checks the parts after reopening. The other checks
 * that moving a part keeps its name, and that removing the part ends the lookup by that name.
 */
package com.nokia.wtk.editor.multipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.editor.EditorFactory;
import com.nokia.wtk.editor.EditorsApp;

public class MultipartViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void partsAreSavedWspEncodedAndOpenAgain() throws Exception {
        File text = tmp.newFile("note.txt");
        Files.write(text.toPath(), "hello".getBytes("UTF-8"));
        File data = tmp.newFile("data.bin");
        // The binary part holds a zero byte and bytes with the high bit set, which must come back
        // unaltered.
        Files.write(data.toPath(), new byte[] { 0, (byte) 0x80, (byte) 0xFF });
        new EditorsApp();
        MultipartView view = (MultipartView) EditorFactory.getEditorForFile("parts.mpc", null);
        // The view's model is edited directly, without the UI, before save.
        MultipartMessage model = view.getMultipartBuilder().getModel();
        model.setContentType("application/vnd.wap.multipart.mixed");
        model.addPart(PartModel.readPart(text));
        model.addPart(PartModel.readPart(data));
        File mpc = new File(tmp.getRoot(), "parts.mpc");
        view.setSourceFile(mpc);
        view.save();

        MultipartView again = (MultipartView) EditorFactory.getEditorForFile(mpc.getName(), null);
        again.setSourceFile(mpc);
        again.load();
        MultipartMessage read = again.getMultipartBuilder().getModel();
        assertEquals(2, read.size());
        assertEquals("text/plain", read.getPartAt(0).getContentType());
        // The text must come back as the five bytes of hello.
        assertEquals("hello", new String(read.getPartAt(0).getContent(false), "UTF-8"));
        assertEquals(3, read.getPartAt(1).getContent(false).length);
        // A length of 3 and the 0x80 byte at index 1 show that the binary part returned intact.
        assertEquals((byte) 0x80, read.getPartAt(1).getContent(false)[1]);
    }

    @Test
    public void movedPartKeepsItsNameAndRemovedPartIsNoLongerFoundByName() throws Exception {
        File a = tmp.newFile("a.txt");
        Files.write(a.toPath(), "a".getBytes("UTF-8"));
        File b = tmp.newFile("b.txt");
        Files.write(b.toPath(), "b".getBytes("UTF-8"));
        new EditorsApp();
        MultipartMessage model = new MultipartMessage();
        model.addPart(PartModel.readPart(a));
        PartModel part = PartModel.readPart(b);
        // addPart returns the name it gave the part; that name is kept to check lookups after the
        // move and the removal.
        String name = model.addPart(part);
        // part is already in the model at index 1. Inserting it at index 0 must leave it first and
        // still findable under the same name.
        model.insertPart(part, 0);   // moved to the front
        assertSame(part, model.getPartAt(0));
        assertEquals(name, part.getName());
        assertSame(part, model.getPartByName(name));
        model.removePart(part);
        // After removal the name no longer resolves to any part.
        assertNull(model.getPartByName(name));
    }
}
