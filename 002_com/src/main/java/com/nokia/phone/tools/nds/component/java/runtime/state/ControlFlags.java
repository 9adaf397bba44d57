package com.nokia.phone.tools.nds.component.java.runtime.state;

/**
 * Flag that the NetBeans class dialog reads and toggles as a flow predicate; it starts false.
 */
public class ControlFlags
{
    public static boolean enabled;
}
