/*
 * Imports a batch of directory entries as gateway users on a background thread while a progress
 * dialog is shown. run walks the entry enumeration, reads each entry's attributes through the
 * browser panel's context, and passes them to importUser. importUser either creates a user or
 * updates the existing user of the same name through the remote user manager. The running flag is
 * shared by the worker, cancel and the dialog code: clearing it stops the loop after the current
 * entry and skips stale-user removal. The static helpers take all their inputs as arguments, so
 * they can be called without a task.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.I_RemoteTerminal;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.removecookies.WaitDialog;
import com.nokia.wap.gw.admin.gui.user.UserGroupController.UserGroupHost;
import com.nokia.wap.gw.security.ShaDigest;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

/**
 * One import per instance; Thread.start may be called only once, so each import needs a new task.
 */
public class LdapImportTask extends Thread implements WaitDialog.CancelListener
{
   LdapImportDialog parentWindow = null;
   
   private LocalizedResources context;
   private Frame frame;
   private Enumeration entries;
   private LdapBrowserPanel2 contextSource;
   private I_RemoteUserManagement userManager;
   private UserGroupHost listener;
   
   private boolean overwriteExisting;
   private boolean mergeGroups;
   private boolean deleteStale;
   private String defaultGroup;
   private String usernameAttr;
   private String passwordAttr;
   private String fullNameAttr;
   private String emailAttr;
   private String descriptionAttr;
   private String groupAttr;
   private String terminalAttr;
   
   /**
    * Starts true so showProgressDialog shows the dialog unless the worker has already finished. It
    * is cleared by cancel, by an aborted overwrite prompt, or at the end of run.
    */
   private volatile boolean running = true;
   private volatile WaitDialog progressDialog;
   
   /**
    * Shared by all tasks and created on first use by createRemoteUser or updateRemoteUser.
    */
   private static ShaDigest passwordEncoder;
   
   LdapImportTask(boolean overwriteExisting, boolean mergeGroups, boolean deleteStale, 
                  String defaultGroup, String usernameAttr, String passwordAttr, 
                  String fullNameAttr, String emailAttr, String descriptionAttr, 
                  String groupAttr, String terminalAttr, Enumeration entries, 
                  LdapBrowserPanel2 contextSource, I_RemoteUserManagement userManager, 
                  UserGroupHost listener, LocalizedResources context, Frame frame)
   {
      this.overwriteExisting = overwriteExisting;
      this.mergeGroups = mergeGroups;
      this.deleteStale = deleteStale;
      this.defaultGroup = defaultGroup;
      this.usernameAttr = usernameAttr;
      this.passwordAttr = passwordAttr;
      this.fullNameAttr = fullNameAttr;
      this.emailAttr = emailAttr;
      this.descriptionAttr = descriptionAttr;
      this.groupAttr = groupAttr;
      this.terminalAttr = terminalAttr;
      this.entries = entries;
      this.contextSource = contextSource;
      this.userManager = userManager;
      this.listener = listener;
      this.frame = frame;
      this.context = context;
   }
   
   /**
    * The thread is started before the dialog exists. run checks progressDialog for null so it
    * still works if it ends first, and showProgressDialog checks running so a finished import does
    * not leave the dialog open.
    */
   public void startAsync()
   {
      this.start();
      showProgressDialog();
   }
   
	public void run()
	{
		try
		{
		   // Collects every user that importUser returns, both created and matched, so
		   // removeStaleUsers keeps them.
		   Vector importedUsers = new Vector();
		   
		   // running is checked once per entry, so a cancel takes effect only after the entry in
		   // progress is done.
		   while(running && entries.hasMoreElements())
		   {
			   LdapBrowserPanel2.DirNode entry = (LdapBrowserPanel2.DirNode)entries.nextElement();
			   ContextSearchResult contextEntry = (ContextSearchResult)entry.getUserObject();
			   System.out.println("Adding: "+contextEntry.getName());
			   Context entryContext = contextSource.getContextFor(entry);
			   // Entries whose context is not a DirContext are skipped with only a console
			   // message. They never reach importedUsers, so with deleteStale they count as stale.
			   if (entryContext instanceof DirContext)
			   {
			   	I_RemoteUser importedUser = importUser(((DirContext)entryContext).getAttributes(contextEntry.getName())
			   	                      , overwriteExisting, mergeGroups, defaultGroup, usernameAttr, passwordAttr, 
			   	                      fullNameAttr, emailAttr, descriptionAttr, groupAttr, terminalAttr);
			   	if (importedUser != null){
			   		importedUsers.add(importedUser);
			   	}
			   }
			   else
			   {
			   	System.out.println("Attributes only for DirContext!");
			   }
		   }
			
			// Skipped after a cancel or abort, because importedUsers would then be incomplete and
			// users not yet reached would be removed.
			if (deleteStale && running)
				removeStaleUsers(importedUsers);
		}
		catch(Exception e)
		{
			MessageDialogs.showException(parentWindow, e, "common.error.unexpected");
		}
		
		// Runs on every path, including after an error, so the group view shows whatever changed
		// before the failure.
		listener.refreshGroups();
		
		// Cleared before the dialog is hidden. If the dialog has not been built yet,
		// showProgressDialog will see false and never show it.
		running = false;
		if(progressDialog != null)
		   progressDialog.setVisible(false);
	}
	
