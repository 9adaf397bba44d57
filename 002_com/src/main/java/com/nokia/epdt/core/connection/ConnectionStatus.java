/*
 * Enumeration of connection states as a fixed set of shared instances. The constructor is private
 * and equals is not overridden, so states are compared by identity; toString gives the lower-case
 * name.
 */
package com.nokia.epdt.core.connection;

/**
 * The states a connection goes through.
 */
public final class ConnectionStatus {

    public static final ConnectionStatus IDLE = new ConnectionStatus("idle");
    public static final ConnectionStatus CONNECTING = new ConnectionStatus("connecting");
    public static final ConnectionStatus ESTABLISHED = new ConnectionStatus("established");
    public static final ConnectionStatus DISCONNECTING = new ConnectionStatus("disconnecting");
    public static final ConnectionStatus FAILED = new ConnectionStatus("failed");

    private final String name;

    private ConnectionStatus(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
