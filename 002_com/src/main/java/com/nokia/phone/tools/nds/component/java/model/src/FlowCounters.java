package com.nokia.phone.tools.nds.component.java.model.src;

/**
 * Counter that the designers' code reads and steps as a flow predicate; it starts at 0.
 */
public class FlowCounters
{
    public static int h;
}
