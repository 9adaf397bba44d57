/*
 * Represents one URL's access-control entry. The URL key and the access level live in the object,
 * while the allowed and denied user and group lists are read and written through static
 * UserDatabaseManager calls keyed by the current url, so every list operation depends on url being
 * current. The public allow, deny, remove and move methods are thin wrappers. Each picks a boolean
 * list selector (true for allowed, false for denied) and delegates to a private helper. The add
 * helpers take a snapshot of the existing entries, skip anything already present, add only known
 * ids or group names, and throw only when nothing at all was added.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  Access control entry for a URL, holding its allowed and denied users and groups.
 *
 */
public class UrlAccess implements Serializable {

	/**
	 * Key passed to every UserDatabaseManager call; both constructors replace this empty default.
	 */
	private String url = "";
	/**
	 * Access level; the constructors and setters store any int without checking it against the
	 * ACCESS_LEVEL constants.
	 */
	private int type;

	/**
 	 *  Access levels.
 	 */
	public static final int ACCESS_LEVEL_1 = 1;
	public static final int ACCESS_LEVEL_2 = 2;
	public static final int ACCESS_LEVEL_3 = 3;


	/**
	 * Creates an entry at ACCESS_LEVEL_1; neither constructor writes anything to the database.
	 */
	UrlAccess(String url) {
		this(url, ACCESS_LEVEL_1);
	}
	
	UrlAccess(String url, int level) {
		this.url = url;
		type = level;
	}


	/**
 	 *  Gets the URL that identifies the controlled object.
 	 *
 	 *@return    The URL
 	 */
	public String getUrl() {
		return url;
	}


	/**
 	 *  Sets the URL that identifies the controlled object.
 	 *
 	 *@param  url  The URL
 	 */
	void setUrl(String url) throws ServerException {
		// A null or unchanged URL does nothing. Otherwise the new URL must not already name a
		// policy, or error 9003 is thrown. The store is renamed from the old key before the field
		// is overwritten, so this.url still holds the old key when renameDirectoryEntry runs.
		if (url != null && !url.equals(this.url)) {
			// Check for duplicate
			if (UserDatabaseManager.findDirectoryEntry(url) != null) {
				throw new AccessControlException(9003, "URL " + url + " already exists", url);
			}
			UserDatabaseManager.renameDirectoryEntry(this.url, url);
			this.url = url;
		}
	}


	/**
 	 *  Returns the access level of the URL.
 	 *
 	 *@return    Access level
 	 */
	public int getType() {
		return type;
	}

	/**
	 * Stores the level, saves this entry through updateDirectoryEntry and then calls
	 * AccessManager.updateFlags; persistType below does the same save without the updateFlags
	 * call.
	 */
	public void setType(int level) throws ServerException {
		type = level;
		UserDatabaseManager.updateDirectoryEntry(this);
		AccessManager.updateFlags();
	}

	void persistType(int level) throws ServerException {
		type = level;
		UserDatabaseManager.updateDirectoryEntry(this);
	}

	/**
 	 *  Gets the allowed users of a URL.
 	 *
 	 *@return    The allowed users
 	 */
	public Vector getAllowedUsers() throws ServerException {
		// Users come from listEntries and groups from listEntriesByName. The boolean selects the
		// allowed (true) or denied (false) list, and every helper below uses the same pairing.
		return UserDatabaseManager.listEntries(url, true);
	}


	/**
 	 *  Gets the allowed groups of a URL.
 	 *
 	 *@return    The allowed groups
 	 */
	public Vector getAllowedGroups() throws ServerException {
		return UserDatabaseManager.listEntriesByName(url, true);
	}


	/**
 	 *  Allows a user for this URL. 
 	 *
 	 *@param  id  ID of the user.
 	 */
	public void allowUser(int id) throws ServerException {
		// Single-id form of allowUsers; an id that is neither listed nor in the Everyone group
		// makes addUsers throw 9007.
		int[] ids = new int[1];
		ids[0] = id;
		addUsers(ids, true);
	}


