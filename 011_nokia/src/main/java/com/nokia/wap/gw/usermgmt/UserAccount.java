/*
 * Holds one user's fixed profile fields in memory while reading group memberships and terminals
 * live from UserDatabaseManager by the user's id. Group and terminal methods therefore always see
 * the database state, not a cached copy, and the profile fields are set only by the constructor.
 * getDisplayName builds the label that UserManager uses in error messages.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class UserAccount
    implements UserDirectory2, Serializable
{
    /**
     * The database key passed to every UserDatabaseManager call in this class.
     */
    private int id;
    private String username;
    /**
     * Keeps the array it was given, and getPassword returns that same array.
     */
    private byte password[];
    private String fullName;
    private String department;
    private String email;

    public UserAccount(int id, String username, byte password[], String fullName, String department, String email)
    {
        this.id = id;
        this.username = username;
        this.password = password;
        this.fullName = fullName;
        this.department = department;
        this.email = email;
    }

    public Vector getUserGroups()
        throws ServerException
    {
        // Read from the database on each call, so membership changes made elsewhere are seen at
        // once.
        return UserDatabaseManager.listUserGroups(id);
    }

    public String[] getGroupNames()
        throws ServerException
    {
        return UserDatabaseManager.getUserAttributes(id);
    }

    public void removeFromGroup(String groupName, boolean force)
        throws ServerException
    {
        // Only force lets a user leave "Everyone"; without it code 9013 is thrown.
        if(!force && groupName.equals("Everyone"))
        {
            throw new UserManagerException(9013, "Cannot remove user from group for everyone.");
        } else
        {
            String groupNames[] = UserDatabaseManager.getUserAttributes(id);
            // A group the user is not in is ignored, and the call returns without error.
            for(int i = 0; i < groupNames.length; i++)
                if(groupName.equals(groupNames[i]))
                {
                    UserDatabaseManager.setGroupDescription(id, groupName);
                    return;
                }

            return;
        }
    }

    public Vector getTerminals()
        throws ServerException
    {
        return UserDatabaseManager.listMembers(id);
    }

    public void addTerminal(Terminal terminal, boolean store)
        throws ServerException
    {
        // Names are compared exactly against the stored terminals, and a duplicate throws 9001
        // whether or not store is set.
        Enumeration enumeration = getTerminals().elements();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            Terminal existing = (Terminal)enumeration.nextElement();
            if(terminal.getName().equals(existing.getName()))
                throw new UserManagerException(9001, "Terminal " + terminal.getName() + " already exists.", terminal.getName());
        } while(true);
        // With store false the method only runs the duplicate check.
        if(store)
            UserDatabaseManager.addMember(id, terminal);
    }

    public void removeTerminal(String terminalName)
        throws ServerException
    {
        Enumeration enumeration = getTerminals().elements();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            Terminal terminal = (Terminal)enumeration.nextElement();
            // The first terminal with a matching name is acted on; no match throws 9000.
            if(terminalName.equals(terminal.getName()))
            {
                UserDatabaseManager.renameUser(id, terminalName);
                return;
            }
        } while(true);
        throw new UserManagerException(9000, "Terminal " + terminalName + " not found.", terminalName);
    }

    public String getFullName()
    {
        return fullName;
    }

    public String getDepartment()
    {
        return department;
    }

    public String getEmail()
    {
        return email;
    }

    public int getId()
    {
        return id;
    }

    public String getUsername()
    {
        return username;
    }

    public byte[] getPassword()
    {
        return password;
    }

    public String getDisplayName()
    {
        // Examples: full name "Ann Lee" with department "Sales" gives "Ann Lee, Sales"; no full
        // name with username "ann" gives "ann"; neither gives "Id: 7". The department is used only
        // together with a full name.
        String name = "";
        if(fullName != null && fullName.length() > 0)
        {
            name = fullName;
            if(department != null && department.length() > 0)
                name += ", " + department;
        } else
        if(username != null && username.length() > 0)
            name = username;
        else
            name = "Id: " + id;
        return name;
    }
}
