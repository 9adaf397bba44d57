/*
 * Swing action for repeating a search. When the view's find dialog already exists and holds a
 * non-empty last search string, the event goes to that dialog's find-next action. Otherwise the
 * full find dialog is opened.
 */
package com.nokia.wtk.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FindNextAction extends AbstractAction {   
  private final TextEditorView owner;

  FindNextAction(TextEditorView view) {
    owner = view;
  }

  public void actionPerformed(ActionEvent e) {
    String lastSearch=null;
    // The field is read directly rather than through getFindDialog, so checking for a previous
    // search never creates the dialog.
    if (owner.mFindDialog != null) {
	  lastSearch = owner.mFindDialog.getLastSearchString();
    }
    if ((lastSearch == null) || (lastSearch.length() == 0)) {
	  owner.getFindDialog().actionPerformed(e);
    } else {
	  owner.mFindDialog.getFindNextAction().actionPerformed(e);
    }
  }
}
