package com.nokia.phone.tools.sdk.ide.eclipse.common.properties.tabs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A trace check box of EmulatorTab: the launch dialog takes the changed selection.
 */
class TraceSelectionListener implements Listener {

    private final EmulatorTab tab;

    TraceSelectionListener(EmulatorTab tab) {
        this.tab = tab;
    }

    public void handleEvent(Event event) {
        EmulatorTab.updateLaunchDialog(tab);
    }
}
