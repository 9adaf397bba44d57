/*
 * Holds one SNMP trap destination: a host address, an SNMP version code and a port, defaulting to
 * version 2 and port 162. It round-trips through an "address,version,port" string that toString
 * builds and the String constructor parses. Both the three-argument constructor and the String
 * constructor pass the version and port through the setters, so out-of-range values are replaced
 * by defaults.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Class to store the parameters of a SNMP trap host.
 *
 */
public class SnmpTrapHostData
    implements I_SnmpTrapHost
{
    /** The host address */
    private String address = null;

    /** The SNMP version of the trap */
    private int version = SNMP_VERSION_2;

    /**
     * The port for the trap.
     * The default is 162.
     */
    private int port = DEFAULT_TRAP_PORT;

    /**
     * Creates a new object of this class.
     */
    public SnmpTrapHostData()
    {
    }

    /**
     * Creates a new object containing the given parameters.
     * @param address The host address
     * @param version The SNMP version of the trap
     * @param port The port for the trap
     */
    public SnmpTrapHostData(String address, int version, int port)
    {
        this.address = address;
        setSNMPVersion(version);
        setPort(port);
    }

     /**
     * Method to create a object of this class out
     * of a string in the same way as toString().
     * @param spec The string to parse
     */
   public SnmpTrapHostData( String spec )
    {
        try
        {
            StringTokenizer tok = new StringTokenizer(spec, ",", false);
            address = (String)tok.nextElement();
            // The version field holds the stored code, not the protocol number: "host,0,162" gives
            // version 1 and "host,1,162" gives version 2.
            setSNMPVersion((new Integer((String)tok.nextElement())).intValue());
            setPort((new Integer((String)tok.nextElement())).intValue());
        }
        catch (NoSuchElementException ex)
        {
            // A missing field, or a version or port that is not a number, ends with a null
            // address. Fields set before the failure keep their values.
            address = null;
        }
        catch (NumberFormatException ex2)
        {
            address = null;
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

        stringRepresentation += address + ",";
        stringRepresentation += version + ",";
        stringRepresentation += port;

        return stringRepresentation;
    }

    public String getAddress()
    {
        return address;
    }

    public int getPort()
    {
        return port;
    }

    public int getSNMPVersion()
    {
        return version;
    }

    public void setAddress( String address )
    {
        this.address = address;
    }

    public void setPort( int port )
    {
        // Only negative ports are replaced: -1 becomes 162, while 0 is stored as given.
        if(port<0){
            port = DEFAULT_TRAP_PORT;
        }
        this.port = port;
    }

    public void setSNMPVersion( int version )
    {
        // Any code outside 0..1 falls back to version 2; for example, both 2 and -1 are stored as
        // 1.
        if(version<SNMP_VERSION_1 || version>SNMP_VERSION_2){
            this.version = SNMP_VERSION_2;
        }
        else{
            this.version = version;
        }
    }

}
