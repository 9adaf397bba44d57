/*
 * Combo box in the standard plain font, held at its preferred size.
 */
package com.nokia.wtk.editor.drm;

import com.nokia.wtk.app.LookFactory;

import java.awt.Dimension;

import javax.swing.JComboBox;

class DRMEditor$19 extends JComboBox {
    DRMEditor$19(DRMEditor editor, Object items[]) {
        super(items);
        outer = editor;
        setFont(LookFactory.getStandardPlainFont());
    }

    /**
     * Returning the preferred size for both minimum and maximum stops layouts from resizing the
     * box.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    private final DRMEditor outer;
}
