/*
 * Provides a modeless find-and-replace dialog bound to one text component. actionPerformed fills
 * the find field from a single-line selection or the last search and shows the dialog. findNext
 * searches the component's whole text from the end of the selection or the caret, ignoring case
 * unless "Match case" is set and wrapping to the start when "Wrap around" is set, and marks a
 * match by selecting it. Replacing works on that selection, and every replace is bracketed by
 * replaceStart and replaceEnd calls to the registered listeners. Replace All runs findNext from
 * the start with wrapping off.
 */
package com.nokia.wtk.app;

import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Find and replace in a text component. Opening it (actionPerformed) shows the dialog with the
 * selected text as the search string.
 */
public class FindDialog extends JDialog implements ActionListener {

    /** Told when a replace begins and ends, so its edits can be undone as one. */
    public interface ReplaceListener {
        void replaceStart();

        void replaceEnd();
    }

    private final JTextComponent text;
    private final JTextField findField = new JTextField(20);
    private final JTextField replaceField = new JTextField(20);
    private final JCheckBox matchCase = new JCheckBox("Match case");
    private final JCheckBox wrap = new JCheckBox("Wrap around", true);
    private final JLabel status = new JLabel(" ");
    /**
     * Holds ReplaceListener objects, notified in the order they were added.
     */
    private final List replaceListeners = new ArrayList();
    /**
     * Set by each findNext with a non-empty field; used to refill the field when the dialog is
     * reopened without a usable selection.
     */
    private String lastSearch = null;

    private final Action findNextAction = new AbstractAction("Find Next") {
        public void actionPerformed(ActionEvent e) {
            findNext();
        }
    };

    private final Action replaceAction = new AbstractAction("Replace") {
        public void actionPerformed(ActionEvent e) {
            replace(false);
        }
    };

    private final Action replaceAllAction = new AbstractAction("Replace All") {
        public void actionPerformed(ActionEvent e) {
            replace(true);
        }
    };

    private final Action closeAction = new AbstractAction("Close") {
        public void actionPerformed(ActionEvent e) {
            setVisible(false);
        }
    };

    public FindDialog(JTextComponent text) {
        // With no owner and no modality, the user can keep editing the text while the dialog stays
        // open.
        super((Window) null, "Find", ModalityType.MODELESS);
        this.text = text;
        JPanel p = new JPanel(new GridLayout(0, 2, LookFactory.getGap(), LookFactory.getGap()));
        p.add(new JLabel("Find:"));
        p.add(findField);
        p.add(new JLabel("Replace with:"));
        p.add(replaceField);
        p.add(matchCase);
        p.add(wrap);
        p.add(status);
        // Pressing Enter in the find field calls actionPerformed with the field as source, which
        // runs findNext.
        findField.addActionListener(this);
        // Find Next, the first button, becomes the default button. closeAction is the cancel
        // action, so Escape and closing the window both hide the dialog.
        LookFactory.layoutDialog(this, p,
                                 new Action[] { findNextAction, replaceAction, replaceAllAction, closeAction },
                                 closeAction);
        // This overrides the DO_NOTHING_ON_CLOSE set by layoutDialog. Closing the window hides the
        // dialog, and it keeps its fields for reuse.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /** Shows the dialog; pressing Enter in the find field finds the next match. */
    public void actionPerformed(ActionEvent e) {
        if (e != null && e.getSource() == findField) {
            findNext();
            return;
        }
        String sel = text.getSelectedText();
        // A selection holding a newline is not used, as the field holds one line. With no usable
        // selection and no earlier search, the field keeps its old text.
        if (sel != null && sel.indexOf('\n') < 0) {
            findField.setText(sel);
        } else if (lastSearch != null) {
            findField.setText(lastSearch);
        }
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        // When no window is active the reference is null, and the dialog is centred on the screen.
        setLocationRelativeTo(w);
        setVisible(true);
        findField.requestFocus();
        findField.selectAll();
    }

    public String getLastSearchString() {
        return lastSearch;
    }

    public Action getFindNextAction() {
        return findNextAction;
    }

    public void addReplaceListener(ReplaceListener l) {
        replaceListeners.add(l);
    }

    public void removeReplaceListener(ReplaceListener l) {
        replaceListeners.remove(l);
    }

    /** Selects the next match after the caret; returns false if there is none. */
    boolean findNext() {
        String s = findField.getText();
        if (s.length() == 0) {
            return false;
        }
        lastSearch = s;
        String doc = text.getText();
        if (!matchCase.isSelected()) {
            doc = doc.toLowerCase();
            s = s.toLowerCase();
        }
        // The search starts past the current selection, so a match found last time is not found
        // again. With 10..15 selected, the search starts at 15.
        int from = Math.max(text.getSelectionEnd(), text.getCaretPosition());
        int at = doc.indexOf(s, from);
        if (at < 0 && wrap.isSelected()) {
            // With wrapping, the search restarts at 0 and can land on the same single match again.
            at = doc.indexOf(s);
        }
        if (at < 0) {
            status.setText("Not found");
            return false;
        }
        status.setText(" ");
        text.select(at, at + s.length());
        return true;
    }

    private void replace(boolean all) {
        String s = findField.getText();
        // An empty search or a read-only component does nothing, and the listeners are not told.
        if (s.length() == 0 || !text.isEditable()) {
            return;
        }
        for (int i = 0; i < replaceListeners.size(); i++) {
            ((ReplaceListener) replaceListeners.get(i)).replaceStart();
        }
        // replaceEnd runs in finally, so each replaceStart is paired with an end even if replacing
        // throws.
        try {
            if (all) {
                // Replacement starts at the caret at 0 with wrapping off, so the scan goes forward
                // once and ends. Each replaceSelection leaves the caret after the inserted text.
                // Replacing "a" with "aa" in "aaa" finds matches at 0, 2 and 4 and ends with n = 3
                // and "aaaaaa".
                text.setCaretPosition(0);
                boolean oldWrap = wrap.isSelected();
                wrap.setSelected(false);
                int n = 0;
                while (findNext()) {
                    text.replaceSelection(replaceField.getText());
                    n++;
                }
                // The last findNext has set "Not found"; the count set next replaces it.
                wrap.setSelected(oldWrap);
                status.setText(n + " replaced");
            } else {
                String sel = text.getSelectedText();
                // A replace happens only when the current selection equals the search string, with
                // the same case rule. Otherwise the press just finds the next match.
                if (sel != null && (matchCase.isSelected() ? sel.equals(s) : sel.equalsIgnoreCase(s))) {
                    text.replaceSelection(replaceField.getText());
                }
                findNext();
            }
        } finally {
            for (int i = 0; i < replaceListeners.size(); i++) {
                ((ReplaceListener) replaceListeners.get(i)).replaceEnd();
            }
        }
    }
}
