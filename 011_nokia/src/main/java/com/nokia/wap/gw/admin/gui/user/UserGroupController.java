/*
 * Drives the user group window over a remote user management session: it loads the groups, shows
 * the members of the chosen group and carries out group and membership changes. Every failure is
 * reported through MessageDialogs. submit is the entry point; it creates the window on first use,
 * reloads the groups through refresh2 and shutdown, optionally selects a given group and opens the
 * window. groupSelected looks a name up in the cached groups array and loads that group's members.
 * Every change ends with host.refreshGroups, and group changes also clear selectedGroup first.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;

/**
 * Controller for the user group window: lists the groups and their members and
 * handles creating, renaming, copying and removing groups and removing members.
 */
public class UserGroupController implements UserGroupWindow.UserGroupListener,ManagementService {
	private I_RemoteUserManagement userManagement = null;
	private UserGroupHost host = null;
	/**
	 * Last group list fetched in shutdown; groupSelected searches it by name.
	 */
	private I_RemoteUserGroup [] groups = null;
	/**
	 * Group whose members are shown; shutdown reselects it by name after a reload, and refresh and
	 * removeUsers act on it.
	 */
	private I_RemoteUserGroup selectedGroup = null;
	private Frame parent = null;
	/**
	 * Requesting window taken from element 0 of submit's parameter; closeDialog gives it the focus
	 * back.
	 */
	private Window window = null;
	private LocalizedResources localizer = null;
	
	/**
	 * Created lazily by submit and then reused; shutdown does nothing while it is null.
	 */
	UserGroupWindow dialog = null;

/**
 * UserGroupController constructor.
 */
public UserGroupController(UserGroupHost host, LocalizedResources localizer,
						I_RemoteUserManagement userManagement,Frame parent) {
	super();
	
	this.userManagement = userManagement;
	this.host = host;
	this.parent = parent;
	this.localizer = localizer;
}

	/* (non-Javadoc)
	 * @see com.nokia.wap.gw.admin.gui.common.ManagementService#submit(java.lang.Object)
	 */
	public void submit(Object parameter) 
	{
		// parameter must be an Object array whose element 0 is a Window and whose element 1 is
		// null or an I_RemoteUserGroup; anything else throws ClassCastException.
		Object [] params = (Object [])parameter;
		window = (Window)params[0];
		
		if ( dialog == null )
			dialog = new UserGroupWindow(this,localizer,parent);
		
    	//==================================
    	// Update the group list
    	//==================================
		refresh2();
		
		//==================================
		// Select the active group passed
		//==================================
	 	if ( params[1] != null ){
	    	try{
				// Selects the requested group by name after the reload, overriding what shutdown
				// chose; a failed name lookup is reported and the window still opens.
				dialog.selectGroup( ((I_RemoteUserGroup)params[1]).getName(localizer.getSessionId()) );
	    	}catch( Exception e ){
  				MessageDialogs.showException(dialog,e,"user.error.group.refresh");
	    	}
	 	}
	 	
		dialog.open();
	}
	
	public void closeDialog()
	{
		if ( dialog != null )
		    hideDialog();
			
		if ( window != null && window.isVisible() )
		{
			window.requestFocus();
			window.repaint();
		}
	}
	
    /**
     * Refreshes the screen, and the list of items contained in it.
     */
    public void refresh2() {

    	try {
			// Any remote or server failure from the reload is shown in the window instead of
			// reaching the caller.
			shutdown();
		}catch( Exception e ) 	{
			MessageDialogs.showException( dialog, e, "user.error.group.refresh");
    	}
    }

    /**
     * Reloads the groups from the server and restores the selected group.
     */
    public void shutdown() throws RemoteException,ServerException {
		// Returns before submit has created the window, so no remote call is made then.
		if ( dialog == null ) return;

		//==================================
		// Update the groups
		//==================================
		groups = userManagement.getUserGroups( localizer.getSessionId() );                          
		UserGroupItem [] groupsList = UserGroupItem.fromGroups( groups,localizer.getSessionId() );

		//==================================
		// Restore the active group if it can be found in the list of groups regenerated 
		//==================================
		String sGroup = null;
		// Matches by name because the freshly fetched objects differ from the stored one. Example:
		// with "staff" selected and a reload returning "admins" and "staff", sGroup becomes
		// "staff"; if "staff" is gone, sGroup stays null and selectGroup receives null.
		for ( int i = 0; i < groups.length; i++ ) {
			if ( selectedGroup != null && 
					groups[i].getName(localizer.getSessionId()).equals(selectedGroup.getName(localizer.getSessionId())) )
				sGroup = groups[i].getName(localizer.getSessionId());
		}

		//==================================
		// update the UI
		//==================================
		dialog.setGroups(groupsList);
		dialog.selectGroup(sGroup);
    }


