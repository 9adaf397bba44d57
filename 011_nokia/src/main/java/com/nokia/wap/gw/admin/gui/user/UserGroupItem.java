/*
 * Holds a group's name, fetched once from the remote group under a session, so getName makes no
 * remote call. fromGroups maps a null array to null and converts each group in order; the first
 * remote failure aborts the whole conversion.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

/** Class for entries in the group list.
*/
public class UserGroupItem
{
  private String name;
  
  public UserGroupItem (I_RemoteUserGroup group, String session)
    throws RemoteException, ServerException
  {
    fillName(this, group, session);
  }
  
  public static UserGroupItem[] fromGroups (I_RemoteUserGroup[] groups, String session)
    throws RemoteException, ServerException
  {
    if (groups == null)
      return null;
    UserGroupItem[] retval = new UserGroupItem[groups.length];

    for (int i = 0; i < groups.length; ++i)
      retval[i] = new UserGroupItem(groups[i], session);
    return retval;
  }
  
  public String getName ()
  {
    return name;
  }

  private static void fillName (UserGroupItem item, I_RemoteUserGroup group, String session) 
    throws RemoteException, ServerException
  {
    item.name = group.getName(session);
  }
}
