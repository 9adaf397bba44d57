/*
 * Carries SNMP agent failures as a ServerException subtype identified by an integer error code,
 * optionally with debug text and message parameters. All four constructors are package-private, so
 * only classes in this package can create one, and each passes its arguments unchanged to the
 * matching ServerException constructor.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.gw.common.ServerException;

/**
 * Class for exceptions within the Snmp Agent.
 * Disallow the creation of exception objects outside the agent classes.
 *
 */
public class SnmpAgentException
    extends ServerException
{
    /**
     * Instanciat a exception
     * @param errorCode The identifier of this exception
     */
    SnmpAgentException( int errorCode )
    {
        super(errorCode);
    }

    /**
     * Instanciat a exception
     * @param errorCode The identifier of this exception
     * @param debugText The debug text of this exception
     */
    SnmpAgentException( int errorCode, String debugText )
    {
        super(errorCode, debugText);
    }

    /**
     * Instanciat a exception
     * @param errorCode The identifier of this exception
     * @param debugText The debug text of this exception
     * @param text The parameter of the message
     */
    SnmpAgentException( int errorCode, String debugText, String text )
    {
        // This form takes a single message parameter as a String; use the array form below when
        // the message needs several parameters.
        super(errorCode, debugText, text);
    }

    /**
     * Instanciat a exception
     * @param errorCode The identifier of this exception
     * @param debugText The debug text of this exception
     * @param parameters The parameters of the message
     */
    SnmpAgentException( int errorCode, String debugText, String[] parameters )
    {
        super(errorCode, debugText, parameters);
    }
}
