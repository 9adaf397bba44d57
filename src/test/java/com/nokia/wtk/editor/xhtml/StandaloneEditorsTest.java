/*
 * Runs the main methods of the XML, CSS and SMIL editors and of the DTD configuration dialog, each
 * on its own file. Then it finds the resulting windows by walking every frame's component tree. It
 * checks that each editor shows the text of the file it was given and that exactly one DTD dialog
 * exists.
 */
package com.nokia.wtk.editor.xhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.gui.DTDConfigDialog;

public class StandaloneEditorsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects every component of the given type under all frames that Frame.getFrames returns.
     */
    private static <T> List<T> find(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Frame f : Frame.getFrames()) {
            collect(f, type, out);
        }
        return out;
    }

    /**
     * Recursive walk that includes c itself before its children.
     */
    private static <T> void collect(Component c, Class<T> type, List<T> out) {
        if (type.isInstance(c)) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                collect(k, type, out);
            }
        }
    }

    /**
     * Writes UTF-8 text to a new file in the temporary folder and returns that file.
     */
    private File file(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void eachMainOpensItsEditorOnTheFileGiven() throws Exception {
        String xhtml = file("a.xhtml", "<html><body/></html>").getPath();
        String css = file("a.css", "p { color: red }").getPath();
        String smil = file("a.smil", "<smil><body/></smil>").getPath();
        // on the event thread, so that one window's build does not race the parse of another
        SwingUtilities.invokeAndWait(() -> {
            try {
                XMLEditor.main(new String[] { xhtml });
                CSSEditor.main(new String[] { css });
                SMILEditor.main(new String[] { smil });
                DTDConfigDialog.main(new String[0]);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // An empty task queued after the others returns only once the earlier event-thread work
        // has run.
        SwingUtilities.invokeAndWait(() -> { });

        List<String> texts = new ArrayList<>();
        for (ParsedContentEditor editor : find(ParsedContentEditor.class)) {
            // Each entry is "ClassName:text". The text is trimmed so that surrounding whitespace
            // does not affect the match.
            texts.add(editor.getClass().getSimpleName() + ":" + editor.getText().trim());
        }
        assertTrue(texts.toString(), texts.contains("XMLEditor:<html><body/></html>"));
        assertTrue(texts.toString(), texts.contains("CSSEditor:p { color: red }"));
        assertTrue(texts.toString(), texts.contains("SMILEditor:<smil><body/></smil>"));
        // Exactly one DTDConfigDialog must be in the frame trees.
        assertEquals(1, find(DTDConfigDialog.class).size());
    }
}
