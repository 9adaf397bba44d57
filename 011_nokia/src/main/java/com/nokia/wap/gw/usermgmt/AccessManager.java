/*
 * Decides whether a sender URL or a user may push, using an ordered list of URL policies kept by
 * UserDatabaseManager, and also administers those policies and terminal records. findUrl returns
 * the first policy in list order that matches exactly, is "*", or is a trailing-wildcard prefix of
 * the address. That policy's type then allows, denies, or defers to per-user and per-group lists,
 * which are checked deny first. The static allowAll and denyAll flags record whether every policy
 * allows or every policy denies; updateFlags must run after any change to the policy list or its
 * types so these shortcuts stay correct.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.security.ShaDigest;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class AccessManager implements UserDatabase2, Serializable {
/**
 * This class manages the user addresses which are allowed to send push messages.
 */

public static final String ALL_URLS="*";
public static final String ALL_TERMINALS = "*";

/**
 * Set only by registerProhaHandler. initialize and setAutoCommit check it for null, but
 * setUserEnabled, loadUser, setUserProperty and removeUser call suspend directly, so a handler
 * must be registered before those are used.
 */
private PushSessionControl listener;
/**
 * Static, so shared by every instance and not part of serialized state; only updateFlags changes
 * them, and both false means every request is decided through findUrl.
 */
private static boolean allowAll = false;
private static boolean denyAll = false;

/**
 * Initialises the access manager.
 */
public void initialize(ConfigStore config, GatewayContext context) throws ServerException {
  // Initialise user manager
  UserDatabaseManager.initialize(config, context);

  // Add the wildcard URL
  try {
    // Makes sure the catch-all "*" policy exists; error 9003 means it already does, so only that
    // code is swallowed.
    findTerminal(ALL_TERMINALS);
  } catch(ServerException e) {
    if(e.getErrorCode()!=9003) // IGNORE: url already exists
      throw e;
  }
  // Recomputes the shortcut flags from the stored policies even when nothing was added.
  updateFlags();
  if(listener!=null) listener.suspend();
} // end of AccessManager.initialize(ConfigStore, GatewayContext)

