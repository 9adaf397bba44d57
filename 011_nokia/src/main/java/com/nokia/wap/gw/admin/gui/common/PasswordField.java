/*
 * Edits a password in a JPasswordField whose document can drop a single insertion: processEvent
 * notes for each key event whether Alt was the only modifier, and GuardedDocument checks and
 * clears that flag on its next insertString. The background follows the enabled state, and gaining
 * focus selects all text.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.AWTEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that can be used to edit passwords.
 * It selects its text on focus and ignores the next insertion after a key
 * event whose only modifier is Alt.
 */
public class PasswordField extends JPasswordField {

    /**
     * Shared with GuardedDocument; set or cleared by every key event and cleared after each
     * insertion.
     */
    private boolean blockInsert = false;

    public PasswordField() {
        super();
        setBackground(WindowUtils.activeBackground());
        setDocument(new GuardedDocument(this));
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);

        if (!isEnabled()) {
            setBackground(WindowUtils.inactiveBackground());
        } else {
            setBackground(WindowUtils.activeBackground());
        }
        updateUI();
    }

    protected void processEvent(AWTEvent e) {
        if (e instanceof KeyEvent) {
            KeyEvent ke = (KeyEvent) e;

            // getModifiers must equal ALT_MASK exactly, so Alt held together with Shift or Ctrl
            // does not block.
            if (ke.getModifiers() == InputEvent.ALT_MASK) {
                blockInsert = true;
            } else {
                blockInsert = false;
            }
        }

        if (e instanceof FocusEvent) {
            FocusEvent fe = (FocusEvent) e;

            if (fe.getID() == FocusEvent.FOCUS_GAINED) {
                selectAll();
            } else if (fe.getID() == FocusEvent.FOCUS_LOST) {
                updateUI();
            }
        }
        super.processEvent(e);
    }

    private static class GuardedDocument extends PlainDocument {

        private final PasswordField owner;

        private GuardedDocument(PasswordField owner) {
            this.owner = owner;
        }

        public void insertString(int offs, String str,
                AttributeSet a) throws BadLocationException {

            // The flag is cleared whether or not the text went in, so each flagged key event drops
            // at most one insertion.
            if (!owner.blockInsert) {
                super.insertString(offs, str, a);
            }
            owner.blockInsert = false;
        }
    }
}
