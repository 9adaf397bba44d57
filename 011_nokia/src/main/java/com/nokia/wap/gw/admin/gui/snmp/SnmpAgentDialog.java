/*
 * Builds a non-modal Swing dialog for SNMP agent settings. It has a read-only status line at the
 * top, a tabbed centre with editable general settings and a grid of read-only statistics counters,
 * and a row of command buttons at the bottom. The constructor creates, lays out and wires every
 * component in one pass, and initStatisticsPanel with addStatisticRow fills the second tab.
 * Listener classes route each event by comparing its source with the component fields and forward
 * it to a per-control handler method. Toggling a check box or typing in a settings field enables
 * Apply and makes it the default button, and closing the window is turned into a Cancel click.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/*
** This class implements the GUI for the SNMP agent
** configuration dialog.
*/

public class SnmpAgentDialog extends JDialog {
	//----------------------------------------------------------
	// Tags for internationalization:
	// 
	// .Configure SNMP Agent
	// .SNMP Agent Status:
	//
	// Dialog tabs:
	// .General
	// .Statistics
	//
	// Check boxes:
	// .Start SNMP Agent Automatically
	// .Enable SNMP Authentication Traps
	// 
	// Text fields:
	// .Listen Request Port:
	// .System Name:
	// .System Description:
	// .Location:
	// .System Contact:
	//
	// Statistics labels:
	// .Received SNMP Messages:
	// .Using Unsupported SNMP Version:
	// .Using Bad Community Name:
	// .Using Community that Has No Access to Specified MIB Group:
	// .Errors Encountered when Parsing:
	// .Silent Drops:
	// .Proxy Drops:
	//
	// Button labels:
	// .Stop
	// .OK
	// .Cancel
	// .Apply
	// .Help
	//----------------------------------------------------------
	
	boolean sizeAdjusted = false;  // used in addNotify()
	
	//----------------------------------------------------------
	// Define the Swing objects that make up the dialog.
	//----------------------------------------------------------
	JPanel topPanel = new JPanel();
	JLabel statusLabel = new JLabel();
	/**
	 * Disabled in the constructor so it only displays the agent state; the user cannot type in it.
	 */
	ActionTextField statusField = new ActionTextField();
	JPanel centerPanel = new JPanel();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel generalPanel = new JPanel();
	JCheckBox autoStartCheckBox = new JCheckBox();
	JCheckBox authTrapsCheckBox = new JCheckBox();
	JPanel settingsPanel = new JPanel();
	JLabel listenPortLabel = new JLabel();
	JLabel systemNameLabel = new JLabel();
	JLabel systemDescLabel = new JLabel();
	JLabel locationLabel = new JLabel();
	JLabel systemContactLabel = new JLabel();
	/**
	 * The only settings field that is wrapped in its own FlowLayout panel, which keeps it at its
	 * 5-column width while the other settings fields stretch.
	 */
	ActionTextField listenPortField = new ActionTextField();
	ActionTextField systemNameField = new ActionTextField();
	ActionTextField systemDescField = new ActionTextField();
	ActionTextField locationField = new ActionTextField();
	ActionTextField systemContactField = new ActionTextField();
	/**
	 * Empty filler cell in the settings grid; its weighty of 1.0 takes all leftover height so the
	 * labelled rows stay packed at the top.
	 */
	JPanel listenPortSpacer = new JPanel();
	JPanel statisticsPanel = new JPanel();
	JPanel statisticsGridPanel = new JPanel();
	JLabel receivedLabel = new JLabel();
	JLabel unsupportedVersionLabel = new JLabel();
	JLabel badCommunityLabel = new JLabel();
	JLabel noAccessLabel = new JLabel();
	JLabel parseErrorLabel = new JLabel();
	JLabel silentDropsLabel = new JLabel();
	JLabel proxyDropsLabel = new JLabel();
	/**
	 * The seven statistics fields are set up alike by addStatisticRow: disabled, right-aligned and
	 * drawn in the normal text colour.
	 */
	ActionTextField receivedField = new ActionTextField();
	ActionTextField unsupportedVersionField = new ActionTextField();
	ActionTextField badCommunityField = new ActionTextField();
	ActionTextField noAccessField = new ActionTextField();
	ActionTextField parseErrorField = new ActionTextField();
	ActionTextField silentDropsField = new ActionTextField();
	ActionTextField proxyDropsField = new ActionTextField();
	JPanel buttonPanel = new JPanel();
	MinWidthButton stopButton = new MinWidthButton();
	MinWidthButton okButton = new MinWidthButton();
	MinWidthButton cancelButton = new MinWidthButton();
	MinWidthButton applyButton = new MinWidthButton();
	MinWidthButton helpButton = new MinWidthButton();
	
