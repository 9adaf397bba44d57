package com.nokia.wtk.editor.wbmp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that ends the size preview of the resize action.
 */
class WBMPEditorKit$2 implements ActionListener {

private final WBMPEditorKit.ResizeAction action;

WBMPEditorKit$2(WBMPEditorKit.ResizeAction action) {
    this.action = action;
}

   
        /**
         * Ends the preview and restarts the resize action.
         */
        public void actionPerformed(ActionEvent e) {
            // Leaves the model untouched. It only drops the size preview and then calls start() on
            // the action.
            action.this$0.mainComp_.endPreview();
            action.start();
        }
        
}
