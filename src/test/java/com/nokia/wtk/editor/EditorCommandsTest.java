/*
 * Starts the whole editor suite once, as its main does with a deck path, and drives its menu
 * commands as a user would. startSuite writes the deck, plus a shell script that an installation
 * registry lists as the gateway product. The tests share the static app, the deck file and the
 * temporary folder, so what one test saves stays on disk for the next. Before each test the deck's
 * editor is brought to the front. Actions that may open dialogs are started with invokeLater, and
 * the test then polls the showing windows for the dialog's components.
 */
package com.nokia.wtk.editor;

import static com.nokia.wtk.editor.ComponentFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.editor.xhtml.CompiledContentEditor;

/** The suite's menu commands (EditorCommands), on a deck opened as EditorsApp's main opens it. */
public class EditorCommandsTest {
    /**
     * A class-level folder that outlives every test and holds the deck, the registry and the tool.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File deck;
    private static EditorsApp app;
    private static CompiledContentEditor editor;

    @BeforeClass
    public static void startSuite() throws Exception {
        deck = tmp.newFile("deck.wml");
        Files.write(deck.toPath(), ("<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\n"
            + "<wml><card id=\"main\" title=\"Hello\"><p>Hello world</p></card></wml>\n").getBytes(StandardCharsets.UTF_8));
        // an installed WAP gateway simulator, as the installation registry lists it
        File tool = tmp.newFolder("tool");
        File script = new File(tool, "gateway.sh");
        // The script writes a file named started into its current directory; the last test looks
        // for it under tool/.
        Files.write(script.toPath(), "#!/bin/sh\necho started > started\n".getBytes(StandardCharsets.UTF_8));
        script.setExecutable(true);
        // registryPointer holds the temporary folder's path, and the registry file next to it
        // names the tool folder and script.
        Files.write(tmp.newFile("registryPointer").toPath(), tmp.getRoot().getPath().getBytes(StandardCharsets.UTF_8));
        Files.write(tmp.newFile("installationRegistry.xml").toPath(), ("<registry><product type=\"tool\">"
            + "<name>Nokia WAP Gateway Simulator</name><version>1</version><location>" + tool + "</location>"
            + "<executable>" + script + "</executable></product></registry>").getBytes(StandardCharsets.UTF_8));
        // Both properties point at the temporary folder, so the registry lookup and anything kept
        // under user.home stay inside it.
        System.setProperty("nokia.registry-pointer.dir", tmp.getRoot().getPath());
        System.setProperty("user.home", tmp.getRoot().getPath());
        // A port free a moment ago becomes RemoteSingleton's port for this run.
        ServerSocket s = new ServerSocket(0);
        System.setProperty("com.nokia.wtk.app.RemoteSingleton.port", Integer.toString(s.getLocalPort()));
        s.close();

        // main opens the deck; the app it set up is then fetched from AppEnvironment.
        EditorsApp.main(new String[] { deck.getPath() });
        app = (EditorsApp) AppEnvironment.getAppEnvironment();
    }

    @Before
    public void deckInFront() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // opening it again brings its tab to the front
                editor = (CompiledContentEditor) app.createEditor(deck.getPath(), null);
            }
        });
    }

    /**
     * Polls every showing window for up to 100 rounds of 100 ms (10 s). It returns the first
     * component of the type with the given text, or throws AssertionError.
     */
    private static Component waitFor(Class type, String text) throws InterruptedException {
        for (int n = 0; n < 100; n++) {
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++) {
                Component c = ws[i].isShowing() ? find(ws[i], type, text) : null;
                if (c != null) {
                    return c;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    /**
     * invokeLater returns at once, so a dialog the action opens does not block the test;
     * invokeAndWait would wait until a modal dialog closed.
     */
    private static void perform(final Action a) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                a.actionPerformed(null);
            }
        });
    }

    @Test
    public void findReplacesAndSaveWritesTheDeck() throws Exception {
        perform(editor.getFindAction());
        // The button's parent's parent is taken to be the dialog content that holds the fields.
        final Container dialog = waitFor(AbstractButton.class, "Replace All").getParent().getParent();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Relies on the layout order: in the first child, index 1 is taken as the search
                // field and index 3 as the replacement.
                Container fields = (Container) dialog.getComponent(0);
                ((JTextComponent) fields.getComponent(1)).setText("world");
                ((JTextComponent) fields.getComponent(3)).setText("there");
                ((AbstractButton) find(dialog, AbstractButton.class, "Replace All")).doClick();
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Saving through the command writes the replaced text to deck.wml, which the other
                // tests also open.
                app.getCommands().getAction("saveFile").actionPerformed(null);
            }
        });
        String saved = new String(Files.readAllBytes(deck.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("<p>Hello there</p>"));
    }

    @Test
    public void htmlExportWritesTheColouredSource() throws Exception {
        perform(app.getCommands().getAction("printToHtml"));
        // The command shows a file chooser; setting deck.htm and calling approveSelection does
        // what the approve button would.
        final JFileChooser chooser = (JFileChooser) waitFor(JFileChooser.class, null);
        final File html = new File(tmp.getRoot(), "deck.htm");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(html);
                chooser.approveSelection();
            }
        });
        // Up to 50 rounds of 100 ms for the export to create the file.
        for (int n = 0; n < 50 && !html.exists(); n++) {
            Thread.sleep(100);
        }
        String s = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        // The tag's < appears as &lt;, so the export writes the source as text inside HTML.
        assertTrue(s, s.startsWith("<html>") && s.contains("&lt;card") && s.contains("title"));
    }

    @Test
    public void printWritesPostScript() throws Exception {
        ByteArrayOutputStream ps = new ByteArrayOutputStream();
        // f[0] takes the first factory that writes a Printable as PostScript into a stream.
        StreamPrintServiceFactory[] f = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript");
        // the print command's job, given a PostScript print service in place of its dialog
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintService(f[0].getPrintService(ps));
        // The editor itself is the Printable.
        job.setPrintable(editor);
        job.print();
        // ISO-8859-1 maps each byte to one char, so the PostScript text is read without decoding
        // errors.
        String s = new String(ps.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(s.startsWith("%!PS"));
        // Splitting on showpage and subtracting one counts its occurrences: a single page such as
        // x showpage y splits into two parts.
        assertEquals(1, s.split("showpage").length - 1);
    }

    @Test(timeout = 30000)   // an unknown type stops at a modal error dialog
    public void newCommandsOpenTheirEditors() throws Exception {
        final String[] names = { "newMultipartEditor", "newDrmRightsEditor" };
        final EditorCommands commands = EditorCommands.getCommandsByName(app, names, null);   // as File > New... does
        final Object[] opened = new Object[names.length];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Each view is recorded right after its own action, before the next action makes a
                // different editor active.
                for (int i = 0; i < names.length; i++) {
                    commands.getAction(names[i]).actionPerformed(null);
                    opened[i] = app.getWindowsManager().getActiveComponent().getViewComponent();
                }
            }
        });
        assertTrue(opened[0] instanceof com.nokia.wtk.editor.multipart.MultipartView);
        String rights = ((EditorView) opened[1]).getEditorPane().getText();
        assertTrue(rights, rights.contains("<o-ex:rights"));   // from the rights template
    }

    @Test
    public void externalToolStartsTheInstalledProduct() throws Exception {
        // The registry written in startSuite lists the gateway product, and the command is
        // expected to be enabled for it.
        Action gateway = app.getCommands().getAction("wapGateway");
        assertTrue(gateway.isEnabled());
        gateway.actionPerformed(null);
        File started = new File(tmp.getRoot(), "tool/started");
        // Up to 5 s for the script to run and write its file.
        for (int n = 0; n < 50 && !started.exists(); n++) {
            Thread.sleep(100);
        }
        assertTrue(started.exists());
        // The registry lists no other product, and drmTool is expected to be disabled.
        assertTrue(!app.getCommands().getAction("drmTool").isEnabled());
    }
}
