/*
 * Holds one SNMP community: a name, an access level of read-only or read-write, and an ordered
 * list of group names. It converts to and from a comma-separated text form: the name, then the
 * access character, then each group. Output from toString can therefore be fed back to the String
 * constructor. The setters and all constructors share one rule: any access character other than
 * the two defined constants falls back to read-only.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class to store the parameters of a SNMP community.
 *
 */
public class SnmpCommunityData
    implements I_SnmpCommunity
{
    /** The name of the community */
    private String name = null;

    /** The group names or null */
    public Vector m_groups = null;

    /** The access level */
    private char accessLevel = ACCESS_READ_ONLY;

    /**
     * Creates a new empty object of this class
     */
    public SnmpCommunityData()
    {
        // Starts with an empty list rather than null, because setGroups calls size() and clear()
        // on it.
        m_groups = new Vector();
    }

    /**
     * Creates a new object containing the given parameters.
     * @param name The name of the community
     * @param groups The group names or null
     * @param accessLevel The access level
     */
    public SnmpCommunityData( String name, String[] groups, char accessLevel )
    {
        this.name = name;
        setAccessLevel(accessLevel);
        this.m_groups = new Vector();
        if(groups!=null)
        {
            for (int i = 0; i < groups.length; i++)
            {
                m_groups.add(groups[i]);
            }
        }
    }

    /**
     * Method to create a object of this class out
     * of a string in the same way as toString().
     * @param spec The string to parse
     */
    public SnmpCommunityData( String spec )
    {
        try
        {
            // StringTokenizer skips empty tokens, so "a,,w" parses as name a with access w, just
            // as "a,w" does.
            StringTokenizer tok = new StringTokenizer(spec, ",", false);
            name = (String)tok.nextElement();
            // Only the first character of the second token is used. For example, "public,w,g1,g2"
            // gives the name public, read-write access and the groups g1 and g2.
            setAccessLevel(((String)tok.nextElement()).charAt(0));
            m_groups = new Vector();
            while(tok.hasMoreTokens()){
                m_groups.add((String)tok.nextElement());
            }
        }
        catch (NoSuchElementException ex)
        {
            // A spec with fewer than two tokens, such as "public" alone or an empty string, ends
            // here with a null name.
            name = null;
        }
    }

    /**
     * Method to the a string out of the attributes.
     * Creates a string in the format required to create a object of this
     * class out of the string by using the constructor with an string
     * parameter.
     * @return The string with the attributes
     */
    public String toString()
    {
        String stringRepresentation = new String();

        stringRepresentation += name + ",";
        stringRepresentation += accessLevel;

        if(m_groups!=null){
        	for(int i=0;i<m_groups.size();i++){
        		stringRepresentation += ",";
        		stringRepresentation += (String)m_groups.get(i);
        	}
        }

        return stringRepresentation;
    }

    public String getName()
    {
        return name;
    }

    public String[] getGroups()
    {
    	String[] rc;
        // An empty list is reported as null rather than as a zero-length array. Otherwise the
        // groups are copied into a newly allocated array, so changing the result does not alter
        // the stored groups.
        if(m_groups != null && m_groups.size()!=0 )
        	rc= (String[])m_groups.toArray( new String[m_groups.size()] );
        else
        	rc = null;
        return rc;
    }

    public char getAccessLevel()
    {
        return accessLevel;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public void setGroups( String [] groups )
    {
    	// Replaces the groups and never appends to them: the old groups are cleared first, and a
    	// null argument leaves the list empty.
    	if(m_groups.size()>0)
    		m_groups.clear();
    	if(groups!=null){
	        for(int i=0;i<groups.length;i++){
	        	m_groups.add(groups[i]);
	        }
    	}
    }

    public void setAccessLevel( char accessLevel )
    {
    	if(accessLevel==ACCESS_READ_ONLY || accessLevel==ACCESS_READ_WRITE){
			this.accessLevel = accessLevel;
    	}
    	else{
    		this.accessLevel = ACCESS_READ_ONLY;
    	}
    }
}
