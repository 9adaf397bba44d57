/*
 * Presents terminals in two lists, allowed and denied, plus a pair of radio buttons for the access
 * of all other terminals, and passes every user action to a TerminalAccessListener instead of
 * changing data itself. The lists are only rebuilt by populateTerminals, which splits the given
 * terminals by hasAccess. Move and remove handlers send the selected names to the listener, then
 * reselect near the old position once it returns. Two mouse handlers share the dragSource and
 * savedSelection fields, so dragging from one list and releasing over the other performs the same
 * move as the buttons.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteTerminal;
import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * The dialog that allows setting terminal access information.
 */
public class TerminalAccessDialog extends
		com.nokia.wap.gw.admin.gui.security.AccessControlDialog2 implements
		Lifecycle {
	/**
	 * Callbacks through which the dialog reports user actions; names are the list values, that is,
	 * the terminal ids that populateTerminals put into the lists.
	 */
	interface TerminalAccessListener extends DialogListener {
    void onFocus();
    void showTerminalsTab();
		void setDefaultAccess(boolean allowed);

		void allowTerminals(String[] names);

		void denyTerminals(String[] names);

		void addTerminal();

		void editTerminal(String name);

		void removeTerminals(String[] names);
	}

	/**
	 * All four mouse handler instances read and write this dialog's dragSource and savedSelection,
	 * so the drag state is kept per dialog, not per list.
	 */
	TerminalAccessDialog(TerminalAccessListener listener,
			LocalizedResources strings, Frame parent) {
		super(parent);

		// localize labels and buttons
		localizeLabels(strings);
		this.listener = listener;

		// add listeners
		allowedList.addMouseListener(new ListClickHandler(this));
		deniedList.addMouseListener(new ListClickHandler(this));
		allowedList.addMouseMotionListener(new DragSelectionHandler(this));
		deniedList.addMouseMotionListener(new DragSelectionHandler(this));

		// add radio buttons to the same group
		ButtonGroup allowGroup = new ButtonGroup();
		allowGroup.add(allowedRadio);
		allowGroup.add(deniedRadio);

		// set the description labels
		allowedLabel.setLabelFor(allowedList);
		allowedLabel.setDisplayedMnemonic('c');
		deniedLabel.setLabelFor(deniedList);
		deniedLabel.setDisplayedMnemonic('s');

		// register Escape key and Default button
		WindowUtils.addEscapeKey(this);
		WindowUtils.positionWindow(this, parent, 6);
		// Enter anywhere in the dialog presses Close unless a key handler consumes it first, as
		// the list and radio Enter handlers do.
		this.getRootPane().setDefaultButton(closeButton);
	}

	/**
	 * Stores the resources in messages, which populateTerminals later needs for the remote
	 * context, so this must run before any refresh; the constructor calls it first.
	 */
	private void localizeLabels(LocalizedResources strings) {
		// localize dialog labels
		this.messages = strings;
		this.setTitle(strings.getString("security.terminal.title"));
		strings.localize(allowedLabel, "security.terminal.label.allowed");
		// The keys pair moveToAllowedButton with the deny text and moveToDeniedButton with the
		// allow text, matching the listener call each button's handler makes.
		strings.localize(moveToAllowedButton, "security.terminal.button.deny");
		strings.localize(moveToDeniedButton, "security.terminal.button.allow");
		strings.localize(addButton, "security.terminal.button.add");
		strings.localize(editButton, "security.terminal.button.edit");
		strings.localize(removeButton, "security.terminal.button.remove");
		strings.localize(deniedLabel, "security.terminal.label.denied");
		strings.localize(descriptionLabel, "security.terminal.label.other");
		strings.localize(allowedRadio, "security.terminal.radio.allow");
		strings.localize(deniedRadio, "security.terminal.radio.deny");
		strings.localize(helpButton, "common.button.help");
		strings.localize(closeButton, "common.button.close");

		// set icons
		moveToDeniedButton.setIcon(strings.getIcon("nk2201.gif"));
		moveToAllowedButton.setIcon(strings.getIcon("nk2200.gif"));
	}

	/**
	 * Shows the dialog.
	 */
	public void open() {
		setVisible(true);
		// The focus request is queued on the event thread rather than made inline, so it is
		// applied after the events from showing the window.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				closeButton.requestFocus();
			}
		});
	}

	/**
	 * Closes the dialog.
	 */
	public void close() {
		setVisible(false);
	}

	/**
	 * Populates dialog fields with the data received from the server.
	 * 
	 * @param terminals
	 *            The terminals to list.
	 * @param defaultAccess
	 *            Whether other terminals are allowed.
	 */
	void populateTerminals(I_RemoteTerminal[] terminals, boolean defaultAccess) {
		try {
			if (defaultAccess)
				allowedRadio.setSelected(true);
			else
				deniedRadio.setSelected(true);

			// Fresh models replace the old ones on every refresh, and JList.setModel clears the
			// selection, so the updateButtons call below disables the move, edit and remove
			// buttons.
			DefaultListModel alModel = new DefaultListModel();
			DefaultListModel dlModel = new DefaultListModel();

			allowedList.setModel(alModel);
			deniedList.setModel(dlModel);

			int length = terminals.length;
			for (int i = 0; i < length; i++) {
				// Each terminal makes remote calls; if one throws, the loop stops, the lists keep
				// only the terminals added so far, and the error is shown.
				if (terminals[i].hasAccess(messages.getContext()))
					alModel.addElement(terminals[i].getId(messages.getContext()));
				else
					dlModel.addElement(terminals[i].getId(messages.getContext()));
			}
		} catch (Exception e) {
			MessageDialogs
					.showException(this, e, "security.error.terminal.refresh");
		}
		// Runs even after a failure so the buttons match whatever the lists now hold.
		updateButtons();
	}

	/**
	 * Updates button enabled status.
	 */
	public void updateButtons() {
		// Each move button follows one list: moveToDeniedButton needs a selection in deniedList,
		// moveToAllowedButton one in allowedList. Edit and remove need a selection in either list;
		// onSelectionChanged keeps at most one list selected.
		boolean bAllowed = allowedList.getSelectedIndex() != -1;
		boolean bDenied = deniedList.getSelectedIndex() != -1;

		moveToDeniedButton.setEnabled(bDenied);
		moveToAllowedButton.setEnabled(bAllowed);

		if (bAllowed || bDenied) {
			editButton.setEnabled(true);
			removeButton.setEnabled(true);
		} else {
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
	}

	/**
	 * Invoked when user presses the Help button.
	 * 
	 * @param e
	 *            Event that triggered the callback.
	 */
	void onHelp(java.awt.event.ActionEvent e) {
		// The wait cursor covers the listener call and is reset in finally even if the listener
		// throws; the other handlers follow the same pattern.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.showTerminalsTab();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Invoked when user presses the Close button.
	 * 
	 * @param e
	 *            Event that triggered the callback.
	 */
	void onClose(java.awt.event.ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.onFocus();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Invoked when user presses the "Move to allowed" button.
	 * 
	 * @param e
	 */
	void onMoveToAllowed(java.awt.event.ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// Takes every selected value of allowedList and hands them to denyTerminals.
			Object[] selected = allowedList.getSelectedValues();
			if (selected != null && selected.length > 0) {
				String[] names = new String[selected.length];
				for (int i = 0; i < names.length; i++)
					names[i] = (String) selected[i];

				// getSelectedIndex gives the lowest selected index; after the listener returns it
				// is reselected if still inside the list, otherwise the one before it. For
				// example, moving items 3 and 4 of five leaves three items, so 3 is out of range
				// and index 2 is selected.
				int oldIndex = allowedList.getSelectedIndex();
				listener.denyTerminals(names);
				if (oldIndex < allowedList.getModel().getSize())
					allowedList.setSelectedIndex(oldIndex);
				else {
					allowedList.setSelectedIndex(oldIndex - 1);
				}
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Invoked when user presses the "Move to denied" button.
	 * 
	 * @param e
	 */
	void onMoveToDenied(java.awt.event.ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// Mirror of onMoveToAllowed: the deniedList selection goes to allowTerminals, with the
			// same reselection rule.
			Object[] selected = deniedList.getSelectedValues();
			if (selected != null && selected.length > 0) {
				String[] names = new String[selected.length];
				for (int i = 0; i < names.length; i++)
					names[i] = (String) selected[i];

				int oldIndex = deniedList.getSelectedIndex();
				listener.allowTerminals(names);
				if (oldIndex < deniedList.getModel().getSize())
					deniedList.setSelectedIndex(oldIndex);
				else {
					deniedList.setSelectedIndex(oldIndex - 1);
				}
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Invoked when user presses the "Add" button.
	 * 
	 * @param e
	 */
	void onAdd(ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.addTerminal();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Invoked when user presses the "Edit" button.
	 * 
	 * @param e
	 */
	void onEdit(ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// allowedList is checked first; since onSelectionChanged keeps the other list
			// unselected, this is the list clicked last. Only the first selected value is edited.
			String name = (String) allowedList.getSelectedValue();
			if (name == null)
				name = (String) deniedList.getSelectedValue();

			if (name != null)
				listener.editTerminal(name);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Invoked when user presses the "Remove" button.
	 * 
	 * @param e
	 */
	void onRemove(ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// Removes from allowedList if it has a selection, otherwise from deniedList; movedList
			// remembers which, so the reselection below targets the list the names came from.
			JList movedList = allowedList;
			Object[] selected = allowedList.getSelectedValues();
			if (selected == null || selected.length == 0) {
				selected = deniedList.getSelectedValues();
				movedList = deniedList;
			}

			if (selected != null && selected.length > 0) {
				String[] names = new String[selected.length];
				for (int i = 0; i < names.length; i++)
					names[i] = (String) selected[i];

				int oldIndex = movedList.getSelectedIndex();
				listener.removeTerminals(names);
				if (oldIndex < movedList.getModel().getSize())
					movedList.setSelectedIndex(oldIndex);
				else
					movedList.setSelectedIndex(oldIndex - 1);
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Called when radio button state changes.
	 */
	void onAllowedChanged(java.awt.event.ItemEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// The group fires an item event for both radios on each switch; acting only when this
			// one is selected sends exactly one setDefaultAccess per change.
			if (allowedRadio.isSelected())
				listener.setDefaultAccess(true);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Called when radio button state changes.
	 */
	void onDeniedChanged(java.awt.event.ItemEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			if (deniedRadio.isSelected())
				listener.setDefaultAccess(false);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Called when a user presses a key when allowedList has focus.
	 */
	void onAllowedListKeyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// Enter moves the selection as the button would; consuming it keeps the default Close
		// button from also firing.
		if (keyCode == KeyEvent.VK_ENTER) {
			onMoveToAllowed(new ActionEvent(moveToAllowedButton,
					ActionEvent.ACTION_PERFORMED, "ActionCommand"));
			e.consume();
		} else if (allowedList.getModel().getSize() == 1
				&& (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP
						|| keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT)) {
			// With exactly one item, any arrow key selects that item.
			allowedList.setSelectedIndex(0);
		}
	}

	/**
	 * Called when a user presses a key when deniedList has focus.
	 */
	void onDeniedListKeyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER) {
			onMoveToDenied(new ActionEvent(moveToDeniedButton,
					ActionEvent.ACTION_PERFORMED, "ActionCommand"));
			e.consume();
		} else if (deniedList.getModel().getSize() == 1
				&& (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP
						|| keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT)) {
			deniedList.setSelectedIndex(0);
		}
	}

	/**
	 * Called when a user presses a key when allowedRadio button has focus.
	 */
	void onAllowedRadioKeyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER) {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			try {
				// Consumed so Enter selects the radio instead of pressing the default Close
				// button.
				allowedRadio.setSelected(true);
				e.consume();
			} finally {
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Called when a user presses a key when deniedRadio button has focus.
	 */
	void onDeniedRadioKeyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER) {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			try {
				deniedRadio.setSelected(true);
				e.consume();
			} finally {
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Called when list selection changes.
	 */
	void onSelectionChanged(ListSelectionEvent e) {
		// Clears the other list whenever this source gains a selection; events that clear a
		// selection leave the other list alone.
		if (e.getSource() == allowedList) {
			// a terminal in allowed list is selected
			if (allowedList.getSelectedIndex() != -1)
				deniedList.getSelectionModel().clearSelection();
		} else {
			// a terminal in denied list is selected
			if (deniedList.getSelectedIndex() != -1)
				allowedList.getSelectionModel().clearSelection();
		}
		updateButtons();
	}

	/**
	 * During a drag that began with a press on a list, puts back the selection recorded at the
	 * press, so dragging across items does not change what will be moved; a null savedSelection
	 * clears the list instead.
	 */
	private static class DragSelectionHandler extends MouseMotionAdapter {
		private final TerminalAccessDialog dialog;

		private DragSelectionHandler(TerminalAccessDialog dialog) {
			this.dialog = dialog;
		}

		public void mouseDragged(MouseEvent e) {
			if (dialog.dragSource != null) {
				if (dialog.savedSelection != null)
					dialog.dragSource.setSelectedIndices(dialog.savedSelection);
				else
					dialog.dragSource.getSelectionModel().clearSelection();
			}
		}
	}

	private static class ListClickHandler extends MouseAdapter {
		private final TerminalAccessDialog dialog;

		private ListClickHandler(TerminalAccessDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Clears dragSource, adds the scroll pane's location to the list-relative point, and
		 * triggers a move when the result falls inside the other list's scroll pane; the vertical
		 * bounds come from deniedScrollPane for both lists. Example: allowedScrollPane at (10, 40)
		 * and a release at (250, 30) in allowedList give (260, 70); if deniedScrollPane spans x
		 * 240 to 440 and y 40 to 240, onMoveToAllowed runs.
		 */
		public void mouseReleased(MouseEvent e) {
			dialog.dragSource = null;

			// get the coordinates of the event with respect to dialog
			Point offset;
			Object source = e.getSource();
			if (source == dialog.allowedList)
				offset = dialog.allowedScrollPane.getLocation();
			else
				// denied list
				offset = dialog.deniedScrollPane.getLocation();

			Point loc = new Point(offset.x + e.getX(), offset.y + e.getY());

			// ignore releases above or below the lists
			if (loc.getY() < dialog.deniedScrollPane.getLocation().y
					|| loc.getY() > dialog.deniedScrollPane.getLocation().y
							+ dialog.deniedScrollPane.getHeight())
				return;

			int x = loc.x;
			if (source == dialog.allowedList
					&& x >= dialog.deniedScrollPane.getLocation().x
					&& x <= dialog.deniedScrollPane.getLocation().x
							+ dialog.deniedScrollPane.getWidth()) {
				dialog.onMoveToAllowed(new ActionEvent(
						dialog.moveToAllowedButton,
						ActionEvent.ACTION_PERFORMED, "ActionCommand"));
			} else if (source == dialog.deniedList
					&& x >= dialog.allowedScrollPane.getLocation().x
					&& x <= dialog.allowedScrollPane.getLocation().x
							+ dialog.allowedScrollPane.getWidth()) {
				dialog.onMoveToDenied(new ActionEvent(
						dialog.moveToDeniedButton,
						ActionEvent.ACTION_PERFORMED, "ActionCommand"));
			}
		}

		/**
		 * Records which list was pressed and its selection at that moment, for
		 * DragSelectionHandler to restore while dragging.
		 */
		public void mousePressed(MouseEvent e) {
			dialog.dragSource = (JList) e.getSource();
			dialog.savedSelection = dialog.dragSource.getSelectedIndices();
		}
	}

	private LocalizedResources messages;
	private TerminalAccessListener listener = null;

	// list pressed last and its selection at that time, restored while dragging
	private int[] savedSelection = null;
	private JList dragSource = null;
}
