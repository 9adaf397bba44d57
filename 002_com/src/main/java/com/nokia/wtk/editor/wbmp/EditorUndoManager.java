/*
 * Extends Swing's undo manager so that each undo, redo and newly recorded edit first runs the base
 * behaviour, then calls the kit's setUndoRedo and marks the kit's WBMP model dirty.
 */
package com.nokia.wtk.editor.wbmp;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

class EditorUndoManager extends UndoManager
{

  private final WBMPEditorKit kit;

  EditorUndoManager(WBMPEditorKit kit)
  {
    super();
    this.kit = kit;
  }

  public void redo()
    throws CannotRedoException
  {
    super.redo();
    kit.setUndoRedo();
    kit.wbmpModel_.setDirty(true);
  }

  public void undo()
    throws CannotRedoException
  {
    super.undo();
    kit.setUndoRedo();
    kit.wbmpModel_.setDirty(true);
  }

  public void undoableEditHappened(UndoableEditEvent e)
  {
    super.undoableEditHappened(e);
    kit.setUndoRedo();
    kit.wbmpModel_.setDirty(true);
  }
}
