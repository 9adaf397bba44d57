/*
 * Keeps SNMP community records in a list, unique by name and in insertion order. Every change is
 * mirrored into the SnmpAgentConfig string under communitiesKey, with each record written as its
 * toString() inside square brackets, and the constructor reads that string back through load.
 * Access checks take two steps: setCurrentUser picks a known community, then hasAccess judges that
 * user's access level and group list against a request. registeredNames is an array handed in by
 * the MIB tree and returned unchanged.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * Community db
*/
public class CommunityStore
{
    //Pseudo group name that matches all groups
    public final static String ALL_GROUPS_NAME = I_SnmpCommunity.ALL_GROUPS[0];

    /**
     * Community config information is kept in SnmpCommunityData objects
     */
    private Vector communities  = new Vector();

	/**
	 * Name of the community picked by setCurrentUser; hasAccess looks it up again on every call,
	 * so a community removed in between yields no access.
	 */
	private String currentUser = null;
	private SnmpAgentConfig settings = null;

	/**
	 * MibTree knows the whole mib, communitystore is notified of it
	 */
	private String [] registeredNames = null;

	/**
	 * Constructor saves forwarded settings instance for later use
	 */
	public CommunityStore(SnmpAgentConfig s)
	{
		settings = s;

		load();
	}

	/**
	 * Adds a new SnmpCommunityData objects
	 * @param name Snmp Community info.
	 */
    public synchronized void addCommunity(I_SnmpCommunity name)
    {
    	// Records without a non-empty name are dropped silently, without saving.
    	if (name == null || name.getName() == null || name.getName().length() <= 0)
    	{
    		return;//without community name not accepted
    	}

		int index = indexOf(name.getName());

		// A record with the same name is replaced in place, so list order is kept and names stay
		// unique.
		if (index >= 0) //if community found, replace it with this one
		{
			communities.remove(index);
			communities.add(index, name);
		}
		else        //if not, add as a new one
		{
			communities.add(name);
		}

		save();
    }

   /**
    * Creates a new SnmpCommunity object.
    */
   public I_SnmpCommunity newCommunity()
   {
       return new SnmpCommunityData();
   }


	/**
	 * Removes a SnmpCommunity from db.
	 *
	 * @param String Snmp Community name.
	 */
    public synchronized void removeCommunity(String app)
    {
    	int index = indexOf(app);

        if (index >= 0)
		{
            communities.remove(index);
			save();
		}
    }

   /**
    * Replaces with second parameter community found with name give with first parameter string. 
    * 
    * @param oldone	The String name of community to replace
	* @param rec	The new community info.	
    */
    public synchronized void replaceCommunity(String oldone, I_SnmpCommunity rec)
    {
		// If rec has a different name, it is appended at the end rather than taking the old
		// position; if addCommunity refuses rec, the old record is still gone.
		removeCommunity(oldone);
		addCommunity(rec);
    }

    /**
    * Returns an array containing SnmpCommunity:s, null when there are none
    */
    public synchronized I_SnmpCommunity[] getCommunities()
    {
		// An empty store gives null, not an empty array; the new array holds the stored records
		// themselves, and toArray requires each one to be a SnmpCommunityData.
		if (communities.size() == 0) return null;
		SnmpCommunityData[] comi = new SnmpCommunityData[communities.size()];

		comi = (SnmpCommunityData[]) communities.toArray(comi);

		return comi;
    }

	/**
	 * Returns a String[] containing community names as strings. 
	 */
    public synchronized String[] getCommunityNames()
    {
		if (communities.size() == 0) return null;

		String [] names = new String[communities.size()];
	
		for (int i = 0; i < communities.size(); i++)
		{
			names[i] = ((SnmpCommunityData)communities.get(i)).getName();
		}

		return names;
    }

	/**
	 * Returns SnmpCommunity with match to given String as name.
	 * If match not found, return's is null.
	 * 
	 * @param name 	String name of SnmpCommunity.
	 * @return      return's is null if not found, else SnmpCommunity
	 */
    public synchronized I_SnmpCommunity getCommunity(String name)
    {
		SnmpCommunityData community = null;

		int index = indexOf(name);

		if (index >= 0)
		{
			community = (SnmpCommunityData)communities.get(index);
		}

		return community;
    }

