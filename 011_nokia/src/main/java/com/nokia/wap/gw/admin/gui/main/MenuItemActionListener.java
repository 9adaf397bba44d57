/*
 * Ties one menu leaf node to the controller: the node goes to the MenuItemAction superclass, and
 * choosing the item passes this action to handleMenuItem, which reads the node back with getItem
 * and shows it.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.awt.event.ActionEvent;

/**
 * Menu item action that reports its selection to the controller.
 */
class MenuItemActionListener extends MenuItemAction {

    private final MainFrameController controller;

    MenuItemActionListener(MainFrameController controller, CheckableTreeNode current) {
        super(current);
        this.controller = controller;

    }

    public void actionPerformed(ActionEvent e) {
        controller.handleMenuItem(this);
    }

}
