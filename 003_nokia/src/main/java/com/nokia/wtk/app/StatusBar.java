/*
 * Status line panel. Lines written to a Writer appear in a label, and a progress bar on the right
 * stays hidden until a caller shows it. Text reaches the label only through show, which posts to
 * the Swing event thread, so the label is updated there whatever thread writes.
 */
package com.nokia.wtk.app;

import java.awt.BorderLayout;
import java.io.Writer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The main window's status line: the last status message and a progress indicator.
 */
public class StatusBar extends JPanel {
    /**
     * A single space keeps the label's height when there is no message; show maps empty text back
     * to it.
     */
    private final JLabel message = new JLabel(" ");
    private final JProgressBar progress = new JProgressBar();

    public StatusBar() {
        super(new BorderLayout(LookFactory.getGap(), 0));
        setBorder(LookFactory.mediumBorder());
        message.setFont(LookFactory.getStandardPlainFont());
        progress.setVisible(false);
        add(message, BorderLayout.CENTER);
        add(progress, BorderLayout.EAST);
    }

    /** A writer whose last complete line shows as the status message. */
    public Writer getStatusWriter() {
        return new Writer() {
            private final StringBuffer line = new StringBuffer();

            // Only '\n' ends a line and '\r' is dropped, so "a\r\nb" shows "a" and keeps "b"
            // pending until the next newline or flush.
            public void write(char[] cbuf, int off, int len) {
                for (int i = off; i < off + len; i++) {
                    char ch = cbuf[i];
                    if (ch == '\n') {
                        show(line.toString());
                        line.setLength(0);
                    } else if (ch != '\r') {
                        line.append(ch);
                    }
                }
            }

            // Shows a partial line without waiting for its newline; an empty buffer leaves the
            // current message as it is.
            public void flush() {
                if (line.length() > 0) {
                    show(line.toString());
                    line.setLength(0);
                }
            }

            public void close() {
                flush();
            }
        };
    }

    /** The indicator that shows while work is in progress. */
    public JProgressBar getProgressIndicator() {
        return progress;
    }

    private void show(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                message.setText(text.length() == 0 ? " " : text);
            }
        });
    }
}
