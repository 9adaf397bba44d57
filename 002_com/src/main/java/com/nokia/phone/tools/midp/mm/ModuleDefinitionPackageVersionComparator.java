/*
 * Sorts module definitions by calling compareTo on their packages' versions, so the version type's
 * own compareTo sets the order.
 */
package com.nokia.phone.tools.midp.mm;

import java.util.Comparator;

/** Orders module definitions by package version. */
class ModuleDefinitionPackageVersionComparator implements Comparator {
    ModuleDefinitionPackageVersionComparator() {
    }

    public int compare(Object o1, Object o2) {
        ModuleDefinition a = (ModuleDefinition) o1;
        ModuleDefinition b = (ModuleDefinition) o2;
        return a.getPackage().getVersion().compareTo(b.getPackage().getVersion());
    }
}
