/*
 * Builds a Swing dialog for configuring a bearer. It has a status row at the top and three tabs: a
 * property table with a read-only description box and edit buttons, general options covering WCMP
 * sending, a response size limit, push address and prefixes plus a state table, and read-only
 * statistics counters. A button bar at the bottom holds Start, OK, Cancel, Apply and Help. The
 * constructor assembles every component, then routes all button, radio, checkbox and text-field
 * actions through one ActionHandler, key presses through KeyHandler and window closing through
 * WindowCloseHandler. Each listener matches the event source against the dialog's fields and calls
 * one on-method; those on-methods have empty bodies, so behaviour comes from overriding them. The
 * two tables arrive later through addPropertyTable and addStateTable, which attach selection
 * listeners, and addNotify widens the window once by its insets after the native peer exists.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.FilteredTextArea;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.PropertyTable;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConfigurationDialog extends JDialog
{
	/**
	 * Set on the first addNotify so that the inset correction there runs only once; it stays false
	 * until the dialog is first made displayable.
	 */
	boolean sizeAdjusted = false;
	JPanel topPanel = new JPanel();
	JLabel statusLabel = new JLabel();
	JLabel runningLabel = new JLabel();
	JLabel qosLabel = new JLabel();
	JLabel qosValueLabel = new JLabel();
	MinWidthButton startButton = new MinWidthButton();
	JLabel unusedLabel = new JLabel();
	JLabel emptyLabel = new JLabel();
	JPanel mainPanel = new JPanel();
	JPanel statusPanel = new JPanel();
	JScrollPane statusScrollPane = new JScrollPane();
	FilteredTextArea propertyField = new FilteredTextArea();
	JPanel tabPanel = new JPanel();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel propertiesTab = new JPanel();
	JPanel tablePanel = new JPanel();
	JScrollPane tableScrollPane = new JScrollPane();
	JLabel propertyInfoLabel = new JLabel();
	JPanel propertyInfoPanel = new JPanel();
	JPanel propertyPanel = new JPanel();
	JScrollPane propertyScrollPane = new JScrollPane();
	FilteredTextArea statusField = new FilteredTextArea();
	JPanel buttonPanel = new JPanel();
	MinWidthButton editPropertyButton = new MinWidthButton();
	MinWidthButton restoreDefaultsButton = new MinWidthButton();
	JPanel generalTab = new JPanel();
	JPanel generalOptionsPanel = new JPanel();
	JRadioButton sendWcmpRadio = new JRadioButton();
	JRadioButton sendNoneRadio = new JRadioButton();
	JRadioButton noWcmpRadio = new JRadioButton();
	JRadioButton noLimitRadio = new JRadioButton();
	JRadioButton limitRadio = new JRadioButton();
	/**
	 * Text field for the byte count next to limitRadio; it is switched to numeric-only mode in the
	 * constructor.
	 */
	ActionTextField responseSizeField = new ActionTextField();
	JLabel bytesLabel = new JLabel();
	JPanel responseSizePanel = new JPanel();
	JPanel statisticsTab = new JPanel();
	JPanel statisticsPanel = new JPanel();
	JLabel statisticsTitleLabel = new JLabel();
	JPanel pushPanel = new JPanel();
	JCheckBox pushAllowedCheckBox = new JCheckBox();
	JLabel bearerAddressLabel = new JLabel();
	ActionTextField bearerAddressField = new ActionTextField();
	Box horizontalBox = new Box(0);
	JPanel stateTablePanel = new JPanel();
	JPanel changeStatePanel = new JPanel();
	MinWidthButton changeStateButton = new MinWidthButton();
	JLabel sentPacketsLabel = new JLabel();
	ActionTextField sentPacketsField = new ActionTextField();
	JLabel receivedPacketsLabel = new JLabel();
	ActionTextField receivedPacketsField = new ActionTextField();
	JLabel sentBytesLabel = new JLabel();
	ActionTextField sentBytesField = new ActionTextField();
	JLabel receivedBytesLabel = new JLabel();
	ActionTextField receivedBytesField = new ActionTextField();
	JLabel badPacketsLabel = new JLabel();
	ActionTextField badPacketsField = new ActionTextField();
	JLabel discardedPacketsLabel = new JLabel();
	ActionTextField discardedPacketsField = new ActionTextField();
	JLabel discardedDatagramsLabel = new JLabel();
	ActionTextField discardedDatagramsField = new ActionTextField();
	JLabel generatedWcmpLabel = new JLabel();
	ActionTextField generatedWcmpField = new ActionTextField();
	JLabel receivedWcmpLabel = new JLabel();
	ActionTextField receivedWcmpField = new ActionTextField();
	JPanel buttonBar = new JPanel();
	JPanel tableHolderPanel = new JPanel();
	MinWidthButton okButton = new MinWidthButton();
	MinWidthButton cancelButton = new MinWidthButton();
	MinWidthButton applyButton = new MinWidthButton();
	MinWidthButton helpButton = new MinWidthButton();
	JLabel statusIndicator = new JLabel();
	TitledBorder propertyInfoBorder = new TitledBorder(new EtchedBorder());
	TitledBorder generalInfoBorder = new TitledBorder(new EtchedBorder());
	/**
	 * One SoftBevelBorder instance is shared by the status indicator, the running and QoS value
	 * labels and both text scroll panes; a Swing border can be shared, so each of them draws the
	 * same lowered bevel.
	 */
	SoftBevelBorder softBevelBorder = new SoftBevelBorder(SoftBevelBorder.LOWERED);
	TitledBorder sectionBorder = new TitledBorder(new EtchedBorder());
	EtchedBorder etchedBorder = new EtchedBorder();
	JLabel prefixesLabel = new JLabel();
	JRadioButton noPrefixesRadio = new JRadioButton();
	JRadioButton allPrefixesRadio = new JRadioButton();
	JRadioButton listPrefixesRadio = new JRadioButton();
	JScrollPane prefixScrollPane = new JScrollPane();
	/**
	 * Created with the default empty model; the constructor sets single selection and a fixed cell
	 * width.
	 */
	JList prefixList = new JList();
	MinWidthButton addPrefixButton = new MinWidthButton();
	MinWidthButton removePrefixButton = new MinWidthButton();

	public ConfigurationDialog(Frame frame)
	{
		// The given frame becomes the owner of this dialog.
		super(frame);

		setTitle(".Configuration");

		getContentPane().setLayout(new BorderLayout(0, 0));

		// 620 x 650 is meant as the area inside the window border; addNotify later adds the insets
		// once the decorations are known.
		setSize(620, 650);

		// The dialog stays hidden after construction; the caller has to make it visible.
		setVisible(false);

		topPanel.setLayout(new GridBagLayout());

		topPanel.setBounds(0, 0, 624, 38);

		startButton.setBounds(484, 10, 119, 23);

		startButton.setActionCommand("jbutton");

		mainPanel.setLayout(new GridBagLayout());

		// Uses the older add(String, Component) form; "Center" gives mainPanel all the space that
		// the South button bar leaves.
		getContentPane().add("Center", mainPanel);

		mainPanel.setBounds(0, 38, 622, 376);

		statusPanel.setLayout(new GridBagLayout());

		// statusPanel sits in row 0 with weighty 0, so extra height goes to tabPanel in row 2; row
		// 1 holds no component and collapses to zero height.
		mainPanel.add(statusPanel, new GridBagConstraints
			(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(15, 15, 0, 15), 0, 0));

		// mainPanel uses GridBagLayout, so coordinates given to setBounds here and on the other
		// laid-out children only hold until the next layout pass; position and size really come
		// from the constraints.
		statusPanel.setBounds(0, 0, 622, 53);

		statusScrollPane.setOpaque(true);

		statusScrollPane.setBorder(softBevelBorder);

		statusLabel.setText(".Status");

		statusIndicator.setBorder(softBevelBorder);
		statusIndicator.setBackground(Color.white);
		statusIndicator.setOpaque(true);
		// statusPanel has five columns: indicator, caption, running text, QoS caption and QoS
		// value. Row 1 puts a blank label under the first two columns and the status text under
		// the last three, so the text lines up with the running label.
		statusPanel.add(statusIndicator, new GridBagConstraints
			(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		statusPanel.add(statusLabel, new GridBagConstraints
			(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));

		statusLabel.setBounds(72, 16, 35, 15);

		runningLabel.setText(".Running");
		runningLabel.setBorder(softBevelBorder);

		// weightx 1 here and on qosValueLabel splits the spare width between the two value
		// columns, while the caption columns stay at their preferred width.
		statusPanel.add(runningLabel, new GridBagConstraints
			(2, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

		runningLabel.setBounds(117, 14, 113, 19);

		qosLabel.setText(".Quality of service");

		statusPanel.add(qosLabel, new GridBagConstraints
			(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 25, 0, 10), 0, 0));

		qosLabel.setBounds(292, 16, 92, 15);

		qosValueLabel.setText(".N/A");
		qosValueLabel.setBorder(softBevelBorder);

		statusPanel.add(qosValueLabel, new GridBagConstraints
			(4, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

		qosValueLabel.setBounds(394, 14, 85, 19);

		startButton.setText(".Start");

		emptyLabel.setHorizontalAlignment(SwingConstants.LEFT);

		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);

		// The blank label spanning columns 0 and 1 keeps the first two cells of the second row
		// occupied, so statusScrollPane starts at column 2.
		statusPanel.add(emptyLabel, new GridBagConstraints
			(0, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

		statusPanel.add(statusScrollPane, new GridBagConstraints
			(2, 1, 3, 1, 1.0D, 1.0D, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));

		statusScrollPane.setBounds(6, 20, 610, 27);

		// A disabled text area ignores user input. Giving it the normal text colour for its
		// disabled state keeps the content readable instead of greyed out; propertyField and the
		// statistics fields use the same pair of calls.
		statusField.setDisabledTextColor(SystemColor.textText);

		statusField.setEnabled(false);

		statusScrollPane.getViewport().add(statusField);

		statusField.setBounds(0, 0, 604, 21);

		// A 1x1 GridLayout stretches the tabbed pane over the whole panel.
		tabPanel.setLayout(new GridLayout(1, 1, 0, 0));

		mainPanel.add(tabPanel, new GridBagConstraints
			(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

		tabPanel.setBounds(0, 53, 622, 323);

		tabPanel.add(tabbedPane);

		tabbedPane.setBounds(0, 0, 622, 323);

		propertiesTab.setLayout(new GridBagLayout());
		// The EmptyBorder gives the tab margins of 10 px at top and bottom and 15 px at left and
		// right.
		propertiesTab.setBorder(new EmptyBorder(10, 15, 10, 15));

		// Tabs are added without titles and named later by index with setTitleAt, so the order of
		// these three add calls fixes indices 0, 1 and 2.
		tabbedPane.add(propertiesTab);

		propertiesTab.setBounds(2, 26, 617, 294);

		tablePanel.setLayout(new GridLayout(1, 1, 0, 0));

		// tablePanel takes all the extra space of the tab (weights 1 and 1), while
		// propertyInfoPanel below it keeps weighty 0 and its preferred height.
		propertiesTab.add(tablePanel, new GridBagConstraints
			(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		tablePanel.setBounds(0, 0, 617, 213);

		tableHolderPanel.setLayout(new BorderLayout());

		// The empty tableScrollPane fills the Center slot until addPropertyTable adds the real
		// table's scroll pane there; BorderLayout lays out only the component added last for a
		// region.
		tableHolderPanel.add(tableScrollPane,"Center");
		tablePanel.add(tableHolderPanel);

		propertyInfoPanel.setLayout(new GridBagLayout());

		propertiesTab.add(propertyInfoPanel, new GridBagConstraints
			(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		propertyInfoPanel.setBounds(0, 213, 617, 81);

		propertyPanel.setLayout(new GridLayout(1, 1, 0, 0));

		// ipadx 200 and ipady 30 add 200 px of width and 30 px of height to the size GridBagLayout
		// computes for the description box.
		propertyInfoPanel.add(propertyPanel, new GridBagConstraints
			(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 200, 30));

		propertyInfoLabel.setText(".Property Information");

		// The caption spans both columns of row 0, so it sits above both the description box and
		// the button column.
		propertyInfoPanel.add(propertyInfoLabel, new GridBagConstraints
			(0, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));

		propertyPanel.setBounds(0, 0, 355, 81);

		propertyScrollPane.setOpaque(true);

		propertyPanel.add(propertyScrollPane);

		propertyScrollPane.setBounds(6, 20, 343, 55);

		propertyScrollPane.setBorder(softBevelBorder);

		propertyField.setDisabledTextColor(SystemColor.textText);

		propertyField.setEnabled(false);

		propertyScrollPane.getViewport().add(propertyField);

		propertyField.setBounds(0, 0, 339, 51);

		buttonPanel.setAlignmentX(0F);

		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

		propertyInfoPanel.add(buttonPanel, new GridBagConstraints
			(1, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));

		buttonPanel.setBounds(360, 20, 256, 61);

		editPropertyButton.setText(".Edit Property");
		// Action commands are set, but ActionHandler routes by event source, so changing these
		// strings does not change which hook runs.
		editPropertyButton.setActionCommand("Edit Property");
		editPropertyButton.setMnemonic('E');
		
		// editPanel stacks both buttons in column 0 with horizontal fill, so they share the width
		// of the wider one. The blank panel in column 1 spans both rows with weights 1 and absorbs
		// spare space, which keeps the buttons at the top left.
		JPanel editPanel = new JPanel();
		editPanel.setLayout(new GridBagLayout());
		editPanel.add(editPropertyButton, new GridBagConstraints(
			0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, 
			GridBagConstraints.HORIZONTAL, new Insets(0,5, 0, 0), 0, 0));
		
		editPanel.add(restoreDefaultsButton, new GridBagConstraints(
			0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, 
			GridBagConstraints.HORIZONTAL, new Insets(5,5, 0, 0), 0, 0));
		
		editPanel.add(new JPanel(),new GridBagConstraints(
			1, 0, 1, 2, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, 
			GridBagConstraints.BOTH, new Insets(0,5, 0, 0), 0, 0));
		
		buttonPanel.add(editPanel);	
		editPropertyButton.setBounds(0, 0, 123, 23);

		restoreDefaultsButton.setText(".Restore defaults");
		restoreDefaultsButton.setActionCommand("Restore defaults");
		restoreDefaultsButton.setMnemonic('D');

		restoreDefaultsButton.setBounds(0, 23, 123, 23);

		generalTab.setLayout(new GridBagLayout());

		tabbedPane.add(generalTab);

		generalTab.setBounds(2, 26, 617, 294);

		// JTabbedPane shows the selected tab's component and hides the others whenever the
		// selection changes, so hiding this tab matches the initial selection of tab 0.
		generalTab.setVisible(false);

		generalOptionsPanel.setLayout(new GridBagLayout());

		generalTab.add(generalOptionsPanel, new GridBagConstraints
			(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(15, 10, 0, 10), 0, 0));

		generalOptionsPanel.setBounds(10, 10, 597, 274);

		sendWcmpRadio.setText(".Send WCMP-messages.");
		sendWcmpRadio.setActionCommand("Send WCMP-messages");
		// setMnemonic(char) upper-cases the letters a to z before using them as a key code, so 's'
		// acts the same as 'S'.
		sendWcmpRadio.setMnemonic('s');

		generalOptionsPanel.add(sendWcmpRadio, new GridBagConstraints
			(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		sendWcmpRadio.setAlignmentX(0F);

		sendWcmpRadio.setBounds(6, 21, 224, 23);

		noWcmpRadio.setText(".Do not send WCMP messages");
		noWcmpRadio.setActionCommand("Do not send WCMP messages");
		noWcmpRadio.setMnemonic('n');
		noWcmpRadio.setAlignmentX(0F);

		generalOptionsPanel.add(noWcmpRadio, new GridBagConstraints
			(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		noLimitRadio.setText(".No explicit limit for response size");
		noLimitRadio.setMnemonic('o');
		noLimitRadio.setAlignmentX(0F);

		limitRadio.setText("Limit response size to ");

		// A FlowLayout with no horizontal gap places the radio, the numeric field and the unit
		// label in one row; the label's 10 px left EmptyBorder supplies the only spacing between
		// them.
		responseSizePanel.setLayout(new FlowLayout(FlowLayout.LEFT,	0, 5));
		responseSizePanel.add(limitRadio);

		responseSizeField.setNumericOnly(true);

		responseSizePanel.add(responseSizeField);

		// FlowLayout sizes components by their preferred size, so this fixed 150 x 25 decides how
		// large the field is shown.
		responseSizeField.setPreferredSize(new Dimension(150, 25));

		responseSizePanel.setAlignmentX(0F);

		limitRadio.setMnemonic('l');

		bytesLabel.setText(".bytes.");
		bytesLabel.setHorizontalAlignment(SwingConstants.LEFT);
		bytesLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
		responseSizePanel.add(bytesLabel);

		// ipady 1 adds one pixel to the separator's height; HORIZONTAL fill with weightx 1
		// stretches it across the column.
		generalOptionsPanel.add(new JSeparator(), new GridBagConstraints
			(0, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 1));

		// Everything in generalOptionsPanel uses column 0. Rows 0 to 2 are given explicitly, and
		// from here on gridy -1 (RELATIVE) puts each component below the lowest one already in
		// that column. In add order that gives: no-limit radio in row 3, size row 4, separator 5,
		// push panel 6, separator 7 and state table 8.
		generalOptionsPanel.add(noLimitRadio, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		generalOptionsPanel.add(responseSizePanel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		generalOptionsPanel.add(new JSeparator(), new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 1));

		pushPanel.setLayout(new GridBagLayout());
		pushPanel.setAlignmentX(0F);

		pushAllowedCheckBox.setText(".Push Functionality Allowed");

		// In pushPanel the checkbox spans columns 0 to 2 of row 0. Rows 1 and 2 hold captions in
		// column 0, indented 42 px to sit under the checkbox text, with the address field and the
		// prefix radios in column 1. The prefix list covers columns 2 and 3 of rows 2 and 3, and
		// the add and remove buttons sit under it in row 4.
		pushPanel.add(pushAllowedCheckBox, new GridBagConstraints
			(0, 0, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		bearerAddressLabel.setText(".Bearer Address:");

		pushPanel.add(bearerAddressLabel, new GridBagConstraints
			(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 42, 5, 0), 0, 0));

		// Twelve columns set the field's preferred width from the width of the font's characters.
		bearerAddressField.setColumns(12);

		pushPanel.add(bearerAddressField, new GridBagConstraints
			(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

		
		prefixesLabel.setText(".Prefixes:");
		pushPanel.add(prefixesLabel, new GridBagConstraints
			(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 42, 5, 0), 0, 0));

		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new GridBagLayout());

		noPrefixesRadio.setText(".No prefixes specified");
		
		radioPanel.add(noPrefixesRadio, new GridBagConstraints
			(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

		allPrefixesRadio.setText(".All prefixes are valid");	

		radioPanel.add(allPrefixesRadio, new GridBagConstraints
			(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

		listPrefixesRadio.setText(".Prefixes in list are valid");	

		radioPanel.add(listPrefixesRadio, new GridBagConstraints
			(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

		// The radio panel spans rows 2 to 4, so its three radios stay beside both the list and the
		// button row.
		pushPanel.add(radioPanel, new GridBagConstraints
			(1, 2, 1, 3, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

		// An always-visible vertical scroll bar keeps the list's width the same whether or not the
		// entries overflow.
		prefixScrollPane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		prefixList.setBackground(WindowUtils.activeBackground());
		prefixScrollPane.getViewport().add(prefixList);
		
		addPrefixButton.setText(".Add Prefix");
		removePrefixButton.setText(".Remove Prefix");

		// A fixed cell width of 10 px stops long entries from widening the list's preferred size;
		// the visible width comes from the cells the scroll pane fills.
		prefixList.setFixedCellWidth(10);
		// Under single selection at most one prefix is selected when onPrefixSelectionChanged is
		// called.
		prefixList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		pushPanel.add(prefixScrollPane, new GridBagConstraints
			(2, 2, 2, 2, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

		pushPanel.add(addPrefixButton, new GridBagConstraints
			(2, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

		pushPanel.add(removePrefixButton, new GridBagConstraints
			(3, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		
		// Fill NONE keeps pushPanel at its preferred size, anchored to the left, rather than
		// stretched across the column.
		generalOptionsPanel.add(pushPanel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		generalOptionsPanel.add(new JSeparator(), new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 1));

		stateTablePanel.setLayout(new BorderLayout());
		stateTablePanel.setAlignmentX(0F);
		stateTablePanel.setBounds(10, 10, 100, 100);

		changeStateButton.setText(".Change State");

		changeStatePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 10));

		// This is the only row of the tab with weighty 1 and BOTH fill, so it takes all spare
		// height; its content comes from addStateTable.
		generalOptionsPanel.add(stateTablePanel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
			GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));

		noWcmpRadio.setBounds(6, 67, 195, 23);

		// A 1x1 GridLayout makes statisticsPanel fill the tab inside the 10/15 px margins of the
		// EmptyBorder.
		statisticsTab.setLayout(new GridLayout(1, 1, 0, 0));
		statisticsTab.setBorder(new EmptyBorder(10, 15, 10, 15));

		tabbedPane.add(statisticsTab);

		statisticsTab.setBounds(2, 26, 617, 294);

		statisticsTab.setVisible(false);

		statisticsPanel.setLayout(new GridBagLayout());

		statisticsTab.add(statisticsPanel);

		statisticsPanel.setBounds(0, 0, 617, 294);

		// statisticsPanel has captions in column 0 and value fields in column 1. The title takes
		// row 0 across both columns; after that each caption and field uses gridy RELATIVE, which
		// is resolved per column. As long as they are added in pairs, caption and field n both
		// land in row n, for example sent packets in row 1 and received WCMP messages in row 9.
		statisticsPanel.add(statisticsTitleLabel, new GridBagConstraints
			(0, -1, 2, 1, 1.0D, 1.0D, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));

		statisticsTitleLabel.setFont(new Font("Dialog", Font.BOLD, 12));

		statisticsTitleLabel.setBounds(395, 10, 207, 15);

		sentPacketsLabel.setText(".Sent network packets:");

		// weighty 1 on every caption spreads spare height evenly over the rows. weightx 1 gives
		// spare width to column 0, so the fields stay at the right edge with their 15 px right
		// inset.
		statisticsPanel.add(sentPacketsLabel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		sentPacketsLabel.setBounds(363, 45, 180, 15);

		statisticsPanel.add(sentPacketsField, new GridBagConstraints
			(1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));

		sentPacketsField.setBounds(548, 43, 54, 19);

		// Ten columns set the field's preferred width; the field column has no weight, so this is
		// also about the width shown.
		sentPacketsField.setColumns(10);

		sentPacketsField.setDisabledTextColor(SystemColor.textText);

		// Disabled with the normal text colour, each counter field only displays a value; right
		// alignment lines the digits up at the right edge.
		sentPacketsField.setEnabled(false);

		sentPacketsField.setHorizontalAlignment(SwingConstants.RIGHT);

		receivedPacketsLabel.setText(".Received network packets:");

		statisticsPanel.add(receivedPacketsLabel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		receivedPacketsLabel.setBounds(341, 82, 202, 15);

		statisticsPanel.add(receivedPacketsField, new GridBagConstraints
			(1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));

		receivedPacketsField.setColumns(10);

		receivedPacketsField.setBounds(548, 80, 54, 19);

		receivedPacketsField.setDisabledTextColor(SystemColor.textText);

		receivedPacketsField.setEnabled(false);

		receivedPacketsField.setHorizontalAlignment(SwingConstants.RIGHT);

		sentBytesLabel.setText(".Sent bytes:");

		statisticsPanel.add(sentBytesLabel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		sentBytesLabel.setBounds(423, 119, 120, 15);

		statisticsPanel.add(sentBytesField, new GridBagConstraints
			(1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));

		sentBytesField.setBounds(548, 117, 54, 19);

		sentBytesField.setColumns(10);

		sentBytesField.setDisabledTextColor(SystemColor.textText);

		sentBytesField.setEnabled(false);

		sentBytesField.setHorizontalAlignment(SwingConstants.RIGHT);

		receivedBytesLabel.setText(".Received bytes");

		statisticsPanel.add(receivedBytesLabel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		receivedBytesLabel.setBounds(404, 156, 139, 15);

		statisticsPanel.add(receivedBytesField, new GridBagConstraints
			(1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));

		receivedBytesField.setBounds(548, 154, 54, 19);

		receivedBytesField.setColumns(10);

		receivedBytesField.setDisabledTextColor(SystemColor.textText);

		receivedBytesField.setEnabled(false);

		receivedBytesField.setHorizontalAlignment(SwingConstants.RIGHT);

		badPacketsLabel.setText(".Bad network packets:");

		statisticsPanel.add(badPacketsLabel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		badPacketsLabel.setBounds(303, 193, 240, 15);

		statisticsPanel.add(badPacketsField, new GridBagConstraints
			(1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));

		badPacketsField.setBounds(548, 191, 54, 19);

		badPacketsField.setColumns(10);

		badPacketsField.setDisabledTextColor(SystemColor.textText);

		badPacketsField.setEnabled(false);

		badPacketsField.setHorizontalAlignment(SwingConstants.RIGHT);

		discardedPacketsLabel.setText(".Discarded network packets");

		statisticsPanel.add(discardedPacketsLabel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		discardedPacketsLabel.setBounds(166, 230, 377, 15);

		statisticsPanel.add(discardedPacketsField, new GridBagConstraints
			(1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));

		discardedPacketsField.setBounds(548, 228, 54, 19);

		discardedPacketsField.setColumns(10);

		discardedPacketsField.setDisabledTextColor(SystemColor.textText);

		discardedPacketsField.setEnabled(false);

		discardedPacketsField.setHorizontalAlignment(SwingConstants.RIGHT);

		discardedDatagramsLabel.setText(".Discarded datagrams:");

		statisticsPanel.add(discardedDatagramsLabel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		discardedDatagramsLabel.setBounds(267, 267, 276, 15);

		statisticsPanel.add(discardedDatagramsField, new GridBagConstraints
			(1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));

		discardedDatagramsField.setBounds(548, 265, 54, 19);

		discardedDatagramsField.setColumns(10);

		discardedDatagramsField.setDisabledTextColor(SystemColor.textText);

		discardedDatagramsField.setEnabled(false);

		discardedDatagramsField.setHorizontalAlignment(SwingConstants.RIGHT);

		generatedWcmpLabel.setText(".Generated WCMP messages:");

		statisticsPanel.add(generatedWcmpLabel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		generatedWcmpLabel.setBounds(267, 267, 276, 15);

		statisticsPanel.add(generatedWcmpField, new GridBagConstraints
			(1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));

		generatedWcmpField.setBounds(548, 265, 54, 19);

		generatedWcmpField.setColumns(10);

		generatedWcmpField.setDisabledTextColor(SystemColor.textText);

		generatedWcmpField.setEnabled(false);

		generatedWcmpField.setHorizontalAlignment(SwingConstants.RIGHT);

		receivedWcmpLabel.setText(".Received WCMP messages:");

		statisticsPanel.add(receivedWcmpLabel, new GridBagConstraints
			(0, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		receivedWcmpLabel.setBounds(267, 267, 276, 15);

		statisticsPanel.add(receivedWcmpField, new GridBagConstraints
			(1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));

		receivedWcmpField.setBounds(548, 265, 54, 19);

		receivedWcmpField.setColumns(10);

		receivedWcmpField.setDisabledTextColor(SystemColor.textText);

		receivedWcmpField.setEnabled(false);

		receivedWcmpField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Both calls pick the same tab, since propertiesTab was added first.
		tabbedPane.setSelectedIndex(0);

		tabbedPane.setSelectedComponent(propertiesTab);

		// setTitleAt needs an existing index, so these calls must stay after all three
		// tabbedPane.add calls; an index of 3 or more would throw IndexOutOfBoundsException.
		tabbedPane.setTitleAt(0, ".Properties");

		tabbedPane.setTitleAt(1, ".General options");

		tabbedPane.setTitleAt(2, ".Statistics");

		// Right-aligned FlowLayout keeps the buttons in add order: Start, OK, Cancel, Apply, Help.
		buttonBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		getContentPane().add("South", buttonBar);

		buttonBar.setBounds(0, 446, 624, 33);

		buttonBar.add(startButton);

		okButton.setText(".OK");
		okButton.setActionCommand("OK");

		buttonBar.add(okButton);

		okButton.setBounds(364, 5, 49, 23);

		cancelButton.setText(".Cancel");
		cancelButton.setActionCommand("Cancel");

		buttonBar.add(cancelButton);

		cancelButton.setBounds(418, 5, 71, 23);

		applyButton.setText(".Apply");
		applyButton.setActionCommand("Apply");
		applyButton.setMnemonic('A');

		buttonBar.add(applyButton);

		applyButton.setBounds(494, 5, 61, 23);

		helpButton.setText(".Help");
		helpButton.setActionCommand("Help");
		helpButton.setMnemonic('H');

		buttonBar.add(helpButton);

		helpButton.setBounds(560, 5, 59, 23);

		propertyInfoBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 11));
		propertyInfoBorder.setTitle(".Information about the property");
		propertyInfoBorder.setTitleColor(Color.black);

		generalInfoBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 11));
		generalInfoBorder.setTitle(".General Information");
		generalInfoBorder.setTitleColor(Color.black);

		// One ActionHandler serves all buttons, radios, the checkbox and both text fields, telling
		// them apart by source. Every component registered here needs a matching branch in
		// ActionHandler.actionPerformed, otherwise its events are dropped.
		ActionHandler actionHandler = new ActionHandler();
		startButton.addActionListener(actionHandler);

		editPropertyButton.addActionListener(actionHandler);

		restoreDefaultsButton.addActionListener(actionHandler);
		okButton.addActionListener(actionHandler);
		cancelButton.addActionListener(actionHandler);
		changeStateButton.addActionListener(actionHandler);
		applyButton.addActionListener(actionHandler);

		helpButton.addActionListener(actionHandler);

		sendWcmpRadio.addActionListener(actionHandler);
		noWcmpRadio.addActionListener(actionHandler);
		noLimitRadio.addActionListener(actionHandler);
		limitRadio.addActionListener(actionHandler);
		responseSizeField.addActionListener(actionHandler);
		pushAllowedCheckBox.addActionListener(actionHandler);
		bearerAddressField.addActionListener(actionHandler);
		noPrefixesRadio.addActionListener(actionHandler);
		allPrefixesRadio.addActionListener(actionHandler);
		listPrefixesRadio.addActionListener(actionHandler);
		addPrefixButton.addActionListener(actionHandler);
		removePrefixButton.addActionListener(actionHandler);

		// This listener is added only to prefixList.
		PrefixSelectionListener pxlstner = new PrefixSelectionListener();
		prefixList.addListSelectionListener(pxlstner);

		new MouseHandler(this);

		// WindowCloseHandler compares the event source with this dialog, so it reacts only to this
		// window closing.
		addWindowListener(new WindowCloseHandler(ConfigurationDialog.this));

		// One KeyHandler serves both text fields and dispatches by source to onBearerKey or
		// onLimitKey.
		KeyHandler keyHandler = new KeyHandler(ConfigurationDialog.this);
		bearerAddressField.addKeyListener(keyHandler);
		responseSizeField.addKeyListener(keyHandler);

		// Each ButtonGroup makes its radios mutually exclusive: WCMP sending on or off, size limit
		// on or off, and the three prefix modes. No radio is selected here, so all of them start
		// cleared.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(sendWcmpRadio);
		buttonGroup.add(noWcmpRadio);

		ButtonGroup sizeGroup = new ButtonGroup();
		sizeGroup.add(noLimitRadio);
		sizeGroup.add(limitRadio);

		ButtonGroup prefixGroup = new ButtonGroup();
		prefixGroup.add(noPrefixesRadio);
		prefixGroup.add(allPrefixesRadio);
		prefixGroup.add(listPrefixesRadio);
	}

	// adds the actual table object to the gui (placeholder is there)
	protected void addPropertyTable(PropertyTable table)
	{
		// Wraps the supplied table in a new scroll pane placed in the Center of tableHolderPanel,
		// then forwards its row selection changes to onTableSelectionChanged. Nothing is removed
		// first, so each call adds another scroll pane and listener. A null table fails with
		// NullPointerException at getSelectionModel.
		JScrollPane scrollPane = new JScrollPane(table);
		tableHolderPanel.add(scrollPane, "Center");
		table.getSelectionModel().addListSelectionListener(
							new TableSelectionListener());
	}

	// adds the state Table
	protected void addStateTable(NetworkTypeTable table)
	{
		// A preferred viewport of 500 x 70 makes the scroll pane ask for 70 px of height and
		// scroll any rows beyond that.
		table.setPreferredScrollableViewportSize(new Dimension(500, 70));
		JScrollPane scrollPane = new JScrollPane(table);

		// Calling removeAll first means repeated calls leave only the latest state table in the
		// panel; listeners already added to earlier tables stay on those tables.
		stateTablePanel.removeAll();
		stateTablePanel.add(scrollPane, "Center");
		// State table selection changes go to onPropertySelectionChanged; no filter is applied, so
		// events arrive while the selection is still adjusting too.
		table.getSelectionModel().addListSelectionListener(
								new PropertySelectionListener());
	}

	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		// Insets are only known once the peer exists, which is why the size was read before this
		// call, while it still excluded the decorations.
		super.addNotify();
		// The flag limits the correction to one time per dialog; a later addNotify keeps the size
		// that was already enlarged.
		if (sizeAdjusted) return;
		sizeAdjusted = true;
		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Example: a recorded 620 x 650 with insets top 30, left 4, right 4 and bottom 4 gives a
		// window of 628 x 684, leaving 620 x 650 inside the border.
		setSize(
			insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height);
	}

	/**
	 * user events should be dealt with
	 * in methods below
	 */
	// click on the add prefix button
	void onAddPrefix(ActionEvent evt)
	{
	}

	// click on the remove prefix button
	void onRemovePrefix(ActionEvent evt)
	{
	}

	// click on the no prefixes radio button
	void onNoPrefixes(ActionEvent evt)
	{
	}

	// click on the all prefixes radio button
	void onAllPrefixes(ActionEvent evt)
	{
	}

	// click on the list prefixes radio button
	void onListPrefixes(ActionEvent evt)
	{
	}

	// click on the change state button (on the state table)
	void onChangeState(ActionEvent evt)
	{
	}

	
	// bearer address
	void onBearerAddress(ActionEvent evt)
	{
	}

	// push allowed
	void onPushAllowed(ActionEvent evt)
	{
	}

	// send wcmp messages
	void onSendWcmp(ActionEvent evt)
	{
	}

	// do not send wcmp messages
	void onDoNotSendWcmp(ActionEvent evt)
	{
	}

	// no limit for response sizes
	void onNoLimit(ActionEvent evt)
	{
	}

	// limit response size to given value
	void onLimitResponse(ActionEvent evt)
	{
	}

	// click on start button
	void onStart(ActionEvent evt)
	{
	}

	// click on 'Edit property' button
	void onEditProperty(ActionEvent evt)
	{
	}

	// click on 'Restore defaults' button
	void onRestoreDefaults(ActionEvent evt)
	{
	}

	// click on 'Ok' button
	void onOk(ActionEvent evt)
	{
	}

	// click on 'Cancel' button
	void onCancel(ActionEvent evt)
	{
	}

	// click on 'Apply' button
	void onApply(ActionEvent evt)
	{
	}

	// click on 'Help' button
	void onHelp(ActionEvent evt)
	{
	}


	/**
	 * Called by ActionHandler when responseSizeField fires an action. Like the other on-methods,
	 * its body is empty, so a subclass must override it to react. The package-private hooks can
	 * only be overridden from this package, while onPropertySelectionChanged and
	 * onTableSelectionChanged are public.
	 */
	void onLimitFieldAction(ActionEvent e)
	{
	}

	/**
	 * Called by KeyHandler on every key press in bearerAddressField, before the typed character is
	 * inserted into the field.
	 */
	void onBearerKey(KeyEvent e)
	{
	}

	/**
	 * Called by KeyHandler on every key press in responseSizeField.
	 */
	void onLimitKey(KeyEvent e)
	{
	}

	// mouse click
	void onMouseClicked(MouseEvent e)
	{
	}

	// property window is closing
	void onWindowClosing(WindowEvent e)
	{
	}

	// editing of the cell in the Table is canceled
	void onCellEditingCanceled(ChangeEvent evt)
	{
	}

	// editing of the cell in the Table is stopped
	void onCellEditingStopped(ChangeEvent evt)
	{
	}

	// selection on the state table changed
	public void onPropertySelectionChanged(ListSelectionEvent evt)
	{
	}

	// selection on the property table changed
	public void onTableSelectionChanged(ListSelectionEvent evt)
	{
	}

	// selection on the prefix list changed
	void onPrefixSelectionChanged(ListSelectionEvent evt)
	{
	}

	// the class that handles all the JTable cell edit
	class CellEditingHandler implements CellEditorListener
	{
		// the editing was canceled
		public void editingCanceled(ChangeEvent e)
		{
			// CellEditingHandler is an inner class, so this call goes to the hook of the enclosing
			// dialog.
			onCellEditingCanceled(e);
		}

		public void editingStopped(ChangeEvent e)
		{
			// Forwards a finished cell edit to onCellEditingStopped.
			onCellEditingStopped(e);
		}
	}

	// class that handles all the selections on the JTable
	class TableSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Called for every change to the property table's selection model, including
			// intermediate adjusting events.
			onTableSelectionChanged(e);
		}
	}

	// class that handles the selections
	class PropertySelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Forwards selection changes from the table that addStateTable registered this
			// listener on.
			onPropertySelectionChanged(e);
		}
	}

	class PrefixSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent evt)
		{
			// The test passes only for prefixList, the one list this listener is added to in the
			// constructor.
			if (evt.getSource() == prefixList)
			{
				onPrefixSelectionChanged(evt);
			}
		}
	}

	/**
	 * The functions listed is related to user events
	 * Many of them are not used in here.
	 * Default responses are empty.
	 */
	static class MouseHandler extends MouseAdapter
	{
		/**
		 * As a static nested class, the handler holds the dialog explicitly instead of through an
		 * enclosing instance.
		 */
		private final ConfigurationDialog dialog;

		MouseHandler(ConfigurationDialog adaptee)
		{
			this.dialog = adaptee;
		}

		/**
		 * Only mouseClicked is overridden; the other mouse callbacks keep MouseAdapter's empty
		 * bodies.
		 */
		public void mouseClicked(MouseEvent e)
		{
			Object object = e.getSource();

		}
	}

	static class WindowCloseHandler extends WindowAdapter
	{
		/**
		 * Dialog whose Cancel button and closing hook the handler uses; it is set once in the
		 * constructor.
		 */
		private final ConfigurationDialog dialog;

		WindowCloseHandler(ConfigurationDialog theDialog)
		{
			this.dialog = theDialog;
		}

		public void windowClosing(WindowEvent e)
		{
			// The source check makes the handler ignore closing events from any other window it
			// could be attached to.
			if (e.getSource() == dialog)
			{
				// Focus is requested for the Cancel button before the hook runs, moving it off any
				// text field that still held it.
				dialog.cancelButton.requestFocus();
				dialog.onWindowClosing(e);
			}
		}
	}

	static class KeyHandler extends KeyAdapter
	{
		/**
		 * Static nested like the mouse and window handlers, it reaches the dialog's text fields
		 * through this stored reference.
		 */
		private final ConfigurationDialog dialog;

		KeyHandler(ConfigurationDialog theDialog)
		{
			this.dialog = theDialog;
		}

		public void keyPressed(KeyEvent e)
		{
			Object object = e.getSource();
			// Both checks run with no early return, but the source can match only one field, so at
			// most one hook is called per key press.
			if (object == dialog.bearerAddressField)
			{
				dialog.onBearerKey(e);
			}
			if (object == dialog.responseSizeField)
			{
				dialog.onLimitKey(e);
			}
		}
	}

	/**
	 * Inner class, so it compares sources directly against the enclosing dialog's fields.
	 */
	class ActionHandler implements ActionListener
	{
		/**
		 * Compares the source with each component in turn, calls the hook of the first match and
		 * returns; a source that matches nothing falls through and nothing happens. The comparison
		 * is by identity, so only the dialog's own field instances are recognised.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Object object = e.getSource();
			if (object == startButton)
			{
				onStart(e);
				return;
			}
			if (object == editPropertyButton)
			{
				onEditProperty(e);
				return;
			}
			if (object == restoreDefaultsButton)
			{
				onRestoreDefaults(e);
				return;
			}
			if (object == okButton)
			{
				onOk(e);
				return;
			}
			if (object == cancelButton)
			{
				onCancel(e);
				return;
			}
			if (object == applyButton)
			{
				onApply(e);
				return;
			}
			if (object == helpButton)
			{
				onHelp(e);
				return;
			}
			if (object == noWcmpRadio)
			{
				onDoNotSendWcmp(e);
				return;
			}
			if (object == sendWcmpRadio)
			{
				onSendWcmp(e);
				return;
			}
			if (object == noLimitRadio)
			{
				onNoLimit(e);
				return;
			}
			if (object == limitRadio)
			{
				onLimitResponse(e);
				return;
			}
			// For the two text fields the hook runs when the field fires an action event, not on
			// each edit; per-key handling goes through KeyHandler instead.
			if (object == responseSizeField)
			{
				onLimitFieldAction(e);
				return;
			}
			if (object == pushAllowedCheckBox)
			{
				onPushAllowed(e);
				return;
			}

			if (object == bearerAddressField)
			{
				onBearerAddress(e);
				return;
			}

			if (object == changeStateButton)
			{
				onChangeState(e);
				return;
			}

			if (object == noPrefixesRadio)
			{
				onNoPrefixes(e);
				return;
			}

			if (object == allPrefixesRadio)
			{
				onAllPrefixes(e);
				return;
			}

			if (object == listPrefixesRadio)
			{
				onListPrefixes(e);
				return;
			}

			if (object == addPrefixButton)
			{
				onAddPrefix(e);
				return;
			}

			if (object == removePrefixButton)
			{
				onRemovePrefix(e);
				return;
			}
		}
	}
}
