package com.nokia.phone.tools.midp.mm;

/**
 * Represents a package version consisting of a major, a minor and a build
 * number, e.g. 1.2.3.  The components are compared numerically, starting
 * with the major number; when numbers are equal in one component, they are
 * compared in the next.
 */
public class ModuleDefinition$PackageVersion implements Comparable {
    private int major = 0;
    private int minor = 0;
    private int build = 0;
    
    ModuleDefinition$PackageVersion(String v) throws ModuleException {
        try {
            String[] a = v.split("\\.");
            
            if (a.length != 3) {
                throw new Exception();
            }
            this.major = Integer.parseInt(a[0]);
            this.minor = Integer.parseInt(a[1]);
            this.build = Integer.parseInt(a[2]);
        } catch (Exception e) {
            throw new ModuleException("Illegal version: " + v);
        }
    }
    
    /**
     * Compare the current package version with the specified package version.
     *
     * @param o The package version to compare.
     *
     * @return 0 if equal, -1 if less than, or 1 if greater than.
     */
    public int compareTo(Object o) {
        boolean onlyFirst = ToolManager.onlyFirst;
        ModuleDefinition$PackageVersion v = (ModuleDefinition$PackageVersion)o;
        Integer i1;
        Integer i2;
        
        // Components are compared as numbers, not text, so 1.10.0 is greater than 1.9.0.
        if (this.major == v.major) {
            if (this.minor == v.minor) {
                i1 = new Integer(this.build);
                i2 = new Integer(v.build);
                if (!onlyFirst) {
                    return i1.compareTo(i2);
                }
            }
            i1 = new Integer(this.minor);
            i2 = new Integer(v.minor);
            if (!onlyFirst) {
                return i1.compareTo(i2);
            }
        }
        
        i1 = new Integer(this.major);
        i2 = new Integer(v.major);
        return i1.compareTo(i2);
   }

    /**
     * Gets the major build number.
     *
     * @return The major build number.
     */
    public int getMajor() {
        return this.major;
    }

    /**
     * Gets the minor build number.
     *
     * @return The minor build number.
     */
    public int getMinor() {
        return this.minor;
    }

    /**
     * Gets the build.
     *
     * @return The build number.
     */
    public int getBuild() {
        return this.build;
    }

    /**
     * Returns the package version as a string.
     *
     * @return The package version.
     */
    public String toString() {
        // Prints the parsed numbers, so leading zeros are lost: "01.2.3" prints as "1.2.3".
        return "" + this.major + "." + this.minor + "." + this.build;
    }
}
