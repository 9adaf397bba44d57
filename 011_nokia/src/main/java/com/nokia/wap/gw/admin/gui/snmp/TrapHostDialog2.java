/*
 * Builds a modal Swing dialog for editing one trap host, with a labelled IP address field, SNMP
 * version combo box and port field above a centred row of OK, Cancel and Help buttons. The
 * constructor lays out the form with GridBagLayout, adding all labels to column 0 before all
 * inputs to column 1, and then wires a window listener and one shared button listener.
 * ButtonListener maps each button to its handler by comparing the event source, and CloseListener
 * forwards window-close requests to onCloseRequested. addNotify enlarges the dialog once by its
 * insets when it first becomes displayable.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.ColoredComboBox;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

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

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/*
** This class implements the GUI for the SNMP trap host
** configuration dialog.
*/

public class TrapHostDialog2 extends JDialog {
	//----------------------------------------------------------
	// Tags for internationalization:
	// 
	// .Edit Trap Host
	// 
	// Text fields:
	// .IP Address:
	// .SNMP Version:
	// .Port:
	//
	// Button labels:
	// 
	// .OK
	// .Cancel
	// .Help
	//----------------------------------------------------------
	
	boolean sizeAdjusted = false;  // used in addNotify()
	
	//----------------------------------------------------------
	// Define the Swing objects that make up the dialog.
	//----------------------------------------------------------
	JPanel contentPanel = new JPanel();
	JLabel ipLabel = new JLabel();
	JLabel versionLabel = new JLabel();
	JLabel portLabel = new JLabel();
	ActionTextField ipField = new ActionTextField();
	ColoredComboBox versionComboBox = new ColoredComboBox();
	/**
	 * Unlike the other inputs, this field is not stretched by the grid; it keeps its own preferred
	 * width.
	 */
	ActionTextField portField = new ActionTextField(6);
	JPanel portSpacerPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	MinWidthButton okButton = new MinWidthButton();
	MinWidthButton cancelButton = new MinWidthButton();
	MinWidthButton helpButton = new MinWidthButton();
	
