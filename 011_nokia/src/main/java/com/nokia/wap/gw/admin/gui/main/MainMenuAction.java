/*
 * Menu action for one tree node; when fired it passes itself to the main window, which selects
 * that node.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.awt.event.ActionEvent;

class MainMenuAction extends MenuItemAction {
	private final MainWindow mainWindow;
	MainMenuAction( MainWindow mainWindow, CheckableTreeNode n ) {
		super( n );
		this.mainWindow = mainWindow;
	}
	public void actionPerformed( ActionEvent e ) { 
		mainWindow.onMenuAction( this );
	}
}
