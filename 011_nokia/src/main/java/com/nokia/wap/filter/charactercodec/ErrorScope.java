/*
 * Single error scope, DEFAULT with value 0, used by CharacterCodec.getErrorString; no other
 * instances can be created.
 */
package com.nokia.wap.filter.charactercodec;

/**
 * The scope related to error values.
 *
 */
public final class ErrorScope
{
    private int value;
    private ErrorScope(int v) { value = v; }

    /** default scope */
    public final static ErrorScope DEFAULT = new ErrorScope(0);

    int getValue() { return value; }
}
