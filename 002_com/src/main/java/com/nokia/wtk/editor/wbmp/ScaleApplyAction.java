/*
 * Applies the scale dialog by rescaling the model to the width and height values with smooth
 * scaling, ending the preview, then calling the action's start.
 */
package com.nokia.wtk.editor.wbmp;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ScaleApplyAction extends AbstractAction
{

  private final WBMPEditorKit.ScaleAction action;

  ScaleApplyAction(WBMPEditorKit.ScaleAction action)
  {
    this.action = action;
  }
  public void actionPerformed(ActionEvent e)
  {
    action.kit.wbmpModel_.rescale((Integer)action.widthLabel.getValue(), (Integer)action.heightLabel.getValue(), Image.SCALE_SMOOTH);
    action.kit.mainComp_.endPreview();
    action.start();
  }
}
