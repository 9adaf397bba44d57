/*
 * Holds the gateway's users, groups, terminals, URL access entries and profiles in Vectors that
 * load fills from a UserDatabase and that the other methods then edit in place. Lookups are linear
 * scans, except terminal lookups, which binary search the name-sorted terminal Vector. addTerminal
 * and repositionTerminal are the only steps that keep that order, so inserting into it any other
 * way breaks findTerminal. Getters hand back the live Vectors, so changes made by callers show up
 * here. Missing users and groups raise UserManagerException on remove, missing terminals and URLs
 * raise AccessControlException, and the other finders return null.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * In-memory storage of users, groups, terminals, URLs and profiles
 * loaded from a {@link UserDatabase}.
 * Terminals are kept sorted by name so that they can be binary searched.
 */

public class UserRegistry
{
	/**
	 * Fields start as empty Vectors so the add and find methods work before load; load replaces
	 * each one with the Vector the database returns.
	 */
	private Vector users = new Vector();
	private Vector terminals = new Vector();
	private Vector groups = new Vector();
	private Vector profiles = new Vector();
	private Vector urls = new Vector();

	/**
	 * Replaces all five collections with what the database returns rather than merging into them.
	 * The terminal Vector is taken as it is, so it must already be ordered by name for
	 * findTerminal's binary search to work. Profiles come from getAllAdmins.
	 */
	void load(UserDatabase db) throws ServerException
	{
	        terminals = db.getAllTerminals();
                users = db.getAllUsers();
                groups = db.getAllGroups();
                urls = db.getAllUrls();
                profiles = db.getAllAdmins();
	}
        
        /* ============== Person (user) Operations ======================**/
        
        void addUser(UserDirectory2 u)
        {
                // Appends without checking for a user with the same id or name; findUser and
                // findUserByName then return whichever match comes first.
                users.add(u);
        }
        
        /**
         * Looks the user up by id first, so removing an id absent from the registry fails with
         * code 9007 instead of doing nothing; removeElement then drops the first element equal to
         * that user.
         */
        void removeUser(int uid) throws ServerException
        {
                UserDirectory2 u = findUser(uid);
                if (u == null)
                        throw new UserManagerException(9007,
				   "User " + uid + " not found.", "" + uid);
                users.removeElement(u);
        }

        UserDirectory2 findUser(int uid) throws ServerException
        {
                // Linear scan in insertion order; returns the first user with a matching id, or
                // null so that callers decide whether absence is an error.
                for (Enumeration e = users.elements(); e.hasMoreElements(); )
                {
                    UserDirectory2 u = (UserDirectory2)e.nextElement();
                    if (uid == u.getId())
                        return u;
                }
                return null;
        }
        
        UserDirectory2 findUserByName(String uname) throws ServerException
        {
                for (Enumeration e = users.elements(); e.hasMoreElements(); )
                {
                    UserDirectory2 u = (UserDirectory2)e.nextElement();
                    // The comparison is case-sensitive and calls equals on the argument, so a null
                    // name throws NullPointerException instead of returning null.
                    if (uname.equals(u.getUsername()))
                        return u;
                }
                return null;
        }
        
        UserDirectory2 findUserByTerminal(String terminal) throws ServerException
        {
                // Scans each user's own terminal list rather than the sorted registry terminals,
                // so this is linear in the total number of assigned terminals and returns the
                // first user holding a terminal of exactly that name.
                for (Enumeration u = users.elements(); u.hasMoreElements(); )
                {
                    UserDirectory2 user = (UserDirectory2)u.nextElement();
                    for (Enumeration t = user.getTerminals().elements(); t.hasMoreElements(); )
                    {
                        Terminal term = (Terminal)t.nextElement();
                        if (term.getName().equals(terminal))
                            return user;
                    }
                }
                return null;
        }
        
        Vector getUsers()
        {
                // Returns the registry's own Vector, so a caller's additions or removals through
                // it change the registry.
                return users;
        }
        
        Vector getGroupsOfUser(int uid) throws ServerException
        {
                // Fails with 9007 when the id is unknown here, even if some group still lists a
                // user with that id.
                UserDirectory2 u = findUser(uid);
                if (u == null)
                        throw new UserManagerException(9007,
				   "User " + uid + " not found.", "" + uid);	
                Vector output = new Vector();
                for (Enumeration g = groups.elements(); g.hasMoreElements(); )
                {
                    UserGroup2 group  = (UserGroup2)g.nextElement();
                    for (Enumeration u2 = group.getUsers().elements(); u2.hasMoreElements(); )
                    {
                        UserDirectory2 user = (UserDirectory2)u2.nextElement();
                        // Membership is matched by id, not by object identity. The break stops
                        // after the first hit, so a group listing the user twice is added to the
                        // result once; groups come out in registry order.
                        if (uid == user.getId())
                        {
                            output.add(group);
                            break;
                        }
                    }
                }
                return output;
        }

