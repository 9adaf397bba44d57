package com.nokia.wtk.editor.wbmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that applies the size and crop values of the resize action
 * to the wbmp model.
 */
class WBMPEditorKit$1 implements ActionListener {

private final WBMPEditorKit.ResizeAction action;

WBMPEditorKit$1(WBMPEditorKit.ResizeAction action) {
    this.action = action;
}

   
        /**
         * Gets called when the 'Resize (T)' button is pressed in the 'Resize'
         * dialog.
         */
        public void actionPerformed(ActionEvent e) {
            // The x offset is negated and taken off the width, and the y offset is added to the
            // height. For example, x=2, y=3, width=10, height=8 gives resize(-2, 3, 8, 11).
            action.this$0.wbmpModel_.resize(-action.xSpinner.getValue(), action.ySpinner.getValue(),
                    action.widthSpinner.getValue() - action.xSpinner.getValue(),
                    action.heightSpinner.getValue() + action.ySpinner.getValue());
            // The preview ends only after the model has been resized.
            action.this$0.mainComp_.endPreview();
            action.start();
        }
        
}
