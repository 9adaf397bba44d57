package com.nokia.wap.serverimpl.admin.snmpagent;

import java.io.Serializable;

/**
 * Interface to get access to the parameters of a SNMP community.
 * All classes that implement this interface need to be serializable
 *
 */
public interface I_SnmpCommunity
    extends Serializable
{
    /**
     * Identifier which can be used as group to give all communities the
     * access for an SNMP MIB
     */
    public final static String ALL_GROUPS[] = {"all_groups"};

    /** The read-only access level */
    public final static char ACCESS_READ_ONLY = 'r';

    /** The read-write access level */
    public final static char ACCESS_READ_WRITE = 'w';

    /**
     * Method to get the community name.
     * @return The name of this community
     */
    public String getName();

    /**
     * Method to get the group names.
     * @return The group names or null
     */
    public String[] getGroups();

    /**
     * Method to get the access level.
     * @return The access level
     */
    public char getAccessLevel();

    /**
     * Method to set the community name.
     * @param name The name of this community
     */
    public void setName( String name );

    /**
     * Method to set the group names.
     * @param groups The group names or null
     */
    public void setGroups( String [] groups );

    /**
     * Method to set the access level.
     * @param accessLevel The access level
     */
    public void setAccessLevel( char accessLevel );

}
