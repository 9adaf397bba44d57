/*
 * Stand-in for RSA SSL-J (not served): a failure that ends the handshake with an alert.
 */
package com.rsa.ssl;

public class AlertException extends SSLException {
    public AlertException(String message) {
        super(message);
    }
}
