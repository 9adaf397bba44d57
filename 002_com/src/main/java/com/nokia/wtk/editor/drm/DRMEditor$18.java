/*
 * Gray label in the standard plain font whose size is fixed at DRMEditor.CONTENT_ITEM_SIZE.
 */
package com.nokia.wtk.editor.drm;

import com.nokia.wtk.app.LookFactory;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;

class DRMEditor$18 extends JLabel {
    DRMEditor$18(DRMEditor editor, String text, int alignment) {
        super(text, alignment);
        outer = editor;
        setForeground(Color.GRAY);
        setFont(LookFactory.getStandardPlainFont());
    }

    /**
     * Preferred and minimum both defer to the maximum, so layouts can neither stretch nor shrink
     * the label.
     */
    public Dimension getPreferredSize() {
        return getMaximumSize();
    }

    public Dimension getMinimumSize() {
        return getMaximumSize();
    }

    public Dimension getMaximumSize() {
        return DRMEditor.CONTENT_ITEM_SIZE;
    }

    private final DRMEditor outer;
}
