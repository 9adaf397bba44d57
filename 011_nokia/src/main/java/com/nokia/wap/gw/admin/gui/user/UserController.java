/*
 * Drives UserListDialog: submit records the calling window, creates the dialog once and reuses it,
 * loads the users and opens it. User actions look up the remote user by id under the resources'
 * session and hand it to the navigator, and closing returns focus to the calling window. Errors
 * are shown in message dialogs keyed by resource names instead of being thrown.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

/** Controller class for the user list dialog.
 */
public class UserController implements UserListDialog.UserListListener, ManagementService
{
  /**
   * Stays null until the first submit; while it is null, shutdown returns early and closeDialog
   * skips closing it.
   */
  UserListDialog dialog = null;

  private I_RemoteUserManagement userManagement;
  private UserGroupController.UserGroupHost navigator;
  private Frame frame;
  private Window window;
  private LocalizedResources resources;

  public UserController(UserGroupController.UserGroupHost navigator, LocalizedResources resources,
                        I_RemoteUserManagement gm, Frame f) {
    this.userManagement = gm;
    this.resources = resources;
    this.navigator = navigator;
    this.frame = f;
  }

  public void submit (Object o) // Show the user manager dialog.
  {
    // o must be an Object[] whose first element is the calling Window; other elements are ignored.
    Object[] data = (Object[])o;

    window = (Window)data[0];

    if (dialog == null)
      dialog = new UserListDialog(this, resources, frame);
    refresh3();
    dialog.open();
  }

  /** Closes the current dialog and gives the focus back to the calling
    window if it is still visible. */
  public void closeDialog()
  {
    if (dialog != null)
      dialog.close();
    if (window != null && window.isVisible()) {
      window.requestFocus();
      window.repaint();
    }
  }

  /** Refreshes the users dialog. */
  public void refresh3()
  {
    // Wraps shutdown so that remote failures are reported with the user refresh message instead of
    // propagating.
    try {
      shutdown();
    } catch (Exception ex) {
      MessageDialogs.showException(dialog, ex, "user.error.refresh");
    }
  }

  // Gets the list of users and updates the list
  public void shutdown() throws RemoteException, ServerException
  {
    if (dialog == null)
      return;

    // The session is read twice, once for the remote query and once for building the UserInfo
    // entries.
    UserInfo[] users = UserInfo.createAll(userManagement.getAllUsers(resources.getSession()), 
                                          resources.getSession());

    dialog.setUsers(users);
  }
  
  public void navigateToUsers() // show proper help topic
  {
    navigator.getHelpBroker().setCurrentID("users");
  }

  // Get selected user and start editing.
  public void editUser(UserInfo user)
  {
    try {
      I_RemoteUser userObj = userManagement.getUser(resources.getSession(), user.getUserId());
      if (userObj == null)
        return;

      navigator.showUser(userObj);
    } catch (Exception ex) {
      MessageDialogs.showException(dialog, ex, "user.error.edit");
    }
  }

  public void deleteUsers(UserInfo[] userInfo)
  {
    try {
      // Every remote user is looked up before confirmation is asked, so a failed lookup aborts
      // without removing anything.
      I_RemoteUser[] users = new I_RemoteUser[userInfo.length];

      for (int i = 0; i < userInfo.length; ++i)
        users[i] = userManagement.getUser(resources.getSession(), userInfo[i].getUserId());

      if (users != null && users.length > 0) {
        int choice = 0;
        String[] names = new String[users.length];

        for (int j = 0; j < users.length; ++j)
          names[j] = UserDisplayNames.formatUser(userInfo[j]);
        
        // One user gets the single-item confirmation with the singular noun; two or more list all
        // their names under the plural noun.
        if (names.length == 1)
          choice = MessageDialogs.confirmRemoveItem(dialog, "common.noun.user", names[0], false);
        else
          choice = MessageDialogs.confirmRemoveMulti(dialog, "common.noun.user.pl", names);

        if (choice == JOptionPane.YES_OPTION) {
          // Users are removed one at a time; if a removal fails, those already removed stay
          // removed and the error is shown.
          for (int j = 0; j < users.length; ++j)
            userManagement.removeUser(resources.getSession(), users[j].getUserId(resources.getSession()));

          // The user being edited does not exists anymore, close its editor.
          if (navigator.isGroupEditable())
            navigator.showUser((I_RemoteUser)null);
          navigator.refreshGroups();
        }

      }
    } catch (Exception ex) {
      MessageDialogs.showException(dialog, ex, "common.error.remove");
    }
  }

  public void refresh() {
    try {
      // Clears the navigator's user view by showing a null user.
      navigator.showUser((I_RemoteUser) null);
    } catch (Exception ex) {
      MessageDialogs.showException(dialog, ex, "user.error.createUser");
    }
  }

  public void copyUser(UserInfo userInfo) {
    try {
      I_RemoteUser user = userManagement.getUser(resources.getSession(), 
                                                 userInfo.getUserId());

      if (user == null)
        return;
      // The list dialog is passed along with the user to showUserInWindow.
      navigator.showUserInWindow(user, dialog);
    } catch (Exception ex) {
      MessageDialogs.showException(dialog, ex, "user.error.copyUser");
    }
  }

  public void close () {
    closeDialog();
  }
}
