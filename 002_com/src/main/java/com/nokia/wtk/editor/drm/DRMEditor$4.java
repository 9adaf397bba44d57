/*
 * Split pane that re-centres its divider on every resize until its first paint.
 */
package com.nokia.wtk.editor.drm;

import java.awt.Graphics;

import javax.swing.JSplitPane;

class DRMEditor$4 extends JSplitPane {
    DRMEditor$4(DRMEditor editor) {
        outer = editor;
        painted = false;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // split in the middle until first painted
        if (!painted) {
            // For example, a width of 600 puts the divider at 300.
            setDividerLocation(w / 2);
        }
    }

    public void paint(Graphics g) {
        // Once set, later resizes leave the divider wherever it stands.
        painted = true;
        super.paint(g);
    }

    private final DRMEditor outer;
    private boolean painted;
}
