/*
 * Stand-in for the WMA TCK harness interface com.sun.tck.wma (not served): the members the NCI
 * adapter (com.nokia.tck.wma.nci) implements and NCITest calls.
 */
package com.sun.tck.wma;

import java.io.IOException;

public interface MessageConnection {
    Message newMessage(String type, String address);
    void send(Message message) throws IOException;
    Message receive() throws IOException;
    void close() throws IOException;
}
