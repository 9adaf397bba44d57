package com.nokia.phone.tools.sdk.ide.eclipse.common.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The Refresh button of SDKSelectionWizard: lists the registered SDKs again.
 */
class RefreshButtonListener implements Listener {

    private final SDKSelectionWizard wizard;

    RefreshButtonListener(SDKSelectionWizard wizard) {
        this.wizard = wizard;
    }

    public void handleEvent(Event event) {
        wizard.refreshEmulatorListCombo();
    }
}
