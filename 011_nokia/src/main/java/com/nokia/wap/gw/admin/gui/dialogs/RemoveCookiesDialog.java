/*
 * Builds a modal dialog that offers three mutually exclusive ways to pick cookies for removal: all
 * of them, those older than an age typed into a text field with a unit from a combo box, or those
 * chosen through a date picker panel. The instance initializer creates every component. The
 * constructor then lays them out, with the options in a GridBagLayout panel at the top and Remove
 * and Cancel in a centred FlowLayout panel at the bottom. One shared listener routes button clicks
 * by source to onRemove or onCancel, and a window adapter routes closing to onWindowClosing.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.DateFieldEditor;
import com.nokia.wap.gw.admin.gui.common.DatePickerPanel;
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

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RemoveCookiesDialog extends JDialog {

	/**
	 * Java runs the instance initializer after super(owner) returns and before the rest of this
	 * body, so every component used below already exists.
	 */
	public RemoveCookiesDialog(Frame owner) {
		super(owner);
		setModal(true);
		setTitle(".Remove Cookies");
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(363, 170);
		setVisible(false);
		// Grouping makes the three radio buttons exclusive; none is selected until the user picks
		// one.
		buttonGroup.add(allCookiesButton);
		buttonGroup.add(olderThanButton);
		buttonGroup.add(olderThanAgeButton);
		optionsPanel.setLayout(new GridBagLayout());
		getContentPane().add("North", optionsPanel);
		optionsPanel.setBounds(0, 0, 363, 118);
		allCookiesButton.setText(".All Cookies");
		// Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE, so each radio button sits at
		// the left of column 0 with a 20 pixel left inset.
		optionsPanel.add(allCookiesButton, new GridBagConstraints(0, 0, 1, 1, 
		        0.0D, 0.0D, 17, 0, new Insets(10, 20, 0, 0), 0, 0));
		allCookiesButton.setBounds(45, 19, 93, 25);
		olderThanButton.setText(".Cookies Older than");
		optionsPanel.add(olderThanButton, new GridBagConstraints(0, 1, 1, 1, 
		        0.0D, 0.0D, 17, 0, new Insets(5, 20, 0, 0), 0, 0));
		olderThanButton.setBounds(45, 49, 138, 25);
		olderThanAgeButton.setText(".Cookies Older than");
		optionsPanel.add(olderThanAgeButton, new GridBagConstraints(0, 2, 1, 1, 
		        0.0D, 0.0D, 17, 0, new Insets(5, 20, 0, 0), 0, 0));
		olderThanAgeButton.setBounds(45, 79, 138, 25);
		optionsPanel.add(ageUnitCombo, new GridBagConstraints(2, 1, 1, 1, 
		        0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
		ageUnitCombo.setBounds(187, 45, 130, 27);
		ageField.setColumns(7);
		optionsPanel.add(ageField, new GridBagConstraints(1, 1, 1, 1, 
		        0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
		ageField.setBounds(183, 49, 4, 19);
		optionsPanel.add(helpPanel, new GridBagConstraints(1, 2, 2, 1, 
		        0.0D, 0.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
		// This filler in column 3, row 3 is the only component with nonzero weights, so it takes
		// all extra space and keeps the options packed at the top left.
		optionsPanel.add(filler, new GridBagConstraints(3, 3, 1, 1, 
		        1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.setLayout(new FlowLayout(1, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 118, 363, 35);
		removeButton.setText(".Remove");
		buttonPanel.add(removeButton);
		removeButton.setBounds(99, 5, 83, 25);
		cancelButton.setText(".Cancel");
		buttonPanel.add(cancelButton);
		cancelButton.setBounds(187, 5, 77, 25);
		ButtonActionListener buttonListener = new ButtonActionListener();
		removeButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		addWindowListener(new WindowCloseAdapter(this));
	}

	public RemoveCookiesDialog() {
		this((Frame) null);
	}

	public RemoveCookiesDialog(String title) {
		this();
		setTitle(title);
	}

	/**
	 * Every showing moves the dialog to screen position 50, 50, overriding any earlier
	 * setLocation; hiding leaves the location alone.
	 */
	public void setVisible(boolean b) {
		if (b)
			setLocation(50, 50);
		super.setVisible(b);
	}

	public static void main(String args[]) {
		(new RemoveCookiesDialog()).setVisible(true);
	}

	/**
	 * The size set in the constructor is read before the native peer exists; once super.addNotify
	 * has created it, the insets are known and are added so that 363 by 170 becomes the content
	 * size. With insets of 4 left, 4 right, 23 top and 4 bottom, the window grows to 371 by 197.
	 */
	public void addNotify() {
		Dimension dimension = getSize();
		super.addNotify();
		// Without this flag, a second addNotify after the dialog was disposed and shown again
		// would add the insets once more and enlarge the window each time.
		if (initialized)
			return;
		initialized = true;
		Insets i = getInsets();
		setSize(((i.left + i.right) + dimension.width), ((i.top + i.bottom) + dimension.height));
	}

	JPanel optionsPanel;
	JRadioButton allCookiesButton;
	JRadioButton olderThanButton;
	JRadioButton olderThanAgeButton;
	JComboBox ageUnitCombo;
	ActionTextField ageField;
	JPanel buttonPanel;
	MinWidthButton removeButton;
	MinWidthButton cancelButton;
	boolean initialized;
	ButtonGroup buttonGroup;
	Box filler;
	DateFieldEditor helpLabel;
	DatePickerPanel helpPanel;

	{
		optionsPanel = new JPanel();
		allCookiesButton = new JRadioButton();
		olderThanButton = new JRadioButton();
		olderThanAgeButton = new JRadioButton();
		ageUnitCombo = new JComboBox();
		ageField = new ActionTextField();
		buttonPanel = new JPanel();
		removeButton = new MinWidthButton();
		cancelButton = new MinWidthButton();
		initialized = false;
		buttonGroup = new ButtonGroup();
		helpLabel = new DateFieldEditor();
		helpPanel = new DatePickerPanel(helpLabel);
		filler = new Box(0);
	}

	void onRemove(ActionEvent actionevent) {
	}

	void onCancel(ActionEvent actionevent) {
	}

	void onWindowClosing(WindowEvent windowevent) {
	}

	static class WindowCloseAdapter extends WindowAdapter {

		public void windowClosing(WindowEvent e) {
			if (e.getSource() == dialog)
				dialog.onWindowClosing(e);
		}

		private final RemoveCookiesDialog dialog;

		WindowCloseAdapter(RemoveCookiesDialog adaptee) {
			dialog = adaptee;
		}
	}

	/**
	 * Dispatches on the identity of the event source, so it stays a non-static inner class to
	 * reach the buttons; events from any other source are ignored.
	 */
	class ButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();
			if (src == removeButton)
				onRemove(e);
			else if (src == cancelButton)
				onCancel(e);
		}

		ButtonActionListener() {
		}
	}

}
