/*
 * Builds a small non-modal dialog with three labelled input rows (username, URL, terminal) and Try
 * and Close buttons. The constructor lays the rows out with GridBagLayout and wires both buttons
 * to one ButtonActionListener, which dispatches by source to the onTry and onClose hooks. Closing
 * the window from its frame becomes a Close button click, and each time the dialog is shown it is
 * moved back to screen position 50,50.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TestAccessControlDialog 
		extends JDialog
{
	//================== Members =================================
	
	boolean sizeAdjusted = false;
	JPanel mainPanel = new JPanel() ;
	JLabel usernameLabel = new JLabel() ;
	com.nokia.wap.gw.admin.gui.common.ActionTextField usernameField = new com.nokia.wap.gw.admin.gui.common.ActionTextField() ;
	JLabel urlLabel = new JLabel() ;
	JTextField urlField = new JTextField() ;
	JLabel terminalLabel = new JLabel() ;
	com.nokia.wap.gw.admin.gui.common.ActionTextField terminalField = new com.nokia.wap.gw.admin.gui.common.ActionTextField() ;
	JPanel buttonPanel = new JPanel() ;
	JButton tryButton = new JButton() ;
	JButton closeButton = new JButton() ;

	//================== Constructor =============================
	
	public TestAccessControlDialog(Frame frame) {
		super(frame);
		setTitle("Test access control");
		getContentPane().setLayout(new BorderLayout(0, 0));
		// Meant as the content-area size; addNotify adds the frame insets to it once.
		setSize(289, 123);
		// Passes through the setVisible override below, which only repositions when showing, so
		// the dialog starts hidden where it is.
		setVisible(false);
		mainPanel.setLayout(new GridBagLayout());
		getContentPane().add("Center", mainPanel);
		mainPanel.setBounds(0, 0, 289, 88);
		usernameLabel.setText("Username");
		// Column 0 holds the labels at preferred size. Column 1 has weightx 1.0 and horizontal
		// fill, so only the fields widen when the dialog grows. No row has vertical weight, so
		// extra height is left as space around the grid.
		mainPanel.add(usernameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		usernameLabel.setBounds(5, 7, 59, 15);
		mainPanel.add(usernameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		usernameField.setBounds(74, 5, 210, 19);
		urlLabel.setText("URL");
		mainPanel.add(urlLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		urlLabel.setBounds(23, 36, 23, 15);
		mainPanel.add(urlField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		urlField.setBounds(74, 34, 210, 19);
		terminalLabel.setText("Terminal");
		mainPanel.add(terminalLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		terminalLabel.setBounds(9, 65, 50, 15);
		mainPanel.add(terminalField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		terminalField.setBounds(74, 63, 210, 19);
		// Right-aligned flow keeps Try and Close against the right edge, in that order.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 88, 289, 35);
		tryButton.setText("Try");
		buttonPanel.add(tryButton);
		tryButton.setBounds(159, 5, 53, 25);
		closeButton.setText("Close");
		buttonPanel.add(closeButton);
		closeButton.setBounds(217, 5, 67, 25);

		// Listeners are attached last, once every button field they compare against is built.
		addWindowListener(new WindowCloseAdapter(this));
		ButtonActionListener actionListener = new ButtonActionListener();
		tryButton.addActionListener(actionListener);
		closeButton.addActionListener(actionListener);
	}
	
	//================== Constructor =============================
	
	public TestAccessControlDialog() {
		this((Frame) null);
	}
	
	//================== Constructor =============================
	
	public TestAccessControlDialog(String title) {
		this();
		setTitle(title);
	}
	
	//================== Other ===================================
	
	public void setVisible(boolean b) {
		// Each call with true moves the dialog back to 50,50 in screen coordinates, undoing any
		// move the user made before hiding it. Hiding leaves the position alone.
		if (b)
			setLocation(50, 50);
		super.setVisible(b);
	}
	
	//================== Other ===================================
	
	public static void main(String args[]) {
		(new TestAccessControlDialog()).setVisible(true);
	}

	
	//================== Other ===================================
	
	public void addNotify() {
		// The 289 x 123 request is read before the native peer exists, then widened by the frame
		// insets once the peer can report them. With insets of 4, 4, 23 and 4 it becomes 297 x
		// 150.
		Dimension size = getSize();
		super.addNotify();
		if (sizeAdjusted)
			return;
		// The flag is set first, so a second addNotify returns early and never grows the dialog
		// again.
		sizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}
	
	//============================================================
	//============ Event handling methods =========================
	//============================================================
	
	void onWindowClosing(WindowEvent event) {
		closeDialog(event);
	}
	
	//============================================================
	//============ Window Listener =========================
	//============================================================
	
	static class WindowCloseAdapter 
		extends WindowAdapter 
	{
		/**
		 * Holds the dialog because the class is static, and ignores window events from any other
		 * source.
		 */
		private final TestAccessControlDialog dialog;
		
		WindowCloseAdapter(TestAccessControlDialog dialog) {
			this.dialog = dialog;
		}
		
		public void windowClosing(WindowEvent e) {
			if (e.getSource() == dialog)
				dialog.onWindowClosing(e);
		}
	}
	
	/**
	 * Routes a frame close through the Close button, so onClose runs for both ways of closing.
	 * Exceptions are discarded, and JDialog's default hide-on-close still hides the window.
	 */
	void closeDialog(WindowEvent event) {
		try {
			closeButton.requestFocus();
			closeButton.doClick();		
		}
		catch (Exception e) {}
	}
	
	//============================================================
	//============ Event hook methods ============================
	//============================================================
	
	void onTry (ActionEvent event) {
	}
	
	/**
	 * Reached from ButtonActionListener for real clicks and, through closeDialog, for window
	 * closes.
	 */
	void onClose (ActionEvent event) {
	}
	
	//============================================================
	//============ ActionListener implementations ===================
	//============================================================
	
	class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// Compares by reference, and events from any other source are ignored.
			if (object == tryButton)
				onTry(event);
			else if (object == closeButton)
				onClose(event);
		}
	}
}
