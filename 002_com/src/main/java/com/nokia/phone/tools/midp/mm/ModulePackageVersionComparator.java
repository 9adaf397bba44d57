/*
 * Sorts module packages by calling compareTo on their versions, so the version type's own
 * compareTo decides the order.
 */
package com.nokia.phone.tools.midp.mm;

import java.util.Comparator;

/** Orders module packages by version. */
class ModulePackageVersionComparator implements Comparator {
    ModulePackageVersionComparator() {
    }

    public int compare(Object o1, Object o2) {
        ModuleDefinition.ModulePackage a = (ModuleDefinition.ModulePackage) o1;
        ModuleDefinition.ModulePackage b = (ModuleDefinition.ModulePackage) o2;
        return a.getVersion().compareTo(b.getVersion());
    }
}
