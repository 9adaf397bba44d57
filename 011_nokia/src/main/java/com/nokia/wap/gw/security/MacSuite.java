/*
 * A named mac algorithm held in Suite; it is constructed only within the package.
 */
package com.nokia.wap.gw.security;

/**
 * MacSuite represents a mac algorithm for WTLS connection.
 */
public final class MacSuite extends Suite
{
    MacSuite(String name, int id) 
    {
        super(name, id);
    }
}
