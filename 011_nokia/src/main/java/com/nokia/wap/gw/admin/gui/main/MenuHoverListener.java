/*
 * Mirrors menu item tooltips on the frame's status line: entering an item shows its non-empty
 * tooltip through the controller, and leaving it blanks the line.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * Shows a menu item's tooltip on the status line while the mouse is over it.
 */
class MenuHoverListener extends MouseAdapter {
    private final MainFrameController controller;

    MenuHoverListener(MainFrameController controller) {
        super();
        this.controller = controller;
    }

    public void mouseEntered(MouseEvent event) {
        // The cast holds because addMenuItem attaches this listener only to JMenuItem objects.
        JMenuItem item = (JMenuItem) event.getSource();
        controller.showItemStatus(item);
    }

    public void mouseExited(MouseEvent event) {
        JMenuItem item = (JMenuItem) event.getSource();
        controller.clearItemStatus(item);
    }
}
