/*
 * Edits one URL in a text field on behalf of an EditUrlController. The caller fills the field with
 * setUrl and shows or hides the dialog with open and close. OK, or Enter in the field, passes the
 * text to saveUrl and asks the controller to close the dialog only when saveUrl returns true.
 * Cancel calls cancelEdit.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

/**
 * The Edit URL Dialog.
 *
 */
public class EditUrlDialog extends EditUrlDialog2 implements Lifecycle {
        private LocalizedResources resources;
        private EditUrlController  controller = null;

	EditUrlDialog( EditUrlController controller, LocalizedResources resources, Frame parent  ) {
		super( parent );
                // Runs before the controller is stored; localize only sets the title and the
                // component texts.
                localize(resources);
                this.controller = controller;
                WindowUtils.addEscapeKey( this );
                WindowUtils.centerOn(this, null);
	}

        private void localize( LocalizedResources resources) {
            this.resources = resources;
            setTitle(this.resources.getString("security.editUrl.title"));
            this.resources.localize(urlLabel, "security.editUrl.label.url");
            resources.localize(okButton, "common.button.ok");
            resources.localize(cancelButton, "common.button.cancel");

        }
     
        public void open() {
           setVisible(true);
        }

        public void close() {
           setVisible(false);
        }
      
        void setUrl(String url) {
            urlField.setText(url);
        }


        void onOk( ActionEvent event  ) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try {
                // When saveUrl returns false, the dialog stays open with the typed text so it can
                // be corrected. Closing is left to the controller rather than done by hiding the
                // dialog here.
                if( controller.saveUrl(urlField.getText()))
                    controller.closeDialog(); 
               
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
	}

        void onCancel( ActionEvent event  ) {
           setCursor(new Cursor(Cursor.WAIT_CURSOR));

           try {
                controller.cancelEdit();
            } finally {
                setCursor(Cursor.getDefaultCursor());
             }
	}
    
        void onUrlKeyReleased(KeyEvent evt) {
	    
	    // Enter released in the URL field follows the same path as the OK button; the key event is
	    // consumed afterwards.
	    if ( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
	       onOk(new ActionEvent( okButton, ActionEvent.ACTION_PERFORMED, "ActionCommand" ));
	       evt.consume();
	    }
	}



        /**
         * Implemented by whoever opens the dialog. saveUrl's return value decides whether the
         * dialog is closed.
         */
        interface EditUrlController extends DialogListener {
            boolean saveUrl(String url);
            void    cancelEdit();
        }
}