        /* ============== Group Operations =============================**/

        void addGroup(UserGroup2 group)
        {
                // No duplicate check; findGroup returns the first group whose name matches.
                groups.add(group);
        }
        
        void removeGroup(String groupName) throws ServerException
        {
                UserGroup2 g = findGroup(groupName);
                if (g == null)
			throw new UserManagerException(
						9008, 
						"User group " + groupName + " not found.",groupName);
                groups.removeElement(g);
        }
        
        UserGroup2 findGroup(String groupName) throws ServerException
        {
                for (Enumeration e = groups.elements(); e.hasMoreElements(); )
                {
                    UserGroup2 g = (UserGroup2)e.nextElement();
                    // Names match ignoring case, so "Admins" and "admins" find the same group,
                    // unlike user and profile lookups, which are case-sensitive.
                    if (groupName.equalsIgnoreCase(g.getName()))
                        return g;
                }
                return null;
        }
        
        Vector getGroups() throws ServerException
        {
                return groups;
        }
        
        /* ============== Terminal Operations =======================**/
        
        void addTerminal(Terminal terminal)
        {
                String tname = terminal.getName();
                // Inserts before the first terminal whose name sorts after the new one in
                // String.compareTo order. With names [a, c], adding b stops at index 1 and gives
                // [a, b, c]. Adding c again finds nothing larger and appends after the existing c,
                // so equal names end up next to each other.
                for (int i = 0; i < terminals.size(); i++)
                {
                        if (tname.compareTo(( (Terminal)terminals.elementAt(i)).getName()) < 0)
                        {
                                terminals.insertElementAt(terminal, i);
                                return;
                        }
                }
                terminals.add(terminal);
        }
        
        void removeTerminal(String t) throws ServerException
        {
                Terminal term = findTerminal(t);
                if (term == null)
                        throw new AccessControlException(9000, "Terminal " + t + " not found.", t);
                // Vector.remove drops the first element equal to the terminal that was found.
                terminals.remove(term);
        }
        
        static Terminal searchTerminal(String t, Vector list) throws ServerException
        {
	        // The comparator lets binarySearch compare the String key against Terminal elements by
	        // reducing both to a name; any other object compares as an empty string.
	        class MyTComparator implements Comparator
                {
                        private String keyOf(Object o)
                        {
                                if (o instanceof String)
                                        return (String)o;
                                else if (o instanceof Terminal)
                                        return ((Terminal)o).getName();
                                else
                                        return "";
                        }

                        public int compare(Object o0, Object o1)
                        {
                                return keyOf(o0).compareTo(keyOf(o1));
                        }
                }
                Comparator comp = new MyTComparator();
                // The result is only correct while list is sorted by name in compareTo order, and
                // with duplicate names any one of them may be returned. A negative result means no
                // match and becomes null.
                int out = Collections.binarySearch(list.subList(0, list.size()), t, comp);
                if (out >= 0)
                        return (Terminal)list.elementAt(out);
                else
                        return null;
        }
        
        Terminal findTerminal(String t) throws ServerException
        {
                return searchTerminal(t, terminals);
        }
        
        Vector getTerminals() throws ServerException
        {
	        return terminals;
        }
        
        /**
         * Only newName is used: the terminal that already carries the new name is moved back into
         * sorted position, so the name must be changed on the Terminal object before this call.
         */
        public void renameTerminal(String oldName, String newName) throws ServerException
        {
	        repositionTerminal(newName, terminals);
        }
        
