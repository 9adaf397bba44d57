/*
 * Builds a blank two-colour image in the WBMP editor kit, draws on it, and checks the pixels
 * directly or after a save and a read back. It also checks the controls panel's starting fill, the
 * spinner buttons' sizes and the Resize dialog's offsets. Each test makes its own kit, so no state
 * passes between them; the save test writes into a per-test temporary folder.
 */
package com.nokia.wtk.editor.wbmp;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.editor.ComponentFinder;

public class WBMPEditorKitTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the saved
     * pic.wbmp never outlives its test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newImageIsDrawnSavedAndReadBack() throws Exception {
        WBMPEditorKit kit = new WBMPEditorKit();
        // A 16 by 8 image is accepted; a zero width is refused with false rather than an
        // exception.
        assertTrue(kit.makeNew(16, 8));
        assertFalse(kit.makeNew(0, 8));
        // Setting a shape on the model draws it at once, which marks the model dirty and makes the
        // step undoable.
        kit.wbmpModel_.setShape(new java.awt.Rectangle(2, 2, 4, 3));
        assertTrue(kit.getModel().isDirty());
        assertTrue(kit.getUndoAction().isEnabled());
        // Undo followed by redo puts the rectangle back, so the saved file must still show it; the
        // actions take a null event.
        kit.getUndoAction().actionPerformed(null);
        assertTrue(kit.getRedoAction().isEnabled());
        kit.getRedoAction().actionPerformed(null);

        File f = tmp.newFile("pic.wbmp");
        // save() writes to the source file, so it has to be set first.
        kit.getModel().setSourceFile(f);
        kit.getModel().save();
        BufferedImage img = WBMPEditorKit.readWbmpFile(f);
        assertEquals(new Dimension(16, 8), new Dimension(img.getWidth(), img.getHeight()));
        // Opaque black is 0xFF000000 and opaque white is 0xFFFFFFFF. (2,2) is the rectangle's
        // top-left corner, and (10,6) lies right of its x range 2 to 6.
        assertEquals("outline drawn", 0xFF000000, img.getRGB(2, 2));
        assertEquals("background", 0xFFFFFFFF, img.getRGB(10, 6));
    }

    @Test
    public void fillListShowsTheModelsStartingFill() {
        WBMPEditorKit kit = new WBMPEditorKit();
        WbmpSpecialtyComponents.PatternSelector fill = (WbmpSpecialtyComponents.PatternSelector)
            ComponentFinder.find(kit.getControlsPanel(), WbmpSpecialtyComponents.PatternSelector.class, null);
        // The fill list's selected icon and the model's paint must agree from the start: both
        // black.
        assertEquals("Black", ((ImageIcon) fill.getSelectedItem()).getDescription());
        assertEquals(Color.black, kit.getModel().getEditAttributesBus().getPaint());
    }

    @Test
    public void spinnerButtonsHaveRoomToBeSeen() {
        // SpinnerBox(10, 0) holds just its two arrow buttons, and each must ask for at least 8 by
        // 6 pixels.
        Component[] buttons = new WbmpSpecialtyComponents.SpinnerBox(10, 0).getComponents();
        assertEquals(2, buttons.length);
        for (int i = 0; i < buttons.length; i++) {
            Dimension d = buttons[i].getPreferredSize();
            assertTrue(d.toString(), d.width >= 8 && d.height >= 6);
        }
    }

    @Test
    public void linesAwayFromTheEdgeAndResizeOffsetsLandWhereShown() throws Exception {
        WBMPEditorKit kit = new WBMPEditorKit();
        assertTrue(kit.makeNew(16, 8));
        kit.mainComp_.setShape(new java.awt.geom.Line2D.Double(5, 2, 5, 6));    // a vertical line
        // (5,4) is the midpoint of the line from (5,2) to (5,6), so it must be black.
        assertEquals(0xFF000000, kit.getModel().getImage().getRGB(5, 4));

        AbstractButton resize = (AbstractButton) ComponentFinder.find(kit.getControlsPanel(), AbstractButton.class, "Resize...");
        WBMPEditorKit.ResizeAction action = (WBMPEditorKit.ResizeAction) resize.getAction();
        // Running the action opens the dialog and creates the x and y spinners that the next lines
        // set.
        action.actionPerformed(null);
        action.xSpinner.setValue(3);
        action.ySpinner.setValue(1);
        // The dialog is found as the window holding the spinner, and its Apply button is then
        // clicked.
        Window dialog = SwingUtilities.getWindowAncestor(action.xSpinner);
        ((AbstractButton) ComponentFinder.find(dialog, AbstractButton.class, "Apply")).doClick();
        BufferedImage img = kit.getModel().getImage();
        assertEquals(new Dimension(16, 8), new Dimension(img.getWidth(), img.getHeight()));
        // An offset of (3,1) moves the midpoint (5,4) to (8,5), while the size stays 16 by 8 and
        // the old spot turns white.
        assertEquals("line moved by x 3, y 1", 0xFF000000, img.getRGB(8, 5));
        assertEquals(0xFFFFFFFF, img.getRGB(5, 4));
        // The test shows the dialog itself, so it disposes of it.
        dialog.dispose();
    }
}
