/*
 * Cancels the scale dialog by ending the component's preview, leaving the model unchanged, then
 * calls the action's start.
 */
package com.nokia.wtk.editor.wbmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ScaleCancelAction extends AbstractAction
{

  private final WBMPEditorKit.ScaleAction action;

  ScaleCancelAction(WBMPEditorKit.ScaleAction action)
  {
    this.action = action;
  }
  public void actionPerformed(ActionEvent e)
  {
    action.kit.mainComp_.endPreview();
    action.start();
  }
}
