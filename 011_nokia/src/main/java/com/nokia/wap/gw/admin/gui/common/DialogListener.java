/*
 * The callback that every dialog's controller implements: closeDialog, called when the dialog is
 * closed. Dialogs with OK and Cancel buttons add onOk and onCancel in their own listener types.
 */
package com.nokia.wap.gw.admin.gui.common;

public interface DialogListener {

    void closeDialog();
}
