/*
 * Text area whose right-click menu and Edit menu actions all come from one TextActions built on
 * this component. Each getter hands out that shared action object, so a change to one action shows
 * in both menus.
 */
package com.nokia.wtk.app;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JTextArea;

/**
 * A text area with a right-click menu and the Edit menu's cut, copy, paste, undo and redo.
 */
public class RCEMSTextArea extends JTextArea implements RightClickMenuSupport, EditMenuSupport {
    private final TextActions actions;

    public RCEMSTextArea() {
        actions = new TextActions(this);
        ActionsUtilities.manageEMS(this);
    }

    public Object[] getRightClickActions(MouseEvent event) {
        return actions.getRightClickActions();
    }

    public Action getCutAction() {
        return actions.cut;
    }

    public Action getCopyAction() {
        return actions.copy;
    }

    public Action getPasteAction() {
        return actions.paste;
    }

    public Action getUndoAction() {
        return actions.undo;
    }

    public Action getRedoAction() {
        return actions.redo;
    }

    /**
     * There is no find action: callers get null and must handle it.
     */
    public Action getFindAction() {
        return null;
    }
}
