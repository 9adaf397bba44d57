package com.nokia.wtk.editor.wbmp;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.editor.ComponentFinder;

public class WBMPEditorKitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newImageIsDrawnSavedAndReadBack() throws Exception {
        WBMPEditorKit kit = new WBMPEditorKit();
        assertTrue(kit.makeNew(16, 8));
        assertFalse(kit.makeNew(0, 8));
        kit.wbmpModel_.setShape(new java.awt.Rectangle(2, 2, 4, 3));
        assertTrue(kit.getModel().isDirty());
        assertTrue(kit.getUndoAction().isEnabled());
        kit.getUndoAction().actionPerformed(null);
        assertTrue(kit.getRedoAction().isEnabled());
        kit.getRedoAction().actionPerformed(null);

        File f = tmp.newFile("pic.wbmp");
        kit.getModel().setSourceFile(f);
        kit.getModel().save();
        BufferedImage img = WBMPEditorKit.readWbmpFile(f);
        assertEquals(new Dimension(16, 8), new Dimension(img.getWidth(), img.getHeight()));
        assertEquals("outline drawn", 0xFF000000, img.getRGB(2, 2));
        assertEquals("background", 0xFFFFFFFF, img.getRGB(10, 6));
    }

    @Test
    public void fillListShowsTheModelsStartingFill() {
        WBMPEditorKit kit = new WBMPEditorKit();
        WbmpSpecialtyComponents.PatternSelector fill = (WbmpSpecialtyComponents.PatternSelector)
            ComponentFinder.find(kit.getControlsPanel(), WbmpSpecialtyComponents.PatternSelector.class, null);
        assertEquals("Black", ((ImageIcon) fill.getSelectedItem()).getDescription());
        assertEquals(Color.black, kit.getModel().getEditAttributesBus().getPaint());
    }

    @Test
    public void spinnerButtonsHaveRoomToBeSeen() {
        Component[] buttons = new WbmpSpecialtyComponents.SpinnerBox(10, 0).getComponents();
        assertEquals(2, buttons.length);
        for (int i = 0; i < buttons.length; i++) {
            Dimension d = buttons[i].getPreferredSize();
            assertTrue(d.toString(), d.width >= 8 && d.height >= 6);
        }
    }
}
