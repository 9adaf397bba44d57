/*
 * Runs the CSS editor as the application would, using the open, validate and save helpers of
 * XMLEditorTest. The first test loads a style sheet from disk and checks that the parsed rules
 * reach the node map. It then appends a valid rule and an invalid one, watching the View Errors
 * action, which is enabled only while errors are reported, and saves and reopens the file. The
 * second test checks a compound selector and the palette's replacement of an existing colour
 * value.
 */
package com.nokia.wtk.editor.xhtml;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

public class CSSEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void styleSheetParsesEditsSavesAndReopens() throws Exception {
        File css = tmp.newFile("style.css");
        Files.write(css.toPath(), "p.x { color: #ff0000; font-family: \"Arial\" }\nh1 { font-size: 12pt }\n"
            .getBytes(StandardCharsets.UTF_8));

        // Building EditorsApp sets up the application environment that the editor factory and the
        // filing manager read.
        new EditorsApp();
        CSSEditor editor = (CSSEditor) XMLEditorTest.open(css);
        XMLEditorTest.validate(editor);
        assertFalse("valid style sheet", editor.getViewErrorsAction().isEnabled());
        // the parsed rules are in the node map: the caret in "h1 {...}" finds that rule
        String text = editor.getText();
        // Offset of "font-size" lies inside the h1 rule, so a node must be found there.
        assertNotNull(editor.getParseNodeMap().getFirstContainedNode(text.indexOf("font-size")));

        Document doc = editor.getEditorPane().getDocument();
        doc.insertString(doc.getLength(), "em { font-weight: bold; }\n", null);
        XMLEditorTest.validate(editor);
        assertFalse(editor.getViewErrorsAction().isEnabled());
        // An empty property value is an error, and the action turns on after the reparse.
        doc.insertString(doc.getLength(), "b { color: ; }\n", null);
        XMLEditorTest.validate(editor);
        assertTrue("the empty value is reported", editor.getViewErrorsAction().isEnabled());

        // Saving writes the text as typed, errors included, so the reopened file still holds the
        // bad rule.
        XMLEditorTest.save(editor);
        String saved = new String(Files.readAllBytes(css.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("em { font-weight: bold; }"));
        assertTrue(XMLEditorTest.open(css).getText().contains("b { color: ; }"));
    }

    @Test
    public void compoundSelectorParsesAndThePaletteReplacesAHexColour() throws Exception {
        new EditorsApp();
        // A new editor from the content type has no file behind it; its text is set directly.
        CSSEditor editor = (CSSEditor) EditorFactory.getEditor("text/css", null);
        editor.getEditorPane().setText("p.a.b { font-weight: bold }\nh1 { color: #ff0000; font-size: 12pt }\n");
        XMLEditorTest.validate(editor);
        // m_doParse is enabled again once the parse is done, which shows that validate waited for
        // it.
        assertTrue("the parse finished", editor.m_doParse.isEnabled());
        assertFalse(editor.getViewErrorsAction().isEnabled());

        // a value chosen from the property palette with the caret in the h1 rule
        editor.setCursorPosition(editor.getText().indexOf("font-size"));
        editor.insertProperty("color", "#00ff00");
        XMLEditorTest.validate(editor);
        // The new value replaces #ff0000 in place instead of adding a second colour declaration.
        assertTrue(editor.getText(), editor.getText().contains("h1 { color: #00ff00; font-size: 12pt }"));
    }
}
