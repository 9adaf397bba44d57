/*
 * Labelled Swing action that starts disabled. When fired, it shows the view's error pane and stays
 * enabled only if showErrors found entries to show.
 */
package com.nokia.wtk.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowErrorsAction extends AbstractAction  {
  private final TextEditorView owner;

  ShowErrorsAction(TextEditorView view, String label) {
    super(label);
    owner = view;
    this.setEnabled(false);
  }

  public void actionPerformed(ActionEvent e) {
      this.setEnabled(owner.showErrors());
  }
}
