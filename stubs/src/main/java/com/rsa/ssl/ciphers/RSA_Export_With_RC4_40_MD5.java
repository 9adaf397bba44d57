/*
 * Stand-in for RSA SSL-J (not served): RSA export key exchange, 40-bit RC4, MD5.
 */
package com.rsa.ssl.ciphers;

import com.rsa.ssl.CipherSuite;

public class RSA_Export_With_RC4_40_MD5 extends CipherSuite {
    public String getJsseName() {
        return "SSL_RSA_EXPORT_WITH_RC4_40_MD5";
    }
}
