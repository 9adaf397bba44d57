package com.nokia.tools.umc.gui;

import java.util.EventListener;

/**
 * Listener interface for working dialog that listens events fired
 * from it.
 */
public interface WorkingDialogListener extends EventListener
{
    /**
     * Event fired by working dialog when button is pressed from it.
     * 
     * @param dialog    The working dialog that this event originates from 
     * @param button The button fired this event.
     * @param isError Error state of the dialog.
     */
    void workingDialogButtonPressed(WorkingDialog dialog, int button, boolean isError);

}
