/*
 * Each press goes to the one dialog given at construction, which gets the original event
 * unchanged.
 */
package com.nokia.phone.tools.midp.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hands the button's action to MultiPurposeDialog.onOk. */
class OkButtonListener implements ActionListener {
    /**
     * Set only by the constructor, so a null dialog makes every press throw a
     * NullPointerException.
     */
    private MultiPurposeDialog dialog;

    OkButtonListener(MultiPurposeDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
    }
}
