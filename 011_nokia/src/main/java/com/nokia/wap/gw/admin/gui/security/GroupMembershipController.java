/*
 * Runs the dialog that adds users and groups to the allowed or denied lists of a set of server
 * URLs. submit takes the owner window, the URL array and the allow flag. It builds the dialog if
 * needed, clears the selection, reloads members and shows the dialog. The selected Vector holds a
 * mix of UserInfo and UserGroupItem objects. The add and remove calls edit that Vector, and
 * updateView pushes it back into the dialog. canAdd sends the selection to every URL, tolerating
 * certain error codes, and then hands the URL strings to the UrlAccessController.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.user.UserGroupItem;
import com.nokia.wap.gw.admin.gui.user.UserInfo;
import com.nokia.wap.gw.admin.gui.user.UserGroupController.UserGroupHost;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.HelpBroker;

public class GroupMembershipController 
		implements
			ManagementService,
			AddUsersDialog.AddUsersController,
			GroupUsersPicker.HelpHost {
	/**
	 * The dialog is created by submit and set to null by closeDialog. shutdown returns early while
	 * it is null, and updateView and closeDialog assume it is set.
	 */
	private AddUsersDialog     dialog  = null;	
	private LocalizedResources session;
	private I_RemoteServerUrl  serverUrls[];
	private I_RemoteUserManagement userManagement;
	private UserGroupHost   appController;
	private UrlAccessController  urlHandler;
	/**
	 * True adds the selection to the allowed lists, and false adds it to the denied lists.
	 */
	private boolean            allowMode;
	/**
	 * addUser and addGroup keep at most one entry per user id or per group name.
	 */
	private Vector             selected;	
	/**
	 * When true, shutdown also fetches every user as a member. clearAll sets it, and each submit
	 * resets it.
	 */
	private boolean            showAllUsers;
	private Frame              parentFrame;
	private Window             ownerWindow;

	GroupMembershipController(UrlAccessController urlHandler, 
							  LocalizedResources session,						  
			                  I_RemoteUserManagement userManagement,
			                  UserGroupHost appController,
			                  Frame parentFrame)
		throws Exception {
		       
		this.userManagement = userManagement;
		this.appController = appController;
		this.session  = session;		
		this.urlHandler = urlHandler;
		selected = new Vector();
		showAllUsers = false;
		this.parentFrame = parentFrame;
	}

	/**
	 * obj must be an Object[] of {Window, I_RemoteServerUrl[], Boolean}, and any other shape
	 * throws to the caller. An existing dialog is reused, and it is centred only when it is
	 * created.
	 */
	public void submit(Object obj) {
		Object[] params = (Object[])obj;	
		ownerWindow = (Window)params[0];
		if (dialog == null) {
			dialog = new AddUsersDialog(this, session, parentFrame);
			WindowUtils.centerOn(dialog,ownerWindow);		
		}	    
		
		serverUrls = (I_RemoteServerUrl[])params[1];		   
		allowMode = ((Boolean)params[2]).booleanValue();     
		showAllUsers = false;
		
		// Each submit starts from an empty selection, so earlier picks are not carried over.
		selected = new Vector();
		
		// The lists are reloaded before showDialog so they are filled when the dialog appears.
		refresh();
		dialog.showDialog();
	}
		
	/**
	 * The dialog is disposed and dropped so the next submit builds a new one. Focus then returns
	 * to the owner window if it is still visible.
	 */
	public void closeDialog() { 		
		dialog.hideDialog();
		dialog.dispose();
		dialog = null;
		if (ownerWindow != null && ownerWindow.isVisible()) {
			ownerWindow.requestFocus();
		}
	}
	
	/**
	 * Errors from the reload are shown in a dialog rather than thrown.
	 */
	public void refresh() {
		try {		
			shutdown();
		} catch (Exception e) {
			MessageDialogs.showException(dialog, e, 
		                            "security.error.user.refresh");
		}
	}
	
	/**
	 * Reloads the groups, and the users when showAllUsers is set, into the dialog. It then prunes
	 * the selection to groups that still exist by name and shows what remains as candidates.
	 */
	public void shutdown() throws RemoteException, ServerException {
		// Get changes
		if (dialog == null) return;
		
		String me = session.getSessionId();
		
		I_RemoteUserGroup[] groups =
			userManagement.getUserGroups(me);
		
		// candidateUsers stays null unless showAllUsers is set, so by default the dialog gets no
		// user list.
		UserInfo[] candidateUsers = null;
		if (showAllUsers) {
			candidateUsers = UserInfo.createAll(
				userManagement.getAllUsers(me), me);
		}	
		UserGroupItem[] candidateGroups = 			
			UserGroupItem.fromGroups(groups, me);
		
		dialog.setMembers(candidateUsers, candidateGroups);
		
		Vector cand_group = new Vector();
		Vector cand_user = new Vector();
		// drop selected groups that no longer exist; the index only advances for kept entries
		int i = 0;
		while (i < selected.size()) {
			Object obj = selected.elementAt(i);
			if (obj instanceof UserGroupItem) {
				String name = ((UserGroupItem)obj).getName();
				boolean found = false;
				for (int j = 0; j < groups.length; j++) {
					if (name.equals(groups[j].getName(me))) {
						found = true;
						break;
					}
				}					   
				if (found) {
					cand_group.add(obj);						
				} else {
					selected.remove(i);
					continue;
				}
			} else if (obj instanceof UserInfo) {
				cand_user.add((UserInfo)obj);
			} else {
				// Anything that is neither a group nor a user is dropped too. Skipping i++ after a
				// removal examines the element that shifted into slot i. Selection [gA, gGone, u1]
				// becomes [gA, u1], with i going 0, 1, 1, 2.
				selected.remove(i);
				continue;
			}
			i++;
		}   
		
		UserInfo[] cand_user_array = new UserInfo[cand_user.size()];
		cand_user.copyInto(cand_user_array);

		UserGroupItem[] cand_group_array = new UserGroupItem[cand_group.size()];
		cand_group.copyInto(cand_group_array);
		
		dialog.setCandidates(cand_user_array, cand_group_array);		
	}
	
	public void cancel() {
		// This only switches the help topic id.
		appController.getHelpBroker().setCurrentID("addgroupsusers");
	}

	public void viewUsers() {
		closeDialog();		
	}
	
	public void onCancel() {
		closeDialog();
	}
	
	public void selectGroup(String group) {	
	}
	
	/**
	 * Looks up the group by name and opens it in the host only when it is found. Errors go to a
	 * dialog.
	 */
	public void showGroup(String group) {		
		try {						
			String me = session.getSessionId();
		
			I_RemoteUserGroup g = userManagement.getUserGroup(me, group);
		
			if (g != null) {				
				appController.showGroup(g);	
			}
		} catch (Exception e) {
		   MessageDialogs.showException(dialog, e, "security.error.viewGroup");
		}
	}
	
	/**
	 * Fetches the user by id and opens it in the host when it is found. Failures show an error
	 * dialog.
	 */
	public void selectUser(int userIdentifier) {
		try {				
			// Get the selected user (if any)
			String me = session.getSessionId();
			I_RemoteUser u = userManagement.getUser(me,userIdentifier);
		
			if (u!=null) {					
				appController.showUser(u);								
			}
		} catch (Exception e) {
		   MessageDialogs.showException(dialog, e, "security.error.viewUser");
		}
	}

	/**
	 * Splits the selection into user ids and group names, applies them to every URL, then reports
	 * the URL strings and returns true. On any failure it shows the error, reloads the dialog and
	 * returns false.
	 */
	public boolean canAdd() {				
		try {				   
		    Vector users = new Vector();
		    Vector groups = new Vector();
		    
		    for (Enumeration e = selected.elements(); e.hasMoreElements();) {
				Object obj = e.nextElement();
				if (obj instanceof UserGroupItem) {
					groups.add(((UserGroupItem)obj).getName());
				} else if (obj instanceof UserInfo) {
					int id = ((UserInfo)obj).getUserId();
					users.add(new Integer(id));
				}
		    }
		    
			saveChanges(users, groups);
			
			// The URL strings are read only after saveChanges has succeeded.
			String[] validUrls = new String[serverUrls.length];
			String me = session.getSessionId();
			for (int i = 0; i < serverUrls.length; i++) {
				validUrls[i] = serverUrls[i].getUrl(me);
			}
			urlHandler.updateSelection(validUrls);
			
			return true;
			
		} catch (Exception e) {
			MessageDialogs.showException(dialog, e, "security.error.addUser");
			refresh();
		}
	
		return false;
	}

	/**
	 * Group names are sent as one array per URL. A ServerException with code 9011 or 9012 is
	 * skipped and the loop moves on to the next URL. Any other code stops the loop.
	 */
	private void addGroups(Vector groups) throws ServerException, RemoteException {
		String p[] = new String[groups.size()];
		groups.copyInto(p);
		String me = session.getSessionId();		
		for (int j = 0; j < serverUrls.length; j++) {                              
			try {
				if (allowMode) {
					serverUrls[j].addAllowed(me, p);										                                        
				} else {
					serverUrls[j].addDenied( me, p);
				}
			} catch (ServerException e) {    
				int code = e.getErrorCode(); 
				if (code != 9011 && 
			        code != 9012)
				{
					throw e;
				}
			}	                         		                  				
		}
	}
	
	/**
	 * Follows the same per-URL pattern as addGroups, using an int id array and tolerating codes
	 * 9010 and 9012.
	 */
	private void addUsers(Vector users) throws ServerException, RemoteException {
		int p[] = new int[users.size()];
		for (int i = 0; i < p.length; i++) {
			p[i] = ((Integer)users.elementAt(i)).intValue();
		}
		String me = session.getSessionId();		
		for (int j = 0; j < serverUrls.length; j++) {                              
			try {
				if (allowMode) {
					serverUrls[j].addAllowed(me, p);						                                        
				} else {
					serverUrls[j].addDenied( me, p);
				}
			} catch (ServerException e) {    
				int code = e.getErrorCode(); 
				if (code != 9010 && 
			        code != 9012)
				{
					throw e;
				}
			}	                         		                  				
		}
	}

	/**
	 * The user is added only if no selected user has the same id.
	 */
	private void addUser(UserInfo selectedUser) {		
		try {
			if (findUser(selectedUser.getUserId()) == null) {											
				selected.add(selectedUser);
			}
		} catch (Exception e) {
			MessageDialogs.showException(dialog, e, "security.error.addUsers");
		}	
	}
	
	/**
	 * The group is added only if no selected group has the same name.
	 */
	private void addGroup(UserGroupItem selectedGroup) {				
		try {
			if (findGroup(selectedGroup.getName()) == null) {						
				selected.add(selectedGroup);	
			}
		} catch (Exception e) {
			MessageDialogs.showException(dialog, e, "security.error.addUsers");
		}										
	}
	
	/**
	 * Adds the member to the selection, which does nothing for duplicates, and then redraws. Other
	 * object types only cause a redraw.
	 */
	public void removeMember(Object member) {
		if (member instanceof UserGroupItem) {
			addGroup(((UserGroupItem)member));		
		} else if (member instanceof UserInfo) {
			addUser(((UserInfo)member));
		}
		updateView();
	}
	
	/**
	 * Removes the user by id, and redraws only when the user was selected.
	 */
	public void removeUser(int userId) {				
		UserInfo user = findUser(userId);		
		if (user != null) {
			selected.remove(user);			
			updateView();
		}		
	}
		
	public void removeGroup(String group) {		
		UserGroupItem groupItem = findGroup(group);		
		if (groupItem != null) {
			selected.remove(groupItem);			
			updateView();
		}
	}
	
	/**
	 * Returns the server's user count, or -1 when the call fails or returns null.
	 */
	public int getUserCount() {
		I_RemoteUser[] users = null;
		
		try {
		    users = userManagement.getAllUsers(session.getSessionId());
		} catch (ServerException e) {
			users = null;
			return -1;	
		} catch (RemoteException e) {
			users = null;
			return -1;	
		}
		
		if (users == null) return -1;
		return users.length;
	}
	
	/**
	 * Makes the next reload, and every one until the next submit, list all users as members.
	 */
	public void clearAll() {
		showAllUsers = true;	
		refresh();
	}
	
	/**
	 * Opens a picker with the users of the named group. Each picked user is added unless already
	 * selected, and then the view is redrawn. A null result adds nothing.
	 */
	public void refreshUser(String group) {
		try {
			I_RemoteUserGroup g = userManagement.getUserGroup(session.getSessionId(), group);			
			UserInfo[]        users = UserInfo.createAll(
			                            g.getUsers(session.getSessionId()), 
			                            session.getSessionId());
			UserInfo[] picked = GroupUsersPicker.openDialog(this, session, 
			                        users, g.getName(session.getSessionId()), parentFrame, dialog);
			
			if (picked != null) {
				for (int i = 0 ; i < picked.length; i++) {
					addUser(picked[i]);
				}
			}
			
			updateView();
		} catch (Exception e) {
			MessageDialogs.showException(dialog, e, "security.error.addUser");			
		}
	}
	
	/**
	 * Linear search over the selection. It returns null when nothing matches, or when iteration
	 * throws, in which case the error is shown first.
	 */
	private UserInfo findUser(int id) {
		try {
			for (Enumeration e = selected.elements(); e.hasMoreElements();) {
				Object user = e.nextElement();
				if (user instanceof UserInfo && 
						id == ((UserInfo)user).getUserId()) {
					return (UserInfo)user;
				}
			}
		} catch (Exception e) {
			MessageDialogs.showException(dialog, e, "security.error.addUsers");			
		}		
		return null;
	}
	
	private UserGroupItem findGroup(String name) {
		try {
			for (Enumeration e = selected.elements(); e.hasMoreElements();) {
				Object user = e.nextElement();			
				if (user instanceof UserGroupItem &&
						name.equals(((UserGroupItem)user).getName())){
					return (UserGroupItem)user;
				}
			}
		} catch (Exception e) {
			MessageDialogs.showException(dialog, e, "security.error.addUsers");			
		}
		return null;
	}
	
	public HelpBroker getHelpBroker() {
		return appController.getHelpBroker();		
	}

	/**
	 * Rebuilds the candidate arrays from the selection in its current order, keeping users and
	 * groups apart.
	 */
	private void updateView() {
		Vector users = new Vector();
		Vector groups = new Vector();
		
		for (Enumeration e = selected.elements(); e.hasMoreElements();) {
			Object obj = e.nextElement();
			if (obj instanceof UserGroupItem) {
				groups.add(obj);
			} else if (obj instanceof UserInfo) {
				users.add(obj);
			}
		}
		
		UserInfo[] userArray = new UserInfo[users.size()];
		users.copyInto(userArray);
		
		UserGroupItem[] groupArray = new UserGroupItem[groups.size()];
		groups.copyInto(groupArray);
		
		dialog.setCandidates(userArray, groupArray);
	}
	
	/**
	 * Users are sent before groups. Codes 9010, 9011 and 9012 escaping the user step are ignored
	 * so that groups are still sent. Any other error propagates to canAdd.
	 */
	private void saveChanges(Vector users, Vector groups) throws Exception {		
		// Apply any changes
		
		try {
			addUsers(users);
		} catch (ServerException e) {
		    int code = e.getErrorCode();
			if (code != 9010 && 
			    code != 9011 &&
			    code != 9012)
			{	
				throw e;
			}
		}
	
		
		try {
			addGroups(groups);
		} catch (ServerException e) {
		    int code = e.getErrorCode();
			if (code != 9010 && 
			    code != 9011 &&
			    code != 9012)
			{	
				throw e;
			}
		}		
	}
}
