/*
 * Edits or creates a user in a Swing dialog whose widgets are inherited from UserPropertiesDialog,
 * and forwards every button, key and mouse action to a UserEditListener that does the real work.
 * The caller pushes data in through the set methods, each of which writes into one specific
 * inherited field. validateAndSave reads those same fields back, in a fixed order, into saveUser.
 * Apply is disabled on open and is re-enabled by editing, becoming the default button until a
 * successful save hands that role back to Cancel. Group lists respond to Enter keys, double-clicks
 * and dragging between lists, and all of these end in onAddGroup or onRemoveGroup.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

/**
 * View component for Editing or Creating an existing user.
 */
public class UserEditDialog extends UserPropertiesDialog implements Lifecycle
{
	public static final int MODE_CREATE = 0;	///< A constant for editor dialog mode "create".
	public static final int MODE_MODIFY = 1;	///< A constant for editor dialog mode "modify".

	/**
	 * Listener for responding to user actions.
	 */
	interface UserEditListener extends DialogListener
	{
    void showConfigPage();
		/**
		 * Save edits on add/modify editor; returns true if success.
		 * @param lastName Entered last name of the user.
		 * @param firstName Entered second name of the user.
		 * @param street Entered street address of the user.
		 * @param username Entered username of the user.
		 * @param password Entered password of the user.
		 * @param terminalList List of terminals associated with the user.
		 * @param groupList List of groups associated with the user.
		 * @return true if the operation is successful.
		 */
		boolean saveUser( String lastName, String firstName, String street,
						  String username, String password, TerminalInfo[] terminalList,
						  String groupList[] );

		/**
		 * Remove terminal from users list.
		 * @param terminalId The ID of a terminal to be removed.
		 */
		void removeTerminal(String terminalId);

		/**
		 * Copy the currently edited user values to another user.
		 */
		void copyUser();

		/**
		 * Add group to user.
		 * @param group The name of the group to be added.
		 */
		void addGroup( String group );

		/**
		 * Remove group from user.
		 * @param group The name of group to be removed from user.
		 */
		void removeGroup( String group );

		/**
		 * Edit terminal's details.
		 */
		void editTerminal();

		/**
		 * Browse through terminals and interact with the user
		 * to select one terminal.
		 */
		void applyChanges();
		void cancel();
	}

	/**
	 * Set once in the constructor. Every callback dereferences it without a null check.
	 */
	private UserEditListener listener = null;		///< Listener for user actions.
	private LocalizedResources messages;
	/**
	 * Table of TerminalInfo rows. It is the source both for getTerminals and for the terminal
	 * array that validateAndSave passes to saveUser.
	 */
	private UserTable terminalList;

	/**
	 * Constructor builds the dialog graphics.
	 * @param a_listener Listener for user actions.
	 * @param resources Resources for displaying messages in the user's locale.
	 * @param parent Parent of this dialog.
	 */
	UserEditDialog( UserEditListener a_listener, LocalizedResources resources,
					Frame parent ) {
		super(parent);
		// Runs before listener is assigned and before the terminal table exists. It only touches
		// inherited labels and buttons, so that order is enough.
		applyStrings(resources);
		listener = a_listener;

		// The table is created with null data and this dialog. It must exist before setTerminals,
		// getTerminals or any selection callback runs.
		terminalList = UserTable.create(null, resources, this);
		setTerminalTable(terminalList);
		
		// Each list gets its own adapter, and each adapter tells the two lists apart by comparing
		// the event source.
		allGroupsList.addMouseListener(new ListMouseAdapter(this));
		assignedGroupsList.addMouseListener(new ListMouseAdapter(this));
		WindowUtils.decorateDialog( this );
		WindowUtils.positionWindow(this, parent, 6 );
		// Cancel is the default button until an edit enables Apply.
		getRootPane().setDefaultButton(cancelButton);
	}

