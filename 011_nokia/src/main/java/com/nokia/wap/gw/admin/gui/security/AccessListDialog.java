/*
 * Swing dialog that shows an ordered list of URL entries, an access-type radio group and a user
 * table, and passes every user action to an AccessListHandler instead of changing data itself. The
 * handler pushes state back through setEntries, setAccessType, setUsers and selectUrls. The
 * refreshing and updatingRadio flags stop the selection and radio callbacks from echoing those
 * pushes back to the handler. updateButtons recomputes which controls are enabled after each
 * change, and three mouse adapters share dragPoint to turn a press-and-drag on the list into
 * one-step moves through the handler.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

/** Dialog for viewing and editing the URL access list.
 *
 */
public class AccessListDialog extends AccessControlDialog implements Lifecycle {

    /**
     * Receives every action; set once in the constructor and also reached by the drag adapters
     * through their outer reference.
     */
    private AccessListHandler handler = null;
    /**
     * Last pointer position of a drag on the URL list; null means no drag is active, so
     * mouseDragged does nothing. It is set on press, advanced on each drag step, and cleared by a
     * plain mouse move or by a release or exit over the main panel.
     */
    private Point dragPoint = null;
    private Object dragSource = null;
    private int dragIndex = -1;

    private AccessTable userTable;
    private LocalizedResources messages;
    /**
     * Never laid out; it joins the button group so that selecting it deselects all three visible
     * access radios, which a ButtonGroup cannot otherwise do.
     */
    private JRadioButton defaultRadio = new JRadioButton();

    // indicates that we are refreshing so events are not to be processed
    private boolean refreshing = false;
    /**
     * True while setAccessType selects a radio in code, so the radio item callbacks return without
     * calling the handler.
     */
    private boolean updatingRadio = false;

    /** Creates a new instance. */
    AccessListDialog(AccessListHandler handler, LocalizedResources messages, Frame parent) {
	super(parent);
	// Runs first because it also stores messages, which later steps read.
	applyLabels(messages);

        this.handler = handler;

        // set us up for drag and drop
        urlList.addMouseMotionListener(new DragReorderAdapter(this));
        // The press records the start point; the motion listener then reorders the list as the
        // pointer crosses rows.
        urlList.addMouseListener(new DragStartAdapter(this));

        // Releasing or leaving the main panel clears dragPoint, so a later drag cannot continue
        // from a stale point.
        mainPanel.addMouseListener(new DragResetAdapter(this));

        // configure buttons
        ButtonGroup accessGroup = new ButtonGroup();
        accessGroup.add(allowAllRadio);
        accessGroup.add(denyAllRadio);
        accessGroup.add(specifiedAccessRadio);

        // selected when no access type applies
        accessGroup.add(defaultRadio);

        urlList.setCellRenderer(new AccessCellRenderer(this, this, messages));
        urlList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

	// Starts empty; setEntries later replaces the whole model rather than editing this one.
	DefaultListModel listModel = new DefaultListModel();
	urlList.setModel(listModel);

        AccessTable dummy = userTable;
        // The user table is built with the handler and this dialog, then registered with the base
        // class before its listeners are added.
        userTable = AccessTable.create(null, messages, handler, this);
        super.setAccessTable(userTable);

        // Enter and double-click on a user row both lead to onViewAccess.
        userTable.addKeyListener(new ViewUserKeyAdapter(this));
        userTable.addMouseListener(new ViewUserMouseAdapter(this));

        WindowUtils.addEscapeKey(this);

        WindowUtils.positionWindow(this, parent, 6);

        getRootPane().setDefaultButton(closeButton);

	testButton.setVisible(false);
    }

