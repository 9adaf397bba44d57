/*
 * Tests the XHTML editor and holds the open, validate and save helpers that the other editor tests
 * also call. The helpers follow the application's own paths: opening picks the editor by file
 * name, sets the source and loads; validating reparses and then waits for the event thread; saving
 * goes through the filing manager. The tests cover DTD validation with save and reopen, new
 * documents from templates, inserting an element from the right-click menu, a stylesheet
 * instruction before the root, and printing a long page.
 */
package com.nokia.wtk.editor.xhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.editor.EditorFactory;
import com.nokia.wtk.editor.EditorView;
import com.nokia.wtk.editor.EditorsApp;
import com.nokia.wtk.http.FileFilterMIMEUtils;

public class XMLEditorTest {

    static {
        // MouseEvent is set up before any window shows: that takes the toolkit lock, which the
        // toolkit thread holds while it waits for the same set-up once windows get mouse events
        new MouseEvent(new JPanel(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
    }

    /**
     * A fresh temporary directory for each test, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens a file as EditorsApp does: the editor EditorFactory picks by name, source file, load. */
    static ParsedContentEditor open(File file) throws Exception {
        // The editor type is chosen from the file name alone; the null encoding is set before the
        // source file and the load.
        EditorView view = EditorFactory.getEditorForFile(file.getName(), null);
        view.setCharEncoding(null);
        view.setSourceFile(file);
        view.load();
        return (ParsedContentEditor) view;
    }

    /** Validates as the Revalidate button does and waits for the parse on the event thread. */
    static void validate(ParsedContentEditor editor) throws Exception {
        editor.reparse();
        // An empty task on the event thread returns only after the parse work queued before it has
        // run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Saves through the filing manager as File > Save does and fails the test when doSaveFile
     * reports false.
     */
    static void save(ParsedContentEditor editor) {
        String type = editor.getContentType();
        assertTrue(AppEnvironment.getAppEnvironment().getFilingManager().doSaveFile(editor,
            FileFilterMIMEUtils.getFileFilter(type), FileFilterMIMEUtils.getCompatibleFileFilters(type)));
    }

    @Test
    public void xhtmlPageValidatesAgainstTheShippedDtdEditsSavesAndReopens() throws Exception {
        File page = tmp.newFile("page.xhtml");
        Files.write(page.toPath(), ("<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE html PUBLIC \"-//WAPFORUM//DTD XHTML Mobile 1.0//EN\" "
            + "\"http://www.wapforum.org/DTD/xhtml-mobile10.dtd\">\n"
            + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>T</title></head>\n"
            + "<body><p>Hello</p></body></html>\n").getBytes(StandardCharsets.UTF_8));

        new EditorsApp();
        ParsedContentEditor editor = open(page);
        assertTrue(editor instanceof XMLEditor);
        validate(editor);
        assertFalse("valid page", editor.getViewErrorsAction().isEnabled());

        // an element the XHTML MP DTD does not declare
        Document doc = editor.getEditorPane().getDocument();
        String text = doc.getText(0, doc.getLength());
        // The inserted text lands just before "Hello", inside the p element.
        doc.insertString(text.indexOf("Hello"), "<blink>x</blink>", null);
        validate(editor);
        assertTrue("blink is reported", editor.getViewErrorsAction().isEnabled());

        save(editor);
        String saved = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("<p><blink>x</blink>Hello</p>"));
        ParsedContentEditor reopened = open(page);
        assertTrue(reopened.getText().contains("<blink>x</blink>Hello"));
    }

    @Test
    public void newDocumentsStartFromTheShippedTemplatesAndValidate() throws Exception {
        new EditorsApp();
        // Each row pairs a content type with text that its new-document template must contain.
        String[][] kinds = { { "application/xhtml+xml", "<!DOCTYPE html" },
                             { "application/smil", "<!DOCTYPE smil" }, { "text/css", "body" } };
        for (String[] kind : kinds) {
            // File > New: EditorsApp asks the factory for the type's editor and calls makeNew
            ParsedContentEditor editor = (ParsedContentEditor) EditorFactory.getEditor(kind[0], null);
            assertTrue(editor.makeNew());
            assertTrue(kind[0], editor.getText().contains(kind[1]));
            validate(editor);
            assertFalse(kind[0], editor.getViewErrorsAction().isEnabled());
        }
    }

    /**
     * Depth-first search for a component of the type whose button text matches, or any text when
     * text is null. A non-null text casts the match to AbstractButton, so it suits button types
     * only.
     */
    private static <T extends Component> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
            return type.cast(c);
        }
        // A JMenu keeps its items in a popup, so they are read with getMenuComponents rather than
        // as container children.
        Component[] kids = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents()
            : (c instanceof Container) ? ((Container) c).getComponents() : new Component[0];
        for (Component k : kids) {
            T found = find(k, type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rightClickMenuInsertsAnElementTheDtdAllowsThere() throws Exception {
        new EditorsApp();   // turns on the right-click menus
        XMLEditor editor = (XMLEditor) EditorFactory.getEditor("application/xhtml+xml", null);
        editor.makeNew();
        validate(editor);
        // The editor is shown in a real frame so that modelToView can give screen coordinates for
        // the click.
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(editor);
            frame.pack();
            frame.setVisible(true);
        });
        // a right click between <p> and </p>
        JEditorPane pane = editor.getEditorPane();
        Rectangle at = pane.modelToView(editor.getText().indexOf("</p>"));
        // Button 3 with the popup-trigger flag set, at the vertical middle of the caret rectangle
        // just before </p>.
        MouseEvent click = new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, at.x, at.y + at.height / 2, 1, true,
            MouseEvent.BUTTON3);
        SwingUtilities.invokeAndWait(() -> pane.dispatchEvent(click));
        JMenu xml = null;
        for (Window w : Window.getWindows()) {
            // The popup opens in a window of its own, so every window is searched and the first
            // XmlRcMenu found is kept.
            xml = (xml != null) ? xml : find(w, XmlRcMenu.class, null);
        }
        assertNotNull("the XML menu is in the popup", xml);
        JMenu menu = xml;
        SwingUtilities.invokeAndWait(() -> {
            // The menu is selected and its em item clicked on the event thread, as a user's choice
            // would be.
            menu.setSelected(true);
            find(menu, JMenuItem.class, "em").doClick();
        });
        // The em element must go inside the empty p, between <p> and </p>.
        assertTrue(editor.getText(), editor.getText().contains("<p><em></em></p>"));
        frame.dispose();
    }

