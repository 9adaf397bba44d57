package com.nokia.phone.tools.designer.flowdesigner.util;

/**
 * Flag that the flow designer's tree listener reads as a flow predicate; it starts false.
 */
public class FlowState
{
    public static boolean active;
}
