/*
 * Labelled Swing action that asks the owning view to hide its error pane and put the plain editor
 * panel back.
 */
package com.nokia.wtk.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideErrorsAction extends AbstractAction {
  private final TextEditorView owner;

  HideErrorsAction(TextEditorView view, String label) {
    super(label);
    owner = view;
  }

  public void actionPerformed(ActionEvent e) {
      owner.hideErrors();
  }
}
