package com.nokia.phone.tools.designer.flowdesigner.a;

/**
 * Flag that the flow code refactor reads as a flow predicate; it starts false.
 */
public class FlowFlags
{
    public static boolean c_2;
}
