package com.nokia.epdt.core.ui.utilities;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * This panel is the main panel containing the Utilities Dialog.
 * The main layout of the Utilities dialog.
 */
public class UtilitiesMainJPanel extends JPanel {

	// CONSTRUCTOR: UtilitiesMainJPanel
	private UtilitiesMainJPanel() {
		init();
	}
	
	
	/**
	 * Public method to create an empty instance of this class
	 * @return an empty instance of this class
	 */
	public static UtilitiesMainJPanel create() {
		return new UtilitiesMainJPanel();
	}
	
	private void init() {
		// The tabs in the center take all the space left after the south button row gets its
		// preferred height.
		this.setLayout(new BorderLayout(0, 0));
		this.add(CenterJPanel.create(), BorderLayout.CENTER);
		this.add(SouthJPanel.create(), BorderLayout.SOUTH);
	}
	
}
