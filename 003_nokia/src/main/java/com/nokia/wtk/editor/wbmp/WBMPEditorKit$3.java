package com.nokia.wtk.editor.wbmp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that ends the scale preview of the scale action.
 */
class WBMPEditorKit$3 extends AbstractAction {

private final WBMPEditorKit.ScaleAction action;

WBMPEditorKit$3(WBMPEditorKit.ScaleAction action) {
    this.action = action;
}

   
        /**
         * Ends the preview and restarts the scale action.
         */
        public void actionPerformed(ActionEvent e) {
            // Leaves the model untouched. It only drops the scale preview and then calls start()
            // on the action.
            action.this$0.mainComp_.endPreview();
            action.start();
        }
        
}
