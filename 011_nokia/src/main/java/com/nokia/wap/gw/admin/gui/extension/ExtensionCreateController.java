/*
 * Drives a PropertyEditorDialog for entering one name/value pair and reports the pair to an
 * ExtensionCreatedListener. submit receives the calling window, creates the editor once and reuses
 * it, clears its fields through shutdown and opens it positioned against that window. onOk accepts
 * the entry only when the name is non-empty; closeDialog hides the editor and returns focus to the
 * caller.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;

public class ExtensionCreateController 
    implements ManagementService, PropertyEditorDialog.PropertyEditorListener {

    private Frame owner;
    private Window parentWindow;
    private PropertyEditorDialog dialog;
    private ExtensionCreatedListener listener;
    private LocalizedResources resources;


    public ExtensionCreateController( ExtensionCreatedListener listener, 
                                      LocalizedResources resources,
                                      Frame owner ){
        this.listener = listener;
        this.resources = resources;
        this.owner = owner;
    }


    public void submit( Object data ) {
        // The data must be an Object[] whose first element is a Window; anything else fails here
        // with a ClassCastException.
        Object[] array = (Object[])data;
        parentWindow = (Window)array[0];
        if ( dialog == null ) {
            dialog = new PropertyEditorDialog(this, this.resources, this.owner);
        }
        WindowUtils.positionWindow( dialog, 
                                    parentWindow, 
                                    1 );
        // Resets the editor's name and value before it opens, so an earlier entry is not shown
        // again.
        shutdown();
        dialog.open();
    }


    public void closeDialog(){
        // Assumes submit has already created the editor; before the first submit the dialog field
        // is still null.
        dialog.close();
        if (parentWindow != null)
            parentWindow.requestFocus();
    }


    public void shutdown(){
        dialog.setName("");
        dialog.setValue("");
    }


    public void onCancel(){closeDialog();}
    public void close() { closeDialog(); }
    public void onHelp(){}



    public void onOk(){
        String name = dialog.getName();
        // An empty or null name keeps the editor open and shows an error message, and the listener
        // is not called.
        if ( name==null || name.length()==0  ) {
            MessageDialogs.showText( dialog, "extension.error.parameter");
        }else{
            // Closing first returns focus to the caller before the listener runs; the value can
            // still be read afterwards because the fields are cleared only on the next submit.
            closeDialog();
            listener.onExtensionCreated( name, dialog.getValue() );
        }
    }



    public static interface ExtensionCreatedListener {
        void onExtensionCreated( String name, String value );
    }
}
