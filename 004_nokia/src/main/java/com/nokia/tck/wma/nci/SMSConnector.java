package com.nokia.tck.wma.nci;

import com.sun.tck.wma.Connector;
import com.sun.tck.wma.MessageConnection;

import java.io.IOException;

/**
 * SMSConnector Implementation of the open() method
 * for the Connector interface.
 */
public class SMSConnector implements Connector {
    /**
     * Creates a connection to the specified target.
     * @param name the SMS URI in the form sms://address:port
     * @return a Connection specialized for SMS.
     * @throws IOException if access fails
     */
    public MessageConnection open(String name) throws IOException {
        // A new Protocol is created on each call. If open throws, the exception propagates and
        // nothing is returned.
        Protocol p = new Protocol();
        p.open(name);
        return p;
    }
}
