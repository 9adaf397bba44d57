package com.nokia.phone.tools.nds.component.java.core.state;

/**
 * Flag and count that the NetBeans editor supports read and step as flow predicates; both start at 0.
 */
public class ComponentState
{
    public static int flag;
    public static int count;
}