        /* Moves the terminal named newName to its sorted position. */
        static void repositionTerminal(String newName, Vector terminals) throws ServerException
        {
	        // demotion ends as the index of the first terminal sorting after newName, or -1 if
	        // there is none; altitude ends as the index of the terminal named newName. The scan
	        // stops once both are known.
	        int demotion = -1;
                int altitude = -1;
		for (int i = 0; i < terminals.size(); i++)
		{
		        // Apart from the renamed terminal, the other elements are still sorted, which is
		        // why comparing newName with each element in turn finds the target slot.
		        int compat = newName.compareTo(((Terminal)terminals.elementAt(i)).getName());
                        if (compat == 0)
                        {
                                altitude = i;
                        }
                        else if ((compat < 0) && (demotion < 0))
			{
				demotion = i;
			}
                        if ((demotion >= 0) && (altitude >= 0))
                                break;
		}
                // Nothing moves when no terminal has the name.
                if ((altitude < 0) || (altitude == demotion))
                {
                        return;
                }
                else
                {
                        Terminal t = (Terminal)terminals.elementAt(altitude);
	                terminals.remove(t);
			// Removing the terminal first shifts later indices down by one, hence the three cases.
			// For [b, c, f] with c renamed to g, nothing sorts after g, demotion is -1 and g is
			// appended: [b, f, g]. With f renamed to a: demotion 0, altitude 2, insert at 0: [a,
			// b, c]. With b renamed to d: altitude 0, demotion 2, and after the removal the slot
			// is 2 - 1: [c, d, f].
			if (demotion < 0)
			{
				terminals.add(t);
			}
			else if (demotion < altitude)
			{
				terminals.insertElementAt(t, demotion);
			}
			else
			{
			        terminals.insertElementAt(t, demotion - 1);
			}
                }
        }
        
        /* ================= URL Operations ===============================**/
        
        void addUrl(UrlAccess a) throws ServerException
        {        
                // Appends without a duplicate check; moveUrl is the only method here that changes
                // an entry's position.
                urls.add(a);
        }

        Vector getUrls() throws ServerException
        {
                return urls;
        }
        
        UrlAccess findUrl(String u) throws ServerException
        {
                for (Enumeration e = urls.elements(); e.hasMoreElements(); )
                {
                    UrlAccess ac = (UrlAccess)e.nextElement();
                    if (u.equals(ac.getUrl()))
                        return ac;
                }
                // Unlike the other finders, a missing URL is an error here (code 9002) rather than
                // null, so callers need not check the result.
                throw new AccessControlException(9002, "Url " + u + " not found.", u);
        }
        
        void removeUrl(UrlAccess a) throws ServerException
        {
                // Removes by equals; an entry that is not present leaves the list unchanged
                // without error.
                urls.remove(a);
        }
        
        void moveUrl(UrlAccess a, int num) throws ServerException
        {
                // num is an index into the list after the removal, so it must lie between 0 and
                // the new size or insertElementAt throws ArrayIndexOutOfBoundsException. If a was
                // not in the list, the remove does nothing and the call simply inserts it.
                urls.remove(a);
                urls.insertElementAt(a, num);
        }
        
        void refreshUrlsForUser(int uid) throws ServerException
        {
                for (Enumeration e = urls.elements(); e.hasMoreElements(); )
                {
                        UrlAccess a = (UrlAccess)e.nextElement();
                        // Each removal is wrapped on its own and its exception discarded, so an
                        // exception from one removal neither skips the other removal nor stops the
                        // loop over the remaining URLs.
                        try {
                                a.removeAllowedUser(uid);
                        } catch (Exception e2) {}
                        try {
                                a.removeDeniedUser(uid);
                        } catch (Exception e3) {}
                }
        }
        
        void refreshUrlsForName(String name) throws ServerException
        {
                for (Enumeration e = urls.elements(); e.hasMoreElements(); )
                {
                        UrlAccess a = (UrlAccess)e.nextElement();
                        try {
                                // Same pattern as refreshUrlsForUser, applied to a group name in
                                // the allowed and denied group lists.
                                a.removeAllowedGroup(name);
                        } catch (Exception e2) {}
                        try {
                                a.removeDeniedGroup(name);
                        } catch (Exception e3) {}
                }
        }
        
        /* ================= Group Profile Operations =========================**/
        
        void addProfile(Attachment p)
        {
                // Appends to the Vector that load fills from getAllAdmins; no duplicate check.
                profiles.add(p);
        }
        
        Vector getProfiles() throws ServerException
        {
                return profiles;
        }
        
        void removeProfile(Attachment p) throws ServerException
        {
                profiles.remove(p);
        }
        
        Attachment findProfile(String name) throws ServerException
        {
                for (Enumeration e = profiles.elements(); e.hasMoreElements(); )
                {
                        Attachment a = (Attachment)e.nextElement();
                        // Exact, case-sensitive name match, unlike findGroup; returns null when
                        // absent.
                        if (name.equals(a.getName()))
                                return a;
                }
                return null;
        }
}
