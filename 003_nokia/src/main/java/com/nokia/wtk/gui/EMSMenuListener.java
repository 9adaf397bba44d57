/*
 * When the Edit menu opens, this finds the nearest EditMenuSupport among the last focused
 * component and its parents, and binds each listed menu item to that component's matching action.
 * The last focus owner that is not a menu item is remembered, so the component focused before the
 * menu stays the target. Items are rebound on every opening, so they follow whichever editor had
 * focus.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.app.EditMenuSupport;
import com.nokia.wtk.app.MenuBuilder;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Points the items of the Edit menu (edit.undo, edit.redo, edit.cut, edit.copy, edit.paste,
 * edit.find) at the actions of the EditMenuSupport that holds the focus when the menu opens;
 * items without an action are disabled.
 */
public class EMSMenuListener implements MenuListener {
    /**
     * The order matters: the index picks the action in the switch below, so 0 to 4 give undo
     * through paste and any other index gives find.
     */
    private static final String[] IDS = { "edit.undo", "edit.redo", "edit.cut", "edit.copy", "edit.paste", "edit.find" };

    private final MenuBuilder builder;
    /**
     * Kept between openings, so an opening with no usable focus owner still targets the component
     * focused before.
     */
    private Component lastFocus = null;

    public EMSMenuListener(MenuBuilder builder) {
        this.builder = builder;
    }

    public void menuSelected(MenuEvent e) {
        Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        if (focus != null && !(focus instanceof JMenuItem)) {
            lastFocus = focus;
        }
        EditMenuSupport ems = null;
        // Walks up the parent chain, and the nearest EditMenuSupport wins; with none found, every
        // item ends up disabled.
        for (Component c = lastFocus; c != null; c = c.getParent()) {
            if (c instanceof EditMenuSupport) {
                ems = (EditMenuSupport) c;
                break;
            }
        }
        for (int i = 0; i < IDS.length; i++) {
            Object item = builder.getMenuComponent(IDS[i]);
            // An ID the builder has no menu item for is skipped.
            if (!(item instanceof JMenuItem)) {
                continue;
            }
            Action a = null;
            if (ems != null) {
                switch (i) {
                    case 0: a = ems.getUndoAction(); break;
                    case 1: a = ems.getRedoAction(); break;
                    case 2: a = ems.getCutAction(); break;
                    case 3: a = ems.getCopyAction(); break;
                    case 4: a = ems.getPasteAction(); break;
                    default: a = ems.getFindAction(); break;
                }
            }
            JMenuItem mi = (JMenuItem) item;
            // setAction can replace the item's label with the action's name, so the label is saved
            // here and put back after.
            String text = mi.getText();
            mi.setAction(a);
            mi.setText(text);
            // The item is disabled when there is no action or the action itself is disabled.
            mi.setEnabled(a != null && a.isEnabled());
        }
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