	/**
 	 *  Allows a list of users for this URL. 
 	 *
 	 *@param  ids  ID of the users.
 	 */
	public void allowUsers(int[] ids) throws ServerException {
		addUsers(ids, true);
	}


	/**
 	 *  Allow access to a group with this URL. 
 	 *
 	 *@param  name  Group name
 	 */
	public void allowGroup(String name) throws ServerException {
		String[] names = new String[1];
		names[0] = name;
		addGroups(names, true);
	}


	/**
 	 *  Allow access to a set of groups with this URL. 
 	 *
 	 *@param  groups  Group names
 	 */
	public void allowGroups(String[] groups) throws ServerException {
		addGroups(groups, true);
	}


	/**
 	 *  Removes a user from the list of allowed users for this URL.
 	 *
 	 *@param  id  ID of the user to be removed.
 	 */
	public void removeAllowedUser(int id) throws ServerException {
		removeUser(id, true);
	}


	/**
 	 *  Removes a group from the list of allowed groups for this URL.
 	 *
 	 *@param  name  Group to be removed.
 	 */
	public void removeAllowedGroup(String name) throws ServerException {
		removeGroup(name, true);
	}


	/**
 	 *  Moves a user already in the allowed users list to the denied users list. 
 	 *
 	 *@param  userId  ID of the user.
 	 */
	public void denyExistingUser(int userId) throws ServerException {
		// Passing false makes moveUser search the allowed list and switch the entry to denied; a
		// user who is not on the allowed list gets error 9025.
		moveUser(userId, false);
	}


	/**
 	 *  Moves a group already in the allowed groups list to the denied groups list. 
 	 *
 	 *@param  groupId  Name of the group
 	 */
	public void denyExistingGroup(String groupId) throws ServerException {
		moveGroup(groupId, false);
	}


	/**
 	 *  Gets the denied users of the URL.
 	 *
 	 *@return    The denied users
 	 */
	public Vector getDeniedUsers() throws ServerException {
		return UserDatabaseManager.listEntries(url, false);
	}


	/**
 	 *  Gets the denied groups of a URL.
 	 *
 	 *@return    The denied groups
 	 */
	public Vector getDeniedGroups() throws ServerException {
		return UserDatabaseManager.listEntriesByName(url, false);
	}


	/**
 	 *  Denies a user from this URL. 
 	 *
 	 *@param  id  ID of the user.
 	 */
	public void denyUser(int id) throws ServerException {
		int[] ids = new int[1];
		ids[0] = id;
		addUsers(ids, false);
	}


	/**
 	 *  Denies a list of users from this URL. 
 	 *
 	 *@param  ids  ID of the users.
 	 */
	public void denyUsers(int[] ids) throws ServerException {
		addUsers(ids, false);
	}


	/**
 	 *  Deny access to a group with this URL. 
 	 *
 	 *@param  name  Group name
 	 */
	public void denyGroup(String name) throws ServerException {
		String[] names = new String[1];
		names[0] = name;
		addGroups(names, false);
	}


	/**
 	 *  Deny access to a set of groups with this URL. 
 	 *
 	 *@param  groups  Group names
 	 */
	public void denyGroups(String[] groups) throws ServerException {
		addGroups(groups, false);
	}


	/**
 	 *  Removes a user from the list of denied users for this URL.
 	 *
 	 *@param  id  ID of the user to be removed.
 	 */
	public void removeDeniedUser(int id) throws ServerException {
		removeUser(id, false);
	}


	/**
 	 *  Removes a group from the list of denied groups for this URL.
 	 *
 	 *@param  name  Group to be removed.
 	 */
	public void removeDeniedGroup(String name) throws ServerException {
		removeGroup(name, false);
	}

	/**
 	 *  Moves a user already in the denied users list to the allowed users list. 
 	 *
 	 *@param  userId  ID of the user.
 	 */
	public void allowExistingUser(int userId) throws ServerException {
		// Passing true makes moveUser search the denied list and switch the entry to allowed.
		moveUser(userId, true);
	}


	/**
 	 *  Moves a group already in the denied groups list to the allowed groups list. 
 	 *
 	 *@param  groupId  Name of the group
 	 */
	public void allowExistingGroup(String groupId) throws ServerException {
		moveGroup(groupId, true);
	}

