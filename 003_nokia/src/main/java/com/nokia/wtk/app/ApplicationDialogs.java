/*
 * Builds the application's dialogs on Swing. Button labels come from the look and feel's
 * option-pane keys, with English fallbacks, and every dialog is owned by the active window. Each
 * public invoke*MessageDialog method passes its JOptionPane message type to one private builder.
 * That builder picks the icon from the type and turns String messages into HTML. It then wraps
 * each action so that pressing its button runs the action and then disposes the dialog, lays
 * everything out through LookFactory.layoutDialog, and blocks until the modal dialog closes.
 */
package com.nokia.wtk.app;

import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * The application's standard dialogs. A message dialog shows its message with one button per
 * action (an OK button when there are none); pressing one runs its action and closes the
 * modal dialog.
 */
public class ApplicationDialogs {

    /**
     * Only static members are used, so no instances are made.
     */
    private ApplicationDialogs() {
    }

    public static String getOkayLabel() {
        return label("OptionPane.okButtonText", "OK");
    }

    public static String getCancelLabel() {
        return label("OptionPane.cancelButtonText", "Cancel");
    }

    public static String getYesLabel() {
        return label("OptionPane.yesButtonText", "Yes");
    }

    public static String getNoLabel() {
        return label("OptionPane.noButtonText", "No");
    }

    public static String getCloseLabel() {
        return "Close";
    }

    /**
     * UIManager gives null for a key the current look and feel does not define; the English
     * default is used then.
     */
    private static String label(String key, String dflt) {
        String s = UIManager.getString(key);
        return (s != null) ? s : dflt;
    }

    /** A dialog owned by the active window, or by Swing's shared frame when none is active. */
    public static JDialog createDialog(String title, boolean modal) {
        // The active window can be null, for instance when no window of this application has
        // focus.
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (owner == null) {
            owner = JOptionPane.getRootFrame();
            owner.setLocationRelativeTo(null);   // at the screen's centre, where dialogs centred on it go
        }
        // APPLICATION_MODAL blocks input to the application's other windows while the dialog is
        // up; false gives a dialog that blocks nothing.
        return new JDialog(owner, title, modal ? Dialog.ModalityType.APPLICATION_MODAL
                                               : Dialog.ModalityType.MODELESS);
    }

    /** Shows the dialog, modal, and returns when it is closed. */
    public static void invokeModalDialog(JDialog dialog) {
        // setModal must come before setVisible, since setVisible on a modal dialog only returns
        // once the dialog is hidden or disposed.
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    public static void invokeErrorMessageDialog(String title, Icon icon, Object message) {
        invokeMessageDialog(title, icon, message, null, JOptionPane.ERROR_MESSAGE);
    }

    public static void invokeErrorMessageDialog(String title, Icon icon, Object message, Action[] actions) {
        invokeMessageDialog(title, icon, message, actions, JOptionPane.ERROR_MESSAGE);
    }

    public static void invokeWarningMessageDialog(String title, Icon icon, Object message, Action[] actions) {
        invokeMessageDialog(title, icon, message, actions, JOptionPane.WARNING_MESSAGE);
    }

    public static void invokeInformationMessageDialog(String title, Icon icon, Object message, Action[] actions) {
        invokeMessageDialog(title, icon, message, actions, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void invokePlainMessageDialog(String title, Icon icon, Object message, Action[] actions) {
        invokeMessageDialog(title, icon, message, actions, JOptionPane.PLAIN_MESSAGE);
    }

    private static void invokeMessageDialog(String title, Icon icon, Object message, Action[] actions,
                                            int type) {
        final JDialog dialog = createDialog(title, true);
        // With no actions, a single OK button is made whose action does nothing, so pressing it
        // only closes the dialog through the wrapper below.
        if (actions == null || actions.length == 0) {
            actions = new Action[] { new AbstractAction(getOkayLabel()) {
                public void actionPerformed(ActionEvent e) {
                }
            } };
        }
        // wrapped has the same length as actions; null entries stay null there, and layoutDialog
        // skips them.
        final Action[] wrapped = new Action[actions.length];
        for (int i = 0; i < actions.length; i++) {
            final Action a = actions[i];
            if (a == null) {
                continue;
            }
            // Only the name is copied to the wrapper. layoutDialog stores "DisposeAction" on the
            // wrapper, so the wrapper forwards that value to the real action before running it. It
            // disposes the dialog only after the action returns.
            wrapped[i] = new AbstractAction((String) a.getValue(Action.NAME)) {
                public void actionPerformed(ActionEvent e) {
                    a.putValue("DisposeAction", getValue("DisposeAction"));
                    a.actionPerformed(e);
                    dialog.dispose();
                }
            };
        }
        // A given icon wins. Otherwise the look and feel's icon for the type is used;
        // PLAIN_MESSAGE and any other type fall through to the key "none".
        Icon ic = (icon != null) ? icon : UIManager.getIcon(type == JOptionPane.ERROR_MESSAGE ? "OptionPane.errorIcon"
            : type == JOptionPane.WARNING_MESSAGE ? "OptionPane.warningIcon"
            : type == JOptionPane.INFORMATION_MESSAGE ? "OptionPane.informationIcon" : "none");
        // A String is made HTML without wrapping, bold (-1 is not Font.BOLD) or surrounding text.
        // Anything else shows its String.valueOf, so a null message shows "null".
        JLabel content = new JLabel(message instanceof String ? formatMessageAsHtml((String) message, false, -1, "", "")
                                                             : String.valueOf(message), ic, JLabel.LEFT);
        // The icon-to-text gap is twice the standard gap: 2 × 5 = 10 pixels with LookFactory's
        // GAP.
        content.setIconTextGap(2 * LookFactory.getGap());
        LookFactory.layoutDialog(dialog, content, wrapped, null);
        invokeModalDialog(dialog);
    }

    /**
     * Makes HTML of a plain message: its lines become &lt;br&gt;s, put between before and
     * after; bold for Font.BOLD; wrapped at 60 characters when wrap is set.
     */
    public static String formatMessageAsHtml(String message, boolean wrap, int fontStyle, String before,
                                             String after) {
        if (message == null) {
            message = "";
        }
        // Text that already starts with "<html>", in any case, is returned unchanged, so before,
        // after, bold and wrapping are not applied to it.
        if (message.regionMatches(true, 0, "<html>", 0, 6)) {
            return message;
        }
        StringBuffer b = new StringBuffer("<html>").append(before);
        if (fontStyle == java.awt.Font.BOLD) {
            b.append("<b>");
        }
        // col counts characters since the last break. Wrapping replaces a space with <br> only
        // once col is at least 60, so words are never split. A 70-letter run with no space stays
        // on one line.
        int col = 0;
        for (int i = 0; i < message.length(); i++) {
            char ch = message.charAt(i);
            if (ch == '\n' || (wrap && col >= 60 && ch == ' ')) {
                b.append("<br>");
                col = 0;
            } else {
                // Markup characters are escaped so the message is shown as text: "a<b" becomes
                // "a&lt;b". An escaped character still counts as one column.
                b.append(ch == '<' ? "&lt;" : ch == '>' ? "&gt;" : ch == '&' ? "&amp;" : String.valueOf(ch));
                col++;
            }
        }
        if (fontStyle == java.awt.Font.BOLD) {
            b.append("</b>");
        }
        return b.append(after).append("</html>").toString();
    }
}