	/**
	 * Close the dialog
	 */
	public void hideDialog() 
	{
		dialog.close();
	}


/**
 * Shows the help topic for groups.
 */
public void navigateToUsers() {
	
	// Only sets the help broker's current ID to the groups topic.
	host.getHelpBroker().setCurrentID("groups");
}

	/**
	 * UserGroupWindow notification that a group was selected.
	 */
	public void groupSelected(String groupName) 
	{
		//==================================
		// Clear current users
		//==================================
		dialog.setUsers((UserInfo[])null);
						
		//==================================
		//Check if the new selection is not null or empty
		//==================================
		if ( groupName == null || groupName.length()<= 0 )
			selectedGroup = null;
		else {
			//==================================
			// Update current users with selected group
			//==================================
			try {
				// If no cached group has this name, selectedGroup keeps its previous value and the
				// member list stays empty.
				for ( int i = 0; i < groups.length; i++ ) {
					if ( groupName.equals(groups[i].getName(localizer.getSessionId())) ) {
						selectedGroup = groups[i];
						loadUsers(); 
						break;
					}
				}
			} catch( Exception e ) 	{
				MessageDialogs.showException( dialog, e, "user.error.group.refresh");
			}
		}
	}

/**
 * Asks for a name and creates a new group with it.
 */
public void addGroup()
{
	try {
		String groupName = MessageDialogs.inputGroupName( dialog, null );
		// A null name skips the server call entirely.
		if ( groupName != null ) {
			userManagement.createUserGroup( localizer.getSessionId(),groupName );
			// Clearing the selection before the host reloads means no group is reselected
			// afterwards; renameGroup and copyGroup do the same.
			selectedGroup = null;
			host.refreshGroups();
		}
	}
	catch( Exception e )
	{
		MessageDialogs.showException(dialog, e, "user.error.createGroup");
	}
}

	/**
	 * Asks for a new name and renames the selected group.
	 */
	public void renameGroup(String sGroupSelected) {
		
		try {
			String groupName = MessageDialogs.inputGroupName( dialog, sGroupSelected );
			if ( groupName != null ) {
				userManagement.editGroup( localizer.getSessionId(),sGroupSelected, groupName );
				selectedGroup = null;
				host.refreshGroups();
			}
		}
		catch( Exception e )
		{
			MessageDialogs.showException(dialog, e, "user.error.editGroup");
		}
}

