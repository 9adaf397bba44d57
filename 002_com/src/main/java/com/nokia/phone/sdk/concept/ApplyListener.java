/*
 * Forwards the Apply button's action event unchanged to the TabPanel it was made with, whose
 * onApply does the work.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The preferences' Apply button.
 */
class ApplyListener implements ActionListener {

    private TabPanel panel;

    ApplyListener(TabPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onApply(e);
    }
}