    /**
     * Localizes the title and every label, radio and button from security.access.* and
     * common.button.* keys.
     */
    private void applyLabels(LocalizedResources messages) {
	this.messages = messages;
	setTitle(messages.getString("security.access.title"));

	messages.localize(urlLabel, "security.access.label.url");
	messages.localize(accessLabel, "security.access.label.access");

	messages.localize(allowAllRadio, "security.access.radio.allowed");
	messages.localize(denyAllRadio, "security.access.radio.denied");
	messages.localize(specifiedAccessRadio, "security.access.radio.specified");

	messages.localize(addUrlButton, "security.access.button.add");
	messages.localize(removeUrlButton, "security.access.button.remove");
	messages.localize(editUrlButton, "security.access.button.edit");
	messages.localize(moveUpButton, "security.access.button.moveUp");
	messages.localize(moveDownButton, "security.access.button.moveDown");

	messages.localize(addAccessButton, "security.access.button.userAdd");
	messages.localize(removeAccessButton, "security.access.button.userRemove");
	messages.localize(changeAccessButton, "security.access.button.change");
	messages.localize(viewAccessButton, "security.access.button.userView");

	messages.localize(helpButton, "common.button.help");
	messages.localize(closeButton, "common.button.close");

    }

    /** Called when dialog is to be opened. */
    public void open() {
	// A non-empty list gets its first row selected and scrolled into view; an empty list stays
	// unselected.
	if (urlList.getModel().getSize() > 0) {
	    urlList.setSelectedIndex(0);
	    urlList.ensureIndexIsVisible(0);
	}

        // Drops any drag start left over from an earlier showing.
        dragPoint = null;
        setVisible(true);

        // Deferred to the event queue so the focus request runs after the show has been processed.
        SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
                closeButton.requestFocus();
	    }
	});
    }

    /** Called when the dialog is to be removed. */
    public void close() {
	// Clearing first means the next open starts again from the first row.
	urlList.clearSelection();
	setVisible(false);
    }

    /**
     * Swaps in a new model holding the entries in order; null gives an empty list. refreshing
     * covers the swap so the resulting selection events do not reach the handler, and it is reset
     * even when an exception has been reported.
     */
    void setEntries(ServerUrlEntry[] entries) {
	refreshing = true;

        try {
	    DefaultListModel listModel = new DefaultListModel();

	    if (entries != null) {
		for (int i = 0; i < entries.length; i++) {
		    listModel.addElement(entries[i]);
		}
	    }

	    urlList.setModel(listModel);

	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "common.error.unexpected");
	}

	// ok, let it fly
	refreshing = false;
    }


    /**
     * 1 selects Allow All, 2 Deny All and 3 Specified; any other value, for example 0, selects the
     * hidden defaultRadio, so no visible radio stays selected.
     */
    void setAccessType(int accessType) {
	updatingRadio = true;

	switch(accessType) {
	case 1:
	    allowAllRadio.setSelected(true);
	    break;

	case 2:
	    denyAllRadio.setSelected(true);
	    break;

	case 3:
	    specifiedAccessRadio.setSelected(true);
	    break;

	default:
	    defaultRadio.setSelected(true);
	    break;
	}

	// setSelected fires item events synchronously, so every callback they trigger sees the flag
	// still set.
	updatingRadio = false;
    }


    /**
     * Enablement is recomputed because remove, change and view depend on the table's rows and
     * selection.
     */
    void setUsers(PrincipalEntry[] entries) {
	userTable.setEntries(entries);
	updateButtons();
    }


    /** Marks the urls as selected.
     * @param urls an array of urls to mark as selected
     */
    void selectUrls(String[] urls) {
        // Empty or null input clears the selection and returns before the handler is told
        // anything.
        if (urls == null || urls.length == 0) {
	    urlList.clearSelection();
	    return;
        }
        try {
	    // set it up
	    refreshing = true;

	    // Each entry is compared with every requested URL and added to the selection on its first
	    // match, so existing selections remain; e.g. urls {"b"} against entries a, b, c adds index
	    // 1.
	    int urlCount = urlList.getModel().getSize();

	    for (int i = 0; i < urlCount; i++) {
		ServerUrlEntry entry = (ServerUrlEntry) urlList.getModel().getElementAt(i);
		for (int j = 0; j < urls.length; j++) {
		    if ((urls[j]).equals(entry.getUrl())) {
			urlList.addSelectionInterval(i, i);
			urlList.ensureIndexIsVisible(i);
			break;
		    }
		}
	    }

	    // The handler is told directly because onUrlSelected ignores these selection events while
	    // refreshing is set.
	    handler.updateSelection(urls);
            updateButtons();

	} catch (Exception ex) {
            MessageDialogs.showException(this, ex, "security.error.access.refresh");
	}

        // ok, let it fly
	refreshing = false;
    }


    /** Returns the selected url.
     *
     */
    String selectedUrl() {
	// getSelectedValue gives the lowest selected index, so with several rows selected this is the
	// first one; null when nothing is selected or the lookup throws.
	try {
	    ServerUrlEntry entry = (ServerUrlEntry) urlList.getSelectedValue();
	    if (entry == null) {
		return null;
	    }
	    return entry.getUrl();
	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "security.error.access.refresh");
	    return null;
	}
    }


    /** Called when help is requested. */
    void onHelp(ActionEvent actionEvent) {
        // The cursor is restored in finally so an exception from the handler cannot leave the wait
        // cursor showing.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            handler.showAccessHelp();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Called to close the dialog. */
    void onClose(ActionEvent actionEvent) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            // Closing is left to the handler; the dialog does not hide itself here.
            handler.close();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Called when an url is selected. */
    void onUrlSelected(ListSelectionEvent listSelectionEvent) {
	// Events caused by setEntries or selectUrls are ignored so the handler is not called back with
	// its own update.
	if (refreshing) {
	    return;
	}

	// Only the final event of a drag-select or shift-click is handled, giving the handler one
	// update per gesture.
	if (listSelectionEvent.getValueIsAdjusting()) {
	    return;
	}

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    // selectedUrls gives null for an empty selection, and that null is passed on as is.
	    String[] urls = selectedUrls();

	    handler.updateSelection(urls);
            updateButtons();

	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "security.error.access.refresh");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** User Access selection changed. */
    void onAccessSelectionChanged(ListSelectionEvent listSelectionEvent) {
	updateButtons();
    }

    /** Called when a url is going to be added. */
    void onAddUrl(ActionEvent actionEvent) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            handler.addUrl();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /** Called when a url is going to be removed. */
    void onRemoveUrl(ActionEvent actionEvent) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    // Selected URLs are collected in ascending index order before removal.
	    Object[] objs = urlList.getSelectedValues();

	    if ((objs != null) && (objs.length > 0)) {

		String[] urls = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
		    ServerUrlEntry entry = (ServerUrlEntry) objs[i];
		    urls[i] = entry.getUrl();
		}

		// hold onto the selection
		int oldIndex = urlList.getSelectedIndex();

		handler.removeUrls(urls);

		// The same index is reselected if it still exists after removal, otherwise the row before
		// it; e.g. removing the last of 5 rows (index 4) leaves 4 rows, so index 3 is selected.
		if (oldIndex < urlList.getModel().getSize()) {
		    urlList.setSelectedIndex(oldIndex);
		} else {
		    urlList.setSelectedIndex(oldIndex -1);
		}
	    }

	} catch (Exception ex) {
	    ex.printStackTrace();
	    MessageDialogs.showException(this, ex, "common.error.remove");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /** Called when a url is going to be edited. */
    void onEditUrl(ActionEvent actionEvent) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    // Only the first selected entry is edited, which matters on the Enter path where several
	    // rows may be selected; no selection does nothing.
	    ServerUrlEntry entry = (ServerUrlEntry) urlList.getSelectedValue();

	    if (entry != null) {
		handler.editUrl(entry.getUrl());
	    }
	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "security.error.edit");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /** Called when a url is going to be moved Up. */
    void onMoveUp(ActionEvent actionEvent) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    ServerUrlEntry entry = (ServerUrlEntry) urlList.getSelectedValue();

	    if (entry != null) {
		// The top row is skipped because nothing lies above it; the handler is given the URL, not
		// the index.
		if (urlList.getSelectedIndex() > 0) {
		    handler.moveUpUrl(entry.getUrl());
		}
	    }
	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "security.error.urlUp");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Called when a url is going to be moved Down. */
    void onMoveDown(ActionEvent actionEvent) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    ServerUrlEntry entry = (ServerUrlEntry) urlList.getSelectedValue();

	    if (entry != null) {
		// The last row is skipped; e.g. in a 3-row list index 2 is not moved.
		if (urlList.getSelectedIndex() < urlList.getModel().getSize() -1) {
		    handler.moveDownUrl(entry.getUrl());
		}
	    }
	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "security.error.urlDown");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Called when the Allow All value changes. */
    void onAllowAllChanged(ItemEvent itemEvent) {
	// Code-driven updates and the deselect half of a radio switch are both ignored, so a user
	// click gives one handler call, from the radio that became selected.
	if (updatingRadio) {
	    return;
	}

	if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
	    return;
	}

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    String[] urls = selectedUrls();
	    // Nothing is sent when no URL is selected.
	    if (urls != null) {
		handler.setAccessTypeUrls(urls);
	    }

	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "security.error.accessType");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Called when the Deny All value changes. */
    void onDenyAllChanged(ItemEvent itemEvent) {
	if (updatingRadio) {
	    return;
	}

	if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
	    return;
	}

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    String[] urls = selectedUrls();
	    if (urls != null) {
		handler.setAllowed(urls);
	    }

	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "security.error.accessType");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Called when the Specified Access value changes. */
    void onSpecifiedAccessChanged(ItemEvent itemEvent) {
	if (updatingRadio) {
	    return;
	}

	// Runs before the deselect check so that leaving Specified also disables the user-access
	// controls.
	updateButtons();

	if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
	    return;
	}

	// Add is switched off right after updateButtons enabled it; a disabled radio returns without
	// calling the handler.
	if (specifiedAccessRadio.isEnabled()) {
	    addAccessButton.setEnabled(false);
	} else {
	    return;
	}

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    String[] urls = selectedUrls();
	    if (urls != null) {
		handler.setSpecified(urls);
	    }

	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "security.error.accessType");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /** Called when a User is going to be assigned access.
     */
    void onAddAccess(ActionEvent actionEvent) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    String[] urls = selectedUrls();
	    if (urls != null) {
		handler.addUsers(urls);
	    }

	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "security.error.addUser");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Called when a User is going to be removed from the access list.
     */
    void onRemoveAccess(ActionEvent actionEvent) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {

	    String[] urls = selectedUrls();
	    if (urls != null) {
		// Acts on the single selected user row: user entries go to the handler by id and visible
		// name, others by name, with getType() == 0 passed as the allowed flag.
		PrincipalEntry entry = userTable.getSelectedEntry();
		if (entry != null) {
		    if (entry.isUser()) {
			handler.addUserAccess(entry.getUserId(),
					      entry.getVisibleName(),
					      (entry.getType() == 0),
					      urls);
		    } else {
			handler.editUserAccess(entry.getName(),
					       (entry.getType() == 0),
					       urls);
		    }
		}
	    }

	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "common.error.remove");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /** Called to View a user's access.
     */
    void onViewAccess(ActionEvent actionEvent) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    // User entries go to viewUser by id; any other entry goes to removeUser by name.
	    PrincipalEntry entry = userTable.getSelectedEntry();
	    if (entry != null) {
		if (entry.isUser()) {
		    handler.viewUser(entry.getUserId());
		} else {
		    handler.removeUser(entry.getName());
		}
	    }

	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "common.error.viewUser");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /** Called to change the User's access.
     *
     */
    void onChangeAccess(ActionEvent actionEvent) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
	    String[] urls = selectedUrls();
	    if (urls != null) {
		// Needs both a URL and a user row selected; users go by id to setUserAccess and others by
		// name to setUrlAccess, each with getType() == 0 as the allowed flag.
		PrincipalEntry entry = userTable.getSelectedEntry();
		if (entry != null) {
		    if (entry.isUser()) {
			handler.setUserAccess(entry.getUserId(),
					      (entry.getType() == 0),
					      urls);
		    } else {
			handler.setUrlAccess(entry.getName(),
					     (entry.getType() == 0),
					     urls);
		    }
		}
	    }

	} catch (Exception ex) {
	    MessageDialogs.showException(this, ex, "common.error.accessType");

	} finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }


    /** Key released callback.
     * Driver for edit action to double click.
     * @param keyEvent the key event
     */
    void onKeyReleased(KeyEvent keyEvent) {
	// Enter acts on release; onKeyPressed consumes the matching press.
	if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
	    // edit the currently selected
	    onEditUrl(new ActionEvent(editUrlButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
	    keyEvent.consume();
	}
    }


    /** Key pressed callback.
     * Ignore any enter key.
     * @param keyEvent the key event
     */
    void onKeyPressed(KeyEvent keyEvent) {
	// Consuming the press keeps Enter from reaching key bindings such as the root pane's default
	// Close button.
	if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
	    // capture and ignore the action
	    keyEvent.consume();
	}
    }

    /**
     * Without a URL selection everything is disabled. With several rows, remove and the access
     * radios are enabled but move and edit are not. With one row, up and down are enabled except
     * at the ends: in a 4-row list index 0 disables up and index 3 disables down, and a 1-row list
     * disables both.
     */
    private void updateButtons() {

        if (urlList.isSelectionEmpty()) {
	    disableButtons();

        } else {
	    removeUrlButton.setEnabled(true);

	    allowAllRadio.setEnabled(true);
	    denyAllRadio.setEnabled(true);
	    specifiedAccessRadio.setEnabled(true);

	    if (urlList.getSelectedIndices().length > 1) {
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);
		editUrlButton.setEnabled(false);
	    } else {
		int index = urlList.getSelectedIndex();

		if (index == 0) {
		    moveUpButton.setEnabled(false);
		} else {
                    moveUpButton.setEnabled(true);
		}

		if (index == urlList.getModel().getSize() -1) {
		    moveDownButton.setEnabled(false);
		} else {
		    moveDownButton.setEnabled(true);
		}

		editUrlButton.setEnabled(true);
	    }

	    updateUserButtons();
	}
    }

    /**
     * Also selects the hidden radio, so no access type is shown while no URL is selected.
     */
    private void disableButtons() {
	editUrlButton.setEnabled(false);
	removeUrlButton.setEnabled(false);
	moveUpButton.setEnabled(false);
	moveDownButton.setEnabled(false);

	addAccessButton.setEnabled(false);
	removeAccessButton.setEnabled(false);
	changeAccessButton.setEnabled(false);
	viewAccessButton.setEnabled(false);

	allowAllRadio.setEnabled(false);
	denyAllRadio.setEnabled(false);
	specifiedAccessRadio.setEnabled(false);

	userTable.setEnabled(false);

	// clear the access type selection
	defaultRadio.setSelected(true);
    }

    /**
     * User controls work only while Specified is selected; then add is always enabled, and remove,
     * change and view also need a selected row in a non-empty table.
     */
    private void updateUserButtons() {

	if (!specifiedAccessRadio.isSelected()) {
	    addAccessButton.setEnabled(false);
	    removeAccessButton.setEnabled(false);
	    changeAccessButton.setEnabled(false);
	    viewAccessButton.setEnabled(false);
	    userTable.setEnabled(false);

	} else {
	    addAccessButton.setEnabled(true);
	    userTable.setEnabled(true);

	    if (userTable.getSelectionModel().isSelectionEmpty()
		|| (userTable.getRowCount() == 0)) {
		removeAccessButton.setEnabled(false);
		changeAccessButton.setEnabled(false);
		viewAccessButton.setEnabled(false);

	    } else {
		removeAccessButton.setEnabled(true);
		changeAccessButton.setEnabled(true);
		viewAccessButton.setEnabled(true);
	    }
	}
    }

    /**
     * Returns the selected URLs in ascending index order, or null (never an empty array) when
     * nothing is selected, so callers test for null.
     */
    String[] selectedUrls() {
	Object[] objs = urlList.getSelectedValues();
	String[] urls = null;

	if ((objs != null) && (objs.length != 0)) {
	    urls = new String[objs.length];
	    for (int i = 0; i < objs.length; i++) {
		ServerUrlEntry entry = (ServerUrlEntry) objs[i];
		urls[i] = entry.getUrl();
	    }
	}

	return urls;
    }


    /** Asks the handler for help. */
    void onTest(ActionEvent actionEvent) {
        handler.help();
    }

    /** This listens for keys on the user's table and knows what to do. */
    private static class ViewUserKeyAdapter extends KeyAdapter {
	private final AccessListDialog outer;

	private ViewUserKeyAdapter(AccessListDialog outer) {
	    this.outer = outer;
	}


	/**
	 * Enter on release views the selected user; the press is consumed in keyPressed so it does not
	 * also trigger the default button.
	 */
	public void keyReleased(KeyEvent keyEvent) {
	    if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
		// view the entry
		outer.onViewAccess(new ActionEvent(outer.viewAccessButton,
						 ActionEvent.ACTION_PERFORMED, "ActionCommand"));
		keyEvent.consume();
	    }
	}

	public void keyPressed(KeyEvent keyEvent) {
	    if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
		// capture an ignore the action
		keyEvent.consume();
	    }
	}
    }

    private static class ViewUserMouseAdapter extends MouseAdapter {
	private final AccessListDialog outer;

	private ViewUserMouseAdapter(AccessListDialog outer) {
	    this.outer = outer;
	}


	public void mouseClicked(MouseEvent mouseEvent) {
	    // Only a click count of exactly 2 views; a third rapid click reports 3 and is ignored.
	    if (mouseEvent.getClickCount() == 2) {
		// view the entry on double click
		outer.onViewAccess(new ActionEvent(outer.viewAccessButton,
						 ActionEvent.ACTION_PERFORMED, "ActionCommand"));
	    }
	}

    }


    /** A List cell renderer that renders ServerUrlEntry objects. */
    private static class AccessCellRenderer extends JPanel implements ListCellRenderer {

	private final AccessListDialog dialog;
	private final AccessListDialog outer;

	private Icon redIcon;
	private Icon blueIcon;
	private Icon blackIcon;
	private JLabel numberLabel;
	private JLabel textLabel;

	/** Creates a new instance.
	 */
	AccessCellRenderer(AccessListDialog outer, AccessListDialog dialog, LocalizedResources messages) {
	    this.outer = outer;
	    this.dialog = dialog;

	    ResourceManager.getInstance();

	    redIcon = messages.getIcon("nk2161.gif");
	    blueIcon = messages.getIcon("nk2163.gif");
	    blackIcon = messages.getIcon("nk2162.gif");

	    numberLabel = new JLabel();
	    textLabel = new JLabel();

	    setLayout(new GridBagLayout());
	    // The number column keeps its preferred width; the URL label takes all extra width
	    // (weightx 1.0).
	    add(numberLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
	    add(textLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));

	    // Transparent labels let the panel's own background show, which is what marks a selected
	    // row.
	    textLabel.setOpaque(false);
	    numberLabel.setOpaque(false);
	}

	/**
	 * One panel is reused for every row, so icon, colours, text and opacity are all set on each
	 * call. Type 1 paints blue, type 2 red and any other value black; the number is one-based, so
	 * index 0 shows "1.".
	 */
	public Component getListCellRendererComponent(JList list,
	                                              Object object,
	                                              int index,
	                                              boolean isSelected,
	                                              boolean cellHasFocus) {

	    try {
		ServerUrlEntry entry = (ServerUrlEntry) object;

		switch (entry.getAccessType()) {
		    case 1:
			textLabel.setIcon(blueIcon);
			textLabel.setForeground(Color.blue);
			numberLabel.setForeground(Color.blue);
			break;

		    case 2:
			textLabel.setIcon(redIcon);
			textLabel.setForeground(Color.red);
			numberLabel.setForeground(Color.red);
			break;

		    default:
			textLabel.setIcon(blackIcon);
			textLabel.setForeground(Color.black);
			numberLabel.setForeground(Color.black);
			break;
		}

		numberLabel.setText(Integer.toString(index + 1) +  ".");
		textLabel.setText(entry.getUrl());

	    } catch (Exception ex) {
		// On failure the panel is still returned, holding whatever values it was last given.
		MessageDialogs.showException(dialog, ex, "common.error.unexcpected");
	    }

	    // Unselected rows turn transparent so the list background shows instead of an earlier
	    // row's selection colour.
	    if (isSelected) {
		setOpaque(true);
		setBackground(list.getSelectionBackground());
	    } else {
		setOpaque(false);
	    }

    	    return this;
	}
    }


    /** An interface for the controller.
     */
    interface AccessListHandler extends DialogListener {
    void close();
    void showAccessHelp();
	/**
	 * URLs are passed as strings rather than list indices, so the controller identifies entries by
	 * URL.
	 */
	void updateSelection(String[] values);
	void addUrl();
	void removeUrls(String[] urls);
	void editUrl(String name);

	void moveUpUrl(String name);
	void moveDownUrl(String name);

	void setAccessTypeUrls(String[] urls);
	void setAllowed(String[] urls);
	void setSpecified(String[] urls);
	void addUsers(String[] urls);
	void addUserAccess(int userID, String name, boolean allowed, String[] urls);
	void editUserAccess(String name, boolean allowed, String[] urls);
	void viewUser(int userID);
	void removeUser(String name);
	void setUserAccess(int userID, boolean allowed, String[] urls);
	void setUrlAccess(String name, boolean allowed, String[] urls);

	void help();
    }


    // position urls using drag

    private static class DragReorderAdapter extends MouseMotionAdapter {
	private final AccessListDialog outer;

	private DragReorderAdapter(AccessListDialog outer) {
	    this.outer = outer;
	}

	/**
	 * Each drag event compares the row under the pointer with the row under the last recorded
	 * point. A lower index calls moveDownUrl and a higher one calls moveUpUrl for the selected
	 * entry, then dragPoint advances, so crossing three rows issues three one-step calls.
	 */
	public void mouseDragged(MouseEvent mouseEvent) {
	    JList source = (JList) mouseEvent.getSource();
	    int index = source.locationToIndex(mouseEvent.getPoint());

	    // locationToIndex returns the nearest row, so index is -1 only for an empty list; with no
	    // recorded press nothing happens.
	    if ((index >= 0) && (outer.dragPoint != null)) {

		int dragIndex = source.locationToIndex(outer.dragPoint);

		ServerUrlEntry entry = (ServerUrlEntry) source.getSelectedValue();
		if (entry != null) {
		    try {
			if (index < dragIndex) {
			    outer.handler.moveDownUrl(entry.getUrl());
			}
			if (index > dragIndex) {
			    outer.handler.moveUpUrl(entry.getUrl());
			}
		    } catch (Exception ex) {
			MessageDialogs.showException(null, ex, "common.error.unexpected");
		    }
		}
		outer.dragPoint = mouseEvent.getPoint();
	    }
	}

	/**
	 * Any move with no button held ends the drag state.
	 */
	public void mouseMoved(MouseEvent mouseEvent) {
	    outer.dragPoint = null;
	}
    }


    // define the drag drop object
    private static class DragStartAdapter extends MouseAdapter {
	private final AccessListDialog outer;

	private DragStartAdapter(AccessListDialog outer) {
	    this.outer = outer;
	}

	/**
	 * The press point is the reference for the first mouseDragged comparison.
	 */
	public void mousePressed(MouseEvent mouseEvent) {
	    outer.dragPoint = mouseEvent.getPoint();
	    outer.dragSource = mouseEvent.getSource();
	    outer.dragIndex  = ((JList) outer.dragSource).locationToIndex(mouseEvent.getPoint());
	}

	public void mouseReleased(MouseEvent mouseEvent) {
	    outer.dragSource = null;
	}
    }


    // clear the drag object if not moved
    private static class DragResetAdapter extends MouseAdapter {
	private final AccessListDialog outer;

	private DragResetAdapter(AccessListDialog outer) {
	    this.outer = outer;
	}


	/**
	 * Registered on the main panel, so only releases and exits there clear dragPoint; over the
	 * list, the next plain mouse move clears it instead.
	 */
	public void mouseReleased(MouseEvent mouseEvent) {
	    outer.dragPoint = null;
	}

	public void mouseExited(MouseEvent mouseEvent) {
	    outer.dragPoint = null;
	}
    }

}
