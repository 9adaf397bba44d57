/*
 * Declares two callbacks without arguments, for OK and for cancel.
 */
package com.nokia.wap.gw.admin.gui.common;

public interface DialogListener {

    void onOk();

    void onCancel();
}
