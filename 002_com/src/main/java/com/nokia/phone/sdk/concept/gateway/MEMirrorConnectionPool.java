/*
 * Hands out one mirror connection per number, opening it on first request and keeping it for
 * reuse. The pool is a lazily created singleton.
 */
package com.nokia.phone.sdk.concept.gateway;

import com.nokia.phone.sdk.concept.SimulatorBase;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;

/**
 * The device's (ME) connections to the simulator's mirror port, by number, each opened when first
 * asked for.
 */
public class MEMirrorConnectionPool {

    private static MEMirrorConnectionPool instance;

    private Hashtable connections = new Hashtable();

    public static synchronized MEMirrorConnectionPool getInstance() {
        if (instance == null) {
            instance = new MEMirrorConnectionPool();
        }
        return instance;
    }

    /**
     * Synchronized so that two threads asking for the same number get the same socket. On failure
     * the IOException is rethrown unchecked and nothing is stored, so the next call tries again.
     */
    public synchronized MirrorConnection getConnection(int number) {
        MirrorConnection connection = (MirrorConnection) connections.get(new Integer(number));
        if (connection == null) {
            try {
                int port = SimulatorBase.getConfigurationBase().getMirrorPort();
                connection = new MirrorConnection(new Socket(InetAddress.getLoopbackAddress(), port));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            connections.put(new Integer(number), connection);
        }
        return connection;
    }
}
