package com.nokia.wtk.app;

import javax.swing.Action;

/**
 * A view that gives the actions of the Edit menu; a null action is disabled.
 */
public interface EditMenuSupport {
    Action getCutAction();

    Action getCopyAction();

    Action getPasteAction();

    Action getUndoAction();

    Action getRedoAction();

    Action getFindAction();
}
