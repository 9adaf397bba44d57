/*
 * Builds a modal dialog with username, current password, new password and confirmation fields
 * above a centred row of OK, Cancel and Help buttons. Each button press, field key press and
 * window-closing event is routed to one hook method per source. ButtonListener and FieldKeyAdapter
 * each serve several components and pick the hook by comparing the event source by identity.
 * WindowCloseAdapter serves the dialog itself. addNotify enlarges the window once by its frame
 * insets so the content keeps the size set in the constructor.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.PasswordField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog for editing an administrator's user name and password.
 */
public class EditAdministratorDialog extends JDialog{
	/**
	 * Set by the first addNotify so that later calls, for example after a dispose and a new show,
	 * do not add the insets a second time.
	 */
	boolean			sizeAdjusted = false;
	JPanel			buttonPanel = new JPanel();
	MinWidthButton	okButton = new MinWidthButton();
	MinWidthButton	cancelButton = new MinWidthButton();
	MinWidthButton	helpButton = new MinWidthButton();
	JPanel			fieldsPanel = new JPanel();
	JLabel			usernameLabel = new JLabel();
	JLabel			passwordLabel = new JLabel();
	JLabel			newPasswordLabel = new JLabel();
	JLabel			confirmLabel = new JLabel();
	ActionTextField usernameField = new ActionTextField();
	PasswordField	newPasswordField = new PasswordField();
	PasswordField	confirmField = new PasswordField();
	PasswordField	passwordField = new PasswordField();
/**
 * EditAdministratorDialog constructor.
 * @param owner java.awt.Frame
 */
public EditAdministratorDialog(Frame owner) {
	super(owner);
	setModal(true);
	setTitle(".Edit Administrator");
	getContentPane().setLayout(new BorderLayout(0,0));
	// Initial outer size; addNotify later adds the frame insets so that 334 by 258 becomes the
	// content size.
	setSize(334,258);
	setVisible(false);
	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	getContentPane().add("South", buttonPanel);
	// The setBounds calls here are replaced by the positions BorderLayout, FlowLayout and
	// GridBagLayout compute when the container is laid out, so they do not fix the final geometry.
	buttonPanel.setBounds(0,223,334,35);
	okButton.setText(".OK");
	buttonPanel.add(okButton);
	okButton.setBounds(64,5,55,25);
	cancelButton.setText(".Cancel");
	buttonPanel.add(cancelButton);
	cancelButton.setBounds(124,5,77,25);
	helpButton.setText(".Help");
	buttonPanel.add(helpButton);
	helpButton.setBounds(206,5,63,25);
	fieldsPanel.setLayout(new GridBagLayout());
	getContentPane().add("Center", fieldsPanel);
	fieldsPanel.setBounds(0,0,317,223);
	usernameLabel.setText(".Username:");
	// Labels sit in grid column 0, anchored west, with no fill and zero weight; rows 0 to 3 hold
	// username, password, new password and confirmation.
	fieldsPanel.add(usernameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	usernameLabel.setBounds(20,22,65,15);
	passwordLabel.setText(".Password:");
	fieldsPanel.add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	passwordLabel.setBounds(20,61,64,15);
	newPasswordLabel.setText(".New Password:");
	fieldsPanel.add(newPasswordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	newPasswordLabel.setBounds(20,100,92,15);
	confirmLabel.setText(".Confirm Password:");
	fieldsPanel.add(confirmLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	confirmLabel.setBounds(20,139,112,15);
	// Fields go in column 1 with weightx 1.0 and horizontal fill, so all extra width goes to them.
	fieldsPanel.add(usernameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	fieldsPanel.add(newPasswordField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	fieldsPanel.add(confirmField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	// The password field is added last but lands in row 1, because its constraints, not the add
	// order, decide its cell.
	fieldsPanel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

	// Register window and key listeners
	addWindowListener(new WindowCloseAdapter(this));
	// One adapter instance is shared by all four fields and tells them apart by event source.
	FieldKeyAdapter keyAdapter = new FieldKeyAdapter(this);
	usernameField.addKeyListener(keyAdapter);
	passwordField.addKeyListener(keyAdapter);
	newPasswordField.addKeyListener(keyAdapter);
	confirmField.addKeyListener(keyAdapter);

	// Register button listeners
	ButtonListener buttonListener = new ButtonListener();
	// A single inner-class listener serves all three buttons.
	okButton.addActionListener(buttonListener);
	cancelButton.addActionListener(buttonListener);
	helpButton.addActionListener(buttonListener);
}
/**
 * EditAdministratorDialog constructor without an owner frame.
 */
public EditAdministratorDialog() {
	// The cast picks the Frame constructor; a bare null would match both the Frame and the String
	// constructor and not compile.
	this((Frame)null);
}


/**
 * EditAdministratorDialog constructor with a title.
 */
public EditAdministratorDialog(String sTitle) {
	// Runs the full setup first, then replaces the title set there.
	this();
	setTitle(sTitle);
}
/**
 * Shows or hides the dialog.
 * @param visible boolean
 */
public void setVisible(boolean visible) {
	super.setVisible(visible);
}

	/**
	 * Standalone entry point that builds an ownerless instance and shows it.
	 */
	public static void main(String[] args) 
	{
		(new EditAdministratorDialog()).setVisible(true);
	}

	/**
	** Adjust size of this window to accommodate insets.
	**/
    public void addNotify() 
    {
    	// The size must be read before super.addNotify, because the insets used below come from
    	// the native peer that call creates.
    	Dimension size = getSize();

        super.addNotify();

        if( sizeAdjusted )
        	return;
        
        sizeAdjusted = true;

		Insets insets = getInsets();
		
		// Example: with insets of 30 at the top, 4 at the bottom and 4 on each side, 334 by 258
		// becomes 342 by 292, so the content area keeps its original size.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }


	/**
	** Called when the window is closing.
	**/
    void onWindowClosing(WindowEvent event){}

	/**
	** Called on a key press in the username field.
	**/
    void onUsernameKey(KeyEvent event){}

	/**
	** Called on a key press in the password field.
	**/
    void onPasswordKey(KeyEvent event){}

	/**
	** Called on a key press in the new password field.
	**/
    void onNewPasswordKey(KeyEvent event){}

	/**
	** Called on a key press in the confirm password field.
	**/
    void onConfirmKey(KeyEvent event){}

	/**
	** Called when the OK button is pressed.
	**/
    void onOk(ActionEvent event){}

	/**
	** Called when the Cancel button is pressed.
	**/
    void onCancel(ActionEvent event){}

	/**
	** Called when the Help button is pressed.
	**/
    void onHelp(ActionEvent event){}


	/**
	** ButtonListener 
	** Handles all button actionPerformed events for EditAdministratorDialog.
	**/
	class ButtonListener implements ActionListener 
	{
		/**
		 * An inner (non-static) class, so it reads the button fields directly; events from any
		 * other source match no branch and are ignored.
		 */
		public void actionPerformed(ActionEvent event) 
		{
		Object object = event.getSource();
			if ( object == okButton )  				onOk(event);
			else if (object == cancelButton )      	onCancel(event);
			else if (object == helpButton )      	onHelp(event);
		}
	}

	/** FieldKeyAdapter 
	** Handles all key pressed events for EditAdministratorDialog.
	**/
	static class FieldKeyAdapter extends KeyAdapter 
	{
		private final EditAdministratorDialog dialog;
		FieldKeyAdapter( EditAdministratorDialog dialog )
		{
			this.dialog = dialog;
		}
		
		/**
		 * The class is static, so it reaches the fields through the stored dialog; a key event
		 * from any other component falls through every branch.
		 */
		public void keyPressed(KeyEvent event) 
		{
			Object object = event.getSource();
			if ( object == dialog.usernameField )   		dialog.onUsernameKey(event);
			else if ( object == dialog.passwordField )   	dialog.onPasswordKey(event);
			else if ( object == dialog.newPasswordField )   dialog.onNewPasswordKey(event);
			else if ( object == dialog.confirmField )   	dialog.onConfirmKey(event);
		}
	}

	/** WindowCloseAdapter 
	** Handles the EditAdministratorDialog window closing event.
	**/
	static class  WindowCloseAdapter extends WindowAdapter
	{
		private final EditAdministratorDialog dialog;
		WindowCloseAdapter( EditAdministratorDialog dialog )
		{
			this.dialog = dialog;
		}

		public void windowClosing(WindowEvent event) 
		{
			Object object = event.getSource();
			// Only closing events whose source is this dialog reach onWindowClosing.
			if ( object == dialog )	  dialog.onWindowClosing(event);
		}
	}
}
