/*
 * Drives the WBMP editor through its Swing components. One test opens a small WBMP, zooms it,
 * grows the canvas through the resize dialog and saves it. The other opens a GIF and saves it as a
 * WBMP. ComponentFinder locates widgets by type and label, and each result is checked by reading
 * the written file back with WBMPEditorKit.readWbmpFile.
 */
package com.nokia.wtk.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.editor.wbmp.WBMPEditorKit;
import com.nokia.wtk.util.gui.JScalingPanel;

public class WBMPEditorViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Steps a spinner of the resize dialog up by its increase button (its first button). */
    private static void increase(Object spinner, int times) {
        // Assumes the spinner is a Container whose component at index 0 is the increase button;
        // each click steps the value by one.
        AbstractButton up = (AbstractButton) ((Container) spinner).getComponent(0);
        for (int i = 0; i < times; i++) {
            up.doClick();
        }
    }

    private static EditorView open(File f) throws Exception {
        // Chooses the editor from the file name and asserts it is a WBMPEditorView before loading,
        // so both the .wbmp and the .gif names must map to it.
        EditorView view = EditorFactory.getEditorForFile(f.getName(), null);
        assertTrue(view instanceof WBMPEditorView);
        view.setSourceFile(f);
        view.load();
        return view;
    }

    @Test
    public void wbmpIsOpenedResizedAndSaved() throws Exception {
        File wbmp = tmp.newFile("box.wbmp");
        // 16x2, type 0: the first row black, the second white
        Files.write(wbmp.toPath(), new byte[] { 0, 0, 16, 2, 0, 0, (byte) 0xFF, (byte) 0xFF });
        new EditorsApp();
        // Each 16-pixel row takes two bytes, so bytes 4 and 5 hold the first row and bytes 6 and 7
        // the second. In WBMP type 0 a zero bit is black.
        EditorView view = open(wbmp);
        // The zoom combo box is found as a sibling of the label "Zoom" under the same parent.
        Container zoom = ComponentFinder.find(view, JLabel.class, "Zoom").getParent();
        ((JComboBox) ComponentFinder.find(zoom, JComboBox.class, null)).setSelectedItem("8x");
        // At 8x the 16x2 image scales to 16*8 by 2*8, that is 128 by 16 pixels.
        assertEquals(new Dimension(128, 16), ComponentFinder.find(view, JScalingPanel.class, null).getPreferredSize());
        ((AbstractButton) ComponentFinder.find(view, AbstractButton.class, "Resize...")).doClick();
        JDialog dialog = null;
        // Takes the last visible JDialog in the window list as the resize dialog. If none is
        // visible, dialog stays null and the next line fails.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JDialog && windows[i].isVisible()) {
                dialog = (JDialog) windows[i];
            }
        }
        // rows are the children of the content pane's first component, so the spinner indices 5
        // and 7 depend on the dialog's layout order.
        Component[] rows = ((Container) dialog.getContentPane().getComponent(0)).getComponents();
        increase(rows[5], 4);   // width 16 -> 20
        increase(rows[7], 2);   // height 2 -> 4
        ((AbstractButton) ComponentFinder.find(dialog, AbstractButton.class, "Apply")).doClick();
        // Applying the resize marks the view unsaved; save then writes the 20x4 image back to
        // box.wbmp.
        assertTrue(view.isDirty());
        view.save();
        BufferedImage img = WBMPEditorKit.readWbmpFile(wbmp);
        assertEquals(20, img.getWidth());
        assertEquals(4, img.getHeight());
        // Pixel (5,0) lies in the original black first row, while (18,3) lies in the added columns
        // and rows.
        assertEquals(0xFF000000, img.getRGB(5, 0));
        assertEquals("new canvas is white", 0xFFFFFFFF, img.getRGB(18, 3));
    }

    @Test
    public void gifIsOpenedAndSavedAsWbmp() throws Exception {
        BufferedImage gif = new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_BINARY);
        // The array is row-major with scansize 4, so index 5 is row 1, column 1. That pixel is
        // black and the rest are white (-1 is 0xFFFFFFFF).
        gif.setRGB(0, 0, 4, 3, new int[] { -1, -1, -1, -1, -1, 0xFF000000, -1, -1, -1, -1, -1, -1 }, 0, 4);
        File in = tmp.newFile("dot.gif");
        ImageIO.write(gif, "gif", in);
        new EditorsApp();
        EditorView view = open(in);
        File out = new File(tmp.getRoot(), "dot.wbmp");
        // The view is pointed at a .wbmp name before saving, and the result is read back as a
        // WBMP.
        view.setSourceFile(out);
        view.save();
        BufferedImage img = WBMPEditorKit.readWbmpFile(out);
        assertEquals(4, img.getWidth());
        assertEquals(0xFF000000, img.getRGB(1, 1));
        assertEquals(0xFFFFFFFF, img.getRGB(2, 1));
    }
}
