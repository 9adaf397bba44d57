/*
 * Passes the Exit menu item's event on to StandAlone.handleExit, which does the exiting; the
 * listener itself only forwards it.
 */
package com.nokia.phone.tools.midp.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Exit menu item. */
class ExitItemListener implements ActionListener {
    private StandAlone frame;

    ExitItemListener(StandAlone frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.handleExit(e);
    }
}