	/**
	 * Returns the created or matched user; when a step throws, the error is shown in a dialog, the
	 * user matched so far (else null) is returned, so removeStaleUsers keeps it, and the loop
	 * moves on to the next entry. A false result from updateRemoteUser, meaning the operator
	 * chose to abort, clears running but still returns the matched user.
	 */
	private I_RemoteUser importUser(Attributes attributes, boolean overwriteExisting, boolean mergeGroups,
			                   String defaultGroup, String usernameAttr, String passwordAttr, 
			                   String fullNameAttr, String emailAttr, String descriptionAttr, 
			                   String groupAttr, String terminalAttr)
	{	
		I_RemoteUser user = null;
		try
		{
			// Each single-valued field becomes an empty string when its attribute name is empty or
			// the entry lacks it, so the length checks below never meet null.
			String username = getFirstAttributeValue(usernameAttr, attributes);
			String password = getFirstAttributeValue(passwordAttr, attributes);
			String fullName = getFirstAttributeValue(fullNameAttr, attributes);
			String email = getFirstAttributeValue(emailAttr, attributes);
			String description = getFirstAttributeValue(descriptionAttr, attributes);
			Vector terminals = getAttributeValues(groupAttr, attributes);				
			Vector groups = getAttributeValues(terminalAttr, attributes);
			// The default group is appended unless it is empty or already present. For example,
			// groups [staff] with default "ops" becomes [staff, ops], while [ops] stays unchanged.
			addIfAbsent(defaultGroup, groups);
			
			// With an empty username no lookup is made, so a new user is created for that entry. A
			// lookup that throws is treated the same as no match.
			if (username.length() > 0)
			{
				try
				{
					user = userManager.getUserbyName(context.getSessionId(), username);
				}
				catch(Exception e)
				{
					user = null;
				}
			}
			
			// Create the user if one hasn't been found
			if (user == null){
				return createRemoteUser(username, password, fullName, email, description, 
						              terminals, groups, userManager, context.getSessionId());
			}
			else
			{
				// Update the user if one has been found - checking the overwrite mode if needed
				if (! updateRemoteUser(user, overwriteExisting, mergeGroups, username, password, 
						               fullName, email, description, terminals, groups, true, userManager, frame, context.getSessionId()))
					running = false;	
			   return user;
			}
		}
		catch(Exception e)
		{
			MessageDialogs.showException(parentWindow, e, "common.error.unexpected");
		}	
		return user;
	}	

	/** Returns the first string attribute corresponding to "attrname" 
	 *  for the given Attributes object, which should represent a 
	 *  directory entry. If the attribute name does not exist or the
	 *  entry has no associated values, an empty string is returned. 
	 */
	public static String getFirstAttributeValue(String attrname, Attributes attributes) throws Exception
	{		
		String result;
		if (attributes != null && attrname != null && attrname.length() > 0){
			Attribute attr = attributes.get(attrname);
			if (attr != null)
			{
				NamingEnumeration res = attr.getAll();
				if (res.hasMoreElements())
				{
					// Only the first value is read and cast to String; a null first value gives
					// the empty string rather than trying later values.
					if ((result = (String)res.nextElement()) != null)
					{
						return result;
				   }
				}
			}	
		}
		return "";
	}
	
