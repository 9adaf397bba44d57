/*
 * Forwards the Cancel button's action event unchanged to the TabPanel it was made with, whose
 * onCancel does the work.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The preferences' Cancel button.
 */
class CancelListener implements ActionListener {

    private TabPanel panel;

    CancelListener(TabPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onCancel(e);
    }
}
