/*
 * Builds the authentication settings form as a Swing dialog. It holds check boxes, a module combo
 * with a read-only description area, an expiration time field with a unit combo, and OK, Cancel,
 * Apply and Help buttons. The constructor attaches every listener. Each listener dispatches on the
 * event source to an empty package-private hook, so a subclass supplies all behavior by overriding
 * the hooks. The visible texts are placeholders for a subclass to replace. addNotify enlarges the
 * window once by its insets, so the content keeps the size set in the constructor.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.ColoredComboBox;
import com.nokia.wap.gw.admin.gui.common.FilteredTextArea;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

/**
 * An automatically laid out base component for the authentication
 * dialog.
 */
public class AuthDialogBase extends JDialog {
  /**
   * Set by the first addNotify, so the inset adjustment is applied only once.
   */
  boolean sizeAdjusted = false;

    JPanel leftPanel = new JPanel();
    JPanel formPanel = new JPanel();
    JCheckBox forwardingCheckBox = new JCheckBox();
    JLabel expirationLabel = new JLabel();
    JLabel moduleLabel = new JLabel();
    ColoredComboBox moduleCombo = new ColoredComboBox();
    FilteredTextArea descriptionArea = new FilteredTextArea();
    JCheckBox requireAuthCheckBox = new JCheckBox();
    JCheckBox expirationCheckBox = new JCheckBox();
    ActionTextField expirationField = new ActionTextField();
    ColoredComboBox timeUnitCombo = new ColoredComboBox();
    JPanel buttonPanel = new JPanel();
    MinWidthButton okButton = new MinWidthButton();
    MinWidthButton cancelButton = new MinWidthButton();
    MinWidthButton applyButton = new MinWidthButton();
    MinWidthButton helpButton = new MinWidthButton();
    JScrollPane descriptionScroll = new JScrollPane();
    /**
     * Taken from a fresh text field, so the description scroll pane is framed like an input field.
     */
    Border scrollBorder = new JTextField().getBorder();


