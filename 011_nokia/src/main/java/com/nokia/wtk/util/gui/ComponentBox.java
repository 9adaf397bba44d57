package com.nokia.wtk.util.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Boxes that give components a fixed size, so a status row does not jump as texts change.
 */
public final class ComponentBox {

    private ComponentBox() {
    }

    /** The component in a box of the given width (and the component's height). */
    public static JComponent createHorizontalStrutComponent(JComponent c, int width) {
        JPanel box = new JPanel(new BorderLayout());
        box.add(c, BorderLayout.CENTER);
        Dimension d = new Dimension(width, c.getPreferredSize().height);
        box.setPreferredSize(d);
        box.setMinimumSize(d);
        box.setMaximumSize(d);
        return box;
    }
}
