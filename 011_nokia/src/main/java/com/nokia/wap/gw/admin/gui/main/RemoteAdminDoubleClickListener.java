/*
 * Opens remote administration when a remote admin toolbar cell is double-clicked: only a click
 * count of exactly 2 calls openRemoteAdmin on the controller's actions handler, and other counts
 * are ignored.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener to be associated with the remote admin icon. If double clicked, report the fact to the
 * calling class.
 */
class RemoteAdminDoubleClickListener extends MouseAdapter {

    private final MainFrameController controller;

    RemoteAdminDoubleClickListener(MainFrameController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Event listener.
     */
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            controller.actions.toggleRemoteAdministration();
        }
    }

}
