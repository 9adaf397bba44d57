/*
 * Collects typed text for a phone dialog. The key listener edits a buffer, and each edit or
 * setting change redraws the message as the label, a line break, the text (as stars when hidden)
 * and an underscore cursor. OK, Cancel and escape each hide the screen before completing the
 * dialog.
 */
package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAppService;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A text entry screen: shows a label and the text typed so far. The dialog
 * completes with the entered text on OK, or with <code>null</code> on Cancel.
 */
public class EntryScreen extends MessageScreen {

    private final String label;
    private final StringBuffer text = new StringBuffer();
    /**
     * When false, the key listener rejects letters, so only digits, punctuation and spaces can be
     * typed; text already present is kept.
     */
    private boolean alphaMode = true;
    private boolean password = false;
    private boolean secureEntry = false;
    /**
     * Starts unlimited; setMaxLength lowers it and cuts any longer existing text.
     */
    private int maxLength = Integer.MAX_VALUE;

    private final KeyListener keys = new KeyAdapter() {
        public void keyTyped(KeyEvent e) {
            char c = e.getKeyChar();
            if (c == KeyEvent.VK_BACK_SPACE) {
                if (text.length() > 0) {
                    text.setLength(text.length() - 1);
                }
            } else if (c >= ' ' && c != KeyEvent.VK_DELETE
                       && text.length() < maxLength
                       && (alphaMode || !Character.isLetter(c))) {
                text.append(c);
            } else {
                // Ignored keys (control characters, DEL, input past maxLength, letters outside
                // alpha mode) stay unconsumed and cause no redraw.
                return;
            }
            e.consume();
            updateMessage();
        }
    };

    public EntryScreen(PhoneAppService service, String title,
                       String label, String initialValue) {
        super(service, title);
        this.label = (label != null) ? label : "";
        if (initialValue != null) {
            text.append(initialValue);
        }
        setLeftAction(new BasicAction("OK") {
            public void perform() {
                setVisible(false);
                dispose(text.toString());
            }
        });
        BasicAction cancel = new BasicAction("Cancel") {
            public void perform() {
                setVisible(false);
                dispose(null);
            }
        };
        setRightAction(cancel);
        // Escape reuses the Cancel action, so it also completes with null.
        setEscapeAction(cancel);
        updateMessage();
    }

    /**
     * Only affects keys typed after this; nothing shown changes, so there is no redraw.
     */
    public void setAlphaMode(boolean alphaMode) { this.alphaMode = alphaMode; }

    public void setPassword(boolean password) {
        this.password = password;
        updateMessage();
    }

    /** Secure entry hides the text like a password. */
    public void setSecureEntry(boolean secureEntry) {
        this.secureEntry = secureEntry;
        updateMessage();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // For example, text "abcd" with maxLength 3 becomes "abc".
        if (text.length() > maxLength) {
            text.setLength(maxLength);
        }
        updateMessage();
    }

    public KeyListener getKeyListener() {
        return keys;
    }

    private void updateMessage() {
        String shown = text.toString();
        if (password || secureEntry) {
            shown = shown.replaceAll(".", "*");
        }
        setMessage(label + "\n" + shown + "_");
    }
}
