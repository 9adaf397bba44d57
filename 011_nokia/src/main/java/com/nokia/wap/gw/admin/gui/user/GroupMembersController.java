/*
 * Drives the add-users-to-group dialog. It fetches every user from the user service, shows them as
 * available and keeps its own vector of picked users, then sends their ids to the group service on
 * confirm. The dialog calls back through addItems and removeItems, and each change ends in
 * syncView, so the dialog's selected list always mirrors that vector. onOpen must run first,
 * because it records the window that focus later returns to and loads the users.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.ContextHelpBroker;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements the logic behind selecting users when adding users to a group.
 * 
 *
 */
public class GroupMembersController implements AddGroupsDialog.AddGroupsListener {
  /* The view. */
  private AddGroupsDialog view = null;
  /* Reference to the remote group management service. */
  private I_RemoteUserGroup groupService;
  /* Reference to the remote user management service. */
  private I_RemoteUserManagement userService;
  /* Reference to our host. */
  private UserGroupController.UserGroupHost navigator;
  /* Users we've selected. */
  private Vector selectedUsers;
  /* All available users. */
  private UserInfo[] allUsers;
  /* Owner window. */
  private Frame owner;
  /* Window we're opened on. */
  private Window window;
  /* Localization context. */
  private LocalizedResources context;
  
  
  /**
   * Builds the dialog at once, so it exists before onOpen; allUsers starts empty, so lookups find
   * nothing until loadUsers runs.
   */
  GroupMembersController(UserGroupController.UserGroupHost host, 
            LocalizedResources ctx,
            I_RemoteUserGroup gs, 
            I_RemoteUserManagement us,
            Frame f) throws Exception {
    groupService = gs;
    context = ctx;
    userService = us;
    navigator = host;
    selectedUsers = new Vector();
    allUsers = new UserInfo[0];
    owner = f;
    view = new AddGroupsDialog(this, context, owner);
  }
  
  
  public void onOpen(Object args) {
    // args must be an Object array whose first element is the Window the dialog opened from; any
    // other shape fails with a ClassCastException or an index error.
    Object[] ax = (Object[])args;
    window = (Window)ax[0];
    
    WindowUtils.centerOn(view, window);
    // load all available users.
    refreshSafely();
    // we're good to go.
    view.showDialog();
  }
  
  
  /**
   * Hides the dialog and gives focus back to the opening window, but only if onOpen has set it and
   * it is still showing; closeDialog and dismissDialog both end here.
   */
  public void focusWindow() {
    view.hideDialog();
    if (window != null && window.isVisible()) {
      window.requestFocus();
    }
  }
  
  
  /**
   * If the fetch throws, allUsers is never reassigned, so the dialog keeps its previous lists and
   * only an error dialog appears.
   */
  public void refreshSafely() {
    try {
      loadUsers();
    } catch (Exception e) {
      MessageDialogs.showException(view, e, "user.error.refresh");
    }
  }
  
  
  public void loadUsers() throws RemoteException, ServerException {
    I_RemoteUser[] users = userService.getAllUsers(context.getLanguage());
    allUsers = UserInfo.createAll(users, context.getLanguage());
    view.setAvailable(allUsers);
    syncView();
  }
  
  
  public void showHelp() {
    ContextHelpBroker broker = (ContextHelpBroker)navigator.getHelpBroker();
    broker.showInDialog("addusertogroup", view);
  }
  
  
  public void closeDialog() {
    focusWindow();
  }
  
  
  public void dismissDialog() {
    focusWindow();
  }
  
  
  public boolean validateAndAdd() {
    // Collects the ids of the picked users in selection order; with nothing picked, an empty array
    // is still sent.
    int[] userIds = new int[selectedUsers.size()];
    for (int i = 0; i < userIds.length; i++) 
      userIds[i] = ((UserInfo)selectedUsers.elementAt(i)).getUserId();

    try {
      groupService.addUsers(context.getLanguage(), userIds);
    } catch (ServerException e) {
      // error code 9014 is not reported to the user
      if (e.getErrorCode() != 9014)
        MessageDialogs.showException(view, e, "user.error.add");
    } catch (Exception e) {
      MessageDialogs.showException(view, e, "user.error.add");
    }

    // Runs whether or not the add succeeded, and the method returns true in every case, so the
    // caller proceeds even after an error dialog.
    navigator.refreshGroups();
    return true;
  }


  // interface AddGroupsListener
  public void addItems(UserInfo[] list) {

    try {
      // Membership is checked against a snapshot taken before the loop, so only users that were
      // already selected before this call are skipped.
      Vector tmp = (Vector)selectedUsers.clone();

      for (int i = 0; i < list.length; i++) {
        UserInfo x = findSelected(list[i].getUserId(), tmp);
        if (x == null) {
          // not selected yet.
          selectedUsers.add(findUser(list[i].getUserId(), allUsers));
        }
      }

      syncView();
    
    } catch (Exception e) {
      MessageDialogs.showException(view, e, "user.error.add");
    }
  }
  
  
  public void removeItems(int[] o) {
    for (int i = 0; i < o.length; i++) {
      // Ids that are not in the selection are ignored, so removing them has no effect.
      UserInfo x = findSelected(o[i], selectedUsers);
      if (x != null)
        selectedUsers.remove(x);
    }
    syncView();
  }
  
  
  private UserInfo findSelected(int id, Vector vx) {
    try {
      Enumeration it = vx.elements();
      while (it.hasMoreElements()) {
        UserInfo z = (UserInfo)it.nextElement();
        if (id == z.getUserId())
          return z;
      }

    } catch (Exception e) {
      MessageDialogs.showException(view, e, "common.error.unexpected");
    }

    return null;
  }
  
  
  /*
   * Search all available users for a userId.
   */
  
  
  private UserInfo findUser(int id, UserInfo[] ux) {
    try {
      for (int i = 0; i < ux.length; i++) 
        if (id == ux[i].getUserId())
          return ux[i];

    } catch (Exception e) {
      MessageDialogs.showException(view, e, "common.error.unexpected");
    }
    return null;
  }
  
  
  /*
   * Sync selected objects to the view.
   */
  
  
  private void syncView() {
    // Copies the vector into a fresh array, so the view receives a snapshot rather than the live
    // vector.
    UserInfo[] ux = new UserInfo[selectedUsers.size()];
    selectedUsers.copyInto(ux);
    view.setSelected(ux);
  }
  
  
}
