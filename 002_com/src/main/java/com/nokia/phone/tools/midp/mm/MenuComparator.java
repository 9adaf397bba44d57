package com.nokia.phone.tools.midp.mm;

import java.util.Comparator;
import java.util.List;

/** Orders the menus (lists of categories) by the menu index of their first tool. */
class MenuComparator implements Comparator {
    MenuComparator(Object unused) {
    }

    public int compare(Object o1, Object o2) {
        return ToolManager.compareInts(firstTool(o1).getToolDefinition().getMenuIndex(),
                                       firstTool(o2).getToolDefinition().getMenuIndex());
    }

    private static ToolProxy firstTool(Object menu) {
        return (ToolProxy) ((List) ((List) menu).get(0)).get(0);
    }
}
