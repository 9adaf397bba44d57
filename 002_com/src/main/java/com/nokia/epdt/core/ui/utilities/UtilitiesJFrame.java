package com.nokia.epdt.core.ui.utilities;

import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.resource.CoreResourceBundle;
import com.nokia.epdt.core.ui.GraphicalUserInterface;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * The main frame of the Utilities dialog.
 * 
 * JFrame of this dialog
 */
public class UtilitiesJFrame extends JFrame implements GraphicalUserInterface {

	// CONSTRUCTOR: UtilitiesJFrame
	private UtilitiesJFrame() { init(); }
	
	
	/**
	 * Public method to create an empty UtilitiesJFrame
	 * @return an empty instance of UtilitiesJFrame
	 */
	public static UtilitiesJFrame create() { return new UtilitiesJFrame(); }
	
	
	// Method to initialize this class after construction
	private void init() {
		// The close operation is fixed from the model once, at construction. Later changes to the
		// flag do not affect this frame.
		if(CoreModel.getInstance().isExitOnClose()) { setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE); }
		else {setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE); }
		// This listener runs on close in addition to the default close operation, so even with
		// HIDE_ON_CLOSE the application may exit.
		addWindowListener(new UtilitiesJFrameWindowListener(this));
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is half the screen in each dimension, using integer division. For example,
		// 1920x1080 gives 960x540.
		setSize(screenSize.width / 2, screenSize.height / 2);
		// The icon path comes from the resource bundle and is looked up through the system class
		// loader.
		setIconImage(new ImageIcon(ClassLoader.getSystemResource(CoreResourceBundle.getValue("utilities.jframe.icon.image"))).getImage());
		setTitle(CoreResourceBundle.getValue("utilities.jframe.title"));
		getContentPane().add(UtilitiesMainJPanel.create());
	}
	

	// The dialog close listener
	private static class UtilitiesJFrameWindowListener extends WindowAdapter {
		
		// A reference to the frame being listened to
		private final UtilitiesJFrame utilitiesJFrame;
		

		/**
		 * Constructor
		 * @param utilitiesJFrame the frame being listened to
		 */
		public UtilitiesJFrameWindowListener(final UtilitiesJFrame utilitiesJFrame) {
			super();
			this.utilitiesJFrame = utilitiesJFrame;
		}
		
		
		/**
		 * Exits the application when no connection is active and no other dialog is visible
		 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
		 */
		public void windowClosing(final WindowEvent windowEvent) {
			// The application exits only when no connection is active and neither the Preferences
			// nor the Diagnostics window is showing. Otherwise only the default close operation
			// applies.
			if(CoreModel.getInstance().getConnectionStatus() == ConnectionStatus.IDLE) {
				if(!CoreModel.getInstance().getPreferencesUI().isVisible() && !CoreModel.getInstance().getDiagnosticsUI().isVisible()) { System.exit(0); }
			}
		}
	}
}
