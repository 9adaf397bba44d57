/*
 * Swing dialog for viewing and editing one bearer: a property table with help text, a table of
 * selectable network types, push settings with address prefixes, WCMP and response-size options,
 * and statistics counters. The controller fills the dialog through the set... and show... methods
 * and reads it back through the get... and is... methods. Every button press goes to a
 * BearerConfigCallback, which does the real start, stop, save, cancel and restore work. Any user
 * change turns on the Apply button, and a successful validateAndSave() turns it off again. open()
 * resets Apply and the prefix controls before the dialog is shown.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.PropertyTable;
import com.nokia.wap.gw.admin.gui.common.TextCellEditor;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.StatusDisplay;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

public class BearerConfigDialog extends ConfigurationDialog implements Lifecycle {
	
	/**
	 * Operations the dialog hands to its controller. validateAndSave() returns whether the save
	 * succeeded, and onApply() uses that result to decide whether to turn Apply off.
	 */
	interface BearerConfigCallback extends DialogListener {
    void dismiss();
    void showHelp();
		void	startBearer();
		void	stopBearer();
		void	saveSettings();
		boolean validateAndSave();
		void	cancelEdits();
		void	restoreDefaults();
		boolean canClose();
	} // interface 
	
	private static final int DIALOG_WIDTH = 560;
	private static final int DIALOG_HEIGHT = 680;
	
	/**
	 * Built again on each onAddPrefix() call; the two prefix listeners read this dialog and
	 * prefixField while it is open.
	 */
	JDialog prefixDialog = null;
	Frame owner = null;
	ActionTextField prefixField = null;
	
	private BearerConfigCallback 	callback;
	/**
	 * Last state passed to showState(); onStart() uses it to choose between stop and start.
	 */
	private int						bearerState;
	/**
	 * Help texts keyed by property name, looked up when a table row is selected.
	 */
	private Properties				bearerProperties;
	private PropertyTable 			bearerTable;
	private NetworkTypeTable		selectionPanel;
	private LocalizedResources		resources;
	private Hashtable				icons;
	/**
	 * All network types known to the dialog; setBearers() must run before setSelectedBearers(),
	 * which loops over this array.
	 */
	private BearerNetworkInfo[]		bearers;
	private BearerNetworkInfo[]		selectedBearers;
	
	
	public BearerConfigDialog(BearerConfigCallback callback,
							  LocalizedResources   local, 
							  Frame 				owner) {
							  	
		super(owner);
		
		this.callback = callback;
		this.owner = owner;
		localize(local);
		removePrefixButton.setEnabled(false);
		
		// Sets a minimum window size of 560 by 680.
		addComponentListener(new WindowUtils.MinimumSizeAdapter(DIALOG_WIDTH, DIALOG_HEIGHT));
		restoreDefaultsButton.setEnabled(true);	
		WindowUtils.decorateDialog(this);
		WindowUtils.positionWindow(this, owner, 6);
		// Apply is only the default button for a moment; the constructor ends by making Cancel the
		// default, so pressing Enter cancels unless a field handles it first.
		getRootPane().setDefaultButton(applyButton);
		
		bearerTable = PropertyTable.create(null,this);
		bearerTable.setNameEditable(false); 
		
		ActionTextField cellField = new ActionTextField();
		final TextCellEditor cellEditor = new TextCellEditor(cellField);
		// Column 1 is the value column; the text editor gets two listeners, the table itself and
		// CellEditingHandler.
		bearerTable.getColumnModel().getColumn(1).setCellEditor(cellEditor);
		cellEditor.addCellEditorListener(bearerTable);
		cellEditor.addCellEditorListener(new CellEditingHandler());
		// Escape in the cell field cancels the edit and drops the typed value instead of closing
		// the dialog.
		cellField.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent ae) { cellEditor.cancelCellEditing(); }
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
		addPropertyTable(bearerTable);
		
		selectionPanel = NetworkTypeTable.create(null, local, this);
		addStateTable(selectionPanel);
					
		getRootPane().setDefaultButton(cancelButton);
		
	} // BearerConfigDialog()
	
	public void setBearers(BearerNetworkInfo[] bearers) {
		this.bearers = bearers;
	} // setBearers()

	/**
	 * Marks each known network type selected when its network type id matches any entry in the
	 * given array, then shows the list. For example, with known ids 1, 2 and 3 and a selected
	 * array holding only id 2, only the second entry gets the flag. The selected array must not be
	 * null.
	 */
	public void setSelectedBearers(BearerNetworkInfo[] selectedBearers) {
		this.selectedBearers = selectedBearers;
		
		for (int i=0;i<bearers.length;i++) {
			
			boolean bSelected = false;
			for (int j=0;j<this.selectedBearers.length;j++) {
				if (bearers[i].getNetworkTypeId() == this.selectedBearers[j].getNetworkTypeId()) {
					bSelected = true;
					break;				
				} // if
			} // for
			bearers[i].setSelected(bSelected);			
			
		} // for
		
		selectionPanel.setNetworkTypes(bearers);
	} // setSelectedBearers()

	/**
	 * Reads the network types back from the panel, with any selection changes the user made.
	 */
	public BearerNetworkInfo[] getSelectedBearers() {
		return selectionPanel.getNetworkTypes();		
	} // getSelectedBearers()

	/**
	 * Also loads the status icon table that showState() looks up, so this must run before the
	 * first showState() call.
	 */
	public void localize(LocalizedResources localized) {
		
		resources = localized;
		icons = StatusDisplay.getStatusIcons();	
		statusLabel.setText(resources.getString("bearer.config.label.status"));
		qosLabel.setText(resources.getString("bearer.config.label.qos"));
		resources.localize(propertyInfoLabel, 	 "bearer.config.label.info");
		resources.localize(unusedLabel, 		 "bearer.config.label.general");
		resources.localize(editPropertyButton,   "bearer.config.button.edit");
		resources.localize(emptyLabel,           "bearer.config.label.type");
		resources.localize(restoreDefaultsButton,"bearer.config.button.restore");
		resources.localize(sendWcmpRadio,        "bearer.config.radio.sendWcmp");
		resources.localize(noWcmpRadio,          "bearer.config.radio.noWcmp");
		resources.localize(noLimitRadio,         "bearer.config.radio.noLimit");
		resources.localize(limitRadio,           "bearer.config.radio.limit");
		bytesLabel.setText(resources.getString(  "bearer.config.label.limitSize")); 
		resources.localize(sentPacketsLabel,     "bearer.config.label.sent");
		resources.localize(receivedPacketsLabel, "bearer.config.label.received");
		resources.localize(sentBytesLabel,       "bearer.config.label.sentBytes");
		resources.localize(receivedBytesLabel,   "bearer.config.label.receivedBytes");
		resources.localize(badPacketsLabel,      "bearer.config.label.badPackets");
		resources.localize(discardedPacketsLabel,"bearer.config.label.discarded");
		resources.localize(discardedDatagramsLabel,"bearer.config.label.datagrams");
		resources.localize(generatedWcmpLabel,   "bearer.config.label.sentWcmp");
		resources.localize(receivedWcmpLabel,    "bearer.config.label.receivedWcmp");

		// Tab indices 0 to 2 are properties, general and statistics, in that order.
		tabbedPane.setTitleAt(0, resources.getString("bearer.config.tab.properties"));
		tabbedPane.setTitleAt(1, resources.getString("bearer.config.tab.general"));
		tabbedPane.setTitleAt(2, resources.getString("bearer.config.tab.statistics"));

		resources.localize(okButton,     	    "common.button.ok");
		resources.localize(cancelButton, 	    "common.button.cancel");
		resources.localize(applyButton,     	"common.button.apply");								
		resources.localize(helpButton,			"common.button.help");

		propertyInfoBorder.setTitle(		    resources.getString("bearer.config.label.info"));
		generalInfoBorder.setTitle(			    resources.getString("bearer.config.label.general"));
	
		resources.localize(pushAllowedCheckBox, "bearer.config.bearer.allowed");
		resources.localize(bearerAddressLabel,  "bearer.config.bearer.address");

		resources.localize(changeStateButton,	"bearer.config.button.changestate");
		
		resources.localize(prefixesLabel,       "bearer.config.label.prefix");
		resources.localize(noPrefixesRadio,     "bearer.config.prefix.no");
		resources.localize(allPrefixesRadio,    "bearer.config.prefix.all");
		resources.localize(listPrefixesRadio,   "bearer.config.prefix.list");
		resources.localize(addPrefixButton,     "bearer.config.prefix.add");
		resources.localize(removePrefixButton,  "bearer.config.prefix.remove");
						
	} // localize()

	public void setStatusText(String text) {
		statusField.setText(text);		
	} // setStatusText()
	
	/**
	 * The first argument holds the values shown in the table; the second holds the help texts that
	 * onTableSelectionChanged() looks up by property name.
	 */
	public void setBearerProperties(Properties properties, Properties bearerProperties) {
	
		this.bearerProperties= bearerProperties;			
	   
		bearerTable.setProperties(properties);	
		// getSelectedRowCount() gives a count, so Edit is enabled whenever at least one row stays
		// selected after the reload.
		int selectedRow = bearerTable.getSelectedRowCount();		
		editPropertyButton.setEnabled(selectedRow != 0 ? true : false);

	} // setBearerProperties()
	
	public void setBearerName(String name) {
		setTitle(MessageFormat.format(resources.getString("bearer.config.title"), new String[]{name}));
	} // setBearerName()
	
	/**
	 * Stores the state for onStart(), then sets the text, icon, colours and the start/stop label.
	 */
	public void showState(int state, int qos) {
	
		bearerState = state;
		runningLabel.setText(BearerLabels.stateText(state));
		String key = BearerLabels.combinedText(state, qos);
		// The icon key joins state and QoS; if no icon matches, the previous icon stays.
		ImageIcon icon = (ImageIcon) icons.get(key);
		if (icon != null) {
			statusIndicator.setIcon(icon);
		} // if
		
		// States 2 and 7 are the two states that turn the button into a stop button, and onStart()
		// checks the same two values. Every other state shows red text and a start button.
		switch (state) {
			case 2:
				runningLabel.setForeground(Color.black);
				resources.localize(startButton, "bearer.config.button.stop");
				break;
			case 7:
				runningLabel.setForeground(Color.blue);
				resources.localize(startButton, "bearer.config.button.stop");
				break;
			default:
				runningLabel.setForeground(Color.red);
				resources.localize(startButton, "bearer.config.button.start");
				break;				
		} // switch
		
		qosValueLabel.setText(BearerLabels.qosText(qos));
		// QoS value 4 is the only one drawn in red.
		if (qos == 4) {
			qosValueLabel.setForeground(Color.red);
		} else {
			qosValueLabel.setForeground(Color.black);
		} // if
		
	} // showState()
	
	public void onNoOp(int row) {}

	public Properties getBearerProperties() { 
		return bearerTable.getProperties(); 
	} // getBearerProperties()
		
	/**
	 * Only modes 1 and 2 change the radios; any other value leaves the earlier selection.
	 */
	public void setWcmpMode(int mode) {
		
		switch (mode) {
			case 1:
				sendWcmpRadio.setSelected(true);
				break;
			case 2:
				noWcmpRadio.setSelected(true);
				break;
		} // switch

	} // setWcmpMode()
	
	/**
	 * Every state other than send selected maps to 2, so the result is always 1 or 2.
	 */
	public int getWcmpMode() {
		int ret;
		if (sendWcmpRadio.isSelected()) {
			ret = 1;
		} else {
			ret = 2;
		} // if
		
		return ret;
	} // getWcmpMode()
	
	/**
	 * The size field can only be edited while the limit option is chosen; onNoLimit() and
	 * onLimitResponse() keep this in step after user clicks.
	 */
	public void setSizeLimited(boolean limited) {
		
		if (limited) {
			limitRadio.setSelected(true);
			responseSizeField.setEnabled(true);
		} else {
			noLimitRadio.setSelected(true);
			responseSizeField.setEnabled(false);
		} // if
					
	} // setSizeLimited()
	
	public void setMaxResponseSize(String maxResponse) {
		responseSizeField.setText(maxResponse);
	} // setMaxResponseSize()

	public boolean isSizeLimited() {
		return limitRadio.isSelected();
	} // isSizeLimited()
		
	public String getMaxResponseSizeText() {
		return responseSizeField.getText();
	} // getMaxResponseSizeText()

	public void showCounterReset(java.util.Date counterResetDate) {
		
		if (counterResetDate == null) {
			statisticsTitleLabel.setText(resources.getString("bearer.config.label.notRunning"));				
		} else {
			statisticsTitleLabel.setText(
				MessageFormat.format(resources.getString("bearer.config.label.counters"),
				new String[]{DateFormats.formatDateTime(counterResetDate)}));			
		} // if
		
	} // showCounterReset()
	
	public void setAllowed(boolean allowed) {
		pushAllowedCheckBox.setSelected(allowed);
	} // setAllowed()
	
	public boolean isAllowed() {
		return pushAllowedCheckBox.isSelected();
	} // isAllowed()
	
	public void setAddress(String address) {
		bearerAddressField.setText(address);
	} // setAddress()
	
	public String getAddress() {
		return bearerAddressField.getText();
	} // getAddress()
	
	/**
	 * Three encodings: null for no prefixes, a single "*" for all prefixes, or the listed
	 * prefixes. With the list option chosen but an empty list, getPrefixList() gives null, so the
	 * result matches the no-prefix case.
	 */
	public String[] getPrefixes() {
	
		String[] ret;
		if (noPrefixesRadio.isSelected()) {
			ret = null;
		} else if (allPrefixesRadio.isSelected()) {
			ret = new String[1];
			ret[0] = "*";			
		} else {
			ret = getPrefixList();
		} // if
		
		return ret;
	} // getPrefixes
	
	public String[] getPrefixList() {
		String[] prefixes = new String[prefixList.getModel().getSize()];
		for (int i=0;i<prefixList.getModel().getSize();i++) {
			prefixes[i] = (String) prefixList.getModel().getElementAt(i);
		} // for
		
		if (prefixes.length == 0) {
			prefixes = null;
		} // if
		
		return prefixes;
	} // getPrefixList
	
	/**
	 * Reverses getPrefixes(): null selects no prefixes and ["*"] selects all, and both leave the
	 * visible list empty. Any other array, even one with "*" among other entries, selects the list
	 * option and shows the entries in order.
	 */
	public void setPrefixes(String[] prefixes) {
		
		if (prefixes == null) {
			noPrefixesRadio.setSelected(true);
			prefixes = new String[]{};
		} else if ((prefixes.length == 1) && prefixes[0].equals("*")) {
			allPrefixesRadio.setSelected(true);
			prefixes = new String[]{};
		} else {
			listPrefixesRadio.setSelected(true);
		} // if

		Vector tempVector = new Vector();			
		for (int i=0;i<prefixes.length;i++) {
			tempVector.add(prefixes[i]);
		} // for
		
		prefixList.setListData(tempVector);
	} // setPrefixes()
	
	public void setApplyEnabled(boolean enabled) {
		applyButton.setEnabled(enabled);
	} // setApplyEnabled()
	
	public boolean isApplyEnabled() {
		return applyButton.isEnabled();
	} // isApplyEnabled()
	
	void onPrefixSelectionChanged(ListSelectionEvent lse) {
		removePrefixButton.setEnabled(!prefixList.isSelectionEmpty());
	} // onPrefixSelectionChanged()
	
	/**
	 * Builds a new modal dialog each time; setVisible(true) blocks until AddPrefixListener or
	 * CancelPrefixListener hides it.
	 */
	void onAddPrefix(ActionEvent e) {
		prefixDialog = new JDialog(owner);
	
		JPanel jPanel1 = new javax.swing.JPanel();
		JPanel jPanel2 = new javax.swing.JPanel();
		MinWidthButton jButton1 = new MinWidthButton();
		MinWidthButton jButton2 = new MinWidthButton();
		prefixField = new ActionTextField();
		
		jButton2.addActionListener( new CancelPrefixListener());
		jButton1.addActionListener( new AddPrefixListener());
		
		prefixDialog.setTitle(resources.getString("bearer.config.prefix.add.title"));
		// These placeholder labels are replaced straight away by the localized text below.
		jButton1.setText(".Ok");
		jButton2.setText(".Cancel");
		resources.localize(jButton1,    		"common.button.ok");
		resources.localize(jButton2,			"common.button.cancel"); 
    
		WindowUtils.decorateDialog(prefixDialog);		
		WindowUtils.positionWindow(prefixDialog,this,1);
			
		prefixDialog.getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
		prefixDialog.setSize(200, 120);
		prefixDialog.setResizable(false);
		jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		prefixField.setColumns(10);
		jPanel1.add(prefixField);

		jPanel2.add(jButton1);
		jPanel2.add(jButton2);

		prefixDialog.getContentPane().add("Center", jPanel1);
		prefixDialog.getContentPane().add("South", jPanel2);

		prefixDialog.setModal(true);
		
		prefixDialog.setVisible(true);
		prefixDialog.dispose();
  
	} // onAddPrefix()
	
	/**
	 * Copies every entry except the selected one into an array one shorter, then shows it again
	 * through setPrefixes(). For example, with entries a, b, c and index 1 selected, the result is
	 * a, c. The Remove button is only enabled while the list has a selection (see
	 * onPrefixSelectionChanged), which keeps the index valid.
	 */
	void onRemovePrefix(ActionEvent e) {
	
		int index = prefixList.getSelectedIndex();	
		String[] prefixes = new String[prefixList.getModel().getSize() - 1];	
		int count = 0;
		for (int i=0;i<prefixList.getModel().getSize();i++) {
		
			if (i != index) {
					
				prefixes[count] = (String) prefixList.getModel().getElementAt(i);
				count++;
			} // if	
		} // for
		
		// Passing the shortened list through setPrefixes() also resets the radios; a remaining
		// single "*" entry would switch to all prefixes.
		setPrefixes(prefixes);
		setApplyEnabled(true);
				
	} // onRemovePrefix()
	
	void onNoPrefixes(ActionEvent e) {
		setApplyEnabled(true);				
	} // onNoPrefixes()
	
	void onAllPrefixes(ActionEvent e) {
		setApplyEnabled(true);
	} // onAllPrefixes()
	
	void onListPrefixes(ActionEvent e) {
		setApplyEnabled(true);
	} // onListPrefixes()
	
	void onSendWcmp(ActionEvent e) {
		setApplyEnabled(true);
	} // onSendWcmp()
	
	void onDoNotSendWcmp(ActionEvent e) {
		setApplyEnabled(true);
	} // onDoNotSendWcmp()
	
	void onBearerKey(KeyEvent kev) {
		setApplyEnabled(true);		
	} // onBearerKey()
	
	void onLimitKey(KeyEvent kev) {
		setApplyEnabled(true);		
	} // onLimitKey()
	
	void onBearerAddress(ActionEvent ev) {
		setApplyEnabled(true);
	} // onBearerAddress()
	
	/**
	 * Turns Apply on for any click, but only changes the size field while the no-limit option is
	 * actually selected.
	 */
	void onNoLimit(ActionEvent e) {
	
		setApplyEnabled(true);
		if (noLimitRadio.isSelected()) {
			responseSizeField.setEnabled(false);
		} // if

	} // onNoLimit()
	
	void onLimitResponse(ActionEvent e) {
	
		setApplyEnabled(true);
		if (limitRadio.isSelected()) {
			responseSizeField.setEnabled(true);
		} // if
	} // onLimitResponse()
	
	/**
	 * Same enabling rules as updatePrefixControls(); keep the two in step when adding push
	 * controls.
	 */
	void onPushAllowed(ActionEvent e) {
	
		setApplyEnabled(true);
		
		if (pushAllowedCheckBox.isSelected()) {
			bearerAddressField.setEnabled(true);
			noPrefixesRadio.setEnabled(true);
			allPrefixesRadio.setEnabled(true);
			listPrefixesRadio.setEnabled(true);
			prefixList.setEnabled(true);
			addPrefixButton.setEnabled(true);
		} else {
			bearerAddressField.setEnabled(false);
			noPrefixesRadio.setEnabled(false);
			allPrefixesRadio.setEnabled(false);
			listPrefixesRadio.setEnabled(false);
			prefixList.setEnabled(false);
			addPrefixButton.setEnabled(false);
		} // if
	} // onPushAllowed()

	/**
	 * Runs the remote start or stop with a wait cursor; any exception is printed and swallowed,
	 * and the finally block always restores the cursor.
	 */
	void onStart(ActionEvent ae) {
		
		try {
			
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			if ((bearerState == 2) ||
				(bearerState == 7)) { 
					callback.stopBearer(); 
			} else {
				callback.startBearer(); 	
			} // if	
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			setCursor(Cursor.getDefaultCursor());			
		} // finally		
	} // onStart()

	/**
	 * Starts editing the value column of the selected row, so the Edit button gives the same
	 * result as typing into the cell.
	 */
	void onEditProperty(ActionEvent ae) {
	
		int selectedRow = bearerTable.getSelectedRow();
		
		if (selectedRow == -1) {
			MessageDialogs.showNothingSelected(this, "");
		} else {
			bearerTable.requestFocus();
			bearerTable.editCellAt(selectedRow, 1);
			bearerTable.updateUI();
		} // if
	} // onEditProperty()
	
	/**
	 * Exceptions from the callback are not caught here, but the finally block still restores the
	 * cursor.
	 */
	void onRestoreDefaults(ActionEvent ae) {
	
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		try {
			callback.restoreDefaults();
		} finally {
			setCursor(Cursor.getDefaultCursor());			
		} // finally
	} // onRestoreDefaults()
	
	void onHelp(ActionEvent ae) {
		callback.showHelp();
	} // onHelp()

	void onOk(ActionEvent ae) {
	
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// Ends any open cell edit first, so the value being typed is stored in the table before
		// saveSettings() reads it.
		if (bearerTable.isEditing()) {
			bearerTable.editingStopped(new ChangeEvent(this));
		} // if
			
		callback.saveSettings();
		setCursor(Cursor.getDefaultCursor());
		
	} // onOk()

	/**
	 * Cancelling the open edit drops its typed value before the controller discards the other
	 * edits.
	 */
	void onCancel(ActionEvent ae) {
	
		if (bearerTable.isEditing()) {
			bearerTable.editingCanceled(new ChangeEvent(this));
		} // if
		
		callback.cancelEdits();
	} // onCancel()
	
	void onApply(ActionEvent ae) {
	
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		if (bearerTable.isEditing()) {
			bearerTable.editingStopped(new ChangeEvent(this));
		} // if
		
		// Apply stays on when validation fails, so the user can correct the input and try again.
		if (callback.validateAndSave()) {
			setApplyEnabled(false);	
		} // if
		
		setCursor(Cursor.getDefaultCursor());
	} // onApply()

	/**
	 * Enter in the size field moves focus to Apply.
	 */
	void onLimitFieldAction(ActionEvent ae) {
		
		setApplyEnabled(true);	
		applyButton.requestFocus();	
	} // onLimitFieldAction()

	void onMouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2) { }
	} // onMouseClicked()
	
	void onChangeState(ActionEvent ae) { }
	
	public void onPropertySelectionChanged(ListSelectionEvent e) {
		changeStateButton.setEnabled(true);		
		setApplyEnabled(true);	
	} // onPropertySelectionChanged()
	
	/**
	 * With no row selected, the help text is cleared and Edit is disabled; otherwise the property
	 * name in column 0 selects the help text from the help properties.
	 */
	public void onTableSelectionChanged(ListSelectionEvent e) {
	
		int selectedRow = bearerTable.getSelectedRow();

		if (selectedRow == -1) {
			propertyField.setText("");			
			editPropertyButton.setEnabled(false);
		} else {
			String tag = (String) bearerTable.getValueAt(selectedRow, 0);
			String helpText = bearerProperties.getProperty(tag);

			if (helpText == null) {
				propertyField.setText("");
			} else {
				propertyField.setText(helpText);
			} // if

			propertyField.setText(helpText);	
			editPropertyButton.setEnabled(true);	
		} // if
					
	} // onTableSelectionChanged()
	
	void onWindowClosing(WindowEvent wev) { 
		callback.dismiss();
	} // onWindowClosing()
	
	void onCellEditingCanceled(ChangeEvent ce) { bearerTable.requestFocus(); }
	/**
	 * A committed cell edit counts as a change and turns Apply on.
	 */
	void onCellEditingStopped(ChangeEvent ce) { setApplyEnabled(true); }

	/**
	 * Apply is turned off and the prefix controls are synced with the push checkbox before the
	 * dialog is shown. Cancel gets focus through invokeLater, so the request runs after the
	 * pending window events.
	 */
	public void open() {
		setApplyEnabled(false);		
		updatePrefixControls();
		setVisible(true);		
		changeStateButton.setEnabled(false);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { cancelButton.requestFocus(); }
		});		
	} // open()

	/**
	 * Fills the nine statistics fields in this fixed order from the first nine array entries, so
	 * the array must have at least nine. A negative value shows the not-applicable text; for
	 * example, -1 in the fifth entry shows that text in the bad-packets field.
	 */
	public void setCounters(int[] counters) {

		JTextField[] fields =
		{
			sentPacketsField,
			receivedPacketsField,
			sentBytesField,
			receivedBytesField,
			badPacketsField,
			discardedPacketsField,
			discardedDatagramsField,
			generatedWcmpField,
			receivedWcmpField
		};

		for (int i = 0; i < fields.length; i++) {
			if (counters[i] < 0) {
				fields[i].setText(resources.getString("common.text.notApplicable"));
			} else {	
				fields[i].setText(String.valueOf(counters[i]));
			} // if
		} // for
				
	} // setCounters()
	
	private void updatePrefixControls() {

		if (pushAllowedCheckBox.isSelected()) {
			bearerAddressField.setEnabled(true);
			noPrefixesRadio.setEnabled(true);
			allPrefixesRadio.setEnabled(true);
			listPrefixesRadio.setEnabled(true);
			prefixList.setEnabled(true);
			addPrefixButton.setEnabled(true);
		} else {
			bearerAddressField.setEnabled(false);
			noPrefixesRadio.setEnabled(false);
			allPrefixesRadio.setEnabled(false);
			listPrefixesRadio.setEnabled(false);
			prefixList.setEnabled(false);
			addPrefixButton.setEnabled(false);
		} // if
	} // updatePrefixControls()
	
	/**
	 * Clearing the table selection means the next open() begins with no row selected.
	 */
	public void close() {	
		bearerTable.getSelectionModel().clearSelection();
		setVisible(false);
	} // close()
	
	class CancelPrefixListener implements ActionListener {
		public void actionPerformed(ActionEvent anEvent) {
			prefixDialog.setVisible(false);
		} // actionPerformed()
	} // class CancelPrefixListener
	
	class AddPrefixListener implements ActionListener {
		public void actionPerformed(ActionEvent anEvent) {
		
			// An empty entry adds nothing but still turns Apply on and closes the prompt.
			String prefix = prefixField.getText();
			
			if (prefix.length() > 0) {
				
				// getPrefixList() gives null for an empty list, so that case starts a new
				// one-entry array. Otherwise the new prefix goes at the end, with no check for
				// duplicates.
				String[] prefixes = getPrefixList();
				String[] result;
				
				if (prefixes != null) {
					
					result = new String[prefixes.length + 1];
					
					for (int i=0;i<prefixes.length;i++) {
						result[i] = prefixes[i];
					} // for					
					result[prefixes.length] = prefix;
					
				} else {					
					result = new String[1];
					result[0] = prefix;					
				}// if
				
				// setPrefixes() selects the list option unless the result is exactly ["*"], which
				// selects all prefixes instead.
				setPrefixes(result);
			}  //if
			
			setApplyEnabled(true);
			
			prefixDialog.setVisible(false);
			
		} // actionPerformed()
	} // class AddPrefixListener
	
} // class BearerConfigDialog
