/*
 * Compound undo edit that the view's undo manager uses to group all changes of one replace, named
 * replace.
 */
package com.nokia.wtk.editor;

import javax.swing.undo.CompoundEdit;

class ReplaceEdit extends CompoundEdit {

  ReplaceEdit() {
  }

  public String getPresentationName() { return "replace"; }
  public String getUndoPresentationName() { return "Undo replace"; }
  public String getRedoPresentationName() { return "Redo replace"; }
}
