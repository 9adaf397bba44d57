/*
 * Passes each action event from the button to the onCancel of the dialog given at construction;
 * the listener keeps no other state.
 */
package com.nokia.phone.tools.midp.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hands the button's action to MultiPurposeDialog.onCancel. */
class CloseButtonListener implements ActionListener {
    private MultiPurposeDialog dialog;

    CloseButtonListener(MultiPurposeDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
