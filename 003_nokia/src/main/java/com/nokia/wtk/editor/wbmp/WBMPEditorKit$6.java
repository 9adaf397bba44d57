package com.nokia.wtk.editor.wbmp;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

/**
 * Undo manager that refreshes the undo/redo state and marks the model dirty
 * on every change.
 */

class WBMPEditorKit$6 extends UndoManager {
private final WBMPEditorKit kit;

WBMPEditorKit$6(WBMPEditorKit kit) {
    this.kit = kit;
}

/**
 * The superclass runs first so setUndoRedo sees the updated edit list. The model is marked dirty
 * even when undo returns it to an earlier state.
 */
public void redo() throws CannotRedoException {
    super.redo();
    kit.setUndoRedo();
    kit.wbmpModel_.setDirty(true); 
}

public void undo() throws CannotRedoException {
    super.undo();
    kit.setUndoRedo();
    kit.wbmpModel_.setDirty(true);
}

public void undoableEditHappened(UndoableEditEvent undoableEditEvent) {
    super.undoableEditHappened(undoableEditEvent);
    kit.setUndoRedo();
    kit.wbmpModel_.setDirty(true);
}


}
