/*
 * Steps MMSWizard through its screens by clicking its buttons and filling the public fields of
 * each screen. It then finds the MMSEditorView that Finish opened in some frame, saves it to a
 * file, and decodes that file with MMDecoder to check the message type, subject, recipient and
 * both parts. The second test checks that the notification type is a visible choice exclusive of
 * retrieve-conf, and that selecting a listed file enables deletion. Each screen cast depends on
 * the screen order; a reordering fails with ClassCastException.
 */
package com.nokia.wtk.gui;

import static com.nokia.wtk.editor.ComponentFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.mms.MMDecoder;
import com.nokia.mms.MMMessage;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.editor.EditorsApp;
import com.nokia.wtk.editor.multipart.MMSEditorView;

public class MMSWizardTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Looks the button up by its exact label in the wizard's content pane and clicks it
     * synchronously.
     */
    private static void click(MMSWizard w, String label) {
        ((AbstractButton) find(w.getContentPane(), AbstractButton.class, label)).doClick();
    }

    @Test
    public void wizardComposesAMessageInAnEditorThatSavesIt() throws Exception {
        File text = tmp.newFile("note.txt");
        Files.write(text.toPath(), "hello".getBytes("UTF-8"));
        new EditorsApp();
        AppEnvironment.getAppEnvironment().getFilingManager().setCurrentDirectory(tmp.getRoot());
        // as MMSWizard.main starts it: no editor environment, so the editor opens in a frame of its own
        MMSWizard w = new MMSWizard(null, null);
        click(w, "Next >");                                   // message type: m-retrieve-conf
        // After the first Next the wizard must be showing its address screen; the cast checks
        // that.
        MMSWizard.AddressScreen addr = (MMSWizard.AddressScreen) w.getCurrentScreen();
        addr.toField.setText("+358401234567/TYPE=PLMN");
        addr.subjectField.setText("From the wizard");
        click(w, "Next >");
        MMSWizard.FileListScreen files = (MMSWizard.FileListScreen) w.getCurrentScreen();
        // Casting through Object lets the compiler accept the cast whatever mText's declared type
        // is, while the runtime check still requires a JTextField.
        JTextField typeIn = (JTextField) (Object) files.mText;
        typeIn.setText(text.getPath());
        // Fires the field's action listeners as Enter would, which is how the typed path is taken
        // into the file list.
        typeIn.postActionEvent();
        click(w, "Next >");                                   // SMIL: generated
        click(w, "Finish");

        final MMSEditorView[] editor = new MMSEditorView[1];
        // Frames are searched on the event thread, and the loop stops at the first frame that
        // holds an MMSEditorView.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Frame[] frames = Frame.getFrames();
                for (int i = 0; i < frames.length && editor[0] == null; i++) {
                    editor[0] = (MMSEditorView) find(frames[i], MMSEditorView.class, null);
                }
            }
        });
        assertNotNull(editor[0]);
        File mms = new File(tmp.getRoot(), "wizard.mms");
        // Saving to a known file gives the decoder something to read back.
        editor[0].setSourceFile(mms);
        editor[0].save();

        MMDecoder decoder = new MMDecoder(Files.readAllBytes(mms.toPath()));
        decoder.decodeMessage();
        MMMessage m = decoder.getMessage();
        assertEquals((byte) 0x84, m.getMessageType());   // m-retrieve-conf
        assertEquals("From the wizard", m.getSubject());
        assertEquals("+358401234567/TYPE=PLMN", m.getTo().get(0).toString());
        assertEquals(2, m.getNumContents());              // the generated SMIL and the text
        assertEquals("application/smil", m.getContent(0).getType());
        // Decoded with the same charset used to write note.txt, so "hello" must come back byte for
        // byte.
        assertEquals("hello", new String(m.getContent(1).getContent(), "UTF-8"));
    }

    @Test
    public void notificationTypeIsOfferedAndAFileSelectedByKeyCanBeDeleted() throws Exception {
        File text = tmp.newFile("note.txt");
        new EditorsApp();
        MMSWizard w = new MMSWizard(null, null);
        MMSWizard.MsgTypeScreen types = (MMSWizard.MsgTypeScreen) w.getCurrentScreen();
        // Checks that the notification radio is actually inside the screen's component tree, not
        // just a field of the screen.
        assertTrue(SwingUtilities.isDescendingFrom(types.mDoNotifInd, types));
        types.mDoNotifInd.doClick();
        // Selecting notification deselects retrieve-conf, so the two behave as one exclusive
        // group; the next click restores retrieve-conf before continuing.
        assertFalse(types.mDoRetrieveConf.isSelected());
        types.mDoRetrieveConf.doClick();
        click(w, "Next >");
        ((MMSWizard.AddressScreen) w.getCurrentScreen()).toField.setText("+358401234567/TYPE=PLMN");
        click(w, "Next >");
        MMSWizard.FileListScreen files = (MMSWizard.FileListScreen) w.getCurrentScreen();
        JTextField typeIn = (JTextField) (Object) files.mText;
        typeIn.setText(text.getPath());
        typeIn.postActionEvent();
        files.mFiles.setSelectedIndex(0);                      // as the arrow keys select
        // Selection alone, without a mouse click, must enable Delete, and the type-in field keeps
        // the path after it was added.
        assertTrue(files.mDelete.isEnabled());
        assertEquals(text.getPath(), typeIn.getText());
    }
}
