/*
 * Opens wap administration when a wap admin toolbar cell is double-clicked: a click count of
 * exactly 2 calls openWapAdmin on the controller's actions handler, and any other count is
 * ignored.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener to be associated with the wap admin icon. If double clicked, report the fact to the
 * calling class.
 */
class WapAdminDoubleClickListener extends MouseAdapter {

	private final MainFrameController controller;

	WapAdminDoubleClickListener(MainFrameController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * Event listener.
	 */
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 2) {
			controller.actions.toggleWapAdministration();
		}
	}

}
