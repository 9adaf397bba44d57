/*
 * A named cipher suite whose name, id and enabled flag live in Suite; it is constructed only
 * inside the package.
 */
package com.nokia.wap.gw.security;

/**
 * CipherSuite2 represents a cipher suite for WTLS connection.
 */
public final class CipherSuite2 extends Suite
{
    CipherSuite2(String name, int id) 
    {
        super(name, id);
    }
}
