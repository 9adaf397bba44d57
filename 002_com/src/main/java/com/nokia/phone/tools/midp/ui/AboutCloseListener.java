/*
 * Passes the event from the About dialog's Close button on to About.onCloseAction, which decides
 * what closing does.
 */
package com.nokia.phone.tools.midp.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The About dialog's Close button. */
class AboutCloseListener implements ActionListener {
    private final About about;

    AboutCloseListener(About about) {
        this.about = about;
    }

    public void actionPerformed(ActionEvent e) {
        about.onCloseAction(e);
    }
}