// Operations from interface UserDatabase2
  public int findUserId(String senderUrl) throws ServerException {
    // Allow or deny all request?
    if(allowAll) return 1;
    // allowAll is tested before denyAll, so if both were set the request is allowed. Result codes
    // follow the policy type: 1 allowed, 2 denied or no match, 3 for any other type.
    if(denyAll) return 2;

    // Lower-cased because normalizeUrl stores policies lower-cased and findUrl compares
    // case-sensitively.
    senderUrl = senderUrl.toLowerCase();
    UrlAccess urlAccess;
    try {
      urlAccess = findUrl(senderUrl);
    } catch(Exception e) {
      // Failure to find or list a matching policy counts as a denial.
      return 2;
    }
    int type = urlAccess.getType();

    if(type==1) return 1;
    if(type==2) return 2;

    return 3;
  }

  public int createUser(String senderUrl) throws ServerException {
    // Yields a user id only when exactly one id is found and that user has a restricted member
    // Terminal named exactly senderUrl; otherwise -1. senderUrl is not lower-cased here.
    int[] cddIds = UserDatabaseManager.getUserIds(senderUrl);

    // Validate user id(s)
    if(cddIds==null || cddIds.length!=1)
      return -1;

    // Determine whether has terminal
    Vector vector = UserDatabaseManager.listMembers(cddIds[0]);
    // Members are cast to Terminal, so listMembers must return only Terminal objects; the first
    // name match decides.
    for(int i=0; i<vector.size(); i++) {
      Terminal terminal = (Terminal)vector.elementAt(i);

      if(senderUrl.equals(terminal.getName())) {
        if(terminal.isRestricted()) return cddIds[0];
        else return -1;
      }
    }

    return -1;
  } // end of AccessManager.createUser

  public int addTerminal(String userName, String password) throws ServerException {
    // -1 means no such user, -2 a wrong password; the user's getPassword value is passed as the
    // stored digest to verifyPassword.
    UserDirectory2 user = UserDatabaseManager.findUserByName(userName.toLowerCase());
    if(user==null) return -1; 

    if(verifyPassword(password, user.getPassword()))
      return user.getId();
    return -2;
  } // end of AccessManager.addTerminal(String, String)


  /**
   * Find out if the specified URL is authorised to send push messages.
   * @return 'true' if the URL is authorised and 'false' otherwise.
   */
  public boolean hasTerminal(int userId, String senderUrl)
    throws ServerException {
    // Allow or deny all requests?
    if(allowAll) return true;
    // Same shortcut order as findUserId.
    if(denyAll) return false;

    senderUrl = senderUrl.toLowerCase();
  
    UrlAccess urlAccess;

    try {
      // Failure to find a matching policy denies the request.
      urlAccess = findUrl(senderUrl);
    } catch(Exception e) {
      return false;
    }
    int type = urlAccess.getType();

    if(type==1) return true;
    if(type==2) return false;

    // Denials are checked before grants, so a user both denied and allowed is refused. Example:
    // user 7 in a denied group and also in the allowed user list; isIdAllowed on the denied groups
    // returns true, and false is returned before the allowed lists are read.
    if(contains(userId, UserDatabaseManager.getEntryIds(urlAccess.getUrl(), false))) return false;
    // With allowed false, an "Everyone" entry in the denied groups matches nobody; only explicit
    // users and named groups deny.
    if(isIdAllowed(userId, urlAccess.getDeniedGroups(), false)) return false;

    if(contains(userId, UserDatabaseManager.getEntryIds(urlAccess.getUrl(), true))) return true;
    // Here "Everyone" among the allowed groups grants access to any user id.
    if(isIdAllowed(userId, urlAccess.getAllowedGroups(), true)) return true;

    return false;
  } // end of AccessManager.hasTerminal(int,String)

  public boolean checkTerminals(int userId, String[] groups, String url) throws ServerException {
    // A real user id goes through the id-based rules; -1 means only group names are known, so
    // matching is done by name instead.
    if(userId!=-1) return hasTerminal(userId, url);
    // Allow or deny all requests?
    if(allowAll) return true;
    if(denyAll) return false;
    url = url.toLowerCase();
    UrlAccess urlAccess; 
    try {
      urlAccess = findUrl(url);
    } catch(Exception e) {
      return false;
    }
    int type = urlAccess.getType();
    if(type==1) return true;
    if(type==2) return false;
    // Names are compared exactly; as in hasTerminal, denied groups come first and "Everyone" only
    // counts on the allowed side.
    if(matchesNames(groups, urlAccess.getDeniedGroups(), false)) return false;
    if(matchesNames(groups, urlAccess.getAllowedGroups(), true)) return true;
    return false;
  }


  /**
   * Lists the users.
   */
  public Vector listUsers() throws ServerException {
    return UserDatabaseManager.listRecords();
  }


  /**
   * Returns user by id.
   * @param id user id
   * @return user identified by 'id'
   */
  public Terminal getUser(String id) throws ServerException {
    // The id must pass the length and wildcard checks first; a missing record is error 9000, which
    // setUserEnabled, setUserProperty and removeUser use to reject unknown ids.
    validateTerminalId(id);
    Terminal terminal = UserDatabaseManager.findRecord(id);
    if(terminal == null)
      throw new AccessControlException(
                  9000,
                  "Terminal " + id + " not found", id);
    return terminal;
  } // end of getUser


  /**
   * Is DB open?
   * @return 'true' if the user database is enabled
   * @exception ServerException Possible error conditions.
   */
  public boolean isOpen() throws ServerException {
    return UserDatabaseManager.isStoreEnabled();
  } // end of AccessManager.isOpen()


  /**
   * Enables or disables the user database.
   */
  public void setAutoCommit(boolean enable) throws ServerException {
    UserDatabaseManager.setStoreEnabled(enable);
    // Unlike the record-changing methods, this one tolerates a missing listener.
    if(listener != null)
      listener.suspend();
  } // end of AccessManager.setAutoCommit(boolean)


  /**
   * @param userId user identification
   * @param enable enable (true) / Disable (false)
   */
  public void setUserEnabled(String userId, boolean enable)
    throws ServerException {
    getUser(userId).setEnabled(enable);
    listener.suspend();
  }


  /**
   * Adds a user; the second flag is ignored.
   * @param passwordKey the key to identify a terminal
   * @param updateDB flag passed on to the user creation
   * @return the added user
   */
  public Terminal findUserWithFlags(String passwordKey, boolean disabledUserFound, boolean updateDB)
    throws ServerException {

    // updateDB becomes loadUser's update argument.
    return loadUser(passwordKey, updateDB);
  } // end of findUserWithFlags


  public Terminal loadUser(String key, boolean update)
    throws ServerException {
    // Checks run in order: id format, then duplicate (9001), so only a key with no existing record
    // reaches getRecord.
    validateTerminalId(key);
    if(UserDatabaseManager.findRecord(key) != null) {
      throw new AccessControlException(
                  9001,
                  "Terminal " + key + " already exists",
                  key);
    }

    Terminal record = UserDatabaseManager.getRecord(key, update);
    listener.suspend();
    return record;
  } // end of AccessManager.loadUser


  /**
   * Renames a user.
   * @param userId user id.
   * @param newId new user id.
   */
  public void setUserProperty(String userId, String newId)
    throws ServerException {
    // The new id is validated before the old one is looked up, so a bad new id fails with the
    // validation error even when the old id is unknown.
    validateTerminalId(newId);
    Terminal terminal = getUser(userId);
    terminal.setName(newId);
    listener.suspend();
  } // end of setUserProperty


  /**
   * Remove user id
   * @param userId user identification to be removed
   */
  public void removeUser(String userId) throws ServerException {
    // Called only for its 9000 check on unknown ids before the id is passed to setRecordName.
    getUser(userId);
    UserDatabaseManager.setRecordName(userId);
    listener.suspend();
  } // end of removeUserEntry(String userId)


  /**
   * Lists the URL access entries.
   */
  public Vector listTerminals() throws ServerException {
    return UserDatabaseManager.listDirectoryEntries();
  }


  /**
   * Returns the UrlAccess object that is associated with the given address.
   * @param address the URL 
   * @return the UrlAccess object associated with the given address
   * @exception ServerException if none was found
   */
  public UrlAccess getTerminal(String address) throws ServerException {
    address = address.toLowerCase();
    // Exact lookup by lower-cased address; unlike findUrl, no wildcard matching is done, so the
    // argument must be a stored policy URL.
    UrlAccess urlAccess = UserDatabaseManager.findDirectoryEntry(address);
    if(urlAccess == null)
      throw new AccessControlException(
                  9002,
                  "Url " + address + " not found.", address);
    return urlAccess;
  }


  /**
   * Adds a new URL to the tree and returns a UrlAccess object corresponding to it.
   * If the URL does not have http:// (or any other) in front of it, it is automatically added.
   * @param address the URL to be added
   * @return UrlAccess object generated for the url
   * @exception ServerException if the URL already exists in the list
   */
  public UrlAccess findTerminal(String address) throws ServerException {
    if(!address.equals(ALL_TERMINALS) && getHost(address).length() == 0)
      address = "http://" + address;
    address = normalizeUrl(address);

    // Duplicates are refused with 9003, the code initialize relies on to detect an existing "*".
    if(UserDatabaseManager.findDirectoryEntry(address) != null)
      throw new AccessControlException(
                  9003,
                  "URL " + address + " already exists", address);

    // applyPolicy receives the index of the first existing entry whose text before the first colon
    // matches the new address, or the index of "*" when "*" is the last entry. Example: list
    // [http:a, ftp:b, *]; adding ftp:c gives i = 1, while mailto:d matches nothing until i = 2,
    // the trailing "*".
    Vector urlList = UserDatabaseManager.listDirectoryEntries();
    for(int i = 0; i < urlList.size(); i++) {
      String tmpAddress = ((UrlAccess)urlList.elementAt(i)).getUrl();

      //Check if the URL has the same host of new URL or
      //tmpAddress is * (the last address of urlList)
      if(getHost(address).equals(getHost(tmpAddress)) ||
           (tmpAddress.equals("*") && i == urlList.size() - 1)) {
         UrlAccess accessAdded = UserDatabaseManager.createDirectoryEntry(address);
         updateFlags();
         UserDatabaseManager.setDirectoryEntryValue(accessAdded, i);
         return accessAdded;
      } // end of if(getHost(address).equals(getHost(tmpAddress))) {
    } // end of for(int i = 0; i < urlList.size(); i++)

    // Reached when no prefix matches and "*" is not last, including an empty list; the entry stays
    // where getPolicy puts it.
    UrlAccess accessAdded = UserDatabaseManager.createDirectoryEntry(address);
    updateFlags();
    return accessAdded;
  } // end of AccessManager.findTerminal(String)


  /**
   * Changes the address of an URL. If the host part of the address changes,
   * the URL is moved next to the URLs with the same host.
   * If the new URL does not have http:// (or any other) in front of it, it is automatically added.
   * @param currentUrl the URL to edit
   * @param newAddress the new address of the URL
   * @return UrlAccess object of the edited URL
   * @exception ServerException if the URL is * or is not found
   */
  public UrlAccess findTerminalByUser(String currentUrl, String newAddress)
    throws ServerException {
    currentUrl = normalizeUrl(currentUrl);
    if(getHost(newAddress).length() == 0)
      newAddress = "http://" + newAddress;
    newAddress = normalizeUrl(newAddress);
    // The catch-all "*" is fixed; editing it is refused with 9004.
    if(currentUrl.equals("*"))
      throw new AccessControlException(
                  9004,
                  "Url " + currentUrl + " cannot be edited",
                  currentUrl);
    UrlAccess urlAccess = getTerminal(currentUrl);
    urlAccess.setUrl(newAddress);
    // Only a change in the text before the first colon triggers reordering; reorderUrl finds the
    // entry by the new address, which setUrl has already applied.
    if(!getHost(newAddress).equals(getHost(currentUrl)))
      reorderUrl(urlAccess);
    return urlAccess;
  } // end of AccessManager.findTerminalByUser(String, String)

  /**
   * Removes the specified url. The url must not be * that is the url the matches all hosts
   * @param address remove url of specified URL
   */
  public void removeTerminal(String address) throws ServerException {
    address = address.toLowerCase();
    // "*" cannot be removed, so findUrl keeps its catch-all; the check runs after lower-casing.
    if(address.equals(ALL_TERMINALS))
      throw new AccessControlException(
                  9005,
                  "Url " + ALL_URLS + " cannot be removed",
                  ALL_URLS);
    UrlAccess urlAccess = getTerminal(address);
    UserDatabaseManager.addDirectoryEntry(urlAccess);
    // Removing an entry can change whether all remaining policies allow or deny, so the flags are
    // recomputed.
    updateFlags();
  } // end of removeTerminal(String)


  /**
   * Moves the URL one place towards the start of the list.
   */
  public void clearUserData(String address)  throws ServerException {
    address = normalizeUrl(address);
    // false from moveUrl means the address is not listed (9002); a move refused for a prefix
    // mismatch still counts as success.
    if(!moveUrl(address, listTerminals(), -1))
      throw new AccessControlException(
                  9002,
                  "Url " + address + " not found.", address);
  }


  /**
   * Moves the URL one place towards the end of the list.
   */
  public void unlockUser(String address)  throws ServerException {
    address = normalizeUrl(address);
    if(!moveUrl(address, listTerminals(), 1))
      throw new AccessControlException(
                  9002,
                  "Url " + address + " not found.", address);
  }


  /**
   * Assigns the given type to each of the listed URLs.
   * @param terminals the list of URLs to be applied
   * @param persistentType the type to be assigned
   */
  public void assignTerminals(String[] terminals, int persistentType)
    throws ServerException {
    // null is treated as nothing to assign.
    if(terminals == null)
      return;

    try {
      for(int i = 0; i < terminals.length; i++) {
        UrlAccess urlAccess = getTerminal(terminals[i]);
        urlAccess.persistType(persistentType);
      }
    } finally {
      // The flags are recomputed even when a lookup fails part-way, since earlier entries may
      // already have had their type persisted.
      updateFlags();
    }
  } // end of AccessManager.assignTerminals(String[],int)
  
  // Operations from interface UserDatabase2

  public void deleteUserById(int id) throws ServerException {
    UserDatabaseManager.deleteDirectoryEntry(id);
  }

  public void connectUser(String id) throws ServerException  {
    UserDatabaseManager.deleteDirectoryEntryByName(id);
  }
 
  /** 
   * Returns the part of the address before the first colon, or an empty string.
   */
  private String getHost(String address) {
    int index = address.indexOf(":");

    // index must be above zero, so no colon or a leading colon gives ""; "http:x" gives "http".
    if(index > 0)
      return address.substring(0, index);
    else
      return "";
  } //end of getHost(String address)


  /**
   * Moves an URL in the list up or down. If moved url does not match the host of url
   * moved over, this method does nothing.
   * @param address the URL to move
   * @param urlList the list of URLs
   * @param direction the direction to move it, -1 towards the start and 1 towards the end
   * @exception ServerException if persistent operation fails
   */
  private boolean moveUrl(String address, Vector urlList, int direction) throws ServerException {
    for(int i = 0; i < urlList.size(); i++) {
      UrlAccess urlAccess = (UrlAccess)urlList.elementAt(i);

      // Example: list [http:a, http:b, ftp:c]. Moving http:b by +1 would pass ftp:c, whose prefix
      // differs, so nothing moves; moving it by -1 passes http:a, and applyPolicy gets index 0.
      if(address.equals(urlAccess.getUrl())) {
        //Move the URL if there are more up a URL on the list or if there are more down on the list 
        if((direction < 0 && i > 0) || (direction > 0 && i < urlList.size() - 1)) {
          //Move only if moving url matches the host of url moved over
          if(address.equals("*") || ((UrlAccess)urlList.elementAt(i + direction)).getUrl().equals("*") ||
             getHost(address).equals(getHost((((UrlAccess)urlList.elementAt(i + direction))).getUrl()))) {
             UserDatabaseManager.setDirectoryEntryValue(urlAccess, i + direction);
          }
        }
        // Returns true once the address is found, whether or not it was moved.
        return true;
      } // end of if(address.equals(urlAccess.getUrl()))
    } // end of for(int i = 0; i < urlList.size(); i++)

    return false;
  } // end of AccessManager.moveUrl(String, Vector, int)


  /**
   * Moves an URL in the list after the latest URL which its host is host of the current url.
   * @param currentUrl the URL to edit
   * @param index the index of the URL to edit
   * @param urlList the list of URLs
   * @return true if new index of URL is found in the list.
   * @exception ServerException if persistent operation fails
   */
  private boolean moveUrlAfterSameHost(UrlAccess currentUrl, int index, Vector urlList)
    throws ServerException {
    // Scans backwards for the nearest entry with the same prefix and targets the slot after it,
    // skipping the call when the entry is already there. Example: index 4 and a match at 2 gives
    // applyPolicy at 3.
    for(int i = index - 1; i >= 0; i--) {
      if(getHost(((UrlAccess)urlList.elementAt(i)).getUrl()).equals(getHost(currentUrl.getUrl()))) {
        if(i + 1 != index) UserDatabaseManager.setDirectoryEntryValue(currentUrl, i + 1);
        return true;
      }
    }

    return false;
  } // end of AccessManager.moveUrlAfterSameHost(UrlAccess, int, Vector)


  /**
   * Moves an URL in the list before the first URL which its host is host of the current url.
   * @param currentUrl the URL to edit
   * @param index the index of the URL to edit
   * @param urlList the list of URLs
   * @throws ServerException if persistent operation fails
   */
  private void moveUrlBeforeSameHost(UrlAccess currentUrl, int index, Vector urlList) throws ServerException {
    // Forward scan for the first same-prefix entry, targeting the slot before it. Example: index 1
    // and a match at 3 gives applyPolicy at 2.
    for(int i = index + 1; i < urlList.size(); i++) {
      if(getHost(((UrlAccess)urlList.elementAt(i)).getUrl()).equals(getHost(currentUrl.getUrl()))) {
        if(i - 1 != index) UserDatabaseManager.setDirectoryEntryValue(currentUrl, i - 1);
        return;
      }
    }

    // No same-prefix entry after it either, so the last index is used, or the one before a
    // trailing "*".
    int last = urlList.size() - 1;
    if(((UrlAccess)urlList.elementAt(last)).getUrl().equals(ALL_URLS)) last--;
    UserDatabaseManager.setDirectoryEntryValue(currentUrl, last);
  } // end of AccessManager.moveUrlBeforeSameHost(UrlAccess, int, Vector)


  /**
   * Moves this URL to the correct position based on its host.
   * @param currentUrl the URL to reorder
   * @exception ServerException if persistent operation fails
   */
  private void reorderUrl(UrlAccess currentUrl) throws ServerException {
    Vector urlList = listTerminals();
    int urlIndex = -1;
    for(int i = 0; i < urlList.size(); i++)
      if(((UrlAccess)urlList.elementAt(i)).getUrl().equals(currentUrl.getUrl())) {
        urlIndex = i;
        break;
      }

    // The entry is searched by its already updated URL; -1 means it is not in the list, error
    // 9002.
    if(urlIndex < 0)
      throw new AccessControlException(
                    9002,
                    "Url " + currentUrl.getUrl() + " not found.",
                    currentUrl.getUrl());

    // Placement after earlier same-prefix entries is tried first; the forward move runs only when
    // none exists before it.
    if(!moveUrlAfterSameHost(currentUrl, urlIndex, urlList))
      moveUrlBeforeSameHost(currentUrl, urlIndex, urlList);
  } // end of AccessManager.reorderUrl(UrlAccess)


  private boolean contains(int userId, int[] entryIds) {
    // entryIds must not be null; an empty array never matches.
    for(int i=0; i<entryIds.length; i++) {
      if(userId==entryIds[i]) return true;
    }
    return false;
  } // end of AccessManager.contains


  /**
   * Check if this user is allowed based on Vector of UserDirectory and UserGroup objects.
   * @param arrayId user id
   * @param entries entries either of UserDirectory or of UserGroup
   * @param allowed access flag
   * @return boolean true if allowed else false
   */
  private boolean isIdAllowed(int arrayId, Vector entries, boolean allowed) throws ServerException {
    for(Enumeration e = entries.elements(); e.hasMoreElements(); ) {
      Object object = e.nextElement();
 
      // A direct user entry matches by id whether the list grants or denies.
      if(object instanceof UserDirectory2 && arrayId == ((UserDirectory2)object).getId())
        return true;
   
      else if(object instanceof UserGroup2) {
        String name = ((UserGroup2)object).getName();
       
        // "Everyone" matches any user only in allow lists; in deny lists it is skipped.
        if(name.equals("Everyone")) {
          if(allowed)
            return true;
        }
        else {
          // Other group names are resolved to member ids through UserDatabaseManager and searched
          // linearly.
          int[] elem = UserDatabaseManager.getGroupIds(name);

          for(int i=0; i<elem.length; i++) {
            if(arrayId == elem[i]) return true;
          }
        } // end of if(name.equals("Everyone")) else {}
      } // end of if(object instanceof UserDirectory2) else if(object instanceof UserGroup2)
    } // end of for(Enumeration e = entries.elements(); e.hasMoreElements(); )

     return false;
  } // end of Acess.isIdAllowed

  /**
   * Check if this user is allowed based on Vector of UserGroup names.
   * @param groups requested user groups
   * @param entries configured entries (UserGroups)
   * @param allow true if entries are allowed, false if denied
   * @return boolean true if allowed else false
   */
  private boolean matchesNames(String[] groups, Vector entries, boolean allow)
    throws ServerException {
    for(Enumeration e = entries.elements(); e.hasMoreElements(); ) {
      // Every entry is cast to UserGroup2, so these lists must hold groups only.
      UserGroup2 group = (UserGroup2)e.nextElement();
      String name = group.getName();
      if(name.equals("Everyone")) {
        if(allow) return true;
      } else {
        // groups must be non-null whenever a named group other than "Everyone" is present.
        for(int i=0; i<groups.length; i++) {
          if(groups[i].equals(name)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private UrlAccess findUrl(String address) throws ServerException {
    // The first match in list order wins, and "*" matches anything, so entries after it are never
    // reached.
    for(Enumeration e = listTerminals().elements(); e.hasMoreElements(); ) {
      UrlAccess urlAccess = (UrlAccess)e.nextElement();
      String url = urlAccess.getUrl();

      if(url.equals(address)) {
        return urlAccess;
      }

      if(url.equals(ALL_URLS)) return urlAccess;

      if(url.endsWith(ALL_URLS)) {
        // some wildcard matching is enabled
        int wildIndex = url.length() - ALL_URLS.length();
        // Example: "abc*" gives wildIndex 3 and matches any address starting with "abc", including
        // "abc" itself.
        if(address.startsWith(url.substring(0, wildIndex))) return urlAccess;
      }
    }
    System.out.println("Error: URL was not found");
    // No policy matched; callers above turn this 9002 into a denial.
    throw new AccessControlException(
                  9002,
                  "Url " + address + " was not found",
                  address);
  } // end of AccessManager.findUrl(String address)


  public void registerProhaHandler(PushSessionControl control) {
    // Replaces any earlier handler; a null handler makes the non-checking methods fail.
    listener = control;
  }

  public boolean verifyPassword(String password, byte[] digestedPassword)
    throws ServerException {
    ShaDigest digester = new ShaDigest();
    // The password string is digested with ShaDigest and compared byte for byte with the stored
    // digest.
    byte[] digested = digester.digestString(password);
    return compareKeys(digested, digestedPassword);
  }

  public boolean compareKeys(byte[] password1, byte[] password2)
    throws ServerException {
    // Arrays.equals treats both null as equal, and otherwise requires equal length and contents.
    return Arrays.equals(password1, password2);
  }


  /**
   * Checks whether allow all and deny all flags apply.
   */
  static synchronized void updateFlags() {
    try {
      Vector policies = UserDatabaseManager.listDirectoryEntries();
      // These locals shadow the static fields, which are written once after the scan. allowAll
      // survives only if every policy has type 1, and denyAll only if every policy has type 2; an
      // empty list leaves both true. Example: types [1, 3] clear both.
      boolean allowAll = true;
      boolean denyAll = true;
      for(Iterator i = policies.iterator(); i.hasNext(); ) {
       UrlAccess urlAccess = (UrlAccess)i.next();
       switch(urlAccess.getType()) {
         case 1:
           denyAll = false;
           break;
         case 2:
           allowAll = false;
           break;
         default:
           allowAll = false;
           denyAll = false;
      } // end of switch(urlAccess.getType())
      // Once both are false no later policy can change the result, so the scan stops.
      if(!allowAll && !denyAll) break; // both already have been turned off
      } // end for(Iterator i = policies.iterator(); i.hasNext(); )
      AccessManager.allowAll = allowAll;
      AccessManager.denyAll = denyAll;
    } catch(ServerException ignored) {
      // If there was a serious error, just assume the default behaviour
      AccessManager.allowAll = false;
      // On a listing error both flags are cleared, so requests are decided through findUrl.
      AccessManager.denyAll = false;
  }
}// end of updateFlags

  /**
   * Validates enforced terminal id.
   */
  private void validateTerminalId(String id) throws ServerException {
    // The id is passed with a limit of 254 to UserManager.validateLength.
    UserManager.validateLength(id, 254);

    // '*' can be just in the end
    int wildcard = id.indexOf(ALL_URLS);
    // indexOf finds the first "*", so at most one wildcard is allowed and only as the last
    // character: "ab*" passes (index 2 = length 3 - 1), while "a*b" and "a**" fail with 9020.
    if(wildcard < 0 || wildcard == id.length() - 1) return;

    throw new AccessControlException(9020,
      "Wildcard can be only last in terminal id: " + id, id);
  } // end of AccessManager.validateTerminalId


  /**
   * Validates enforced URL.
   */
  private String normalizeUrl(String address) throws ServerException {
    UserManager.validateLength(address, 254);

    int wildcard = address.indexOf(ALL_URLS);
    // Same rule as validateTerminalId but with error 9024; a valid address is returned
    // lower-cased, the form the methods above store and compare.
    if(wildcard < 0 || wildcard == address.length() - 1) return address.toLowerCase();

    throw new AccessControlException(9024,
      "Wildcard can be only last in URL: " + address, address);
  } // end of AccessManager.normalizeUrl
} // end of class AccessManager
