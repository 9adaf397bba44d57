/*
 * Opens the alarm view when an alarm toolbar cell is double-clicked: only a click count of exactly
 * 2 calls openAlarms on the controller's actions handler, and single or triple clicks are ignored.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener to be associated with the alarm icon. If double clicked, report the fact to the calling
 * class.
 */
class AlarmDoubleClickListener extends MouseAdapter {

    private final MainFrameController controller;

    AlarmDoubleClickListener(MainFrameController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Event listener.
     */
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            controller.actions.onAlarmsView();
        }
    }

}
