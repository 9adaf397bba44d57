/*
 * Shows error text written through the Writer interface in a non-modal dialog that is built on the
 * first write and shown again whenever it is hidden. Each write is handed to the event thread, so
 * the Swing components are touched only there. In a headless environment the text goes straight to
 * standard error instead.
 */
package com.nokia.wtk.gui;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.Writer;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The error log as a writer: what is written shows in a dialog that opens on the first error
 * and stays until closed; its Clear button empties it. Without a display it writes to
 * standard error.
 */
public class ErrorLogDialog extends Writer {
    private JDialog dialog = null;
    private JTextArea text = null;

    public ErrorLogDialog() {
    }

    public void write(char[] cbuf, int off, int len) {
        // The characters are copied now because the caller may reuse cbuf before the queued task
        // runs.
        final String s = new String(cbuf, off, len);
        if (GraphicsEnvironment.isHeadless()) {
            System.err.print(s);
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                show().append(s);
            }
        });
    }

    /**
     * Builds the dialog only once, on the first call, then reuses it and shows it again if Close
     * has hid it; returns the area to append to.
     */
    private JTextArea show() {
        if (dialog == null) {
            dialog = new JDialog((java.awt.Frame) null, "Errors", false);
            text = new JTextArea(12, 60);
            text.setEditable(false);
            JPanel buttons = new JPanel();
            buttons.add(new JButton(new AbstractAction("Clear") {
                public void actionPerformed(ActionEvent e) {
                    text.setText("");
                }
            }));
            buttons.add(new JButton(new AbstractAction("Close") {
                public void actionPerformed(ActionEvent e) {
                    // Close only hides the dialog: the text is kept, and the next write shows the
                    // dialog again.
                    dialog.setVisible(false);
                }
            }));
            dialog.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
            dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
            dialog.pack();
        }
        if (!dialog.isVisible()) {
            dialog.setVisible(true);
        }
        return text;
    }

    /**
     * Nothing is buffered, because each write is queued at once, so flush and close have no work
     * to do.
     */
    public void flush() {
    }

    public void close() {
    }
}
