/*
 * Label built from the given text, drawn in gray.
 */
package com.nokia.wtk.editor.drm;

import java.awt.Color;

import javax.swing.JLabel;

class DRMEditor$6 extends JLabel {
    DRMEditor$6(DRMEditor editor, String text) {
        super(text);
        outer = editor;
        setForeground(Color.GRAY);
    }

    private final DRMEditor outer;
}
