package com.nokia.phone.tools.midp.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Exit button of the launcher's notice frame. */
class LaunchErrorExitListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        System.exit(1);
    }
}
