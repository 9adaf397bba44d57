package com.nokia.phone.tools.sdk.ide.eclipse.common.properties.tabs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * The starting-class field of UEIMidletTab: each edit updates the launch dialog's buttons and
 * message.
 */
class StartingClassModifyListener implements ModifyListener {

    private final UEIMidletTab tab;

    StartingClassModifyListener(UEIMidletTab tab) {
        this.tab = tab;
    }

    public void modifyText(ModifyEvent event) {
        UEIMidletTab.getLaunchDialog(tab).updateButtons();
        UEIMidletTab.getLaunchDialog(tab).updateMessage();
    }
}
