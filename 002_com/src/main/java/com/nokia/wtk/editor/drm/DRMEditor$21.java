/*
 * Text field whose height is locked to its preferred height while its width still follows the
 * superclass limits.
 */
package com.nokia.wtk.editor.drm;

import java.awt.Dimension;

import javax.swing.JTextField;

class DRMEditor$21 extends JTextField {
    DRMEditor$21(DRMEditor editor, int columns) {
        super(columns);
        outer = editor;
    }

    public Dimension getMinimumSize() {
        // Only the height is replaced, so the field can still stretch sideways in layouts that
        // honour maximum size.
        Dimension dimension = super.getMinimumSize();
        dimension.height = getPreferredSize().height;
        return dimension;
    }

    public Dimension getMaximumSize() {
        Dimension dimension = super.getMaximumSize();
        dimension.height = getPreferredSize().height;
        return dimension;
    }

    private final DRMEditor outer;
}
