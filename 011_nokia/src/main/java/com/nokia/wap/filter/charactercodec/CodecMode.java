/*
 * Fixed set of codec modes passed to CharacterCodec.open. The private constructor limits instances
 * to these constants, and MODE_PRIMARY is the same object as MODE_DEFAULT, so == treats them as
 * equal.
 */
package com.nokia.wap.filter.charactercodec;

/**
 * Defines value constants for Codec mode parameter.
 *
 */
public final class CodecMode
{

    private int value;

    /**
     * mode default
     */
    public final static CodecMode MODE_DEFAULT = new CodecMode(0);

    /**
     * mode alternate
     */
    public final static CodecMode MODE_ALTERNATE = new CodecMode(1);

    /**
     * mode primary, same as the default mode
     */
    public final static CodecMode MODE_PRIMARY = MODE_DEFAULT;

    private CodecMode(int v) 
    {
        value = v;
    }

    int getValue()
    {
        return value;
    }
}
