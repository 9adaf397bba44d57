package com.nokia.phone.tools.midp.mm;

import java.util.Comparator;

/** Orders module definitions by package status, then by their natural order. */
class ModuleDefinitionStatusComparator implements Comparator {
    ModuleDefinitionStatusComparator() {
    }

    public int compare(Object o1, Object o2) {
        ModuleDefinition a = (ModuleDefinition) o1;
        ModuleDefinition b = (ModuleDefinition) o2;
        int byStatus = String.valueOf(a.getPackage().getStatus()).compareTo(String.valueOf(b.getPackage().getStatus()));
        return byStatus != 0 ? byStatus : a.compareTo(b);
    }
}