    public AuthDialogBase(Frame owner) {
	super(owner);
	// BorderLayout puts the form on the west side at its preferred size and the buttons along the
	// south edge, following the string constraints used below.
	getContentPane().setLayout(new BorderLayout(0,0));
	setSize(385,370);
	setVisible(false);
	leftPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	getContentPane().add("West", leftPanel);
	// The setBounds calls only give a starting position. Once the layout managers run, the
	// GridBagConstraints and the flow order decide where each component goes.
	leftPanel.setBounds(0,0,334,213);
	formPanel.setLayout(new GridBagLayout());
	leftPanel.add(formPanel);
	formPanel.setBounds(5,5,324,194);
	forwardingCheckBox.setText(".Enable User ID Forwarding");
	forwardingCheckBox.setActionCommand(".Enable User ID Forwarding");
	// Grid rows from top: require-auth check box 0, module label and combo 1, description 2,
	// expiration check box 3, expiration label, field and unit 4, forwarding 5.
	formPanel.add(forwardingCheckBox, new GridBagConstraints(0,5,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(15,10,0,0),0,0));
	forwardingCheckBox.setBounds(15,169,179,25);
	expirationLabel.setText(".Expiration Time:");
	// The left inset of 40 indents the expiration label under its check box, which has an inset of
	// 10.
	formPanel.add(expirationLabel, new GridBagConstraints(0,4,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,40,0,0),0,0));
	expirationLabel.setBounds(40,133,94,15);
	moduleLabel.setText(".Authentication Module:");
	formPanel.add(moduleLabel, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,0,0),0,0));
	moduleLabel.setBounds(15,46,132,15);
	formPanel.add(moduleCombo, new GridBagConstraints(1,1,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,0,0),0,0));
	moduleCombo.setBounds(152,40,130,27);
	descriptionScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	descriptionArea.setText(".descriptionia");
	// Disabled so the user cannot edit the text, with black disabled text so it still reads as
	// normal text.
	descriptionArea.setEnabled(false);
	descriptionArea.setDisabledTextColor(Color.black);
	descriptionArea.setLineWrap(true);
	// Five rows of 25 columns set the scroll pane's preferred size, since its grid cell has fill
	// NONE and weight 0 and never stretches it.
	descriptionArea.setRows(5);
	descriptionArea.setColumns(25);
	descriptionScroll.getViewport().add(descriptionArea);
	descriptionScroll.setBorder(scrollBorder);
	formPanel.add(descriptionScroll, new GridBagConstraints(0,2,3,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,25,0,0),0,0));
	descriptionArea.setBounds(25,72,77,15);
	requireAuthCheckBox.setText(".Require Authentication for All Requests");
	formPanel.add(requireAuthCheckBox, new GridBagConstraints(0,0,3,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(15,10,0,0),0,0));
	requireAuthCheckBox.setBounds(15,10,252,25);
	expirationCheckBox.setText(".Enable Authentication Expiration");
	formPanel.add(expirationCheckBox, new GridBagConstraints(0,3,3,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,0),0,0));
	expirationCheckBox.setBounds(15,97,213,25);
	expirationField.setColumns(4);
	// VERTICAL fill lets the four-column field match the height of the unit combo beside it.
	formPanel.add(expirationField, new GridBagConstraints(1,4,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(5,0,0,0),0,0));
	expirationField.setBounds(147,127,44,27);
	formPanel.add(timeUnitCombo, new GridBagConstraints(2,4,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,0,0),0,0));
	timeUnitCombo.setBounds(194,127,130,27);
	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	getContentPane().add("South", buttonPanel);
	buttonPanel.setBounds(0,213,345,35);
	okButton.setText(".Ok");
	okButton.setActionCommand(".Ok");
	buttonPanel.add(okButton);
	okButton.setBounds(63,5,53,25);
	cancelButton.setText(".Cancel");
	cancelButton.setActionCommand(".Cancel");
	buttonPanel.add(cancelButton);
	cancelButton.setBounds(121,5,77,25);
	applyButton.setText(".Apply");
	applyButton.setActionCommand(".Apply");
	buttonPanel.add(applyButton);
	applyButton.setBounds(203,5,69,25);
	helpButton.setText(".Help");
	helpButton.setActionCommand(".Help");
	buttonPanel.add(helpButton);
	helpButton.setBounds(277,5,63,25);

	// Listeners are added only after every component exists. One SymItem serves all five item
	// sources and one ButtonActionListener serves all four buttons; the time field gets only a key
	// listener.
	SymWindow aSymWindow = new SymWindow();
	this.addWindowListener(aSymWindow);
	TimeFieldKeyAdapter aTimeFieldKeyAdapter = new TimeFieldKeyAdapter(this);
	expirationField.addKeyListener(aTimeFieldKeyAdapter);
	SymItem lSymItem = new SymItem();
	forwardingCheckBox.addItemListener(lSymItem);
	moduleCombo.addItemListener(lSymItem);
	ButtonActionListener lButtonActionListener = new ButtonActionListener();
	okButton.addActionListener(lButtonActionListener);
	cancelButton.addActionListener(lButtonActionListener);
	applyButton.addActionListener(lButtonActionListener);
	helpButton.addActionListener(lButtonActionListener);
	requireAuthCheckBox.addItemListener(lSymItem);
	expirationCheckBox.addItemListener(lSymItem);
	timeUnitCombo.addItemListener(lSymItem);
    }

    public AuthDialogBase() {
	this((Frame)null);
    }

    public AuthDialogBase(String title) {
	this();
	setTitle(title);
    }

    public void setVisible(boolean visible) {
	super.setVisible(visible);
    }

	/**
	 * For testing this panel standalone.
	 */
    public static void main(String args[]) {
	(new AuthDialogBase()).setVisible(true);
    }

    /**
     * Runs when the native window is created. The size is read before super.addNotify, which sets
     * up the insets that the size set earlier did not include. Example: with insets of 4 left, 4
     * right, 23 top and 4 bottom, 385 by 370 becomes 393 by 397, leaving 385 by 370 inside.
     */
    public void addNotify() {
	// Record the size of the window prior to calling parents addNotify.
	Dimension dimension = getSize();

	super.addNotify();

	if (sizeAdjusted)
	    return;
	sizeAdjusted = true;

	// Adjust the window size according to the insets.
	Insets insets = getInsets();
	setSize(insets.left + insets.right + dimension.width, insets.top + insets.bottom + dimension.height);
    }

    class SymWindow extends WindowAdapter {
	public void windowClosing(WindowEvent event) {
	    Object object = event.getSource();
	    // Only a closing event from this dialog itself reaches the hook.
	    if (object == AuthDialogBase.this)
		onWindowClosing(event);
	}
    }

    /**
     * The hooks here are empty so the class runs standalone; AuthSettingsDialog overrides them.
     */
    void onWindowClosing(WindowEvent event) {
    }

    class SymItem implements ItemListener {
	public void itemStateChanged(ItemEvent event) {
	    Object object = event.getSource();
	    // Sources are tested in a fixed order; an event from any other component is ignored.
	    if (object == forwardingCheckBox)
		onForwardingChanged(event);
	    else if (object == moduleCombo)
		onModuleSelected(event);
	    else if (object == requireAuthCheckBox)
		onRequireAuthChanged(event);
	    else if (object == expirationCheckBox)
		onExpirationChanged(event);
	    else if (object == timeUnitCombo)
		onTimeUnitChanged(event);
	}
    }

    void onForwardingChanged(ItemEvent event) {
    }

    void onModuleSelected(ItemEvent event) {
    }

    class ButtonActionListener implements ActionListener {
	public void actionPerformed(ActionEvent event) {
	    Object object = event.getSource();
	    // Dispatch goes by source object; the action command strings set in the constructor are
	    // not read.
	    if (object == okButton)
		handleOk(event);
	    else if (object == cancelButton)
		handleCancel(event);
	    else if (object == applyButton)
		handleApply(event);
	    else if (object == helpButton)
		handleHelp(event);
	}
    }

    void handleOk(ActionEvent event) {
    }

    void handleCancel(ActionEvent event) {
    }

    void handleApply(ActionEvent event) {
    }

    void handleHelp(ActionEvent event) {
    }

    void onRequireAuthChanged(ItemEvent event) {
    }

    void onExpirationChanged(ItemEvent event) {
    }

    /**
     * Static, so the dialog is held explicitly in adaptee. It handles keyPressed, so every key
     * press in the time field reaches onTimeKeyTyped, not only typed characters.
     */
    static class TimeFieldKeyAdapter extends KeyAdapter {
	AuthDialogBase adaptee;
	TimeFieldKeyAdapter(AuthDialogBase adaptee) {
	    this.adaptee = adaptee;
	}
	public void keyPressed(KeyEvent event) {
	    Object object = event.getSource();
	    if (object == adaptee.expirationField)
		adaptee.onTimeKeyTyped(event);
	}
    }

    void onTimeKeyTyped(KeyEvent event) {
    }

    void onTimeUnitChanged(ItemEvent event) {
    }
}
