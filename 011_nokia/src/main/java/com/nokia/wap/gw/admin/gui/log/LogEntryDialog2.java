/*
 * Shows a single log entry in a dialog and passes Close, Previous and Next clicks to an
 * EntryListener, which decides what happens next. The listener supplies the content through
 * setEntries, which builds a form panel from an array of rows, and through setDetails, which fills
 * the message area. It also turns the navigation buttons on and off with setNavigationEnabled.
 * Open and close only show and hide the dialog.
 */
package com.nokia.wap.gw.admin.gui.log;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.FormPanel;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

public class LogEntryDialog2 extends LogEntryDialog implements Lifecycle {

    private LocalizedResources resources;
    private EntryListener listener = null;

    public interface EntryListener extends DialogListener {
        void closeEntry();
        /**
         * Called with -1 for the previous entry and 1 for the next.
         */
        void navigateTo(int direction);
    }

    public LogEntryDialog2(EntryListener listener, LocalizedResources resources,
                          Frame parent) {
        super(parent);
        this.listener = listener;

        setLabels(resources);

        WindowUtils.decorateDialog(this);
        WindowUtils.centerOn(this, null);

        // Close is the default button, so Enter closes the entry through the listener.
        getRootPane().setDefaultButton(closeButton);
    }


    private void setLabels(LocalizedResources resources) {
        this.resources  = resources;
        setTitle(resources.getString("log.entry.title"));
        resources.localize(closeButton, "common.button.close");
        resources.localize(previousButton, "log.entry.prev");
        resources.localize(nextButton, "log.entry.next");

    }

    public void open() {
        setVisible(true);

        // Focus goes to next, put on the event queue so it comes after the show request.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nextButton.requestFocus();
            }
        });
    }

    public void close() {
        setVisible(false);
    }

    public void setNavigationEnabled(boolean previousEnabled,
                                     boolean nextEnabled) {
        previousButton.setEnabled(previousEnabled);
        nextButton.setEnabled(nextEnabled);
    }

    public void setEntries(Object[][] entries) {
        // Each call builds a new panel rather than updating the one shown before.
        FormPanel detailPanel = new FormPanel("", entries);
        detailPanel.setFrameBorder(new EmptyBorder(0, 0, 0, 0));
        setContent(detailPanel);
    }

    public void setDetails(String details) {
        messageArea.setText(details);
    }

    // user actions

    void onCloseClicked(ActionEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // The default cursor comes back in finally even if closeEntry throws.
            listener.closeEntry();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onPreviousClicked(ActionEvent event) {
        listener.navigateTo(-1);
    }

    void onNextClicked(ActionEvent event) {
        listener.navigateTo(1);
    }

    // END user actions
}
