/*
 * Callback for WorkingDialog presses, giving the control's code and whether an error had been
 * shown.
 */
package com.nokia.phone.tools.updatemanager.ui;

import java.util.EventListener;

public interface WorkingDialogListener extends EventListener {
    public void workingDialogButtonPressed(int button, boolean hasError);
}
