/*
 * Builds a modal dialog that offers three mutually exclusive ways to choose sessions for removal:
 * all of them, those older than an age typed with a unit from a combo box, or those chosen in a
 * date picker panel. The instance initializer creates every component. The constructor arranges
 * the options in a GridBagLayout panel above a centred FlowLayout row holding Remove and Cancel.
 * One shared listener routes clicks by source to onRemove or onCancel, while a window adapter
 * routes closing to onWindowClosing.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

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

import com.nokia.wap.gw.admin.gui.common.ActionTextField;

public class RemoveSessionsDialog2 extends JDialog {

	/**
	 * super(owner) returns before the instance initializer runs, and the initializer finishes
	 * before the rest of this body, so all fields are ready here.
	 */
	public RemoveSessionsDialog2(Frame owner) {
		super(owner);
		setModal(true);
		setTitle(".Remove Sessions");
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(363, 170);
		setVisible(false);
		// The group keeps at most one of the three radio buttons selected; initially none is.
		buttonGroup.add(allSessionsButton);
		buttonGroup.add(olderThanButton);
		buttonGroup.add(olderThanAgeButton);
		optionsPanel.setLayout(new GridBagLayout());
		getContentPane().add("North", optionsPanel);
		optionsPanel.setBounds(0, 0, 363, 118);
		allSessionsButton.setText(".All Sessions");
		// These action command strings never take part in dispatch, because ButtonActionListener
		// compares event sources, not commands.
		allSessionsButton.setActionCommand(".All Cookies");
		optionsPanel.add(allSessionsButton, new GridBagConstraints(0, 0, 1, 1, 
		        0.0D, 0.0D, 17, 0, new Insets(10, 20, 0, 0), 0, 0));
		allSessionsButton.setBounds(42, 19, 100, 25);
		olderThanButton.setText(".Sessions Older than");
		olderThanButton.setActionCommand(".Cookies Older than");
		optionsPanel.add(olderThanButton, new GridBagConstraints(0, 1, 1, 1, 
		        0.0D, 0.0D, 17, 0, new Insets(5, 20, 0, 0), 0, 0));
		olderThanButton.setBounds(42, 49, 145, 25);
		olderThanAgeButton.setText(".Sessions Older than");
		olderThanAgeButton.setActionCommand(".Cookies Older than");
		optionsPanel.add(olderThanAgeButton, new GridBagConstraints(0, 2, 1, 1, 
		        0.0D, 0.0D, 17, 0, new Insets(5, 20, 0, 0), 0, 0));
		olderThanAgeButton.setBounds(42, 79, 145, 25);
		// Unlike the cookie dialog, the age field, unit combo and date picker here use anchor 17
		// (WEST), so they hug the left edge of their cells.
		optionsPanel.add(ageUnitCombo, new GridBagConstraints(2, 1, 1, 1, 
		        0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
		ageUnitCombo.setBounds(191, 45, 130, 27);
		ageField.setColumns(7);
		optionsPanel.add(ageField, new GridBagConstraints(1, 1, 1, 1, 
		        0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
		ageField.setBounds(187, 49, 4, 19);
		optionsPanel.add(helpPanel, new GridBagConstraints(1, 2, 2, 1, 
		        0.0D, 0.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
		// This is the only weighted component, so all spare space goes to column 3, row 3 and the
		// options stay packed at the top left.
		optionsPanel.add(filler, new GridBagConstraints(3, 3, 1, 1, 
		        1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.setLayout(new FlowLayout(1, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 118, 363, 35);
		removeButton.setText(".Remove");
		removeButton.setActionCommand(".Remove");
		buttonPanel.add(removeButton);
		removeButton.setBounds(99, 5, 83, 25);
		cancelButton.setText(".Cancel");
		cancelButton.setActionCommand(".Cancel");
		buttonPanel.add(cancelButton);
		cancelButton.setBounds(187, 5, 77, 25);
		ButtonActionListener buttonListener = new ButtonActionListener();
		removeButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		addWindowListener(new WindowCloseAdapter(this));
	}

	public RemoveSessionsDialog2() {
		this((Frame) null);
	}

	public RemoveSessionsDialog2(String title) {
		this();
		setTitle(title);
	}

	/**
	 * Each showing places the dialog at screen position 50, 50; hiding leaves the location alone.
	 */
	public void setVisible(boolean b) {
		if (b)
			setLocation(50, 50);
		super.setVisible(b);
	}

	public static void main(String args[]) {
		(new RemoveSessionsDialog2()).setVisible(true);
	}

	/**
	 * getSize is read before the peer exists; then the insets known after super.addNotify are
	 * added, so 363 by 170 is the content area. Insets of 4, 4, 23 and 4 (left, right, top,
	 * bottom) give 371 by 197.
	 */
	public void addNotify() {
		Dimension dimension = getSize();
		super.addNotify();
		// Guards against adding the insets again when the dialog gets a new peer after being
		// disposed, which would grow it each time.
		if (initialized)
			return;
		initialized = true;
		Insets i = getInsets();
		setSize(((i.left + i.right) + dimension.width), ((i.top + i.bottom) + dimension.height));
	}

	JPanel optionsPanel;
	JRadioButton allSessionsButton;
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
		allSessionsButton = new JRadioButton();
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

		private final RemoveSessionsDialog2 dialog;

		WindowCloseAdapter(RemoveSessionsDialog2 adaptee) {
			dialog = adaptee;
		}
	}

	/**
	 * Inner rather than static so that it can see the buttons; it matches by object identity and
	 * ignores any other source.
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
