/*
 * Runs the SMIL editor on a small presentation and then uses its Gen MMS button to build a
 * multipart message. The text file is written beside the presentation so that its relative src
 * resolves. After Gen MMS the test looks through every open frame for the new MMS editor, saves
 * its content, and looks for both the media text and the SMIL markup in the bytes.
 */
package com.nokia.wtk.editor.xhtml;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.editor.EditorsApp;
import com.nokia.wtk.editor.multipart.MMSEditorView;

public class SMILEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Searches depth first through the container tree and returns the first MMSEditorView found,
     * or null when there is none.
     */
    private static MMSEditorView findMMSEditor(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof MMSEditorView) {
                return (MMSEditorView) k;
            }
            MMSEditorView found = (k instanceof Container) ? findMMSEditor((Container) k) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void presentationValidatesEditsSavesAndBuildsAnMMS() throws Exception {
        // The file is written next to show.smil because the presentation refers to it by the
        // relative name hello.txt.
        Files.write(tmp.newFile("hello.txt").toPath(), "Hello MMS".getBytes(StandardCharsets.US_ASCII));
        File smil = tmp.newFile("show.smil");
        Files.write(smil.toPath(), ("<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE smil PUBLIC \"-//W3C//DTD SMIL 2.0//EN\" \"http://www.w3.org/2001/SMIL20/SMIL20.dtd\">\n"
            + "<smil xmlns=\"http://www.w3.org/2001/SMIL20/Language\"><head><layout>"
            + "<root-layout width=\"160\" height=\"120\"/><region id=\"Text\" top=\"0\" left=\"0\"/></layout></head>\n"
            + "<body><par dur=\"5s\"><text src=\"hello.txt\" region=\"Text\"/></par></body></smil>\n")
            .getBytes(StandardCharsets.UTF_8));

        new EditorsApp();
        SMILEditor editor = (SMILEditor) XMLEditorTest.open(smil);
        XMLEditorTest.validate(editor);
        assertFalse("valid presentation", editor.getViewErrorsAction().isEnabled());

        Document doc = editor.getEditorPane().getDocument();
        String text = doc.getText(0, doc.getLength());
        // The img element goes in just before </par>, so it sits in the same par as the text.
        doc.insertString(text.indexOf("</par>"), "<img src=\"a.gif\" region=\"Text\" fit=\"stretch\"/>", null);
        XMLEditorTest.validate(editor);
        assertTrue("fit=stretch is not SMIL 2.0", editor.getViewErrorsAction().isEnabled());
        // The file is saved even with the validation error, and reopening shows that the attribute
        // was kept.
        XMLEditorTest.save(editor);
        assertTrue(XMLEditorTest.open(smil).getText().contains("fit=\"stretch\""));

        // "Gen MMS": the presentation and the media it names become an MMS in an MMS editor
        SwingUtilities.invokeAndWait(() -> ((JButton) editor.getControlPanel().getComponent(0)).doClick());
        SwingUtilities.invokeAndWait(() -> { });
        MMSEditorView mms = null;
        for (Frame f : Frame.getFrames()) {
            // The first MMS editor found in any frame is kept, and later frames are skipped.
            mms = (mms != null) ? mms : findMMSEditor(f);
        }
        assertNotNull(mms);
        File out = new File(tmp.getRoot(), "show.mms");
        mms.setSourceFile(out);
        mms.save();
        // ISO-8859-1 maps each byte to one character, so the text can be searched whatever binary
        // headers are around it.
        String encoded = new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(encoded.contains("Hello MMS"));
        assertTrue(encoded.contains("<text src=\"hello.txt\""));
    }
}