	/**
	 * Collects every non-null value of each attribute whose ID equals attrname exactly, scanning
	 * all attributes of the entry instead of looking one up by name. Returns an empty Vector when
	 * the name is empty or nothing matches, so callers can always iterate the result.
	 */
	public static Vector getAttributeValues(String attrname, Attributes attributes) throws Exception
	{
		Vector values = new Vector();
		String result;
		if (attributes != null && attrname != null && attrname.length() > 0){
			NamingEnumeration res = attributes.getAll();
			while(res.hasMoreElements())
			{
				Attribute attr = (Attribute)res.next();

				if (attr.getID().equals(attrname))
				{
					Enumeration attrEntries = attr.getAll();
		         while(attrEntries.hasMoreElements())
		         {
		            if ((result = (String)attrEntries.nextElement()) != null){
		               values.add(result);
		            }
		         }
			   }
			}
		}
		return values;
	}	
	
	/**
	 * Creates the user with the SHA digest of the plain password, then links terminals and groups
	 * by the new user id. Terminals are added disabled when either the username or the password is
	 * empty; for example, "ann" with password "" gets every terminal disabled. A remote failure
	 * part way through propagates and leaves a partly set-up user.
	 */
	public static I_RemoteUser createRemoteUser(String username, String password, String fullName, 
            String email, String description, Vector terminals, Vector groups,
            I_RemoteUserManagement userManager, String sessionId) throws Exception
	{	
		if (passwordEncoder == null)
			passwordEncoder = new ShaDigest();
		
		I_RemoteUser user = userManager.createUser(sessionId, username, passwordEncoder.digestString(password), 
				                                 fullName, email, description);
		int userId = user.getUserId(sessionId);
		
		boolean terminalDisabled = true;
		if(username.length() > 0 && password.length() > 0)
         terminalDisabled = false;
			
		// Terminals
		Enumeration list1 = terminals.elements();
		while (list1.hasMoreElements())
		{			
		   userManager.addUserTerminal(sessionId, userId, (String)list1.nextElement(), terminalDisabled);	
		}	
         
		// Groups
		Enumeration list2 = groups.elements();
		while (list2.hasMoreElements())
		{
			String groupname = (String)list2.nextElement();
			// A failed group lookup is taken to mean the group does not exist, so the group is
			// created before the user is added to it.
			try
			{
				userManager.getUserGroup(sessionId, groupname);
			}
			catch(Exception e)
			{
				userManager.createUserGroup(sessionId, groupname);
			}
			userManager.addUserToGroup(sessionId, userId, groupname);			
		}
		return user;
	}
	
	
	/**
	 * Returns false only when the operator chooses abort in the overwrite prompt; every other path
	 * returns true or throws. With checkOverwrite set, neither flag leaves the user untouched, and
	 * mergeGroups alone updates without asking. Any prompt answer other than keep or abort falls
	 * through to the full update. That update replaces name, password digest, contact fields,
	 * terminals and groups.
	 */
	public static boolean updateRemoteUser(I_RemoteUser user, boolean overwriteExisting, boolean mergeGroups, String username,
			      String password, String fullName, String email, String description,
			      Vector terminals, Vector groups, boolean checkOverwrite,
               I_RemoteUserManagement userManager, Frame frame, String sessionId) throws Exception
	{	
		// Conditions in which users aren't updated
	   if (checkOverwrite){
	   	if (! overwriteExisting && ! mergeGroups)
			   return true;
			
		   if (overwriteExisting)
		   {
		   	int choice = MessageDialogs.confirmUserOverwrite(frame, user.getUserId(sessionId) +"", username, true);
			   // 1 keeps the existing user unchanged, 2 aborts the import
			   if (choice == 1)
			   	return true;
			   if (choice == 2)
   			   return false;
		   }
	   }
			
		if (passwordEncoder == null)
			passwordEncoder = new ShaDigest();
		
		// The user reference is replaced by the one updateUser returns, so the sync steps read the
		// new name and password.
		user = userManager.updateUser(sessionId, user.getUserId(sessionId), username, 
				                                 passwordEncoder.digestString(password), 
				                                 fullName, email, description);
		syncUserTerminals(user, terminals, userManager, sessionId);
		syncUserGroups(user, groups, userManager, sessionId);	
		return true;
	}
	
	
	/**
	 * Replaces the terminal list: every current terminal is removed before the new ones are added,
	 * so an empty list leaves the user with none. The disabled flag comes from the stored user,
	 * not the imported values. Terminals are enabled only when both the stored username and the
	 * stored password bytes are non-empty.
	 */
	private static void syncUserTerminals(I_RemoteUser user, Vector terminals, I_RemoteUserManagement userManager, String sessionId) throws Exception
   {
      // Clear terminal associations
      I_RemoteTerminal[] existingTerminals = user.getTerminals(sessionId);
      for (int i = 0; i < existingTerminals.length; i++)
      {
         user.removeTerminal(sessionId, existingTerminals[i].getId(sessionId));
      }

      int userId = user.getUserId(sessionId);
      
      boolean terminalDisabled = true;
      String username = user.getUsername(sessionId);
      byte[] userPassword = user.getUserPassword(sessionId);
      if(username != null && username.length() > 0 && userPassword != null && userPassword.length > 0)
         terminalDisabled = false;
      
      // Add terminal associations from the new terminal list
      Enumeration list1 = terminals.elements();
      while (list1.hasMoreElements())
      {         
         userManager.addUserTerminal(sessionId, userId, (String)list1.nextElement(), terminalDisabled); 
      } 
   }
   
   
   /**
    * Replaces group membership except for the group named "Everyone", which is never removed here.
    * Groups missing on the server are created, as in createRemoteUser.
    */
   private static void syncUserGroups(I_RemoteUser user, Vector groups, I_RemoteUserManagement userManager, String sessionId) throws Exception
   {
      // Clear group associations
      I_RemoteUserGroup[] existingGroups = user.getGroups(sessionId);
      for (int i = 0; i < existingGroups.length; i++)
      {
         if(! existingGroups[i].getName(sessionId).equals("Everyone"))
          user.removeGroup(sessionId, existingGroups[i].getName(sessionId));
      }

      int userId = user.getUserId(sessionId);

      // Add group associations from the new group list
      Enumeration list2 = groups.elements();
      while (list2.hasMoreElements())
      {
         String groupname = (String)list2.nextElement();
         try
         {
            userManager.getUserGroup(sessionId, groupname);
         }
         catch(Exception e)
         {
            userManager.createUserGroup(sessionId, groupname);
         }
         userManager.addUserToGroup(sessionId, userId, groupname);      
      } 
   }
	
	
	/**
	 * Appends string only when it is non-null, non-empty and not equal to an element already
	 * present. The scan is linear, and the vector is changed in place.
	 */
	public static void addIfAbsent(String string, Vector vector)
	{
		if (string != null && string.length() > 0){
			Enumeration list1 = vector.elements();
			while(list1.hasMoreElements()){
				String item = (String)list1.nextElement();
				if (item.equals(string))
					return;
			}
			vector.add(string);
		}
		return;
	}
	
