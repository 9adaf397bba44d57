package com.nokia.phone.tools.nds.component.java.model.src;

/**
 * Level that the NetBeans editor support reads as a flow predicate; it starts at 0.
 */
public class SourceState
{
    public static int level;
}
