package com.nokia.phone.tools.midp.mm;

import java.util.Comparator;
import java.util.List;

/** Orders the categories of a menu (lists of ToolProxies) by the category index of their first tool. */
class CategoryComparator implements Comparator {
    CategoryComparator(Object unused) {
    }

    public int compare(Object o1, Object o2) {
        return ToolManager.compareInts(
            ((ToolProxy) ((List) o1).get(0)).getToolDefinition().getCategoryIndex(),
            ((ToolProxy) ((List) o2).get(0)).getToolDefinition().getCategoryIndex());
    }
}
