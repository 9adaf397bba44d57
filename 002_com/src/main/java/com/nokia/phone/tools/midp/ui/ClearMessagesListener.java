/*
 * Passes the Clear Messages button's event on to StandAlone.clearMessages; the listener holds only
 * the frame and adds nothing of its own.
 */
package com.nokia.phone.tools.midp.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Clear Messages button. */
class ClearMessagesListener implements ActionListener {
    private StandAlone frame;

    ClearMessagesListener(StandAlone frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.clearMessages(e);
    }
}
