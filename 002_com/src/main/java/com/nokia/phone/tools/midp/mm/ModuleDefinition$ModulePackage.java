package com.nokia.phone.tools.midp.mm;

import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * A named and versioned package provided or required by a module.
 */
public class ModuleDefinition$ModulePackage implements Comparable {
    public static final Comparator NameComparator = 
                new ModulePackageNameComparator();

    public static final Comparator VersionComparator = 
                new ModulePackageVersionComparator();

    public static final Comparator StatusComparator = 
                new ModulePackageStatusComparator();
    
    private String name;
    private ModuleDefinition$PackageVersion version;
    /**
     * Every package starts as "Not resolved". resolveDefinition copies a dependency's status only
     * while it still has this value.
     */
    private String status = "Not resolved";
    private boolean disabled = false;

    /**
     * The version is parsed before the name, so when both are bad the version error is reported. A
     * ModuleException passes through unchanged and any other failure is wrapped.
     */
    private ModuleDefinition$ModulePackage(Element pkg) throws ModuleException {
        try {
            this.version = new ModuleDefinition$PackageVersion(pkg.getAttribute("version"));
            this.name = ModuleDefinition.getNodeText(pkg);
        } catch (ModuleException me) {
            throw me;
        } catch (Exception e) {
            throw new ModuleException("Illegal package: " + pkg);
        }
    }

    /**
     * Gets the version of the module.
     *
     * @return A PackageVersion object.
     */
    public ModuleDefinition$PackageVersion getVersion() {
        return this.version;
    }

    /**
     * Gets the package name.
     *
     * @return The name as a string.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Get the package status.
     *
     * @return "OK", "Not resolved", "Not available" or
     * "Superceded by <major>.<minor>.<build>", "Cyclic reference",
     * "Requires <>", "Disabled by user", or any failure message.  
     * <major>.<minor>.<build> is the version of the package that
     * superceded it.
     */

    public String getStatus() {
        return this.status;
    }

    /**
     * Package-private: only code in this package changes the status.
     */
    void setStatus(String status) {
        this.status = status;
    }

    /**
     * <code>true</code> if the package status is "OK".
     *
     * @return <code>true</code> or <code>false</code>.
     */
    public boolean isLoaded() {
        // This compares by identity. It is true when the status is the literal "OK", which is
        // interned, as set by setStatus("OK"); an equal string built at run time would not match.
        return this.status == "OK";
    }

    /**
     * <code>true</code> if the package has been disabled. 
     *
     * @return <code>true</code> or <code>false</code>.
     */
    public boolean isDisabled() {
        return this.disabled;
    }

    /**
     * Disabling is one-way; nothing here clears the flag.
     */
    void markDisabled() {
        this.disabled = true;
    }

    /**
     * Tests for the prefix ModuleManager writes, e.g. "Superceded by 1.2.3"; the spelling must
     * match on both sides.
     */
    public boolean isSuperceded() {
        return this.status.startsWith("Superceded by ");
    }

    /**
     * Compare module package names and versions.
     *
     * @param p The package to compare.
     *
     * @return name.compareTo(p.getName()) or version.compareTo(p.getVersion())
     * if the names are equal.
     */
    public int compareTo(Object p) {
        // Names compare lexicographically first, so "a" sorts before "b" whatever the versions.
        // Only equal names fall back to the version.
        ModuleDefinition$ModulePackage p1 = (ModuleDefinition$ModulePackage)p;
        int i = this.name.compareTo(p1.getName());
        return (i == 0)?this.version.compareTo(p1.getVersion()):i;
    }

    /**
     * Get a string representation of this package.
     *
     * @return The package as a string.
     */
    public String toString() {
        return "ModulePackage: " + this.name + " [" + this.version + "] (" +
                    this.status + ")";
    }

    
    /* Package-level constructor used by ModuleDefinition; the second argument is ignored. */
    ModuleDefinition$ModulePackage(Element pkg, 
                ModuleDefinitionStatusComparator ignored) 
                throws ModuleException {
        this(pkg);
    }
}
