/*
 * Holds a local copy of a user's id, username, last name and first name, each read once from a
 * remote user in the given language when the object is built. Nothing sets these fields
 * afterwards, so later changes on the server do not reach an existing instance. createAll turns a
 * whole remote array into these copies.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

/**
 * Bean object that holds information about a user.
 * 
 *
 */
public class UserInfo {
  /* User id. */
  private int userId;
  /* Username. */
  private String username;
  /* Lastname. */
  private String lastName;
  /* Firstname. */
  private String firstName;
  
  
  /**
   * Create a new UserInfo but rip out the properties from the provided remote user
   * object.
   * 
   * @param user a remote representation of a user object.
   * @param lang the client's language.
   * @throws RemoteException.
   * @throws ServerException.
   */
  
  
  public UserInfo(I_RemoteUser user, String lang) 
      throws RemoteException, ServerException {
    load(this, user, lang);
  }
  
  
  /**
   * Create all user info objects and translate them from the provided remote user
   * objects.
   * 
   * @param users a list of remote user objects.
   * @param lang the client's language.
   * @throws RemoteException.
   * @throws ServerException.
   */
  
  
  public static UserInfo[] createAll(I_RemoteUser[] users, String lang) 
    throws RemoteException, ServerException {
    // Null input gives null, not an empty array, so callers receive whatever the remote side
    // returned in this case.
    if (users == null)
      return null;
    UserInfo[] ux = new UserInfo[users.length];
    for (int i = 0; i < users.length; i++) {
      // Each constructor call makes four remote calls; the first one that throws ends the whole
      // method, and no partial array is returned.
      ux[i] = new UserInfo(users[i], lang);
    }
    return ux;
  }
  

  /**
   * @return the user's id.
   */
  
  
  public int getUserId() {
    return userId;
  }
  
  
  /**
   * @return the user's username.
   */
  
  
  public String getUsername() {
    return username;
  }
  
  
  /**
   * @return the user's lastname.
   */
  
  
  public String getLastName() {
    return lastName;
  }
  
  
  /**
   * @return the user's firstname.
   */
  
  
  public String getFirstName() {
    return firstName;
  }
  
  
  /*
   * Load the UserInfo instance with remote user values.
   */
  
  
  private static void load(UserInfo info, I_RemoteUser user, String lang) 
           throws RemoteException, ServerException {
    // Any of these calls can throw part way through, which leaves the object under construction
    // abandoned.
    info.userId = user.getUserId(lang);
    info.username = user.getUsername(lang);
    info.lastName = user.getLastName(lang);
    info.firstName = user.getFirstName(lang);
  }


}
