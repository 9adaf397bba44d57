/*
 * Passes the About window's closing event on to About.onWindowClosing; other window events keep
 * WindowAdapter's empty handlers.
 */
package com.nokia.phone.tools.midp.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the About dialog's window hides it. */
class AboutWindowListener extends WindowAdapter {
    private final About about;

    AboutWindowListener(About about) {
        this.about = about;
    }

    public void windowClosing(WindowEvent e) {
        about.onWindowClosing(e);
    }
}
