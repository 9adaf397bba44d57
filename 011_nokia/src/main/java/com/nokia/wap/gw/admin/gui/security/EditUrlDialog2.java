/*
 * Builds a modal dialog with a single URL text field and OK and Cancel buttons. The constructor
 * stacks the label, the field, an expanding filler and the button row in one GridBagLayout column.
 * It then attaches listeners that forward button clicks to onOk and onCancel and key releases in
 * the field to onUrlKeyReleased. Closing the window from its frame becomes a Cancel click, and a
 * resize listener keeps the dialog at least 200 by 145 pixels. Because the dialog is modal,
 * setVisible(true) blocks the caller until it is hidden.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditUrlDialog2 
		extends JDialog 
{
	//================== Members =================================

	private int minWidth = 200;
	/**
	 * The smallest height enforceMinimumSize allows. The initial 96-pixel content height is below
	 * it, so with top and bottom insets of 23 and 4 the height after addNotify is 123. The resize
	 * event that follows then raises it to 145.
	 */
	private int minHeight = 145;

	/**
	 * Set the first time addNotify runs, so the inset correction happens once only.
	 */
	boolean sizeAdjusted = false;
	JLabel urlLabel = new JLabel();
	com.nokia.wap.gw.admin.gui.common.ActionTextField urlField = new com.nokia.wap.gw.admin.gui.common.ActionTextField();
	JPanel buttonPanel = new JPanel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	//================== Constructor =============================

	public EditUrlDialog2(Frame frame) {
		super(frame);
		setTitle(".Edit URL");
		// Modal, so showing it blocks the calling thread until the dialog is hidden again.
		setModal(true);
		getContentPane().setLayout(new GridBagLayout());
		setSize(363, 96);
		setVisible(false);
		urlLabel.setText(".URL");
		urlLabel.setDisplayedMnemonic('u');
		// Everything sits in a single column. weightx 1.0 on every row, with horizontal fill on
		// the field and the button row, makes them track the dialog width inside 15-pixel side
		// margins.
		getContentPane().add(urlLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 15), 0, 0));
		urlLabel.setBounds(5, 18, 23, 15);
		getContentPane().add(urlField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 15), 0, 0));
		urlField.setBounds(38, 16, 320, 19);
		// Anonymous filler panel, the only row with weighty 1.0. It takes all extra height, which
		// keeps the button row pinned at the bottom.
		getContentPane().add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Centred flow places OK and Cancel together in the middle of the row.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), 0, 0));
		buttonPanel.setBounds(5, 45, 353, 35);
		okButton.setText(".OK");
		buttonPanel.add(okButton);
		okButton.setBounds(112, 5, 51, 25);
		cancelButton.setText(".Cancel");
		buttonPanel.add(cancelButton);
		cancelButton.setBounds(168, 5, 73, 25);

		// Listeners go on after every field they compare against is built.
		addWindowListener(new WindowCloseAdapter(this));
		ActionHandler actionHandler = new ActionHandler();
		okButton.addActionListener(actionHandler);
		cancelButton.addActionListener(actionHandler);
		// Listens for key releases only. A release follows the keyTyped event that inserts the
		// character, so the field's text normally already includes the key when onUrlKeyReleased
		// runs.
		KeyReleaseAdapter keyListener = new KeyReleaseAdapter(this);
		urlField.addKeyListener(keyListener);
		addComponentListener(new ComponentResizeAdapter(this));		
	}

	//================== Constructor =============================

	public EditUrlDialog2() {
		this((Frame) null);
	}

	//================== Constructor =============================

	public EditUrlDialog2(String title) {
		this();
		setTitle(title);
	}

	//================== Other ===================================

	public void setVisible(boolean b) {
		super.setVisible(b);
	}
	
	//================== Static Main ===========================
	
	public static void main(String args[]) {
		(new EditUrlDialog2()).setVisible(true);
	}

	//================== public void addNotify() ===========================
	
	public void addNotify() {
		// The size is read before the native peer exists, then enlarged by the frame insets once.
		// For example, 363 x 96 with insets of 4, 4, 23 and 4 becomes 371 x 123.
		Dimension size = getSize();
		super.addNotify();
		if (sizeAdjusted)
			return;
		// The flag is set first, so a repeated addNotify returns early and the dialog never grows
		// twice.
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
	//============ WindowAdapter =========================
	//============================================================

	static class WindowCloseAdapter 
		extends WindowAdapter 
	{
		/**
		 * Holds the dialog because the class is static, and ignores window events from any other
		 * source.
		 */
		private final EditUrlDialog2 dialog;
		
		WindowCloseAdapter(EditUrlDialog2 dialog) {
			this.dialog = dialog;
		}
		
		public void windowClosing(WindowEvent e) {
			if (e.getSource() == dialog)
				dialog.onWindowClosing(e);
		}	
	}

	/**
	 * Closing from the frame clicks Cancel, not OK, so it goes through onCancel. Exceptions are
	 * discarded. JDialog's default hide-on-close then hides the window, which lets a caller
	 * blocked in the modal setVisible continue.
	 */
	void closeDialog(WindowEvent event) {
		try {
			cancelButton.requestFocus();
			cancelButton.doClick();	
		}
		catch (Exception e){}
	}

	//============================================================
	//============ Event hook methods ============================
	//============================================================

	void onOk (ActionEvent event) {
	}

	void onCancel (ActionEvent event) {
	}

	void onUrlKeyReleased(KeyEvent event) {
	}

	//============================================================
	//============ enforceMinimumSize method =====================
	//============================================================

	void enforceMinimumSize(ComponentEvent event) {
		// Clamps each dimension separately: a drag to 180 x 300 becomes 200 x 300. If the size
		// changed, the follow-up resize event finds both values in range, so clamping stops there.
		Dimension size = getSize();
		if (size.width < minWidth) 
			size.width = minWidth;
		if (size.height < minHeight) 
			size.height = minHeight;
		setSize(size);
	}

	//============================================================
	//============ Event Adapters and associated inner classes ===
	//============================================================

	static class ComponentResizeAdapter 
		extends ComponentAdapter 
	{
		private final EditUrlDialog2 dialog;
		
		ComponentResizeAdapter(EditUrlDialog2 dialog) {
			this.dialog = dialog;
		}
		
		public void componentResized(ComponentEvent event) {
			// The source check limits clamping to the dialog's own resize events.
			if (event.getSource() == dialog)
				dialog.enforceMinimumSize (event);
		}
	}

	//============================================================
	//============ Key Listener ===================================
	//============================================================

	static class KeyReleaseAdapter 
		extends KeyAdapter 
	{
		private final EditUrlDialog2 dialog;
		
		KeyReleaseAdapter(EditUrlDialog2 dialog) {
			this.dialog = dialog;
		}
		
		public void keyReleased(KeyEvent event) {
			// Only events from urlField reach the hook, and the listener is registered on that
			// field alone.
			if (event.getSource() == dialog.urlField)
				dialog.onUrlKeyReleased(event);
		}
	}

	//============================================================
	//============ ActionListener implementations ===================
	//============================================================

	class ActionHandler 
		implements ActionListener 
	{
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// Compares by reference to pick the hook, and other sources are ignored.
			if (object == okButton)
				onOk(event);
			else if (object == cancelButton)
				onCancel(event);
		}
	}
}
