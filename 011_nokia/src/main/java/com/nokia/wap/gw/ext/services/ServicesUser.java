/*
 * Adapts a user-directory entry to the extension-facing User interface, reading every value live
 * from the wrapped UserDirectory2 on each call rather than caching it. Both terminal methods fetch
 * the directory's terminal Vector and turn Terminal names into a String array. A ServerException
 * from the directory is swallowed and reported as null, the same value given for a user with no
 * terminals.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.Terminal;
import com.nokia.wap.gw.usermgmt.UserDirectory2;
import com.nokia.wap.server.User;

import java.util.Vector;

/**
 * User contains the properties of server user class, like, full name, userid, terminals and trusted terminals.
 *
 */
public class ServicesUser implements User
{
    private UserDirectory2 user;

    public ServicesUser(UserDirectory2 u)
    {
        user = u;
    }

    /**
     * Gets the user full name.
     *
     * @return user full name
     */
    public String getFullName(){
        // Joins first and last name with a comma and a space, so "Ann" and "Lee" give "Ann, Lee";
        // a null part is appended as the text "null" by StringBuffer.
        return new StringBuffer().append(user.getFullName()).append(", ").append(user.getDepartment()).toString();
    }

    /**
     * Gets the user id.
     *
     * @return user id
     */
    public int getUserId(){
        return user.getId();
    }

    /**
     * Return the terminals list.
     *
     * @return list of terminals as string; otherwise <code>null</code>.
     */
    public String[] getTerminalList(){
        try {
            Vector temp_arr = user.getTerminals();
            String[] arr = null;
            // An empty terminal list yields null rather than a zero-length array.
            if(temp_arr.size() == 0)
            {
                return null;
            }
            arr = new String[temp_arr.size()];
            for(int i=0;i<temp_arr.size();i++)
            {
                arr[i] = ((Terminal)temp_arr.elementAt(i)).getName();
            }
            return arr;
        }
        catch(ServerException se){
            return null;
        }
    }

    /**
     * Return the trusted terminals list.
     *
     * @return list of trusted terminals as string; otherwise <code>null</code> if the user has no terminals.
     */
    public String[] getTrustedTerminalList(){
        try {
            Vector temp_arr = user.getTerminals();
            String[] arr = null;
            Vector events = new Vector();
            if(temp_arr.size() == 0)
            {
                return null;
            }
            for(int i=0;i<temp_arr.size();i++)
            {
                Terminal t = (Terminal) temp_arr.elementAt(i);
                // Only restricted terminals are collected; with three terminals of which one is
                // restricted the result has length 1, and with none restricted it is an empty
                // array, not null.
                if(t.isRestricted() == true)
                {
                    events.add(t.getName());
                }
            }
            arr = new String[events.size()];
            for(int i=0;i<events.size();i++)
            {
                arr[i] = (String)events.elementAt(i);
            }
            return arr;

        }
        catch(ServerException se){
            return null;
        }
    }

}
