/*
 * Drives the DTD manager dialog through the Swing event thread: it fills a new entry's fields,
 * clicks Add, then checks that the public id resolves in DTDList and that the DTD file was copied
 * into the cache directory. It then parses a document that names that public id with a SAX reader
 * whose entity resolver comes from DTDCache. A default attribute value that only the registered
 * DTD supplies proves the lookup worked. A background thread disposes message dialogs so the Add
 * click can return, and the finally block removes the entry and any cache directory this test
 * created.
 */
package com.nokia.wtk.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.dtd.DTDCache;
import com.nokia.wtk.dtd.DTDEntry;
import com.nokia.wtk.dtd.DTDList;

public class DTDConfigDialogTest {

    /**
     * The same string is registered through the dialog, looked up in DTDList and removed in
     * cleanup, so all three must stay identical.
     */
    private static final String PUBLIC_ID = "-//TEST//DTD Note 1.0//EN";

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so note.dtd never
     * outlives the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Walks the tree depth first and adds each matching descendant to out in getComponents order
     * before descending into it, then returns the list it was given. The test indexes text fields
     * by position, so it depends on this order.
     */
    private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> out) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                out.add(type.cast(k));
            }
            if (k instanceof Container) {
                find((Container) k, type, out);
            }
        }
        return out;
    }

    /**
     * Returns the first button in find's order whose text equals the label exactly. text.equals
     * tolerates buttons with null text, and a missing label fails with an AssertionError naming
     * it.
     */
    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<>())) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void addedDtdIsListedCachedAndResolvesItsPublicId() throws Exception {
        File dtd = tmp.newFile("note.dtd");
        // The ATTLIST gives p a default align of "right". The document parsed below has no align
        // attribute, so that value can only come from this DTD.
        Files.write(dtd.toPath(), ("<!ELEMENT html (head, body)>\n<!ELEMENT head (title)>\n"
            + "<!ELEMENT title (#PCDATA)>\n<!ELEMENT body (p)*>\n<!ELEMENT p (#PCDATA)>\n"
            + "<!ATTLIST p align (left|right) \"right\">\n").getBytes(StandardCharsets.US_ASCII));
        File cacheDir = DTDList.getCacheDir();
        // Remembered so the finally block deletes the cache directory and its list file only when
        // this test made them.
        boolean hadCacheDir = cacheDir.exists();

        // Created before the dialog is built on the event thread.
        new StubEnv();
        // the manager's "Added" message closes as soon as it shows
        Thread closer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        // The modal message runs a nested event loop on the event thread, so a
                        // dispose queued with invokeLater runs inside it. That lets doClick on Add
                        // return and invokeAndWait finish; a daemon flag keeps this loop from
                        // holding the JVM open.
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                // Polls every 100 ms; the interrupt in the finally block ends the loop through the
                // InterruptedException thrown by sleep.
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        closer.setDaemon(true);
        closer.start();
        try {
            // A one-element array because the lambda cannot assign a local variable but can store
            // into an array.
            DTDConfigDialog[] manager = new DTDConfigDialog[1];
            // invokeAndWait blocks until every click has been handled, so the entry exists before
            // the assertions below read DTDList.
            SwingUtilities.invokeAndWait(() -> {
                manager[0] = new DTDConfigDialog();
                button(manager[0], "New entry").doClick();
                // Fields are used by position: public id, then URL, then local file. This relies
                // on the layout order that find returns.
                List<JTextField> fields = find(manager[0], JTextField.class, new ArrayList<>());
                fields.get(0).setText(PUBLIC_ID);
                fields.get(1).setText("http://127.0.0.1/note.dtd");
                fields.get(2).setText(dtd.getAbsolutePath());
                button(manager[0], "Auto").doClick();
                find(manager[0], JComboBox.class, new ArrayList<>()).get(0).setSelectedItem("XHTML");
                button(manager[0], "Add").doClick();
            });
            DTDEntry entry = DTDList.getInstance().getDTDEntry(PUBLIC_ID);
            assertNotNull(entry);
            assertTrue(new File(cacheDir, "note.dtd").exists());

            // a document naming the public id is read with the registered DTD's defaults
            String doc = "<?xml version=\"1.0\"?>\n" + entry.getPrologue() + "\n"
                + "<html><head><title>t</title></head><body><p>x</p></body></html>";
            String[] align = new String[1];
            // The resolver from DTDCache must be installed before parse so the external DTD named
            // by the prologue is read from the cache rather than fetched from its URL.
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            xr.setEntityResolver(DTDCache.getResolver());
            xr.setContentHandler(new DefaultHandler() {
                public void startElement(String uri, String name, String qName, Attributes attrs) {
                    // Keeps the last p element's align value and leaves the array unchanged for
                    // every other element.
                    align[0] = qName.equals("p") ? attrs.getValue("align") : align[0];
                }
            });
            xr.parse(new InputSource(new ByteArrayInputStream(doc.getBytes(StandardCharsets.UTF_8))));
            assertEquals("right", align[0]);
        } finally {
            closer.interrupt();
            // Removing the entry keeps later runs from finding a leftover registration under the
            // same public id.
            DTDList.getInstance().removeEntry(PUBLIC_ID);
            if (!hadCacheDir) {
                new File(cacheDir, DTDList.DTD_LIST_FILE).delete();
                cacheDir.delete();
            }
        }
    }
}
