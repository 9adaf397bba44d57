/*
 * Window listener that disposes the editor's mDialog when the user tries to close that window.
 */
package com.nokia.wtk.editor.drm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DRMEditor$1 extends WindowAdapter {
    DRMEditor$1(DRMEditor editor) {
        outer = editor;
    }

    public void windowClosing(WindowEvent windowevent) {
        outer.mDialog.dispose();
    }

    private final DRMEditor outer;
}
