/*
 * Listens on the status table cells; a double click asks the controller to activate the current
 * node.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonClickAdapter extends MouseAdapter {
	
	private final MainWindow mainWindow;
	
	ButtonClickAdapter( MainWindow mainWindow ) {
		this.mainWindow = mainWindow;
	}

	public void	mouseClicked( MouseEvent ev ) {
	    if( ev.getClickCount() == 2 ) {
			mainWindow.actions.activateNode();
		}
	}
}
