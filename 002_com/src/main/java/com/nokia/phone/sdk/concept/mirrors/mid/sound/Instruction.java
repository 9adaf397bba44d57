package com.nokia.phone.sdk.concept.mirrors.mid.sound;

/**
 * One instruction of a ring tone pattern: its 3-bit type id and the value read after it.
 */
public class Instruction
{
    private int id;
    private int value;

    public int getId()
    {
        return id;
    }

    public void setId(int newId)
    {
        id = newId;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int newValue)
    {
        value = newValue;
    }
}
