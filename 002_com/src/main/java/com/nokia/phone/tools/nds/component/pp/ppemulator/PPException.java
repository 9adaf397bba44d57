/*
 * Checked exception carrying a message for emulator output that cannot be used.
 */
package com.nokia.phone.tools.nds.component.pp.ppemulator;

public class PPException extends Exception
{
    public PPException(String msg)
    {
       super(msg); 
    }
}
