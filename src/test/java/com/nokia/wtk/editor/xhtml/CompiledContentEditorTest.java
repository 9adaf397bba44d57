/*
 * Opens a WML deck the way the application does, edits it through the Swing document, saves it
 * through the filing manager and compiles it to WBXML. The editor comes from the file name, gets
 * its source file and then loads it, in that order. The save has to happen before checkCompiled,
 * because the test expects the compiled bytes to carry the edited text.
 */
package com.nokia.wtk.editor.xhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.text.Document;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.editor.EditorFactory;
import com.nokia.wtk.editor.EditorView;
import com.nokia.wtk.editor.EditorsApp;
import com.nokia.wtk.http.FileFilterMIMEUtils;

public class CompiledContentEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void wmlDeckOpensEditsSavesAndCompilesToWbxml() throws Exception {
        File deck = tmp.newFile("deck.wml");
        Files.write(deck.toPath(), ("<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\n"
            + "<wml><card id=\"main\" title=\"Hello\"><p>Hello</p></card></wml>\n").getBytes(StandardCharsets.UTF_8));

        new EditorsApp();   // the application environment the editors run in
        // as EditorsApp opens a file: the editor EditorFactory picks by name, source file, load
        EditorView view = EditorFactory.getEditorForFile(deck.getName(), null);
        // The .wml name must make the factory pick the compiling editor.
        assertTrue(view instanceof CompiledContentEditor);
        CompiledContentEditor editor = (CompiledContentEditor) view;
        // A null encoding is passed before loading, as the shared open helper does.
        editor.setCharEncoding(null);
        editor.setSourceFile(deck);
        editor.load();

        Document doc = editor.getEditorPane().getDocument();
        String text = doc.getText(0, doc.getLength());
        int at = text.indexOf("Hello</p>");
        // The text is inserted before "Hello" inside <p>, and this marks the editor dirty.
        doc.insertString(at, "Edited ", null);
        assertTrue(editor.isDirty());
        // File > Save, as EditorCommands' saveFile calls it
        String type = editor.getContentType();
        // doSaveFile gets the filter for the content type and the compatible filters, and returns
        // true when the file was written.
        assertTrue(AppEnvironment.getAppEnvironment().getFilingManager().doSaveFile(editor,
            FileFilterMIMEUtils.getFileFilter(type), FileFilterMIMEUtils.getCompatibleFileFilters(type)));
        String saved = new String(Files.readAllBytes(deck.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("<p>Edited Hello</p>"));

        // Save Binary compiles first: the WBXML of the saved deck
        File compiled = editor.checkCompiled();
        assertNotNull(compiled);
        byte[] wbxml = Files.readAllBytes(compiled.toPath());
        assertEquals(0x03, wbxml[0]);         // WBXML 1.3
        // Inline strings in WBXML keep their text bytes, so decoding the whole file as UTF-8 is
        // enough to find the edited words.
        String strings = new String(wbxml, StandardCharsets.UTF_8);
        assertTrue(strings.contains("Edited Hello"));
        // The compiled file is removed once it has been checked.
        compiled.delete();
    }
}
