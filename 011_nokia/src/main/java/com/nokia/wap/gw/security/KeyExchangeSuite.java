/*
 * A named key exchange algorithm whose name, id and enabled flag are kept by Suite; only package
 * classes can construct one.
 */
package com.nokia.wap.gw.security;

/**
 * KeyExchangeSuite represents a key exchange algorithm for WTLS connection.
 */
public final class KeyExchangeSuite extends Suite
{
    KeyExchangeSuite(String name, int id) 
    {
        super(name, id);
    }
}