	//----------------------------------------------------------
	// Define borders for positioning contents within panels.
	// The content border pads the tab area and the panels
	// inside the tabs. The button border pads the status panel
	// at the top of the dialog.
	//----------------------------------------------------------
	EmptyBorder contentBorder = new EmptyBorder(10, 10, 10, 10);
	/**
	 * One contentBorder instance is shared by centerPanel, generalPanel and statisticsPanel, so
	 * all three get the same 10-pixel padding; buttonBorder has no bottom padding because it only
	 * sits above the status row.
	 */
	EmptyBorder buttonBorder = new EmptyBorder(15, 15, 0, 15);

	
	/**
	 * Creates the dialog with the given owner frame.
	 */
	public SnmpAgentDialog (Frame owner)
						  {
		// A null owner, as passed by the no-argument constructor, yields an ownerless dialog.
		super(owner);
		setTitle(".Configure SNMP Agent");
		getContentPane().setLayout(new BorderLayout(0, 0));
		// addNotify later grows this size by the window insets, so 480x360 ends up as the area
		// inside the window decorations rather than the outer frame size.
		setSize(480, 360);
		setVisible(false);
		
		// The 15-pixel top, left and right padding with none at the bottom sets the status row off
		// from the window edge while keeping it close to the tabs.
		topPanel.setBorder(buttonBorder);
		topPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		getContentPane().add("North", topPanel);
		topPanel.setBounds(0, 0, 480, 26);
		
		statusLabel.setText(".SNMP Agent Status:");
		topPanel.add(statusLabel);
		statusLabel.setBounds(20, 22, 116, 15);
		
		// The status text is fixed when the dialog is built; nothing else in the dialog updates
		// it.
		statusField.setText("Running");
		statusField.setColumns(10);
		// A disabled text field normally greys its text; forcing black keeps the status readable
		// while still blocking edits.
		statusField.setDisabledTextColor(Color.black);
		statusField.setEnabled(false);
		topPanel.add(statusField);
		statusField.setBounds(141, 20, 110, 19);
		
		centerPanel.setBorder(contentBorder);
		// A 1x1 GridLayout makes the single tabbed pane fill the whole centre area, less the
		// 10-pixel border.
		centerPanel.setLayout(new GridLayout(1, 1, 0, 0));
		getContentPane().add("Center", centerPanel);
		centerPanel.setBounds(0, 26, 480, 289);
		
		centerPanel.add(tabbedPane);
		tabbedPane.setBounds(0, 0, 498, 346);
		
		// BoxLayout on the Y axis aligns children by alignmentX, so generalPanel and settingsPanel
		// both use 0 to line up at the left edge.
		generalPanel.setAlignmentX(0.0F);
		generalPanel.setBorder(contentBorder);
		generalPanel.setLayout(new BoxLayout(generalPanel, BoxLayout.Y_AXIS));
		// Tab order follows add order: generalPanel becomes tab 0 and statisticsPanel, added
		// later, tab 1; the setTitleAt calls rely on these indices.
		tabbedPane.add(generalPanel);
		generalPanel.setBounds(2, 27, 493, 316);
		// Hiding it here does not keep the tab hidden, because the tabbed pane makes the panel of
		// the selected tab visible when that tab is selected.
		generalPanel.setVisible(false);
		
		autoStartCheckBox.setText(".Start SNMP Agent Automatically");
		autoStartCheckBox.setActionCommand(".Start SNMP Agent Automatically");
		autoStartCheckBox.setMnemonic('T');
		generalPanel.add(autoStartCheckBox);
		autoStartCheckBox.setBounds(0, 0, 209, 23);
		
		authTrapsCheckBox.setText(".Enable SNMP Authentication Traps");
		authTrapsCheckBox.setActionCommand(".Enable SNMP Authentication Traps");
		authTrapsCheckBox.setMnemonic('E');
		generalPanel.add(authTrapsCheckBox);
		authTrapsCheckBox.setBounds(0, 23, 224, 23);
		
		settingsPanel.setAlignmentX(0.0F);
		settingsPanel.setLayout(new GridBagLayout());
		generalPanel.add(settingsPanel);
		settingsPanel.setBounds(0, 46, 493, 270);
		
		// The following items control the layout of the data fields
		// at the top of the general tab.
		listenPortLabel.setText(".Listen Request Port:");
		// Every label goes in column 0 with gridy RELATIVE, so each one lands in the next free row
		// of that column (rows 0 to 4); the fields added afterwards fill rows 0 to 4 of column 1
		// in the same order, so labels and fields pair up only while both groups are added in
		// matching order.
		settingsPanel.add(listenPortLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
		listenPortLabel.setBounds(0, 17, 115, 15);
		systemNameLabel.setText(".System Name:");
		settingsPanel.add(systemNameLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		systemNameLabel.setBounds(0, 41, 85, 15);
		systemDescLabel.setText(".System Description:");
		settingsPanel.add(systemDescLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		systemDescLabel.setBounds(0, 65, 117, 15);
		locationLabel.setText(".Location:");
		settingsPanel.add(locationLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		locationLabel.setBounds(0, 89, 55, 15);
		systemContactLabel.setText(".System Contact:");
		// The 10-pixel bottom inset on the last label matches the one on its field, giving both
		// cells of the final row the same extra space.
		settingsPanel.add(systemContactLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 0, 0));
		systemContactLabel.setBounds(0, 113, 96, 15);
		listenPortField.setColumns(5);
		// The HORIZONTAL fill stretches this wrapper instead of the field, and the zero-gap left
		// FlowLayout keeps the field flush left at its own preferred width.
		JPanel listenPortPanel = new JPanel();
		listenPortPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		listenPortPanel.add(listenPortField);
		settingsPanel.add(listenPortPanel, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 0), 0, 0));
		listenPortField.setBounds(195, 15, 55, 19);
		systemNameField.setColumns(20);
		// weightx 1.0 on the text fields gives them all spare horizontal space, while the labels
		// keep weight 0 and stay at their preferred width.
		settingsPanel.add(systemNameField, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		systemNameField.setBounds(195, 39, 298, 19);
		systemDescField.setColumns(20);
		settingsPanel.add(systemDescField, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		systemDescField.setBounds(195, 63, 298, 19);
		locationField.setColumns(20);
		settingsPanel.add(locationField, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		locationField.setBounds(195, 87, 298, 19);
		systemContactField.setColumns(20);
		settingsPanel.add(systemContactField, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 0), 0, 0));
		systemContactField.setBounds(195, 111, 298, 19);
		listenPortSpacer.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// With gridx 0, gridy RELATIVE and a span of two columns, the spacer falls into row 5,
		// below both columns; its weights of 1.0 soak up the remaining width and height.
		settingsPanel.add(listenPortSpacer, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		listenPortSpacer.setBounds(92, 195, 10, 10);
		// The statistics grid is placed in the centre of this BorderLayout by initStatisticsPanel,
		// so it fills the whole tab inside the padding.
		statisticsPanel.setLayout(new BorderLayout());
		statisticsPanel.setBorder(contentBorder);
		tabbedPane.add(statisticsPanel);
		statisticsPanel.setBounds(2, 27, 493, 316);
		statisticsPanel.setVisible(false);
		
		// setLabelFor links each label to its field, so assistive technology announces the label
		// text for that field.
		listenPortLabel.setLabelFor(listenPortField);
		systemNameLabel.setLabelFor(systemNameField);
		systemDescLabel.setLabelFor(systemDescField);
		locationLabel.setLabelFor(locationField);
		systemContactLabel.setLabelFor(systemContactField);
		
		// Initialize the statistics panel.
		initStatisticsPanel();
		// Both calls choose the first tab, which makes generalPanel the panel shown when the
		// dialog opens.
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setSelectedComponent(generalPanel);
		// Index 1 exists only because statisticsPanel was already added to the tabbed pane;
		// setTitleAt on a missing index would throw.
		tabbedPane.setTitleAt(0, ".General");
		tabbedPane.setTitleAt(1, ".Statistics");
		
		// Define the bottom panel that contains all of the button
		// controls for the dialog.
		buttonPanel.setLayout(new FlowLayout(1, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 315, 480, 35);
		
		stopButton.setText(".Stop");
		stopButton.setActionCommand(".Stop");
		stopButton.setMnemonic('S');
		buttonPanel.add(stopButton);
		stopButton.setBounds(15, 5, 90, 25);
		okButton.setText(".OK");
		okButton.setActionCommand(".OK");
		buttonPanel.add(okButton);
		okButton.setBounds(110, 5, 90, 25);
		cancelButton.setText(".Cancel");
		cancelButton.setActionCommand(".Cancel");
		buttonPanel.add(cancelButton);
		cancelButton.setBounds(205, 5, 90, 25);
		applyButton.setText(".Apply");
		applyButton.setActionCommand(".Apply");
		applyButton.setMnemonic('A');
		buttonPanel.add(applyButton);
		applyButton.setBounds(300, 5, 90, 25);
		helpButton.setText(".Help");
		helpButton.setActionCommand(".Help");
		helpButton.setMnemonic('H');
		buttonPanel.add(helpButton);
		helpButton.setBounds(395, 5, 90, 25);
		
		// Register the event listeners for the dialog's components.
		addWindowListener(new CloseListener(this));
		// One listener instance serves all five buttons; it tells them apart by the event source.
		ButtonListener buttonListener = new ButtonListener();
		stopButton.addActionListener(buttonListener);
		okButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		applyButton.addActionListener(buttonListener);
		helpButton.addActionListener(buttonListener);
		CheckBoxListener checkBoxListener = new CheckBoxListener();
		autoStartCheckBox.addItemListener(checkBoxListener);
		authTrapsCheckBox.addItemListener(checkBoxListener);
		// Only the five editable settings fields get the key listener; the disabled statistics
		// fields take no typed input.
		FieldKeyListener fieldKeyListener = new FieldKeyListener(this);
		listenPortField.addKeyListener(fieldKeyListener);
		systemNameField.addKeyListener(fieldKeyListener);
		systemDescField.addKeyListener(fieldKeyListener);
		locationField.addKeyListener(fieldKeyListener);
		systemContactField.addKeyListener(fieldKeyListener);
		}
	
	/**
	 * Creates the dialog without an owner frame.
	 */
	public SnmpAgentDialog() {
		// The cast picks the Frame constructor; a bare null would be ambiguous with the String
		// constructor and would not compile.
		this((Frame)null);
		}
	
	/**
	 * Creates the dialog without an owner frame and with the given title.
	 */
	public SnmpAgentDialog(String title) {
		// The main constructor sets a fixed title first; this call replaces it with the caller's
		// title.
		this();
		setTitle(title);
		}
	
	/**
	 * Set the dialog's visibility.
	 *
	 * @param visible true to make the dialog visible, and false to hide it.
	 */
	public void setVisible(boolean visible) {
		// Only delegates to JDialog; the constructor's own setVisible(false) call also passes
		// through this override.
		super.setVisible(visible);
		}

	/**
	 * The main program for the SnmpAgentDialog class.
	 * 
	 * @param args unused
	 */
	public static void main(String args[]) {
		// The look and feel is set before any dialog component exists, so every component is
		// created with the system style.
		try {
			// Set the Look and Feel to the system's LAF.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// If the system look and feel cannot be set, the stack trace is printed and the
			// default look and feel stays in use.
			e.printStackTrace();
		  }
		
		// The dialog has no owner and is not modal, so setVisible(true) returns at once and main
		// ends while the window stays open.
		SnmpAgentDialog theApp = new SnmpAgentDialog();
		theApp.setVisible(true);
		}

	/**
	 * Enlarges the dialog once by its insets so that the content
	 * keeps its requested size.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		
		// The size is read before the peer is created because getInsets gives the real decoration
		// sizes only once the window is displayable.
		super.addNotify();
		
		// addNotify runs each time the dialog becomes displayable again, for example when it is
		// shown after being disposed; without this flag it would grow by the insets every time.
		if (sizeAdjusted)
			return;
		sizeAdjusted = true;
		
		// Adjust size of window to account for any insets
		Insets ins = getInsets();
		// For example, a 480x360 dialog with insets of left 4, right 4, top 23 and bottom 4
		// becomes 488x387, leaving 480x360 inside the decorations.
		setSize(ins.left + ins.right + size.width, ins.top + ins.bottom + size.height);
		}
	
	/**
	 * Reacts to the window close button only when the event comes from the dialog it was built
	 * for, and hands it to onCloseRequested.
	 */
	static class CloseListener extends WindowAdapter {
		private final SnmpAgentDialog owner;
		
		CloseListener(SnmpAgentDialog owner) {
			this.owner = owner;
			}
		
		public void windowClosing(WindowEvent e) {
			if (e.getSource() == owner)
				owner.onCloseRequested(e);
			}
		}
	
	/**
	 * Sources that match none of the buttons fall through and trigger no handler.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			
			if (source == stopButton)
				onStopAction(e);
			else if (source == okButton)
				onOkAction(e);
			else if (source == cancelButton)
				onCancelAction(e);
			else if (source == applyButton)
				onApplyAction(e);
			else if (source == helpButton)
				onHelpAction(e);
			}
		}
	
	/**
	 * itemStateChanged fires on both selection and deselection, and also when setSelected changes
	 * a box from code, so loading stored values into the check boxes also enables Apply.
	 */
	class CheckBoxListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			Object source = e.getSource();
			
			if (source == autoStartCheckBox)
				onAutoStartToggled(e);
			else if (source == authTrapsCheckBox)
				onAuthTrapsToggled(e);
			}
		}
	
	/**
	 * keyTyped is delivered only for keys that produce a character, so moving the caret with the
	 * arrow keys never enables Apply.
	 */
	static class FieldKeyListener extends KeyAdapter {
		private final SnmpAgentDialog owner;
		
		FieldKeyListener(SnmpAgentDialog owner) {
			this.owner = owner;
			}
		
		public void keyTyped(KeyEvent e) {
			Object source = e.getSource();
			
			// Key listeners run before the field's key bindings insert the character, so a handler
			// that reads the field's text sees the value from before this keystroke.
			if (source == owner.listenPortField)
				owner.onListenPortKey(e);
			else if (source == owner.systemNameField)
				owner.onSystemNameKey(e);
			else if (source == owner.systemDescField)
				owner.onSystemDescKey(e);
			else if (source == owner.locationField)
				owner.onLocationKey(e);
			else if (source == owner.systemContactField)
				owner.onContactKey(e);
			}
		}
	
	/**
	 * Called when the stop button is pressed.
	 */
	void onStopAction(ActionEvent e) {
		}
	
	/**
	 * Called when the OK button is pressed.
	 */
	void onOkAction(ActionEvent e) {
		}
	
	/**
	 * Called when the cancel button is pressed.
	 */
	void onCancelAction(ActionEvent e) {
		}
	
	/**
	 * Called when the window is requested to be closed
	 * by the user.
	 */
	void onCloseRequested(WindowEvent e) {
		// Focus goes to Cancel first so it leaves whatever field was active; doClick then fires an
		// ActionEvent that ButtonListener routes to onCancelAction, and afterwards JDialog's
		// default close operation hides the window.
		cancelButton.requestFocus();
		cancelButton.doClick();
		}
	
	/**
	 * Called when the apply button is pressed.
	 */
	void onApplyAction(ActionEvent e) {
		}
	
	/**
	 * Called when the help button is pressed.
	 */
	void onHelpAction(ActionEvent e) {
		}
	
	/**
	 * Called when the user toggles the Start SNMP Agent 
	 * Automatically check box.
	 */
	void onAutoStartToggled(ItemEvent e) {
		// Enabling Apply and making it the root pane's default button means that pressing Enter in
		// the dialog triggers Apply after any change; the other change handlers below repeat the
		// same two steps.
		applyButton.setEnabled(true);
		getRootPane().setDefaultButton(applyButton);
		}
	
	/**
	 * Called when the user toggles the Enable SNMP Authentication
	 * Traps check box.
	 */
	void onAuthTrapsToggled(ItemEvent e) {
		applyButton.setEnabled(true);
		getRootPane().setDefaultButton(applyButton);
		}
	
	/**
	 * Called when the listen request port field is modified.
	 */
	void onListenPortKey(KeyEvent e) {
		applyButton.setEnabled(true);
		getRootPane().setDefaultButton(applyButton);
		}
	
	/**
	 * Called when the system name field is modified.
	 */
	void onSystemNameKey(KeyEvent e) {
		applyButton.setEnabled(true);
		getRootPane().setDefaultButton(applyButton);
		}
	
	/**
	 * Called when the system description field is modified.
	 */
	void onSystemDescKey(KeyEvent e) {
		applyButton.setEnabled(true);
		getRootPane().setDefaultButton(applyButton);
		}
	
	/**
	 * Called when the location field is modified.
	 */
	void onLocationKey(KeyEvent e) {
		applyButton.setEnabled(true);
		getRootPane().setDefaultButton(applyButton);
		}
	
	/**
	 * Called when the system contact field is modified.
	 */
	void onContactKey(KeyEvent e) {
		applyButton.setEnabled(true);
		getRootPane().setDefaultButton(applyButton);
		}
	
	/**
	 * Initialize the statistics panel for this dialog.
	 */
	private void initStatisticsPanel() {
		// A GridBagLayout with explicit row numbers lays out the label and value pairs in two
		// columns.
		statisticsGridPanel.setLayout(new GridBagLayout());
		statisticsPanel.add("Center", statisticsGridPanel);
		
		// Rows are numbered explicitly from 0 to 6; inserting a statistic means renumbering every
		// row below it, or two rows will share a grid cell.
		addStatisticRow(receivedLabel, ".Received SNMP Messages:",
						receivedField, 0);
		addStatisticRow(unsupportedVersionLabel,
						".Using Unsupported SNMP Version:",
						unsupportedVersionField, 1);
		addStatisticRow(badCommunityLabel, ".Using Bad Community Name:",
						badCommunityField, 2);
		addStatisticRow(noAccessLabel,
						".Using Community that Has No Access to Specified MIB Group:",
						noAccessField, 3);
		addStatisticRow(parseErrorLabel, ".Errors Encountered when Parsing:",
						parseErrorField, 4);
		addStatisticRow(silentDropsLabel, ".Silent Drops:",
						silentDropsField, 5);
		addStatisticRow(proxyDropsLabel, ".Proxy Drops:",
						proxyDropsField, 6);
		}
	
	/**
	 * Add a statistic row to the statistics panel. This centralizes
	 * some of the code needed to keep things consistent between the
	 * rows in the panel.
	 * 
	 * @param label The statistic label.
	 * @param text The label's text.
	 * @param field The field where the value will be displayed.
	 * @param row The grid row number.
	 */
	private void addStatisticRow(JLabel label, String text, 
								 JTextField field, int row) {
		// Set the label's text, then add the label and field.
		label.setText(text);
		// The label sits in column 0 at its preferred size, anchored left, with 5-pixel padding on
		// each side.
		statisticsGridPanel.add(label, new GridBagConstraints(0,
															  row,
															  1,
															  1,
															  0.0D,
															  0.0D,
															  GridBagConstraints.WEST,
															  GridBagConstraints.NONE,
															  new Insets(0, 5, 0, 5),
															  0,
															  0));
		// weightx 1.0 lets the field take all spare width; weighty 1.0 on every row spreads the
		// seven rows evenly over the tab's height.
		statisticsGridPanel.add(field, new GridBagConstraints(1,
															  row,
															  1,
															  1,
															  1.0D,
															  1.0D,
															  GridBagConstraints.CENTER,
															  GridBagConstraints.HORIZONTAL,
															  new Insets(0, 5, 0, 5),
															  0,
															  0));
		// Disabling makes the field read-only, and the system text colour keeps its value from
		// being drawn greyed; right alignment lines the counters up by their last digit.
		field.setDisabledTextColor(SystemColor.textText);
		field.setEnabled(false);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		}
}
