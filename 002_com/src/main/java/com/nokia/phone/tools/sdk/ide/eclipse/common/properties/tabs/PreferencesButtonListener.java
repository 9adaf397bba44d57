package com.nokia.phone.tools.sdk.ide.eclipse.common.properties.tabs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The Preferences button of EmulatorTab: starts the chosen emulator's preferences tool.
 */
class PreferencesButtonListener implements Listener {

    private final EmulatorTab tab;

    PreferencesButtonListener(EmulatorTab tab) {
        this.tab = tab;
    }

    public void handleEvent(Event event) {
        EmulatorTab.launchTool(tab, true);
    }
}