	/**
	 * Apply strings for retrieved resource bundle, taking locale into
	 * account. Set the dialog's title and all text and Mnemonics for
	 * all subcomponents.
	 * @param a_res Resource bundle for the dialog.
	   see java.util.ResourceBundle
	 */
	private void applyStrings( LocalizedResources a_res ) {
		messages = a_res;
		setTitle( messages.getString("user.edit.title.properties") );
		messages.localize( userIdLabel, "user.edit.label.id" );
		messages.localize(  lastNameLabel, "user.edit.label.last" );
		messages.localize( firstNameLabel, "user.edit.label.first" );
		messages.localize( addressLabel, "user.edit.label.street" );
		messages.localize( authHeaderLabel, "user.edit.label.data" );
		messages.localize( usernameLabel, "user.edit.label.username" );
		messages.localize( passwordLabel, "user.edit.label.password" );
		messages.localize( confirmLabel, "user.edit.label.confirm" );
		messages.localize( terminalIdsLabel, "user.edit.label.terminal" );
		messages.localize( addTerminalButton, "user.edit.button.add" );
		messages.localize( removeTerminalButton, "user.edit.button.remove" );
		messages.localize( groupInfoLabel, "user.edit.label.groups" );
		messages.localize( allGroupsLabel, "user.edit.label.allGroups" );
		messages.localize( addGroupButton, "user.edit.button.addGroup" );
		messages.localize( removeGroupButton, "user.edit.button.removeGroup" );
		messages.localize( assignedGroupsLabel, "user.edit.label.current" );
		messages.localize( saveCopyButton, "user.edit.button.copy" );
		messages.localize( okButton, "common.button.ok" );
		messages.localize( cancelButton, "common.button.cancel" );
		messages.localize( helpButton, "common.button.help" );
		messages.localize( applyButton, "common.button.apply" );

		addGroupButton.setIcon(messages.getIcon("nk2200.gif"));
		removeGroupButton.setIcon(messages.getIcon("nk2201.gif"));
	}

