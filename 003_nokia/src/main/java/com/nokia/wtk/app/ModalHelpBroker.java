package com.nokia.wtk.app;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.JDialog;

/**
 * Help for a modal dialog: the help window belongs to the dialog, so it can be used while the
 * dialog blocks the other windows; the help key of the dialog shows the topic of its help ID.
 */
class ModalHelpBroker extends DefaultHelpBroker {
    private final JDialog dialog;

    ModalHelpBroker(JDialog dialog, HelpSet hs) {
        super(hs);
        this.dialog = dialog;
        setActivationWindow(dialog);
        if (hs != null) {
            enableHelpKey(dialog.getRootPane(), javax.help.CSH.getHelpIDString(dialog), hs);
        }
    }

    JDialog getDialog() {
        return dialog;
    }

    /** Ends the dialog's help: hides its help window. */
    void dispose() {
        if (isDisplayed()) {
            setDisplayed(false);
        }
    }
}
