/*
 * Sorts module packages by the text form of their status, so the order is alphabetical.
 * String.valueOf turns a null status into "null" instead of failing.
 */
package com.nokia.phone.tools.midp.mm;

import java.util.Comparator;

/** Orders module packages by status. */
class ModulePackageStatusComparator implements Comparator {
    ModulePackageStatusComparator() {
    }

    public int compare(Object o1, Object o2) {
        ModuleDefinition.ModulePackage a = (ModuleDefinition.ModulePackage) o1;
        ModuleDefinition.ModulePackage b = (ModuleDefinition.ModulePackage) o2;
        return String.valueOf(a.getStatus()).compareTo(String.valueOf(b.getStatus()));
    }
}