	/**
	 * Return's the MiB node names as String array.
	 *
	 * @return String[] node names as Strings
	 */
	public String[] getRegisteredNames()
	{
		return registeredNames;
	}

	/**
	 * Tries to set user as current user
	 */
    protected synchronized boolean setCurrentUser (String user)
	{
		// Unknown or null names clear the current user, so a later hasAccess denies everything.
		if (indexOf(user) >= 0)
		{
			currentUser = user;
			return true;
		}
		else 
		{
			currentUser = null;
			return false;
		}
	}

	/**
	 * Checks whether current user has access to requested group with requested security level
	 * returns true when access allowed
	 */
	protected synchronized boolean hasAccess (String group, char minimumLevel)
	{
		int index = -1;
		boolean permission = false;
		SnmpCommunityData user = null;

		if (currentUser != null)
		{
			index = indexOf(currentUser);
			
			if (index >= 0)
			{
				user = (SnmpCommunityData)communities.get(index);
			}
		}

		if (user == null)
		{
			//no active user, no permissions
			return permission;
		}

		// Level check: an exact match passes, and a 'w' user passes any request, so 'w' asking for
		// 'r' passes while 'r' asking for 'w' fails.
		if (user.getAccessLevel() == minimumLevel)
		{
			permission = true;
		}
		else if (user.getAccessLevel() == 'w')
		{
			//write access includes read access
			permission = true;
		}

		// A first group equal, ignoring case, to ALL_GROUPS_NAME grants every group; otherwise
		// group must equal one entry exactly, case included. Entry 0 is read unconditionally, so
		// each record needs at least one group.
		if (((String)user.m_groups.get(0)).equalsIgnoreCase(ALL_GROUPS_NAME))
		{
			return permission;
		}

		index = 0;

		//finally check from list of permitted groupnames if match to this permission request exists
		while (index < user.m_groups.size())
		{
			if (((String)user.m_groups.get(index)).equals(group))
			{
				return permission;
			}

			index++;
		}

		//requested group name not found in accepted groups
		permission = false;

		return permission;
	}

	/**
	 * Restore communities from storage. Called at constructor time
	 */
	protected void load()
	{
		communities.clear();

		// A missing key reads as an empty string, giving an empty store.
		String parts = settings.getString(SnmpAgentConfig.communitiesKey, "");

		//records are stored with [] as separators
		StringTokenizer commStr = new StringTokenizer(parts, "[]", false);

		// Brackets are delimiters and not tokens, so the text [a][b] yields a and b; each goes
		// through addCommunity, which also drops duplicates and nameless records and saves after
		// each record.
		while (commStr.hasMoreTokens())
		{
			String aPair = commStr.nextToken();

			if (aPair.length() > 0)
			{
				addCommunity(new SnmpCommunityData(aPair));
			}
		}
	}

    /**
     * Rewrites the whole setting from the current list; every method that changes the list calls
     * it afterwards.
     */
    private void save()
    {
        SnmpCommunityData community = null;

		StringBuffer all = new StringBuffer();

		for (int i = 0; i < communities.size(); i++)
		{
			//each record is enclosed in []
			community = (SnmpCommunityData)communities.get(i);
			all.append('[');
            all.append(community.toString());
			all.append(']');
		}

        settings.setString(SnmpAgentConfig.communitiesKey, all.toString());
    }

    /**
     * Clear entire community table
     */
    public synchronized void clear()
    {
        communities.clear();

        save();
    }

	/**
	 * Called when mib tree is ready to report all community names is has
	 */
	protected void setRegisteredNames (String [] names)
	{
		registeredNames = names;
	}


	/**
	 * Returns the index of SnmpCommunity -record found from communities with
	 * compareValue.
	 *
	 *@return index when found, -1 when not
	 */
    private int indexOf(String compareValue)
    {
		// Linear, case-sensitive search returning the first name match; null always gives -1.
		int index = -1;

		if (compareValue != null)
		{
			SnmpCommunityData community = null;
			int i = 0;

			while (i < communities.size())
			{
				community = (SnmpCommunityData)communities.get(i);

				if (compareValue.equals(community.getName()))
				{
					index = i;
					break;
				}

				i++;
			}
        }

        return index;
    }

}