    @Test
    public void stylesheetInstructionBeforeTheRootKeepsTheRootInPlace() throws Exception {
        new EditorsApp();
        ParsedContentEditor editor = (ParsedContentEditor) EditorFactory.getEditor("application/xhtml+xml", null);
        editor.getEditorPane().setText("<?xml version=\"1.0\"?>\n<?xml-stylesheet type=\"text/css\" href=\"s.css\"?>"
            + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>T</title></head>\n<body><p>Hello</p></body></html>\n");
        validate(editor);
        int html = editor.getText().indexOf("<html");
        // One character past "<" of the root tag must resolve to the html node, even with a
        // processing instruction placed before it.
        assertEquals("html", editor.getParseNodeMap().getLastFullyContainedNode(html + 1).getName());
    }

    @Test
    public void pageWithALongParagraphPrintsToAnEnd() throws Exception {
        StringBuilder words = new StringBuilder();
        // 3000 words in one p give a paragraph longer than one page.
        for (int i = 0; i < 3000; i++) {
            words.append("word").append(i).append(' ');
        }
        new EditorsApp();
        ParsedContentEditor editor = (ParsedContentEditor) EditorFactory.getEditor("application/xhtml+xml", null);
        editor.getEditorPane().setText("<?xml version=\"1.0\"?>\n<html><body><p>" + words + "</p></body></html>\n");
        Graphics g = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).getGraphics();
        PageFormat letter = new PageFormat();
        int pages = 0;
        // print is called with page indexes 0, 1, 2 and so on until it stops returning
        // PAGE_EXISTS. Each page gets a new copy of the graphics, and the count is capped at 100
        // so a print that never ends fails instead of looping forever.
        while (pages < 100 && editor.print(g.create(), letter, pages) == Printable.PAGE_EXISTS) {
            pages++;
        }
        assertTrue("pages printed: " + pages, pages > 1 && pages < 100);
    }
}
