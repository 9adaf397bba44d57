package com.nokia.phone.tools.sdk.ide.eclipse.common.properties.tabs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The emulator combo of EmulatorTab: takes the chosen emulator, refreshes the buttons and the
 * launch dialog.
 */
class EmulatorSelectionListener implements Listener {

    private final EmulatorTab tab;

    EmulatorSelectionListener(EmulatorTab tab) {
        this.tab = tab;
    }

    public void handleEvent(Event event) {
        EmulatorTab.setSelectedIndex(tab, EmulatorTab.getCombo(tab).getSelectionIndex());
        EmulatorTab.refreshState(tab);
        EmulatorTab.updateLaunchDialog(tab);
    }
}
