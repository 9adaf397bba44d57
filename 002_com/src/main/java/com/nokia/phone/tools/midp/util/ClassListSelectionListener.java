/*
 * Forwards every list selection event, including those marked as still adjusting, to the dialog's
 * onSelectionChanged. The dialog is fixed at construction.
 */
package com.nokia.phone.tools.midp.util;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Hands the class list's selection changes to MultiPurposeDialog.onSelectionChanged. */
class ClassListSelectionListener implements ListSelectionListener {
    private MultiPurposeDialog dialog;

    ClassListSelectionListener(MultiPurposeDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        dialog.onSelectionChanged(e);
    }
}