	/**
	 * Matches id against a mixed Vector: Integer elements (ids added during the current addUsers
	 * call) compare by value, UserDirectory2 elements by getId(), and any other element type is
	 * ignored.
	 */
	private boolean hasUser(int id, Vector users) {
		Object elm;
		Enumeration elms = users.elements();
		while (elms.hasMoreElements()) {
			elm = elms.nextElement();
			if (elm instanceof Integer) {
				if (((Integer) elm).intValue() == id) {
					return true;
				}
			}
			else if (elm instanceof UserDirectory2) {
				if (((UserDirectory2) elm).getId() == id) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasId(int id, int[] list) {
		for (int i = 0; i < list.length; i++) {
			if (id == list[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Group counterpart of hasUser: UserGroup2 elements compare by getName() and String elements
	 * compare directly; name must be non-null because equals is called on it.
	 */
	private boolean hasGroup(String name, Vector groups) {
		Object elm;
		Enumeration elms = groups.elements();
		while (elms.hasMoreElements()) {
			elm = elms.nextElement();
			if (elm instanceof UserGroup2) {
				if (name.equals(((UserGroup2) elm).getName())) {
					return true;
				}
			}
			else if (elm instanceof String) {
				if (name.equals((String) elm)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks the allowed and denied snapshots taken at the start of addUsers and then temp, so an
	 * id repeated within one request counts as already present after its first add.
	 */
	private boolean hasUserAnywhere(int id, int[] allowed, int[] denied, Vector temp) {
		if (hasId(id, allowed)) {
			return true;
		}
		else if (hasId(id, denied)) {
			return true;
		}
		else {
			return hasUser(id, temp);
		}
	}

	private boolean hasGroupAnywhere(String name, Vector allowed, Vector denied, Vector temp) {
		if (hasGroup(name, allowed)) {
			return true;
		}
		else if (hasGroup(name, denied)) {
			return true;
		}
		else {
			return hasGroup(name, temp);
		}
	}

	/**
	 * Scans the list chosen by flag and hands the first UserDirectory2 with this id to
	 * UserDatabaseManager.setAttribute, then returns; other element types are skipped, and no
	 * match throws AccessControlException 9007.
	 */
	private void removeUser(int id, boolean flag) throws ServerException {
		Object elm;
		Enumeration elms = UserDatabaseManager.listEntries(url, flag).elements();
		while (elms.hasMoreElements()) {
			elm = elms.nextElement();
			if (elm instanceof UserDirectory2) {
				if (id == ((UserDirectory2) elm).getId()) {
					UserDatabaseManager.setAttribute(url, elm);
					return;
				}
			}
		}
		throw new AccessControlException(9007, "User " + id + " not found.", "" + id);
	}

	/**
	 * Group counterpart of removeUser, matching UserGroup2 elements by name; no match throws 9009.
	 */
	private void removeGroup(String name, boolean flag) throws ServerException {
		Object elm;
		Enumeration elms = UserDatabaseManager.listEntriesByName(url, flag).elements();
		while (elms.hasMoreElements()) {
			elm = elms.nextElement();
			if (elm instanceof UserGroup2) {
				if (name.equals(((UserGroup2) elm).getName())) {
					UserDatabaseManager.setAttribute(url, elm);
					return;
				}
			}
		}
		throw new AccessControlException(9009, "User or group " + name + " not found.", name);
	}

	/**
	 * Searches the opposite list (!flag) and calls setFlag with the target flag. For example,
	 * denyExistingUser(4) searches the allowed list and issues setFlag(url, 4, false). A user
	 * found only in the target list, or in neither list, gets error 9025.
	 */
	private void moveUser(int id, boolean flag) throws ServerException {
		int i;
		Object elm;
		Enumeration elms = UserDatabaseManager.listEntries(url, !flag).elements();
		while (elms.hasMoreElements()) {
			elm = elms.nextElement();
			if (elm instanceof UserDirectory2) {
				i = ((UserDirectory2) elm).getId();
				if (i == id) {
					UserDatabaseManager.setFlag(url, i, flag);
					return;
				}
			}
		}
		throw new AccessControlException(9025, "User "+ id +" is not in access control list.", "" + id);
	}

	/**
	 * Same as moveUser for groups, switching the entry by name through setOption; error 9026 when
	 * the group is not in the opposite list.
	 */
	private void moveGroup(String name, boolean flag) throws ServerException {
		Object elm;
		Enumeration elms = UserDatabaseManager.listEntriesByName(url, !flag).elements();
		while (elms.hasMoreElements()) {
			elm = elms.nextElement();
			if (elm instanceof UserGroup2) {
				if (name.equals(((UserGroup2) elm).getName())) {
					UserDatabaseManager.setOption(url, name, flag);
					return;
				}
			}
		}
		throw new AccessControlException(9026, "Group "+ name +" is not in access control list.", name);
	}

	/**
	 * Adds each id that is a member of the Everyone group and is on neither list, with an empty
	 * name and the given flag. Partial success is silent: an exception comes only when a non-empty
	 * request added nothing. It is 9010 if any id was already present and 9007 otherwise, and it
	 * always quotes ids[0]. For ids {5, 5}, with 5 in Everyone and unlisted, the first 5 is added,
	 * the second is found in temp, and nothing is thrown. An empty array does nothing.
	 */
	private void addUsers(int[] ids, boolean flag) throws ServerException {
		// The three lookups are read once, so entries added during the loop are tracked only in
		// temp.
		int[] everyoneIds = UserDatabaseManager.getGroupIds("Everyone");
		int[] allowedIds = UserDatabaseManager.getEntryIds(url, true);
		int[] deniedIds = UserDatabaseManager.getEntryIds(url, false);
		Vector temp = new Vector();
		int j;
		boolean someExist = false;
		for (int i = 0; i < ids.length; i++) {
			if (hasUserAnywhere(ids[i], allowedIds, deniedIds, temp)) {
				someExist = true;
				continue;
			}
			for (j = 0; j < everyoneIds.length; j++) {
				if (ids[i] == everyoneIds[j]) {
					UserDatabaseManager.addEntry(url, ids[i], "", flag);
					temp.add((new Integer(ids[i])));
					break;
				}
			}
		}
		if (ids.length > 0 && temp.size() == 0) {
			if (someExist) {
				throw new UserManagerException(9010, "User " + ids[0] + " is already in URL.", ("" + ids[0]));
			}
			else {
				throw new UserManagerException(9007, "User " + ids[0] + " not found.", ("" + ids[0]));
			}
		}
	}

	/**
	 * Group counterpart of addUsers: a name must appear in getGroupNames and be on neither list.
	 * The errors are 9011 (already present) and 9008 (unknown), both quoting names[0]. A null
	 * element in names fails with a NullPointerException at the equals calls.
	 */
	private void addGroups(String[] names, boolean flag) throws ServerException {
		String[] groupNames = UserDatabaseManager.getGroupNames();
		Vector allowedNames = UserDatabaseManager.listEntriesByName(url, true);
		Vector deniedNames = UserDatabaseManager.listEntriesByName(url, false);
		Vector temp = new Vector();
		int j;
		boolean someExist = false;
		for (int i = 0; i < names.length; i++) {
			if (hasGroupAnywhere(names[i], allowedNames, deniedNames, temp)) {
				someExist = true;
				continue;
			}
			for (j = 0; j < groupNames.length; j++) {
				if (names[i].equals(groupNames[j])) {
					// Group entries carry -1 in the id slot and the group name in place of the
					// empty user name.
					UserDatabaseManager.addEntry(url, -1, names[i], flag);
					temp.add(names[i]);
					break;
				}
			}
		}
		if (names.length > 0 && temp.size() == 0) {
			if (someExist) {
				throw new UserManagerException(9011, "User group " + names[0] + " is already in URL.", names[0]);
			}
			else {
				throw new UserManagerException(9008, "User group " + names[0] + " not found.", names[0]);
			}
		}
	}
}
