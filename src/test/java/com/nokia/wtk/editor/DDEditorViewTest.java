/*
 * Edits download descriptors through the editor the factory picks by file name. Each test writes a
 * .dd file, loads it into the view, and changes the name field, found by its current text. It then
 * saves and reads the file back. The second test checks that an escaped ampersand in the object
 * URI survives the round trip and that a typed ampersand is escaped on save.
 */
package com.nokia.wtk.editor;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DDEditorViewTest {
    /**
     * A fresh temporary folder per test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadDescriptorIsEditedAndSaved() throws Exception {
        File dd = tmp.newFile("song.dd");
        Files.write(dd.toPath(), ("<?xml version=\"1.0\"?>\n<media xmlns=\"http://www.openmobilealliance.org/xmlns/dd\">"
            + "<name>My Song</name><size>4321</size><type>audio/midi</type>"
            + "<objectURI>http://127.0.0.1/song.mid</objectURI></media>\n").getBytes(StandardCharsets.UTF_8));
        // Constructed for its side effects only; the reference is not kept.
        new EditorsApp();
        // The view is chosen from the name alone; the second argument is null.
        EditorView view = EditorFactory.getEditorForFile(dd.getName(), null);
        assertTrue(view instanceof DDEditorView);
        // setSourceFile comes before load, which reads from that file.
        view.setSourceFile(dd);
        view.load();
        ((JTextComponent) ComponentFinder.find(view, JTextComponent.class, "My Song")).setText("Other Song");
        assertTrue(view.isDirty());
        view.save();
        String saved = new String(Files.readAllBytes(dd.toPath()), StandardCharsets.UTF_8);
        // Fields that were not edited must be written back unchanged.
        assertTrue(saved, saved.contains("<name>Other Song</name>") && saved.contains("<size>4321</size>")
            && saved.contains("<objectURI>http://127.0.0.1/song.mid</objectURI>"));
    }

    @Test
    public void urlWithSeveralQueryParametersIsLoadedWholeAndSavedEscaped() throws Exception {
        File dd = tmp.newFile("game.dd");
        Files.write(dd.toPath(), ("<?xml version=\"1.0\"?>\n<media xmlns=\"http://www.openmobilealliance.org/xmlns/dd\">"
            + "<name>Game</name><size>10</size><type>application/java-archive</type>"
            + "<objectURI>http://127.0.0.1/get?id=7&amp;lang=en</objectURI></media>\n").getBytes(StandardCharsets.UTF_8));
        new EditorsApp();
        EditorView view = EditorFactory.getEditorForFile(dd.getName(), null);
        view.setSourceFile(dd);
        view.load();
        ((JTextComponent) ComponentFinder.find(view, JTextComponent.class, "Game")).setText("Game & more");
        view.save();
        String saved = new String(Files.readAllBytes(dd.toPath()), StandardCharsets.UTF_8);
        // The typed & is written as &amp;, and the URL's &amp; stays a single escape rather than
        // becoming &amp;amp;.
        assertTrue(saved, saved.contains("<name>Game &amp; more</name>")
            && saved.contains("<objectURI>http://127.0.0.1/get?id=7&amp;lang=en</objectURI>"));
    }
}
