/*
 * Holds the four permission levels in fixed order: Allowed, Denied, Ask once and Ask every time at
 * indices 0 to 3. Domain bindings store and save these by index. Each Permission prints its
 * policy-file type and, for the user-prompted levels, its default and maximum modes.
 */
package com.nokia.epdt.plugins.s60.securityconf;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class PermissionsStore {
	
	
	private Vector permissions;
	
	public PermissionsStore()
	{
		permissions = new Vector();
		Permission tempPermission; 

		// Allowed Permission
		tempPermission = new Permission("Allowed", "Allowed");
		permissions.add(tempPermission);
		
		// User Denied Premission
		tempPermission = new Permission("Denied", "User", "Denied", "Denied");
		permissions.add(tempPermission);
		
		// User Session Premission
		tempPermission = new Permission("Ask once", "User", "Session", "Session");
		permissions.add(tempPermission);

		// User OneShot Premission
		tempPermission = new Permission("Ask every time", "User", "Oneshot", "Oneshot");
		permissions.add(tempPermission);
	}
	
	
	public Permission get(int index)
	{
		return (Permission)permissions.get(index);
	}
	
	public int permissionsNumber()
	{
		return permissions.size();
	}
	
	/**
	 * Matches the display name, not the type, and returns the first index found or -1.
	 */
	public int getIndex(String name)
	{
		for(int i = 0; i < permissions.size(); i++)
		{
			if(((PermissionsStore.Permission)permissions.get(i)).getIName().equals(name))
			{
				return i;
			}
		}
		return -1;
	}

	public class Permission
	{
		String iName = null;	// name of permission
		String iType = null;	// Allowed, User
		String iDefaultMode=null;// Session, Oneshot
		String iMaxMode = null;	 // Session, Oneshot
		/**
		 * The two-argument form leaves both modes null, so printPermission writes only the type
		 * line.
		 */
		public Permission(String aName, String aType)
		{
			iName = aName;
			iType = aType;
		}
		public Permission(String aName, String aType, String aDefaultMode, String aMaxMode)
		{
			iName = aName;
			iType = aType;
			iDefaultMode = aDefaultMode;
			iMaxMode = aMaxMode;
		}
		/**
		 * Writes the type line, then the mode lines only when both modes are set. For Ask once
		 * that is User with DefaultMode and MaximumMode Session, while Allowed prints just its
		 * type.
		 */
		public void printPermission(FileWriter anOutput)
		{
			try 
			{
				anOutput.write("\t\t\tPermission:\t\t" + iType + "\r\n\r\n");
				if(!(iDefaultMode == null) && !(iMaxMode == null) && !(iDefaultMode == "") && !(iMaxMode =="") )
				{
					anOutput.write("\t\t\tDefaultMode:\t" + iDefaultMode + "\r\n\r\n");
					anOutput.write("\t\t\tMaximumMode:\t" + iMaxMode + "\r\n\r\n");
				}
			}
			catch (IOException e) {
				System.err.println("Permission::PrintPermission(): error writing to a policy file");
			}
		}
		public String getIName() {
			return iName;
		}
	}
}