	//----------------------------------------------------------
	// Define borders for positioning contents within panels.
	// The content border pads the main panel with the data
	// fields. The button border is used to set off the area
	// where the buttons are within the dialog.
	//----------------------------------------------------------
	EmptyBorder contentBorder = new EmptyBorder(15, 10, 0, 15);
	EmptyBorder buttonBorder = new EmptyBorder(10, 15, 5, 15);

	
	/**
	 * Creates the dialog with the given owner frame.
	 */
	public TrapHostDialog2 (Frame owner) {
		super(owner);
		setTitle(".Edit Trap Host");
		getContentPane().setLayout(new BorderLayout(0, 0));
		// addNotify later grows this by the window insets, so 331x200 becomes the area inside the
		// decorations.
		setSize(331, 200);
		setVisible(false);
		// Being modal, setVisible(true) blocks the calling thread until the dialog is hidden or
		// disposed.
		setModal(true);
		
		contentPanel.setAlignmentX(0.0F);
		contentPanel.setBorder(contentBorder);
		contentPanel.setLayout(new GridBagLayout());
		getContentPane().add("Center", contentPanel);
		contentPanel.setBounds(0, 0, 331, 118);
		ipLabel.setText(".IP Address:");
		ipLabel.setLabelFor(ipField);
		// Labels take rows 0 to 2 of column 0 through gridy RELATIVE; the inputs added later fill
		// rows 0 to 2 of column 1 in the same order, so the two groups must stay in matching
		// order.
		contentPanel.add(ipLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
		ipLabel.setBounds(10, 32, 68, 15);
		versionLabel.setText(".SNMP Version:");
		versionLabel.setLabelFor(versionComboBox);
		contentPanel.add(versionLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		versionLabel.setBounds(10, 60, 87, 15);
		portLabel.setText(".Port:");
		portLabel.setLabelFor(portField);
		contentPanel.add(portLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		portLabel.setBounds(10, 88, 30, 15);
		// The 5-pixel left inset on every input keeps a gap from the label column; the IP field
		// and combo box stretch with weightx 1.0.
		contentPanel.add(ipField, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
		ipField.setBounds(102, 30, 214, 19);
		contentPanel.add(versionComboBox, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		versionComboBox.setBounds(102, 54, 214, 27);
		// Fill NONE with a WEST anchor keeps the port field at its preferred width, aligned with
		// the left edge of the other inputs.
		contentPanel.add(portField, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		portField.setBounds(102, 86, 66, 19);
		portSpacerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// The spacer lands in row 3 across both columns, and its weighty of 1.0 takes the leftover
		// height so the three input rows stay at the top.
		contentPanel.add(portSpacerPanel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		portSpacerPanel.setBounds(158, 106, 10, 10);

		//----------------------------------------------------------
		// Define the bottom panel that contains all of the button
		// controls for the dialog.
		//----------------------------------------------------------
		buttonPanel.setBorder(buttonBorder);
		// Alignment value 1 is FlowLayout.CENTER; buttonBorder adds 10 pixels above the button row
		// to set it off from the form.
		buttonPanel.setLayout(new FlowLayout(1, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 118, 331, 50);
		okButton.setText(".OK");
		okButton.setActionCommand(".OK");
		buttonPanel.add(okButton);
		okButton.setBounds(25, 15, 90, 25);
		cancelButton.setText(".Cancel");
		cancelButton.setActionCommand(".Cancel");
		buttonPanel.add(cancelButton);
		cancelButton.setBounds(120, 15, 90, 25);
		helpButton.setText(".Help");
		helpButton.setActionCommand(".Help");
		buttonPanel.add(helpButton);
		helpButton.setBounds(215, 15, 90, 25);
		
		//----------------------------------------------------------
		// Wire up the various event listeners.
		//----------------------------------------------------------
		addWindowListener(new CloseListener(this));
		ButtonListener buttonListener = new ButtonListener();
		okButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		helpButton.addActionListener(buttonListener);
		}
	
	/**
	 * Creates the dialog without an owner frame.
	 */
	public TrapHostDialog2() {
		// The cast picks the Frame constructor; a bare null would be ambiguous with the String
		// constructor.
		this((Frame)null);
		}
	
	/**
	 * Creates the dialog without an owner frame and with the given title.
	 */
	public TrapHostDialog2(String title) {
		this();
		// Replaces the fixed title set by the main constructor.
		setTitle(title);
		}
	
	/**
	 * Set the dialog's visibility.
	 *
	 * @param visible true to make the dialog visible, and false to hide it.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		}

	/**
	 * The main program for the TrapHostDialog2 class.
	 * 
	 * @param args unused
	 */
	public static void main(String[] args) {
		// The system look and feel is not set here, so the default Swing look applies; because the
		// dialog is modal, setVisible blocks until it is closed.
		TrapHostDialog2 theApp = new TrapHostDialog2();
		theApp.setVisible(true);
		}

	/**
	 * Enlarges the dialog once by its insets so that the content
	 * keeps its requested size.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		
		super.addNotify();
		
		// The flag limits the resize to the first time the dialog becomes displayable; later calls
		// would otherwise grow it again each time.
		if (sizeAdjusted)
			return;
		sizeAdjusted = true;
		
		// Adjust size of window to account for any insets
		Insets ins = getInsets();
		// For example, with insets of left 4, right 4, top 23 and bottom 4, a 331x200 dialog
		// becomes 339x227.
		setSize(ins.left + ins.right + size.width, ins.top + ins.bottom + size.height);
		}
	
	/**
	 * Called when the ok button is pressed.
	 */
	void onOkAction(ActionEvent e) {
		}
	
	/**
	 * Called when the cancel button is pressed.
	 */
	void onCancelAction(ActionEvent e) {
		}
	
	/**
	 * Called when the help button is pressed.
	 */
	void onHelpAction(ActionEvent e) {
		}
	
	/**
	 * Called when the window is requested to be closed
	 * by the user.
	 */
	void onCloseRequested(WindowEvent e) {
		}
	
	/**
	 * Ignores close events from any window other than its own dialog.
	 */
	static class CloseListener extends WindowAdapter {
		private final TrapHostDialog2 owner;
		
		CloseListener(TrapHostDialog2 owner) {
			this.owner = owner;
			}
		
		public void windowClosing(WindowEvent e) {
			if (e.getSource() == owner)
				owner.onCloseRequested(e);
			}
		}
	
	/**
	 * A single instance serves all three buttons; an unmatched source triggers no handler.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			
			if (source == okButton)
				onOkAction(e);
			else if (source == cancelButton)
				onCancelAction(e);
			else if (source == helpButton)
				onHelpAction(e);
			}
		}
}
