package com.nokia.phone.tools.midp;

/** Base of the tools of an NDSToolSet: gives each tool the tool set it belongs to. */
public abstract class ToolBase {
    protected static NDSToolSet ndsToolSet;

    static void setToolSet(NDSToolSet toolSet) {
        ndsToolSet = toolSet;
    }
}
