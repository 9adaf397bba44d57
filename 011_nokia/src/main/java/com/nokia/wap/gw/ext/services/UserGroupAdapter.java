/*
 * Wraps a user group so extensions see its members as User objects, building a new ServicesUser
 * around each UserDirectory2 entry on every call. Both member queries return null, not an empty
 * result, when the group is empty. They also return null when any exception occurs while the
 * members are read or converted.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.usermgmt.UserDirectory2;
import com.nokia.wap.gw.usermgmt.UserGroup2;
import com.nokia.wap.server.User;
import com.nokia.wap.server.UserGroup;

import java.util.Iterator;
import java.util.Vector;

public class UserGroupAdapter implements UserGroup
{
    private UserGroup2 userGroup;

    /**
     * Creates an adapter for the given user group.
     *
     * @param ug
     */
    public UserGroupAdapter(UserGroup2 ug)
    {
       userGroup=ug;
    }

    /**
     * return an array of users for an user group
     *
     * @return an array of ServicesUser objects
     */
    public User[] getUsers(){
         try {
            Vector temp=userGroup.getUsers();
            User[] ext_arr=null;

            if(temp.size()==0) return null;
            // The array's runtime type is ServicesUser[], so storing any other User implementation
            // in it would fail.
            ext_arr=new com.nokia.wap.gw.ext.services.ServicesUser[temp.size()];
            for(int i=0;i<temp.size();i++){
                UserDirectory2 u = (UserDirectory2) temp.elementAt(i);
                ext_arr[i]=new com.nokia.wap.gw.ext.services.ServicesUser(u);
            }
            return ext_arr;
        } catch (Exception ex){
            return null;
        }
    }

    /**
     * return the name of a user group
     *
     * @return the name of the group
     */
    public String getGroupName(){
         return userGroup.getName();
    }

    /**
     * return the users belonging to a group
     *
     * @return the users groups
     */
    public Iterator getUsersList(){
         try {
            Vector temp=userGroup.getUsers();

            if(temp.size()==0) return null;

            Vector values_vector=new Vector();
            for(int i=0;i<temp.size();i++){
                UserDirectory2 u = (UserDirectory2) temp.elementAt(i);
                values_vector.add(new com.nokia.wap.gw.ext.services.ServicesUser(u));
            }
            // The iterator runs over a private Vector of fresh wrappers, so removing through it
            // does not touch the group.
            return values_vector.iterator();
        } catch (Exception ex){
              return null;
        }
    }
}
