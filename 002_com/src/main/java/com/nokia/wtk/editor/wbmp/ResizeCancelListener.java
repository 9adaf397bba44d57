/*
 * Cancels the resize dialog by ending the component's preview without touching the model, then
 * calls the action's start.
 */
package com.nokia.wtk.editor.wbmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeCancelListener implements ActionListener
{

  private final WBMPEditorKit.ResizeAction action;

  ResizeCancelListener(WBMPEditorKit.ResizeAction action)
  {
    this.action = action;
  }
  public void actionPerformed(ActionEvent e)
  {
    action.kit.mainComp_.endPreview();
    action.start();
  }
}
