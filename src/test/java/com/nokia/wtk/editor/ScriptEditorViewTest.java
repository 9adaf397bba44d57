/*
 * Loads a WMLScript file into the editor chosen for its name and changes its text. It then
 * compiles the script with the WMLScript encoder and checks that compiling does not clear the
 * unsaved flag.
 */
package com.nokia.wtk.editor;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.codecs.EncoderManager;

public class ScriptEditorViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void compilingUnsavedEditsLeavesTheScriptMarkedUnsaved() throws Exception {
        File wmls = tmp.newFile("calc.wmls");
        Files.write(wmls.toPath(), "extern function f() { return 1; }\n".getBytes(StandardCharsets.UTF_8));
        new EditorsApp();
        // The factory picks the editor from the file name alone, and the cast assumes that a .wmls
        // name yields a TextEditorView.
        final TextEditorView view = (TextEditorView) EditorFactory.getEditorForFile(wmls.getName(), null);
        view.setSourceFile(wmls);
        view.load();
        // invokeAndWait runs the edit on the Swing event thread and returns only once the edit is
        // done, so isDirty below sees the change.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view.getEditorPane().setText("extern function f() { return 22; }\n");
            }
        });
        assertTrue(view.isDirty());
        // Compiling must not count as saving: the file on disk still holds the old return value.
        view.encode(EncoderManager.getWmlsEncoder());
        assertTrue(view.isDirty());
    }
}
