/*
 * Shows an undecorated startup window: a splash image with a thin progress bar along its bottom
 * edge, sized to the image and centered on screen each time it is shown. The constructor builds
 * the layout but leaves the window hidden, so the caller must call setVisible(true). Startup code
 * then sets the bar's range with setProgressMax and calls incrementProgress once per step.
 * addNotify grows the window by its insets once, guarded by sizeAdjusted, and a window-closing
 * event hides and disposes it through SplashCloseListener.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * This class displays a window and a progress bar for use during startup.
 */
public class SplashWindow extends JWindow {

	private LocalizedResources resources;

	/**
	 * Creates a splash window.
	 * 
	 * @param parent the parent frame
	 * @param resources used to get string message.
	 * @param version the version string
	 * @param trialVersion whether this is a trial version.
	 */
	public SplashWindow(Frame parent, LocalizedResources resources, String version, boolean trialVersion) {

		super(parent);
		// The icon's width and height set the window size further down.
		splashIcon = resources.getIcon("launchWAP-GW.gif");
		String splashText = "";
		//For most releases only the main release label is shown.
		int i = 0;
		// Copies version up to, but not including, the first '('; for example "2.0 (build 5)"
		// gives "2.0 " with its trailing space kept, and a version with no '(' is copied whole.
		// version must be non-null because length() is called on it.
		for (i = 0; i < version.length(); i++) {
			if (version.charAt(i) == '(')
				break;
			else
				splashText += version.charAt(i);
		}
		
		splashText = "Example Gateway " + splashText;
		// An empty version copies nothing in the loop, so a fixed label replaces the prefixed
		// text.
		if(version.equals("")) {
			splashText = "Example Gateway 2.0 Professional";
		}
		
		// The resulting text is not displayed.
		if (trialVersion) {
			String trialText = splashText + " " + resources.getString("main.view.title.trial");
		}
		
		getContentPane().setLayout(new BorderLayout());
		// Sized to the icon before the insets are known; addNotify later adds the insets to this
		// size.
		setSize(splashIcon.getIconWidth(), splashIcon.getIconHeight());
		// Goes through the overriding setVisible, which with false skips centering and only keeps
		// the window hidden.
		setVisible(false);
		// The "South" constraint puts the bar along the bottom, and the image label added without
		// a constraint fills the center.
		getContentPane().add(progressBar, "South");
		progressBar.setBounds(182, 270, 85, 6);
		getContentPane().add(imageLabel);
		imageLabel.setBounds(0, 0, 451, 341);
		imageLabel.setIcon(splashIcon);
		progressBar.setOpaque(false);
		progressBar.setBackground(java.awt.Color.white);
		progressBar.setBorder(new LineBorder(Color.black));
		// Closing events go through the static listener, which checks the source before hiding and
		// disposing.
		addWindowListener(new SplashCloseListener(this));
	}

	/**
	 * Centers the window on the screen when it is shown.
	 */
	public void setVisible(boolean b) {

		// Centering reads the current bounds, so the size must already be set; a 451x341 window on
		// a 1280x1024 screen gets its origin at (414, 341).
		if (b) {
			Dimension dimension = getToolkit().getScreenSize();
			Rectangle rectangle = getBounds();
			setLocation((dimension.width - rectangle.width) / 2, (dimension.height - rectangle.height) / 2);
		}
		super.setVisible(b);
	}

	/**
	 * Used to resize the window once it is know to have been instatiated.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		// The size is captured before super.addNotify because the peer created there supplies the
		// real insets.
		super.addNotify();
		// Later calls return here, so the insets are added at most once per window.
		if (sizeAdjusted)
			return;
		sizeAdjusted = true;
		// Adjust size of the window according to the insets
		Insets insets = getInsets();
		// With insets of 1 on every side and a 451x341 size, the window becomes 453x343.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

	}

	/**
	 * Helper class to listen to the window closing.
	 */
	static class SplashCloseListener extends WindowAdapter {
		private final SplashWindow window;

		SplashCloseListener(SplashWindow window) {
			super();
			this.window = window;
		}

		/**
		 * Event listener.
		 */
		public void windowClosing(WindowEvent e) {
			// Acts only on events from the window this listener was built for.
			if (e.getSource() == window) {
				window.onWindowClosing(e);
			}
		}

	}

	/**
	 * Invoked when closing the window.
	 */
	void onWindowClosing(WindowEvent e) {

		// Hides first, then releases the window's native resources.
		setVisible(false);
		dispose();
	}

	/**
	 * Accepts a status text; the splash window does not display it.
	 * 
	 * @param status the status text.
	 */
	public void setStatusText(String status) {
	}

	/**
	 * Sets the maximum value of the progress bar.
	 * 
	 * @param max the maximum.
	 * 
	 */
	public void setProgressMax(int max) {
		progressBar.setMaximum(max);
		// Reinstalls the look-and-feel delegate so the bar repaints with the new range. On the
		// event thread: called from the login thread, updateUI threw while the splash was painting.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.updateUI();
			}
		});
	}

	/**
	 * Increments the progress bar indicator.
	 * 
	 */
	public void incrementProgress() {
		try {
			// Each call advances one step; the bar's model keeps the value within its maximum, and
			// any exception is swallowed so startup carries on.
			progressBar.setValue(progressBar.getValue() + 1);
		} catch (Exception e) {
		} // ignore
	}

	/**
	 * Set by the first addNotify so the inset adjustment runs once.
	 */
	boolean sizeAdjusted = false;
	JLabel titleLabel = new JLabel();
	JLabel versionLabel = new JLabel();
	JLabel copyrightLabel = new JLabel();
	JLabel statusLabel = new JLabel();
	JProgressBar progressBar = new JProgressBar();
	JLabel imageLabel = new JLabel();
	/**
	 * Assigned in the constructor and used for both the window size and the image label.
	 */
	Icon splashIcon = null;
}
