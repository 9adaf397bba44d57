/*
 * Lets the user move UserInfo entries between an all-users list and an added list, delegating
 * every change to an AddGroupsListener. The caller fills both lists through setAvailable and
 * setSelected. Each of these installs a fresh DefaultListModel and then re-evaluates the Add and
 * Remove buttons. Add sends the selected UserInfo objects to addItems, Remove sends their user ids
 * to removeItems and then restores a nearby selection, and OK calls validateAndAdd before
 * dismissing. Buttons, Enter keys and double-clicks all reach the same handlers.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * View component for displaying the user list in an edit context.
 */
public class AddGroupsDialog extends AddUsersDialog
{
	/**
	 * Listener for responding to user actions.
	 */
	interface AddGroupsListener extends DialogListener
	{
		/**
		 * Remove the given items from the list of selected items.
		 * @param a_removedIndices Ids of the items to remove.
		 */
		void removeItems( int[] a_removedIndices );

		/**
		 * Add items to the list of selected items.
		 * @param a_addedItems Newly added items.
		 */
		void addItems( UserInfo[] a_addedItems );

		/**
		 * Validate any editing values before attempting to modify the
		 * member list.
		 * @return true if values are valid, false to abort the operation.
		 */
		boolean validateAndAdd();

		/**
		 * Close this dialog.
		 */
		void dismissDialog();

		/**
		 * Open help context window for the dialog.
		 */
		void showHelp();
	}

	private AddGroupsListener listener;  ///< Listener for user actions.
	private LocalizedResources messages;

	/**
	 * Constructor builds the dialog.
	 * @param a_listener Callback reference.
	 * @param a_resources Resources for displaying messages in the user's locale.
	 * @param a_parent Parent of this edit window.
	 */
	AddGroupsDialog( AddGroupsListener a_listener, LocalizedResources a_resources,
					 Frame a_parent )
	{
		super(a_parent);
		applyStrings(a_resources);
		listener = a_listener;

		// Both lists draw their UserInfo entries with the same renderer type, built with this
		// dialog.
		allUsersList.setCellRenderer(new com.nokia.wap.gw.admin.gui.security.AddUsersDialog.UserCellRenderer(this));
		addedUsersList.setCellRenderer(new com.nokia.wap.gw.admin.gui.security.AddUsersDialog.UserCellRenderer(this));
		// Each list gets its own handler instance, and each handler identifies the list by
		// comparing the event source.
		allUsersList.addMouseListener(new ListClickHandler(this));
		addedUsersList.addMouseListener(new ListClickHandler(this));

		WindowUtils.decorateDialog( this );
		getRootPane().setDefaultButton(okButton);
	}

	/**
	* Apply strings for retrieved resource bundle, taking locale into
	* account. Set the dialog's title and all text and Mnemonics for
	* all subcomponents.
	* @param a_res Resource bundle for the dialog.
	   see java.util.ResourceBundle
	*/
	private void applyStrings( LocalizedResources a_res )
	{
		messages = a_res;
		setTitle( messages.getString("user.add.title") );

		messages.localize( addButton, "user.add.button.add" );
		messages.localize( removeButton, "user.add.button.remove" );
		messages.localize( okButton, "common.button.ok" );
		messages.localize( cancelButton, "common.button.cancel" );
		messages.localize( helpButton, "common.button.help" );
		messages.localize( addedUsersLabel, "user.add.label.add" );
		messages.localize( allUsersLabel, "user.add.label.all" );
	}

