/*
 * Opens the status view when a status toolbar cell is double-clicked: mouseClicked checks for a
 * click count of exactly 2, then calls openStatus on the controller's actions handler, which must
 * already be set.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener to be associated with the status icon. If double clicked, report the fact to the calling
 * class.
 */
class StatusDoubleClickListener extends MouseAdapter {

    private final MainFrameController controller;

    StatusDoubleClickListener(MainFrameController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Event listener.
     */
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            controller.actions.onToggleServer();
        }
    }
}
