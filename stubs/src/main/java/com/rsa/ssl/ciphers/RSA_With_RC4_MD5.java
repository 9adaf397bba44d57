/*
 * Stand-in for RSA SSL-J (not served): RSA key exchange, 128-bit RC4, MD5.
 */
package com.rsa.ssl.ciphers;

import com.rsa.ssl.CipherSuite;

public class RSA_With_RC4_MD5 extends CipherSuite {
    public String getJsseName() {
        return "SSL_RSA_WITH_RC4_128_MD5";
    }
}
