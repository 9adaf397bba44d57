/*
 * Stand-in for RSA SSL-J (not served): an SSL failure, here from the JDK's JSSE.
 */
package com.rsa.ssl;

public class SSLException extends Exception {
    public SSLException(String message) {
        super(message);
    }
}
