package com.nokia.phone.tools.midp.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Shuts the application down when the frame is closed. */
class StandAloneWindowListener extends WindowAdapter {
    private StandAlone frame;

    StandAloneWindowListener(StandAlone frame) {
        this.frame = frame;
    }

    public void windowClosing(WindowEvent e) {
        frame.handleWindowClose(e);
    }
}
