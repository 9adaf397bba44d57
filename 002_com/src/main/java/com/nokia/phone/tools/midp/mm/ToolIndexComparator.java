package com.nokia.phone.tools.midp.mm;

import java.util.Comparator;

/** Orders the ToolProxies of a category by tool index. */
class ToolIndexComparator implements Comparator {
    ToolIndexComparator(ToolManager manager) {
    }

    public int compare(Object o1, Object o2) {
        return ToolManager.compareInts(((ToolProxy) o1).getToolDefinition().getToolIndex(),
                                       ((ToolProxy) o2).getToolDefinition().getToolIndex());
    }
}
