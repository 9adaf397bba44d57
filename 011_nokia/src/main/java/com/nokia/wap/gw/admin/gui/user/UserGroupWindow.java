/*
 * Presents user groups in one list and the members of the selected group in a second list, and
 * turns every button, key and mouse gesture into a call on a UserGroupListener. Data comes back
 * only through setGroups, setUsers and selectGroup, and each of these ends in updateButtons, so
 * button enablement always follows the current selections. Every handler shows a wait cursor and
 * restores the default one in a finally block, so an exception from the listener cannot leave the
 * cursor stuck.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.security.AddUsersDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

public class UserGroupWindow extends UserGroupsDialog implements Lifecycle
{
  /**
   * Receives every user action; it stays null until the constructor assigns it after localization.
   */
  private UserGroupListener listener = null;

  private LocalizedResources resources;
  
  UserGroupWindow (UserGroupListener listener, LocalizedResources resources, Frame owner) 
  {
    super(owner);
    initialize(resources);
    this.listener = listener;
    userList.setCellRenderer(new AddUsersDialog.UserCellRenderer(this));
    groupList.setCellRenderer(new AddUsersDialog.UserCellRenderer(this));
    // Enter on the group list renames the selected group; on the user list, Enter or a double
    // click opens the selected user, matching the rename and view buttons.
    groupList.addKeyListener(new RenameKeyAdapter(this));
    userList.addKeyListener(new ViewKeyAdapter(this));
    userList.addMouseListener(new ViewMouseAdapter(this));
    WindowUtils.addEscapeKey(this);
    WindowUtils.positionWindow(this, owner, 6);
    // With the close button as default, Enter pressed elsewhere in the dialog closes it; the list
    // key adapters consume Enter so that they do not trigger it.
    getRootPane().setDefaultButton(closeButton);
  }
  
  private void initialize (LocalizedResources resources)
  {
    this.resources = resources;
    setTitle(resources.getString("user.group.title"));
    resources.localize(createButton, "user.group.button.add");
    resources.localize(renameButton, "user.group.button.rename");
    resources.localize(copyButton, "user.group.button.copy");
    resources.localize(removeButton, "user.group.button.remove");
    resources.localize(removeFromGroupButton, "user.group.button.removeUser");
    resources.localize(viewUserButton, "user.group.button.view");
    resources.localize(addUsersButton, "user.group.button.addUser");
    resources.localize(closeButton, "common.button.close");
    resources.localize(helpButton, "common.button.help");
    helpButton.setMnemonic(resources.getMnemonic("common.button.help"));
  }


  public void open()
  {
    setVisible(true);

    // The focus request is queued as a later event so that it runs after the events that showing
    // the window produces.
    SwingUtilities.invokeLater(new Runnable()
    {
        public void run ()
        {
          closeButton.requestFocus();
        }
      });
  }
  public void close ()
  {
    setVisible(false);
  }
  
  /**
   * Group-level actions need a selected group; removing or viewing a member also needs a selected
   * user. For example, a selected group with no selected member enables rename, copy, remove and
   * add users, but leaves remove-from-group and view disabled.
   */
  public void updateButtons() {
    boolean groupSelected = !groupList.isSelectionEmpty();
    boolean userSelected = !userList.isSelectionEmpty();

    renameButton.setEnabled(groupSelected);
		copyButton.setEnabled(groupSelected);
    removeButton.setEnabled(groupSelected);

    removeFromGroupButton.setEnabled(groupSelected && userSelected);
    viewUserButton.setEnabled(groupSelected && userSelected);
    addUsersButton.setEnabled(groupSelected);

    // Blank the user list so that old values are not viewed (and edited) when
		// a new group is selected
    ListModel model = userList.getModel();
    // Only a DefaultListModel can be emptied here, and only when no group is selected and the
    // model still holds entries.
    if (model instanceof javax.swing.DefaultListModel) {
      if (!groupSelected && model.getSize() > 0)
        ((DefaultListModel)model).removeAllElements();
    }
  }
  
	/**
	 * Installs a fresh model on every call instead of clearing the old one; a null array yields an
	 * empty list.
	 */
	void setUsers(UserInfo[] users) {
    DefaultListModel model = new DefaultListModel();
    userList.setModel(model);

    if (users != null) {
      for (int i = 0; i < users.length; ++i)
        model.addElement(users[i]);
    }
    updateButtons();
	}
  /**
   * Replacing a JList model clears its selection, so after this call no group is selected,
   * updateButtons disables the group actions and empties the member list until selectGroup is
   * called.
   */
  void setGroups(UserGroupItem[] groups) {
    DefaultListModel model = new DefaultListModel();

    if (groups != null) {
      for (int i = 0; i < groups.length; ++i)
        model.addElement(groups[i]);
    }
    groupList.setModel(model);
    updateButtons();
  }
  
  /**
   * Scans the group list in order and selects the first item whose name equals groupName; that
   * selection fires onSelectionChanged, which asks the listener for the group's members. With no
   * match the current selection is left as it was, and any exception during the scan is shown with
   * the group refresh message.
   */
  void selectGroup(String groupName)
  {
    try {
      ListModel model = groupList.getModel();

      for (int i = 0; i < model.getSize(); ++i) {
        UserGroupItem group = (UserGroupItem)model.getElementAt(i);

        if (group.getName().equals(groupName)) {
          groupList.setSelectedIndex(i);
          return;
        }
      }
    } catch (Exception ex) {
      MessageDialogs.showException(this, ex, "user.error.group.refresh");
    }
  }
  
  void onSelectionChanged(ListSelectionEvent e)
  {
    // Only group-list changes are forwarded, and only the final event of an adjusting sequence, so
    // dragging across several groups loads members once; user-list changes only refresh the
    // buttons.
    if (e.getSource() == groupList) {
      if (e.getValueIsAdjusting()) {
        return;
      }
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      try {
        UserGroupItem group = (UserGroupItem)groupList.getSelectedValue();

        if (group != null)
          listener.groupSelected(group.getName());
      } catch (Exception ex) {
        MessageDialogs.showException(this, ex, "common.error.unexpected");
      }
      finally {
        setCursor(Cursor.getDefaultCursor());
      }
    }
    updateButtons();
  }
  /**
   * This handler does not catch, so an exception from addGroup propagates to its caller after the
   * cursor is reset.
   */
  void onCreate(ActionEvent e)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      listener.addGroup();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }
  
  void onRemove(ActionEvent e)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      // The selected values arrive as Object[] and are copied into a typed array for the listener.
      Object[] items = groupList.getSelectedValues();

      if (items != null) {
        UserGroupItem[] groups = new UserGroupItem[items.length];
        for (int i = 0; i < items.length; ++i)
          groups[i] = (UserGroupItem)items[i];
        // getSelectedIndex gives the lowest selected index; after removal that position is
        // selected again, or the one before it if it is now past the end. For example, removing
        // the last of three groups (index 2) leaves two, so index 1 is selected.
        int selindex = groupList.getSelectedIndex();
        listener.removeGroups(groups);

        // Setting the index causes groupSelected() to be called
        if (selindex < groupList.getModel().getSize())
          groupList.setSelectedIndex(selindex);
        else
          groupList.setSelectedIndex(selindex - 1);
      }
    } catch (Exception ex) {
      MessageDialogs.showException(this, ex, "common.error.remove");
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }
  
  /**
   * The add-users button only asks the listener to refresh; what follows is up to the listener.
   */
  void onAddUsers(ActionEvent e)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      listener.refresh();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  void onViewUser(ActionEvent e)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      // Only the first selected user is opened; with nothing selected, Enter or a double click
      // does nothing.
      UserInfo user = (UserInfo)userList.getSelectedValue();
      
      if (user != null)
        listener.viewUser(user);
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }
  
  void onRemoveFromGroup(ActionEvent e)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      Object[] removeUsers = userList.getSelectedValues();
      
      if (removeUsers != null) {
        UserInfo[] users = new UserInfo[removeUsers.length];
        for (int i = 0; i < removeUsers.length; ++i)
          users[i] = (UserInfo)removeUsers[i];
        // Uses the same reselection rule as onRemove, but exceptions from removeUsers are not
        // caught here.
        int selindex = userList.getSelectedIndex();
        listener.removeUsers(users);

        if (selindex < userList.getModel().getSize())
          userList.setSelectedIndex(selindex);
        else
          userList.setSelectedIndex(selindex - 1);
      }
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * navigateToUsers shows the help topic; closeDialog comes from DialogListener, which
   * UserGroupListener extends.
   */
  void onHelp(ActionEvent e)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      listener.navigateToUsers();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  void onClose(ActionEvent e)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      listener.closeDialog();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  void onRename(ActionEvent e)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      // The Enter key may reach here with no group selected
      UserGroupItem group = (UserGroupItem)groupList.getSelectedValue();
      String groupName = group != null ? group.getName() : null;

      if (groupName != null)
        listener.renameGroup(groupName);
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  void onCopy(ActionEvent e)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      String groupName = ((UserGroupItem)groupList.getSelectedValue()).getName();

      if (groupName != null)
        listener.copyGroup(groupName);
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Callbacks the window relies on; groups are identified by name, while removals pass the
   * selected items themselves.
   */
  interface UserGroupListener extends DialogListener
  {
    void groupSelected(String groupName);
    void addGroup();
    void renameGroup(String groupName);
		void copyGroup(String groupName);
    void removeGroups(UserGroupItem[] groups);
    void refresh();
    void viewUser(UserInfo user);
    void removeUsers(UserInfo[] user);
    void navigateToUsers();
  }

  /**
   * Enter is consumed on press so the dialog's default close button never sees it, and the rename
   * runs once on release with a synthetic event whose source is the rename button.
   */
  private static class RenameKeyAdapter extends KeyAdapter
  {
    private final UserGroupWindow owner;
    
    private RenameKeyAdapter(UserGroupWindow owner)
    {
      this.owner = owner;
    }

    public void keyPressed (KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
        e.consume();
    }
    
    public void keyReleased (KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        owner.onRename(new ActionEvent(owner.renameButton,
                                       ActionEvent.ACTION_PERFORMED,
                                       "ActionCommand"));
        e.consume();
      }
    }
  }

  /**
   * Same pattern as RenameKeyAdapter, but Enter views the selected user.
   */
  private static class ViewKeyAdapter extends KeyAdapter {
    private final UserGroupWindow owner;

    private ViewKeyAdapter(UserGroupWindow owner)
    {
      this.owner = owner;
    }

    public void keyPressed (KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
        e.consume();
    }

    public void keyReleased (KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        owner.onViewUser(new ActionEvent(owner.viewUserButton,
                                         ActionEvent.ACTION_PERFORMED,
                                         "ActionCommand"));
        e.consume();
      }
    }
  }

  private static class ViewMouseAdapter extends MouseAdapter
  {
    private final UserGroupWindow owner;
    
    private ViewMouseAdapter(UserGroupWindow owner)
    {
      this.owner = owner;
    }

    /**
     * Only a double click views the user; single clicks just change the selection.
     */
    public void mouseClicked (MouseEvent e)
    {
      if (e.getClickCount() == 2) {
        owner.onViewUser(new ActionEvent(owner.viewUserButton,
                                         ActionEvent.ACTION_PERFORMED,
                                         "ActionCommand"));
      }
    }

  }
}
