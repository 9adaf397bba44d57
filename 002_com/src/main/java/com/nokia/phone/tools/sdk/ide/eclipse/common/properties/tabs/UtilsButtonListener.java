package com.nokia.phone.tools.sdk.ide.eclipse.common.properties.tabs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The Utilities button of EmulatorTab: starts the chosen emulator's utilities tool.
 */
class UtilsButtonListener implements Listener {

    private final EmulatorTab tab;

    UtilsButtonListener(EmulatorTab tab) {
        this.tab = tab;
    }

    public void handleEvent(Event event) {
        EmulatorTab.launchTool(tab, false);
    }
}
