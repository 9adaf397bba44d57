package com.nokia.phone.tools.midp.mm;

import java.util.Comparator;

/** Orders module definitions by whether their tool is on the toolbar. */
class ModuleDefinitionToolbarComparator implements Comparator {
    ModuleDefinitionToolbarComparator() {
    }

    public int compare(Object o1, Object o2) {
        ModuleDefinition a = (ModuleDefinition) o1;
        ModuleDefinition b = (ModuleDefinition) o2;
        return Boolean.valueOf(a.getToolDefinition() != null && a.getToolDefinition().onToolbar()).compareTo(Boolean.valueOf(b.getToolDefinition() != null && b.getToolDefinition().onToolbar()));
    }
}
