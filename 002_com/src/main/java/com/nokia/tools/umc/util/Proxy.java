package com.nokia.tools.umc.util;

/**
 * The HTTP proxy the update client goes through: a host name and a port.
 */
public class Proxy {

    /** Port used when the text given for it is not a number, as in the client's configuration. */
    private static final int DEFAULT_PORT = 8080;

    private final String host;
    private final int port;

    public Proxy(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * From the texts of the configuration dialog's fields; a port that is not a number gives the
     * default port.
     */
    public Proxy(String host, String port) {
        this(host, parsePort(port));
    }

    private static int parsePort(String port) {
        try {
            return Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_PORT;
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
