package com.nokia.registration.client.gui;

import javax.swing.JDialog;

/**
 * Closes the modal registration dialog when the panel's current screen turns null.
 */
class DialogCloseListener extends FrameCloseListener {

    DialogCloseListener(JDialog dialog) {
        super(dialog);
    }
}
