/*
 * Bean-style accessors for CIMD server connection settings: password, SMSC host, user id and SMSC
 * port.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated;

public interface CIMDServerDataType
{


    public String getPassword();

    public void setPassword( String value );


    public String getSMSCHost();

    public void setSMSCHost( String value );


    public String getUserId();

    public void setUserId( String value );


    /**
     * The port is kept as text, not as a number.
     */
    public String getSMSCPort();

    public void setSMSCPort( String value );


}