	/**
	 * Shows the dialog and requests focus on the first input field.
	 */
	public void open() {
		// Every showing starts with Apply disabled and Cancel as the default button, whatever
		// state the previous showing left behind.
		applyButton.setEnabled(false);
		getRootPane().setDefaultButton(cancelButton);
		setVisible(true);
		// Focus is requested after the current event completes, so it lands once the dialog is
		// visible. lastNameField is the field getUserId reads.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				lastNameField.requestFocus();
			}
		});
	}

	/**
	 * Hides the dialog.
	 */
	public void close() {
		setVisible(false);
		cancelButton.requestFocus();
	}

	/**
	 * Enable the 'Apply' button in this edit dialog. Indicates
	 * that there is value to save with this dialog once the 'Apply' button
	 * is activated.
	 */
	public void enableApply() {
		applyButton.setEnabled(true);
		getRootPane().setDefaultButton(applyButton);
		applyButton.updateUI();
	}

	/**
	 * Delegates terminal list to the terminal list viewer.
	 * @param a_terminals List of terminals.
	 */
	void setTerminals(TerminalInfo[] a_terminals) {
		terminalList.setUsers(a_terminals);
		// Remove is enabled only when the table has rows and a row is selected. Replacing the rows
		// re-evaluates this at once, without waiting for a selection event.
		removeTerminalButton.setEnabled(terminalList.getRowCount() > 0 &&
				!terminalList.getSelectionModel().isSelectionEmpty());
	}
	
	/**
	 * Delegates query for terminal list to the terminal list viewer.
	 * @return List of terminals.
	 */
	TerminalInfo[] getTerminals() {
		return terminalList.getUsers();
	}
     
	/**
	 * Set the list of selected groups.
	 * @param a_groupList List of groups to be selected.
	 */
	void setGroupList(String[] a_groupList) {
		// getGroupList and validateAndSave both read the assigned groups back from this list's
		// model.
		assignedGroupsList.setListData(a_groupList);
	}
     
	/**
	 * Get the list of selected groups.
	 * @return List of groups currently selected.
	 */
	String[] getGroupList() {
		// Copies the model element by element and casts each entry to String, so the list must
		// hold only strings. An empty list gives a zero-length array, never null.
		ListModel model = assignedGroupsList.getModel();
		int n = model.getSize();
		String ids[] = new String[n];
		for(int i = 0 ; i < n; ++i)
			ids[i] = (String)model.getElementAt(i);
		return ids;
	}
     
	/**
	 * Set the list of all groups.
	 * @param a_groupList List of all groups.
	 */
	void setAllGroups(String[] a_groupList) {
		allGroupsList.setListData(a_groupList);
	}
     
	/**
	 * Displays user's ID.
	 * @param a_userId User ID to be used in this dialog.
	 */
	void setUserId(String a_userId) {
		// The id is shown in lastNameField. getUserId reads the same field, and validateAndSave
		// passes it as saveUser's lastName argument.
		lastNameField.setText(a_userId);
	}
     
	/**
	 * Displays user's last name.
	 * @param a_lastName User's last name.
	 */
	void setLastName(String a_lastName) {
		// Shown in firstNameField. getLastName reads it back, and validateAndSave passes it as
		// saveUser's firstName argument.
		firstNameField.setText(a_lastName);
	}
     
	/**
	 * Displays user's first name.
	 * @param a_firstName User's first name.
	 */
	void setFirstName(String a_firstName) {
		// Shown in addressArea. getFirstName reads it back, and validateAndSave passes it as
		// saveUser's street argument.
		addressArea.setText(a_firstName);
	}
     
	/**
	 * Displays user's terminal count; empty if there are none.
	 * @param a_count User's terminal count.
	 */
	void setTerminalCount(int a_count) {
		// Zero or negative counts leave the field empty rather than showing a number. For example,
		// 3 shows "3" and 0 shows nothing. The text goes into userIdField, which validateAndSave
		// does not read.
		if ( a_count > 0 )
			userIdField.setText(Integer.toString(a_count));
		else
			userIdField.setText("");
	}
     
	/**
	 * Displays user's street address.
	 * @param a_street User's street address.
	 */
	void setStreet(String a_street) {
		// Shown in usernameField. getStreet reads it back, and validateAndSave passes it as
		// saveUser's username argument.
		usernameField.setText(a_street);
	}

	/**
	 * Displays user's password in two fields, for compare.
	 * @param a_password User's password.
	 */
	void setPassword(String a_password) {
		// Both fields get the same value, so an unchanged password passes the match check in
		// getPassword and validateAndSave.
		passwordField.setText(a_password);
		confirmField.setText(a_password);
	}

	/**
	 * Return the edited user's Id.
	 * @return User's Id.
	 */
	String getUserId() {
		return lastNameField.getText();
	}
     
	/**
	 * Return the edited user's last name.
	 * @return User's last name.
	 */
	String getLastName() {
		return firstNameField.getText();     
	}
     
	/**
	 * Return the edited user's first name.
	 * @return User's first name.
	 */
	String getFirstName() {
		return addressArea.getText();     
	}

	/**
	 * Return the edited user's street address.
	 * @return User's street address.
	 */
	String getStreet() {
		return usernameField.getText();     
	}

	/**
	 * Return the edited user's password.
	 * @return Users' password, or null if the two entries differ.
	 */
	String getPassword() {
		// The char arrays are turned into Strings so their contents can be compared. A mismatch
		// shows a message and returns null, so callers must handle null.
		String p1 = new String(passwordField.getPassword());
		if (p1.equals(new String(confirmField.getPassword())))
			return p1;
		else {
			MessageDialogs.showPasswordUnmatched(this);
			return null;
		}
	}

	/**
	 * Callback from user's request to Help button.
	 * @param a_event Help button action event.
	 */
	void onHelp( ActionEvent a_event ) {
		// The wait cursor is reset in finally, so an exception from the listener does not leave it
		// stuck. The other handlers below follow the same pattern.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.showConfigPage();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from user's request to OK button.
	 * @param a_event OK button action event.
	 */
	void onOk( ActionEvent a_event ) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// update modified user record and dismiss on success
			if (validateAndSave())
				listener.cancel();	// dismiss dialog
			// else don't dismiss
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from user's request to Cancel button.
	 * @param a_event Cancel button action event.
	 */
	void onCancel( ActionEvent a_event ) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// Cancel forwards to the listener's editTerminal. Nothing in this method hides the
			// dialog.
			listener.editTerminal();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from user's request to Apply button.
	 * @param a_event Apply button action event.
	 */
	void onApply( ActionEvent a_event ) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// A successful apply returns to the state open sets up: Apply disabled and Cancel as
			// default. On failure Apply stays enabled, so the user can retry.
			if (validateAndSave())
			{
				applyButton.setEnabled(false);
				getRootPane().setDefaultButton(cancelButton);
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from user's request to remove terminal button.
	 * @param a_event Remove button action event.
	 */
	void onRemoveTerminal( ActionEvent a_event )
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			// Nothing happens when no row is selected. Unlike the other handlers here, any
			// exception from the listener is caught and shown under the common.error.remove
			// message.
			TerminalInfo terminal = terminalList.getSelectedUser();
			if ( terminal != null )
				listener.removeTerminal(terminal.getTerminalId());
		}
		catch( Exception ex )
		{
			MessageDialogs.showException( this, ex, "common.error.remove" );
		}
		finally { setCursor( Cursor.getDefaultCursor() ); }
	}


	/**
	 * Callback from user's request to add terminal button.
	 * @param a_event Add button action event.
	 */
	void onAddTerminal( ActionEvent a_event )
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			// The add-terminal button forwards to the listener's copyUser.
			listener.copyUser();
		}
		finally { setCursor( Cursor.getDefaultCursor() ); }
	}



	/**
	 * Callback from user's request to Add Group to Group list button.
	 * @param a_event Add Group button action event.
	 */
	void onAddGroup( ActionEvent a_event ) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// getSelectedValue returns only the first selected entry, so at most one group moves
			// per action. Null means there is no selection, and the listener is not called.
			String group = allGroupsList.getSelectedValue();
			if (group != null)
				listener.addGroup(group);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from user's request to Remove Group from Group list button.
	 * @param a_event Remove Group button action event.
	 */
	void onRemoveGroup( ActionEvent a_event ) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// Same single-entry rule as onAddGroup, applied to the assigned list.
			String group = assignedGroupsList.getSelectedValue();
			if (group != null)
				listener.removeGroup(group);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from user's request to browse terminals.
	 * @param a_event Browser button action event.
	 */
	void onSaveCopy( ActionEvent a_event ) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// The copy button forwards to the listener's applyChanges.
			listener.applyChanges();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from the all groups list with enter key released.
	 * @param a_event Key event.
	 */
	void onAllGroupsKeyReleased( KeyEvent a_event ) {
		if (a_event.getKeyCode() == KeyEvent.VK_ENTER) {
			// An Enter release becomes a synthetic add-button action. onAddGroup ignores the event
			// argument, so its command string does not matter.
			onAddGroup(new ActionEvent( addGroupButton,
										ActionEvent.ACTION_PERFORMED,
										"ActionCommand"));
			a_event.consume();
		}
	}

	/**
	 * Callback from the assigned list with enter key released.
	 * @param a_event Key event.
	 */
	void onAssignedKeyReleased( KeyEvent a_event ) {
		if (a_event.getKeyCode() == KeyEvent.VK_ENTER) {
			onRemoveGroup(new ActionEvent( removeGroupButton,
										   ActionEvent.ACTION_PERFORMED,
										   "ActionCommand"));
			a_event.consume();
		}
	}

	/**
	 * Callback from the all groups list with enter key pressed.
	 * @param a_event Key event.
	 */
	void onAllGroupsKeyPressed( KeyEvent a_event ) {
		// The press is consumed so that key bindings, including the root pane's default button, do
		// not also fire. The group action itself runs on release.
		if (a_event.getKeyCode() == KeyEvent.VK_ENTER)
			a_event.consume();
	}

	/**
	 * Callback from the assigned list with enter key pressed.
	 * @param a_event Key event.
	 */
	void onAssignedKeyPressed( KeyEvent a_event ) {
		if (a_event.getKeyCode() == KeyEvent.VK_ENTER)
			a_event.consume();
	}

	/**
	 * Move focus to the previous or next field on tab.
	 * @param a_event Key event.
	 */
	void onAddressKeyPressed( KeyEvent a_event ) {
		if (a_event.getKeyCode() == KeyEvent.VK_TAB) {
			// Only a bare Shift modifier matches exactly. Shift combined with any other modifier
			// falls through to the forward case.
			if (a_event.getModifiers() == InputEvent.SHIFT_MASK)
				firstNameField.requestFocus();
			else
				usernameField.requestFocus();
			// Consumed so the component's own Tab handling does not also run after focus has been
			// moved.
			a_event.consume();
		}
	}

	/**
	 * Callback from user changing values in user edit form.
	 * @param a_event Change event.
	 */
	void onEditingStopped( ChangeEvent a_event ) {
		// Any finished edit enables Apply, even when the value is unchanged.
		enableApply();
	}

	/**
	 * Callback for other list selection change events.
	 * @param a_event List selection event.
	 */
	void onOtherSelectionChanged(ListSelectionEvent a_event) {
		ListSelectionModel lsm = (ListSelectionModel)a_event.getSource();
		// Same rule as setTerminals: Remove needs both rows and a selection.
		removeTerminalButton.setEnabled(terminalList.getRowCount() > 0 &&
				!terminalList.getSelectionModel().isSelectionEmpty());
	}

	/**
	 * Validates data currently entered and saves values if edits are correct.
	 * @return true if data validates and has been saved, false otherwise.
	 */
	private boolean validateAndSave() {
		// Groups are copied the same way getGroupList copies them, so they must all be strings.
		ListModel model = assignedGroupsList.getModel();
		int n = model.getSize();
		String groups[] = new String[n];
		for(int i = 0 ; i < n; ++i)
			groups[i] = (String)model.getElementAt(i);

		String p1 = new String(passwordField.getPassword());
		
		// A mismatch stops here, before saveUser is called, so nothing is sent to the listener.
		if (!p1.equals(new String(confirmField.getPassword())))
		{
			MessageDialogs.showPasswordUnmatched(this);
			return false;
		}
		
		// Arguments follow saveUser's parameter order. They come from lastNameField,
		// firstNameField, addressArea and usernameField, then the checked password, the table's
		// rows and the groups. The listener's result becomes this method's result.
		return listener.saveUser(
					lastNameField.getText(),
					firstNameField.getText(),
					addressArea.getText(),
					usernameField.getText(),
					p1,
					terminalList.getUsers(),
					groups );
	}

	/**
	 * Mouse listener for the group lists. Releasing the mouse over the
	 * other list moves the selected item there; a double-click on either
	 * list adds or removes the selected item.
	 */
	private static class ListMouseAdapter extends MouseAdapter {
		private final UserEditDialog owner;

		private ListMouseAdapter( UserEditDialog a_jeez ) {
			owner = a_jeez;
		}

		/**
		 * Moves the release point from the source list's coordinates into its container's
		 * coordinates by adding the enclosing scroll pane's location. It then tests whether the
		 * point lies over the other list's scroll pane. For example, with assignedGroupsScroll at
		 * (200,40) and a release at (-150,30), the point becomes (50,70). If allGroupsScroll spans
		 * x 10..160 and y 40..240, that point is inside, so the group is removed.
		 */
		public void mouseReleased( MouseEvent a_event ) {
			Object source = a_event.getSource();
			Point base; // source
			if (source == owner.assignedGroupsList) {
				base = owner.assignedGroupsScroll.getLocation();
			} else {
				base = owner.allGroupsScroll.getLocation();
			}
			Point mouse = new Point(base.x + a_event.getX(), base.y + a_event.getY());
			// Only allGroupsScroll's vertical band is tested, for both directions.
			if (mouse.getY() >= owner.allGroupsScroll.getLocation().y
					&& mouse.getY() <= owner.allGroupsScroll.getLocation().y +
							owner.allGroupsScroll.getHeight() )
			{
				int x = mouse.x;
				// A release inside the source list's own pane matches neither branch, so ordinary
				// single clicks do nothing here.
				if (source == owner.assignedGroupsList &&
						x >= owner.allGroupsScroll.getLocation().x &&
							x <= owner.allGroupsScroll.getLocation().x +
							owner.allGroupsScroll.getWidth() ) {
					owner.onRemoveGroup(new ActionEvent(owner.removeGroupButton,
													  ActionEvent.ACTION_PERFORMED,
													  "ActionCommand"));
				} else if (source == owner.allGroupsList &&
			 						x >= owner.assignedGroupsScroll.getLocation().x &&
								 		x <= owner.assignedGroupsScroll.getLocation().x +
										owner.assignedGroupsScroll.getWidth() )
				{
					owner.onAddGroup(new ActionEvent(owner.addGroupButton,
													 ActionEvent.ACTION_PERFORMED,
													 "ActionCommand"));
				}
			}
		}

		/**
		 * Respond to double-click events on either list.
		 * @param a_event Mouse click event.
		 */
		public void mouseClicked( MouseEvent a_event ) {
			// A double-click also fires mouseReleased, but that path acts only when the pointer
			// lies over the other list.
			if (a_event.getClickCount() == 2) {
				if (a_event.getSource() == owner.allGroupsList) {
					owner.onAddGroup(new ActionEvent( owner.addGroupButton,
											  ActionEvent.ACTION_PERFORMED,
											  "ActionCommand"));
				} else
				if (a_event.getSource() == owner.assignedGroupsList) {
					owner.onRemoveGroup(new ActionEvent( owner.removeGroupButton,
											  ActionEvent.ACTION_PERFORMED,
											  "ActionCommand"));
				}
			}
		}
	}

}