	/**
	 * Gets called when this dialog needs to be shown by the manager.
	 */
	public void showDialog() {
		setVisible(true);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				okButton.requestFocus();
			}
		});
	}

	/**
	 * Gets called when this dialog is about to be removed from the manager.
	 */
	public void hideDialog() {
		setVisible(false);
	}

	/**
	 * Enables the add and remove buttons according to the list selections.
	 */
	public void updateButtons()
	{
		// Each button is enabled only while its own list has a selection. An empty list therefore
		// always disables its button.
		addButton.setEnabled(!allUsersList.isSelectionEmpty());
		removeButton.setEnabled(!addedUsersList.isSelectionEmpty());
	}

	/**
	 * Set the available list.
	 * after it is populated by the manager
	 * @param a_users List of Users currently in the system.
	 */
	void setAvailable( UserInfo[] a_users )
	{
		// A new model replaces the old one rather than being cleared, so any earlier selection in
		// this list is lost. Null input leaves the list empty.
		DefaultListModel model = new DefaultListModel();
		allUsersList.setModel(model);

		if ( a_users != null )
		{
			for(int i = 0; i < a_users.length; ++i)
				model.addElement(a_users[i]);
		}
		// Rechecked here because the list contents and selection have just been replaced.
		updateButtons();
	}

	/**
	 * Set the selected list.
	 * @param a_users List of selected users.
	 */
	void setSelected( UserInfo[] a_users )
	{
		// Same replace-then-fill approach as setAvailable, applied to the added list.
		DefaultListModel model = new DefaultListModel();
		addedUsersList.setModel(model);

		if ( a_users != null )
		{
			for(int i = 0; i < a_users.length; ++i)
				model.addElement(a_users[i]);
		}
		updateButtons();
	}

	/**
	 * Callback from user's request to Help button.
	 * @param a_event Help button action event.
	 */
	void onHelpClicked( ActionEvent a_event )
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.showHelp();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from user's request to Cancel button.
	 * @param a_event Cancel button action event.
	 */
	void onCancelClicked( ActionEvent a_event )
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.dismissDialog();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from user's request to OK button.
	 * @param a_event OK button action event.
	 */
	void onOkClicked( ActionEvent a_event )
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			// dismissDialog runs only when validateAndAdd returns true. An exception from either
			// call is caught and shown under the user.error.add message.
			if ( listener.validateAndAdd() )
				listener.dismissDialog();
		}
		catch( Exception ex )
		{
			MessageDialogs.showException( this, ex, "user.error.add" );
		}
		finally { setCursor(Cursor.getDefaultCursor()); }
	}

	/**
	 * Callback from user's request to Add button.
	 * @param a_event Add button action event.
	 */
	void onAddClicked(ActionEvent a_event)
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// Returns every selected entry in index order. Each is cast to UserInfo, so the list
			// must hold only UserInfo objects.
			Object[] objects = allUsersList.getSelectedValues();
			if (objects != null && objects.length > 0)
			{
				UserInfo[] users = new UserInfo[objects.length];
				for(int i = 0; i < objects.length; ++i)
					users[i] = (UserInfo)objects[i];
				// The listener receives the objects themselves. This method does not change either
				// list.
				listener.addItems(users);
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * Callback from user's request to Remove button.
	 * @param a_event Remove button action event.
	 */
	void onRemoveClicked( ActionEvent a_event )
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			Object[] objects = addedUsersList.getSelectedValues();
			if (objects != null && objects.length > 0)
			{
				int[] indices = new int[objects.length];
				// Filled with each entry's getUserId value, not with its position in the list.
				for(int i = 0; i < objects.length; ++i)
					indices[i] = ((UserInfo)objects[i]).getUserId();

				// getSelectedIndex gives the lowest selected index. It is read before removeItems,
				// so the selection can be put back near the same place afterwards.
				int origIndex = addedUsersList.getSelectedIndex();
				listener.removeItems(indices);
				// This reads the model after removeItems has run. For example, with 5 entries,
				// removing index 4 leaves 4 entries; 4 is not less than 4, so index 3 is selected.
				// Removing index 1 instead keeps index 1, which now shows the entry that followed
				// the removed one.
				if (origIndex < addedUsersList.getModel().getSize())
					addedUsersList.setSelectedIndex(origIndex);
				else
					addedUsersList.setSelectedIndex(origIndex - 1);
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from pressing ENTER: runs the Add action of the
	 * button next to All Users list.
	 * @param a_event Key press event.
	 */
	void onEnterAdd( KeyEvent a_event )
	{
		// Acts on Enter without consuming the event here.
		if ( a_event.getKeyCode() == KeyEvent.VK_ENTER )
			onAddClicked(new ActionEvent( addButton,
										  ActionEvent.ACTION_PERFORMED,
										  "ActionCommand"));
	}

	/**
	 * Callback from pressing ENTER: runs the Remove action of the
	 * button next to Added Users list.
	 * @param a_event Key press event.
	 */
	void onEnterRemove(KeyEvent a_event)
	{
		if (a_event.getKeyCode() == KeyEvent.VK_ENTER)
			onRemoveClicked(new ActionEvent( removeButton,
											 ActionEvent.ACTION_PERFORMED,
											 "ActionCommand"));
	}

	/**
	 * Consumes ENTER key events.
	 * @param a_event Key press event.
	 */
	void onEnterIgnored(KeyEvent a_event)
	{
		// Consuming Enter stops it from reaching key bindings, such as the OK default button.
		if (a_event.getKeyCode() == KeyEvent.VK_ENTER)
			a_event.consume();
	}

	/**
	 * Consumes ENTER key events.
	 * @param a_event Key press event.
	 */
	void onEnterIgnoredTwo(KeyEvent a_event)
	{
		// Same behaviour as onEnterIgnored, kept as a separate callback.
		if (a_event.getKeyCode() == KeyEvent.VK_ENTER)
			a_event.consume();
	}

   /**
	* Users select list selection changes.
	* @param a_event List selection event.
	*/
	void onSelectionChanged(ListSelectionEvent a_event)
	{
		updateButtons();
	}

	/**
	 * Mouse button listener for handling double-click behavior
	 * in combining lists. A double-click on the all users list adds
	 * the selected items; on the added list it removes them.
	 */
	private static class ListClickHandler extends MouseAdapter {
		private final AddGroupsDialog dialog;
		private ListClickHandler(AddGroupsDialog a_dialog)
		{
			dialog = a_dialog;
		}

		/**
		* Respond to double-click events on either list.
		* @param a_event Mouse click event.
		*/
		public void mouseClicked(MouseEvent a_event) {
			// Only an exact double-click acts. A triple click has count 3 and is ignored.
			if (a_event.getClickCount() == 2) {
				if (a_event.getSource() == dialog.allUsersList) {
					dialog.onAddClicked(new ActionEvent( dialog.addButton,
														 ActionEvent.ACTION_PERFORMED,
														 "ActionCommand"));
				} else if (a_event.getSource() == dialog.addedUsersList) {
					dialog.onRemoveClicked(new ActionEvent( dialog.removeButton,
														 ActionEvent.ACTION_PERFORMED,
														 "ActionCommand"));
				}
			}
		}
	}
}
