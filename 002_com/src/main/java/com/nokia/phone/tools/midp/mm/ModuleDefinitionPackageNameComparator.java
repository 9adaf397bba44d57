/*
 * Sorts module definitions by the names of their packages, using String.compareTo, which compares
 * character codes and is case-sensitive.
 */
package com.nokia.phone.tools.midp.mm;

import java.util.Comparator;

/** Orders module definitions by package name. */
class ModuleDefinitionPackageNameComparator implements Comparator {
    ModuleDefinitionPackageNameComparator() {
    }

    public int compare(Object o1, Object o2) {
        ModuleDefinition a = (ModuleDefinition) o1;
        ModuleDefinition b = (ModuleDefinition) o2;
        return a.getPackage().getName().compareTo(b.getPackage().getName());
    }
}
