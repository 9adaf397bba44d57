/*
 * Added to every leaf menu item: entering shows the item's tooltip as help text and leaving clears
 * it; the event source must be a JMenuItem.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

class MenuHoverAdapter extends MouseAdapter {

	private final MainWindow mainWindow;

	MenuHoverAdapter( MainWindow mw ) {
		mainWindow = mw;
	}
    public void mouseEntered( MouseEvent e ) { 
        JMenuItem mi = (JMenuItem)e.getSource(); 
		mainWindow.showItemHelp( mi );
    }   
	public void mouseExited( MouseEvent e ) { 
		JMenuItem mi = (JMenuItem)e.getSource(); 
		mainWindow.clearItemHelp( mi );
	}
}