	/** removes all local users not present in the list of users imported from LDAP
	 */
	private void removeStaleUsers(Vector importedUsers) throws Exception
	{
		// Only a result of 0 proceeds; any other answer leaves all users in place.
		int result = MessageDialogs.confirmDeleteOther(frame, false);
      if(result != 0)
         return;
      
		I_RemoteUser[] users = userManager.getAllUsers(context.getSessionId());
		
		if(progressDialog != null)
		   progressDialog.setMessage(context.getString("ldap.import.label.deleting"));
		
		// Users are compared by id, so a user counts as imported whether it was created or
		// matched. Users whose entries failed or had no DirContext are removed, and a cancel stops
		// removal before the next user. For example, with users 1, 2 and 3 on the server and
		// imported [1, 3], only user 2 is removed.
		for(int i=0; i<users.length && running; i++)
		{
		   boolean isStale = true;
		   Enumeration importedUsersEnum = importedUsers.elements();
			while(importedUsersEnum.hasMoreElements())
			{
				I_RemoteUser user = (I_RemoteUser)importedUsersEnum.nextElement();
				if (user.getUserId(context.getSessionId()) == users[i].getUserId(context.getSessionId()))
				{
					isStale = false;
					break;
				}
			}
			if (isStale)
				userManager.removeUser(context.getSessionId(), users[i].getUserId(context.getSessionId()));
		}
	}
	
   /**
    * The task itself is passed as the dialog's cancel listener, so the dialog's cancel action
    * reaches cancel below.
    */
   private void showProgressDialog()
   {
     progressDialog = new WaitDialog(this, frame, frame, context, 
                                            context.getString("ldap.import.label.importing"), 
                                            context.getString("ldap.import.title"));
      // Hides the dialog once open if the import ended while it was being shown.
      progressDialog.addWindowListener(new WindowAdapter() {
         public void windowOpened(WindowEvent event) {
            if(!running)
               ((WaitDialog)event.getSource()).setVisible(false);
         }
      });
      if(running)                                      
         progressDialog.setVisible(true);
   }

   /**
    * Only flags the worker and hides the dialog, so the entry being imported still completes.
    */
   public void cancel()
   {
      running = false;
      progressDialog.setVisible(false);
   }
}
