package com.nokia.epdt.core.connection;

/**
 * A connection to an emulator or phone.
 */
public interface Connection {

    void open();

    void close();
}
