/*
 * Swing action that forwards each event to the owning view's find dialog, which getFindDialog
 * creates on first use.
 */
package com.nokia.wtk.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FindAction extends AbstractAction {
  private final TextEditorView owner;

  FindAction(TextEditorView view) {
    owner = view;
  }

  public void actionPerformed(ActionEvent e) {
    owner.getFindDialog().actionPerformed(e);
  }
}
