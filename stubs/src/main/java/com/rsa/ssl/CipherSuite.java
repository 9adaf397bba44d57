/*
 * Stand-in for RSA SSL-J (not served): a cipher suite, known to JSSE by getJsseName.
 */
package com.rsa.ssl;

public abstract class CipherSuite {
    public abstract String getJsseName();
}
