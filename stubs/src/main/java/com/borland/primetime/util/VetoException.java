package com.borland.primetime.util;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * Refuses a step, such as a wizard's finish.
 */
public class VetoException extends Exception
{
    public VetoException(String message)
    {
        super(message);
    }
}
