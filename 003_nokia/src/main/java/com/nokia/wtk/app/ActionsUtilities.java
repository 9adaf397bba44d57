package com.nokia.wtk.app;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Helpers for the actions of views: registering them with a component, marking a component
 * whose Edit menu actions the Edit menu uses, and giving the standard actions their names and
 * keys.
 */
public class ActionsUtilities {

    /** The client property that marks a component managed for the Edit menu. */
    public static final String EMS_PROPERTY = "EditMenuSupport";

    private ActionsUtilities() {
    }

    /**
     * Puts the action in the component's action map under the name, bound to its accelerator
     * key while the component's window has focus.
     */
    public static void registerAction(JComponent comp, Action action, String name) {
        if (action == null) {
            return;
        }
        comp.getActionMap().put(name, action);
        KeyStroke key = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        if (key != null) {
            comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, name);
        }
    }

    /**
     * Marks the component (an EditMenuSupport) as the source of the Edit menu's actions while
     * the focus is in it.
     */
    public static void manageEMS(JComponent comp) {
        if (comp instanceof EditMenuSupport) {
            comp.putClientProperty(EMS_PROPERTY, comp);
        }
    }

    public static void undoActionStyler(Action a) {
        style(a, "Undo", KeyEvent.VK_Z);
    }

    public static void redoActionStyler(Action a) {
        style(a, "Redo", KeyEvent.VK_Y);
    }

    public static void openActionStyler(Action a) {
        style(a, "Open...", KeyEvent.VK_O);
    }

    public static void findActionStyler(Action a) {
        style(a, "Find...", KeyEvent.VK_F);
    }

    public static void copyActionStyler(Action a) {
        style(a, "Copy", KeyEvent.VK_C);
    }

    private static void style(Action a, String name, int key) {
        if (a == null) {
            return;
        }
        a.putValue(Action.NAME, name);
        a.putValue(Action.ACCELERATOR_KEY,
                   KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }
}