	/**
	 * Asks for a name and copies the selected group under it.
	 */
	public void copyGroup(String sGroupSelected) {
		
		try {
			String groupName = MessageDialogs.inputCopyGroupName( dialog, sGroupSelected );
			if ( groupName != null ) {
				userManagement.copyGroup( localizer.getSessionId(),sGroupSelected, groupName );
				selectedGroup = null;
				host.refreshGroups();
			}
		}
		catch( Exception e )
		{
			MessageDialogs.showException(dialog, e, "user.error.copyGroup");
		}
}

	
/**
 * Removes the selected groups, after confirming the action.
 */
public void removeGroups(UserGroupItem [] selected) {
	
	try
	{
		String[] selectedGroupNames = new String[selected.length];
		
		for( int i = 0; i < selected.length; i++ ) {
			selectedGroupNames[i] = (selected[i].getName());
		}

		// A status of 0 is the only value taken as confirmation; any other value leaves every
		// group in place.
		int status = MessageDialogs.confirmRemoveMulti( dialog, "common.noun.group.pl", selectedGroupNames );		
		if ( status == 0 )
		{
			for( int i = 0; i < selectedGroupNames.length; i++ )
			{
				// Each removal has its own try, so one failure is reported and the remaining
				// groups are still removed; the refresh below runs even if all of them fail.
				try {
					userManagement.removeGroup( localizer.getSessionId(), selectedGroupNames[i] );
				} catch ( Exception e ) {
					MessageDialogs.showException( dialog, e, "common.error.remove");
				}
			}

			selectedGroup = null;
			host.refreshGroups();
		}			
	}
	catch( Exception e )
	{
		MessageDialogs.showException( dialog, e, "common.error.remove");
	}
}


/**
 * Opens the membership window for the selected group.
 */
public void refresh() {

	try {

		//==================================
		// Launch the group membership window
		//==================================
		if ( this.selectedGroup == null )	{
			return;
		}
					  
		// The new controller receives this dialog as element 0 of the Object array passed to
		// onOpen.
		new GroupMembersController(host,localizer,selectedGroup,userManagement,parent).onOpen(new 
			Object[]{dialog});

	}	
	catch( Exception e )	{
		MessageDialogs.showException( dialog, e, "user.error.add");
	}
}

/**
 * Show User clicked, allow the user to view the selected user.
 * @param userInfo the selected user
 */
public void viewUser(UserInfo userInfo) {
	try
	{
		I_RemoteUser user = userManagement.getUser(localizer.getSessionId(), userInfo.getUserId());

		if (user == null)
			return;
			
		host.showUser(user);
	}
	catch( Exception e )
	{
		MessageDialogs.showException( dialog, e, "user.error.refresh");
	}
}

/**
 * Removes the selected users from the selected group, after confirming the action.
 */
public void removeUsers(UserInfo [] selected) {
	
	I_RemoteUser [] selectedUsers = null;

    try {

		// All users are looked up before the confirmation appears, so a failed lookup aborts with
		// an error and nothing is asked or removed.
		selectedUsers = new I_RemoteUser[selected.length];

		for( int i = 0; i < selected.length; i++ )
		{
			selectedUsers[i] = userManagement.getUser(localizer.getSessionId(),selected[i].getUserId());
		}

		int status = MessageDialogs.confirmRemoveFromGroup( dialog );		
		if ( status == 0 )
		{
			if ( this.selectedGroup != null ) 
			{
				if ( selectedUsers != null && selectedUsers.length > 0 ) {
					//==================================
					// Remove each user from the selected group
					//==================================
					for ( int i = 0; i < selectedUsers.length; i++ )
					{
						// No per-user try here: the first failing removal ends the loop, keeps the
						// earlier removals and skips refreshGroups.
						this.selectedGroup.remove(localizer.getSessionId(),selectedUsers[i].getUserId(localizer.getSessionId()));
					}

					host.refreshGroups();
				}
			}
		}
	}
    
	catch( Exception e )
	{
		MessageDialogs.showException( dialog, e, "common.error.remove");
	}
}


public void createUser()
{
	try
	{
		host.showUser((I_RemoteUser)null);
	}
	catch( Exception e )
	{
		MessageDialogs.showException(dialog, e, "user.error.createUser");
	}
}

	/**
	 * Loads the members of the selected group into the dialog.
	 */
	private void loadUsers() {

		try {

			// Clearing before the remote fetch means a failure leaves an empty list rather than
			// the previous group's members.
			dialog.setUsers( (UserInfo[])null );	

			//==================================
			// Update the current selection users
			//==================================
			if ( selectedGroup != null ) {

				//==================================
				// Update users for current group
				//==================================
				UserInfo [] groupUsers = UserInfo.createAll( selectedGroup.getUsers(localizer.getSessionId()),localizer.getSessionId() );
				dialog.setUsers( groupUsers );	
			}
		}
		catch( Exception e ) 	{
			MessageDialogs.showException( dialog, e, "user.error.group.refresh");
		}
	}

	/**
	 *  Hides the dialog and returns the focus to the requesting window.
	 */
	public void activate() 
	{	
	  closeDialog();
	}

	/**
	 * UserGroupHost interface.
	 */
	public interface UserGroupHost {

		/**
		 * This controller calls only getHelpBroker, showUser and refreshGroups from this
		 * interface.
		 */
		public HelpBroker getHelpBroker();
		
		public void showUser(I_RemoteUser user);
		public boolean isGroupEditable();

		public void showGroup(I_RemoteUserGroup group);

		//==================================
		// Reloads the current groups
		//==================================
		public void refreshGroups();
		public void showUserInWindow(I_RemoteUser user,Window parentWindow);
	}
}
