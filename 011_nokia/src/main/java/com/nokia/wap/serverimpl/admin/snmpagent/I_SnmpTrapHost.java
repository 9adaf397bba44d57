package com.nokia.wap.serverimpl.admin.snmpagent;

import java.io.Serializable;

/**
 * Interface to get access to the parameters of a SNMP trap host.
 * All classes that implement this interface need to be serializable
 *
 */
public interface I_SnmpTrapHost
    extends Serializable
{
    /** SNMP version 1 */
    public final static int SNMP_VERSION_1 = 0;

    /** SNMP version 2 */
    public final static int SNMP_VERSION_2 = 1;

    /** The default trap port */
    public final static int DEFAULT_TRAP_PORT = 162;

    /**
     * Method to get the host address.
     * @return The host address
     */
    public String getAddress();

    /**
     * Method to get the trap port.
     * @return The trap port
     */
    public int getPort();

    /**
     * Method to get the SNMP version of the trap.
     * @return The SNMP version of the trap
     */
    public int getSNMPVersion();

    /**
     * Method to set the host address.
     * @param address The host address
     */
    public void setAddress( String address );

    /**
     * Method to set the trap port.
     * @param port The trap port
     */
    public void setPort( int port );

    /**
     * Method to set the SNMP version of the trap.
     * @param version The SNMP version of the trap
     */
    public void setSNMPVersion( int version );
}
