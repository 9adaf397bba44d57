/*
 * Modal dialog with username, password and confirmation fields above OK and Cancel buttons. Three
 * listener classes route events back into the dialog. Gaining focus selects the whole field,
 * opening the window focuses the username field, and every resize is clamped to a minimum of 250
 * by 180. Button presses go to onOk and onCancel, which do nothing here so that subclasses can
 * override them. addNotify grows the initial size once by the window insets, so the content area
 * keeps its designed size.
 */
package com.nokia.wap.gw.admin.gui.http;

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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog for entering a username and a password with confirmation.
 */
class AuthDataDialog extends JDialog {
    /**
     * Lower bounds that enforceMinimumSize applies after every resize.
     */
    private int minWidth = 250;
    private int minHeight = 180;
    
     /**
      * Set by the first addNotify so the inset adjustment is applied only once, even if the native
      * peer is created again.
      */
     boolean sizeApplied = false;	
    
    JPanel formPanel = new JPanel();
    JLabel usernameLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JLabel confirmLabel = new JLabel();
    ActionTextField usernameField = new ActionTextField();
    PasswordField passwordField = new PasswordField();
    PasswordField confirmField = new PasswordField();
    JPanel buttonPanel = new JPanel();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();

    public AuthDataDialog(Frame parent) {
        super(parent, true);

        setTitle(".Supply Authentication Data");
        getContentPane().setLayout(new BorderLayout(0, 0));
        // This size is treated as the content size, and addNotify later adds the insets. With
        // insets of 23 at the top and 4 on the other sides, the window becomes 292 by 176, and the
        // resize listener can then raise the height to 180.
        setSize(284, 149);
        setVisible(false);
        formPanel.setLayout(new GridBagLayout());
        getContentPane().add("Center", formPanel);
        // These setBounds calls give only starting positions; the layout managers reset the bounds
        // whenever the container is laid out.
        formPanel.setBounds(0, 0, 284, 114);
        usernameLabel.setText(".Username");
        usernameLabel.setDisplayedMnemonic('U');
        usernameLabel.setLabelFor(usernameField);
        // Labels take column 0 with no weight or fill. Fields take column 1 with weightx 1.0 and
        // horizontal fill, so extra width goes to the fields.
        formPanel.add(usernameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        usernameLabel.setBounds(15, 28, 59, 15);
        passwordLabel.setText(".Password");
        passwordLabel.setDisplayedMnemonic('P');
        passwordLabel.setLabelFor(passwordField);
        formPanel.add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        passwordLabel.setBounds(15, 52, 58, 15);
        confirmLabel.setText(".Confirm password");
        confirmLabel.setDisplayedMnemonic('C');
        confirmLabel.setLabelFor(confirmField);
        formPanel.add(confirmLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        confirmLabel.setBounds(15, 76, 105, 15);
        formPanel.add(usernameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 15), 0, 0));
        usernameField.setBounds(135, 26, 134, 19);
        formPanel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 15), 0, 0));
        passwordField.setBounds(135, 50, 134, 19);
        formPanel.add(confirmField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 15), 0, 0));
        confirmField.setBounds(135, 74, 134, 19);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0, 114, 284, 35);
        okButton.setText(".OK");
        buttonPanel.add(okButton);
        okButton.setBounds(77, 5, 51, 25);
        cancelButton.setText(".Cancel");
        buttonPanel.add(cancelButton);
        cancelButton.setBounds(133, 5, 73, 25);

        // One listener serves both buttons and tells them apart by the event source.
        ButtonListener buttonListener = new ButtonListener();
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);

        FocusListener2 focusListener = new FocusListener2(this);
        usernameField.addFocusListener(focusListener);
        passwordField.addFocusListener(focusListener);
        confirmField.addFocusListener(focusListener);
        
        addWindowListener(new WindowOpenListener(this));
        
		addComponentListener(new ResizeListener(this));
	}
    

    public AuthDataDialog() {
		this((Frame)null);
    }

    public AuthDataDialog(String title) {
    	this();
        setTitle(title);
    }

    
    public void addNotify() {    	
		// The size is read before super.addNotify because a window's insets are known only once
		// its peer exists. The stored size is then enlarged by those insets.
		Dimension size = getSize();
		
		super.addNotify();

		if (sizeApplied){
			return;
		}
		sizeApplied = true;

		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}
	

	/**
	 * Empty here, but ButtonListener calls these methods, so a subclass that overrides them
	 * receives the OK and Cancel presses.
	 */
	void onOk(ActionEvent e) {
	
	}
	

	void onCancel(ActionEvent e) {

	}
	

	void onUsernameFocus(FocusEvent e) {
		selectUsername(e);
	}
	
	/**
	 * Selecting the whole text on focus lets typed input replace the old value.
	 */
	void selectUsername(FocusEvent e) {
		try {
			usernameField.selectAll();
		} catch (Exception ex) {
			
		}
	}
	

	void onPasswordFocus(FocusEvent e) {
		selectPassword(e);
	}
	
	void selectPassword(FocusEvent e) {
		try {
			passwordField.selectAll();
		} catch (Exception ex) {
			
		}
	}
	

	void onConfirmFocus(FocusEvent e) {
		selectConfirm(e);
	}
	
	void selectConfirm(FocusEvent e) {
		try {
			confirmField.selectAll();
		} catch (Exception ex) {
			
		}
	}
	

	void onWindowOpened(WindowEvent e) {
		focusUsername(e);
	}
	
	void focusUsername(WindowEvent e) {
		try {
			usernameField.requestFocus();
		} catch (Exception ex) {
			
		}
	}
		

	void enforceMinimumSize(ComponentEvent e) {
		// Each dimension is raised on its own: a resize to 200 by 300 becomes 250 by 300, while
		// 300 by 400 is set back unchanged.
		Dimension size = getSize();
		if(size.width < minWidth) {
			size.width = minWidth;
		}
		if(size.height < minHeight) {
			size.height = minHeight;
		}
		setSize(size);
	}

	

    /**
     * Static helper holding an explicit reference to the dialog. It compares the event source with
     * the three fields and ignores any other component.
     */
    static class FocusListener2 extends java.awt.event.FocusAdapter {
    	private final AuthDataDialog dialog;
    	
    	FocusListener2(AuthDataDialog dialog) {
    		this.dialog = dialog;
    	}
    	
        public void focusGained(java.awt.event.FocusEvent event) {
            Object object = event.getSource();
			if (object==dialog.usernameField) {
				dialog.onUsernameFocus(event);
			}
			else if (object==dialog.passwordField) {
				dialog.onPasswordFocus(event);
			}
			else if (object==dialog.confirmField) {
				dialog.onConfirmFocus(event);
			}
        }
    }
    
    class ButtonListener implements ActionListener  {
		public void actionPerformed(ActionEvent e) {
			Object source=e.getSource();
			
			if (source==okButton) {
				onOk(e);
			} 
			else if (source==cancelButton) {
				onCancel(e);
			}
		}
    }
    
    static class WindowOpenListener extends java.awt.event.WindowAdapter {
    	private final AuthDataDialog dialog;

    	WindowOpenListener(AuthDataDialog dialog) {
    		this.dialog = dialog;
    	}

    	public void windowOpened(java.awt.event.WindowEvent event) {
    		Object object = event.getSource();
    		// Only the dialog's own opened event triggers the initial focus on the username field.
    		if (object==dialog) {
    			dialog.onWindowOpened(event);
    		}
    	}
    }
    
    static class ResizeListener extends ComponentAdapter {
    	private final AuthDataDialog dialog;
    	
    	ResizeListener(AuthDataDialog dialog) {
    		super();
    		this.dialog=dialog;
    	}
    	
    	public void componentResized(ComponentEvent e) {
    		// Clamps only when the dialog itself was resized.
    		if(e.getSource() == dialog) {
    			dialog.enforceMinimumSize(e);
    		}
    	}
    }
}
