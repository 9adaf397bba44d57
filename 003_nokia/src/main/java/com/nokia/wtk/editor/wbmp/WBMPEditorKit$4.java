package com.nokia.wtk.editor.wbmp;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that applies the new width and height of the scale action
 * to the wbmp model.
 */
class WBMPEditorKit$4 extends AbstractAction {

private final WBMPEditorKit.ScaleAction action;

WBMPEditorKit$4(WBMPEditorKit.ScaleAction action) {
    this.action = action;
}

   
        /**
         * Rescales the image, ends the preview and restarts the scale action.
         */
        public void actionPerformed(ActionEvent e) {
            // Both label values are cast to Integer, so anything else in them throws
            // ClassCastException. The model is rescaled before the preview ends.
            action.this$0.wbmpModel_.rescale((Integer) action.widthLabel.getValue(),
                    (Integer) action.heightLabel.getValue(), Image.SCALE_SMOOTH);
            action.this$0.mainComp_.endPreview();
            action.start();
        }
        
}
