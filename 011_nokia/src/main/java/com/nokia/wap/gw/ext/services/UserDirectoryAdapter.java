/*
 * Presents the gateway's UserManagerInterface through the UserDirectory interface. Each lookup
 * asks the user manager, then wraps UserDirectory2 records in ServicesUser and UserGroup2 records
 * in UserGroupAdapter. Every method turns both an empty result and a caught exception into null,
 * so callers get null rather than an empty array or an error. The manager is set once in the
 * constructor and shared by all calls.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.UserDirectory2;
import com.nokia.wap.gw.usermgmt.Terminal;
import com.nokia.wap.gw.usermgmt.UserGroup2;
import com.nokia.wap.gw.usermgmt.UserManagerInterface;
import com.nokia.wap.server.User;
import com.nokia.wap.server.UserDirectory;
import com.nokia.wap.server.UserGroup;

import java.util.Vector;

public class UserDirectoryAdapter implements UserDirectory
{
    private UserManagerInterface userManager;

    public UserDirectoryAdapter(UserManagerInterface userManager) 
    {
        this.userManager = userManager;
    }

    public int[] getUsers() 
    {
        try 
        {
            Vector allUsers = userManager.getAllUsers(); 
            // An empty user list yields null, not a zero-length array. The catch below also turns
            // a null list, or an element that is not a UserDirectory2, into null.
            if ( allUsers.size()==0) return null;
            int[] ids = new int[allUsers.size()];
            // Ids keep the Vector's order: users with ids 4, 7 and 9 stored in that order give {4,
            // 7, 9}.
            for ( int i = 0; i<allUsers.size();i++) 
            {
                ids[i] = ((UserDirectory2)allUsers.elementAt(i)).getId();
            } 
            return ids;
        } catch (Exception e) 
        {
            return null;
        }
    }

    public UserGroup[] getUserGroups() 
    {
        try 
        {
            Vector groupList = userManager.getGroups(); 
            if ( groupList.size()==0) return null;
            UserGroup[] groups = new UserGroup[groupList.size()];
            for (int i=0;i<groupList.size();i++) 
            {
                // Only ServerException is caught in this method, so an element that is not a
                // UserGroup2 raises ClassCastException to the caller instead of giving null.
                UserGroup2 group = (UserGroup2)groupList.elementAt(i);
                groups[i] = (UserGroup)new UserGroupAdapter(group);
            }
            return groups;
        } catch (ServerException e ) 
        {
            return null;
        } 
           
    }

    public User getUserByTerminal(String s) {
 	    try 
		{
			// A null user from the manager and a ServerException both come back as null.
			UserDirectory2 user = userManager.findUser(s,0);
			if ( user==null) return null;
			return (User)new ServicesUser(user);
		} catch (ServerException e) 
		{
			return null;
		}
    }

    public User getUserById(int i) {
        try 
        {
            UserDirectory2 user = userManager.getUser(i);
            if ( user==null) return null;
            return (User)new ServicesUser(user);
        } catch (ServerException e) 
        {
            return null;
        }
    }

    public UserGroup getUserGroupByName(String s) {
        try 
        {
            UserGroup2 group = userManager.getGroup(s);
            if ( group==null) return null;
            return (UserGroup)new UserGroupAdapter(group);
        } catch (ServerException e)
        {
            return null;
        }
    }

    public User[] getUsersByTerminal(String s)
    {
        try 
        {
            Vector allUsers = userManager.getAllUsers(); 
            if (allUsers.size()==0) return null;
            Vector matches = new Vector();
            for ( int i=0;i<allUsers.size();i++) 
            {
                // Scans every user rather than asking the manager by terminal, keeping each user
                // that owns a terminal whose name equals s exactly.
                Vector terminals = ((UserDirectory2)allUsers.elementAt(i)).getTerminals();
                if (terminals.size()==0) continue;
                String[] names = new String[terminals.size()];
                for (int j=0;j<terminals.size();j++) 
                {
                    names[j]=((Terminal)terminals.elementAt(j)).getName();
                }
                // A user is added once, at the first matching terminal, so a user with two terminals
                // named s appears only once in the result.
                for (int j=0;j<names.length;j++)
                {
                    if (names[j].equals(s)) 
                    {
                        matches.add(allUsers.elementAt(i));
                        break;
                    }
                }
            }
            // No match returns null. Any exception during the scan, such as a terminal whose name
            // is null, also ends in null.
            if ( matches.size()==0) return null;
            User[] users = new User[matches.size()];
            for (int i=0;i<matches.size();i++)
            {
                UserDirectory2 user = (UserDirectory2)matches.elementAt(i);
                users[i]=(new ServicesUser(user));
            }
            return users;    
        } catch (Exception e) 
        {
            return null;
        }
    }

    public User getUserByName(String s) 
    {
       try 
       {
           UserDirectory2 user = userManager.getUser(s);
           if (user==null) return null;
           return (User)new ServicesUser(user);
       } catch (Exception e) 
       {
          return null;
       }
    }

}
