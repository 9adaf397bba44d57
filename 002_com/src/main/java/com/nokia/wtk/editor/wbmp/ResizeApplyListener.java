/*
 * Applies the resize dialog by passing the x, y, width and height spinner values to the model's
 * resize, ending the component's preview, then calling the action's start.
 */
package com.nokia.wtk.editor.wbmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeApplyListener implements ActionListener
{

  private final WBMPEditorKit.ResizeAction action;

  ResizeApplyListener(WBMPEditorKit.ResizeAction action)
  {
    this.action = action;
  }
  public void actionPerformed(ActionEvent e)
  {
    action.kit.wbmpModel_.resize(action.xSpinner.getValue(), action.ySpinner.getValue(), 
				 action.widthSpinner.getValue(), action.heightSpinner.getValue());
    action.kit.mainComp_.endPreview();
    action.start();
  }
}
