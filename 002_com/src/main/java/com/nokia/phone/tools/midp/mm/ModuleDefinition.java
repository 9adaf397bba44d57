package com.nokia.phone.tools.midp.mm;

import com.nokia.phone.tools.midp.util.StringManipulator;
import com.nokia.phone.tools.midp.util.VersionDtdResolver;
import com.nokia.wtk.util.PropertyEditors;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Definition of a module.
 */
public class ModuleDefinition implements Comparable {
    public static final Comparator StatusComparator = 
                new ModuleDefinitionStatusComparator();
    
    public static final Comparator NameComparator = 
                new ModuleDefinitionNameComparator();
    
    public static final Comparator PackageNameComparator = 
                new ModuleDefinitionPackageNameComparator();

    public static final Comparator PackageVersionComparator = 
                new ModuleDefinitionPackageVersionComparator();

    public static final Comparator ToolbarComparator = 
                new ModuleDefinitionToolbarComparator(); 
    
    /**
     * Returns the trimmed text of the node's first child, with newlines turned into spaces and
     * carriage returns removed, e.g. " a\r\nb " becomes "a b". An empty result throws, and so does
     * a node with no child.
     */
    static String getNodeText(Node n) throws Exception {
        String s = n.getFirstChild().getNodeValue().trim();
        
        s = s.replaceAll("\n", " ");
        s = s.replaceAll("\r", "");
        if (s.length() == 0) {
            throw new Exception("Empty " + n.getNodeName() + " element.");
        }
        return s;
    }

    /**
     * Any failure, including an absent element where item(0) is null, yields an empty string
     * instead of an exception.
     */
    private static String getFirstNodeText(NodeList nl) {
        try {
            return getNodeText(nl.item(0));
        } catch (Exception e) {
            return "";
        }
    }
    
    private String name;
    private PackageVersion requiredJreVersion;
    private String requiredOs;
    private String requiredIde;
    private ModulePackage modulePackage;
    private ToolDefinition toolDefinition;
    private String description;
    private List dependencies = new LinkedList();
    private File file;
    private boolean enabled = true;
    
    /**
     * Create a module definition.
     *
     * @param file The module file to definue.
     *
     * @exception ModuleException if the module is illegal.
     */
    public ModuleDefinition(File file) throws ModuleException {
        try {
            this.file = file;
            // Any failure in this block, such as a missing module.xml entry at the jar root, is
            // rethrown below as a ModuleException.
            JarFile jar = new JarFile(file);

            // Parse and validate module.xml
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With validation on, validity errors go to the error handler r instead of being
            // ignored.
            factory.setValidating(true);
            DocumentBuilder db = factory.newDocumentBuilder();
            VersionDtdResolver r = new VersionDtdResolver("module.dtd", 
                        file.getName(), 2.0F);
            db.setEntityResolver(r);
            db.setErrorHandler(r);
            // The system id "/" gives the parser a base for resolving relative references such as
            // the DTD.
            Document doc;
            try {
                doc = db.parse(jar.getInputStream(
                            jar.getEntry("module.xml")), "/");
            } finally {
                jar.close();
            }

            // The first <name> element is required; a missing or empty one throws and the whole
            // module is rejected.
            this.name = ModuleDefinition.getNodeText(doc
                        .getElementsByTagName("name").item(0));
            Element module = (Element)doc.getElementsByTagName("module").item(0);
            // The jre attribute must have the form major.minor.build. An absent attribute reads as
            // an empty string and fails as an illegal version.
            this.requiredJreVersion = new PackageVersion(module.getAttribute("jre"));
            // os and ide read as empty strings when absent. They are compared literally later, so
            // an empty value matches no environment.
            this.requiredOs = module.getAttribute("os");
            this.requiredIde = module.getAttribute("ide");
            
            // <tool> is optional; without it toolDefinition stays null and no tool proxy is
            // created for this module.
            Element tool = (Element)doc.getElementsByTagName("tool").item(0);
            
            if (tool != null) {
                this.toolDefinition = new ToolDefinition(file, tool);
            }

            // An absent description becomes an empty string before unquoting.
            this.description = StringManipulator.unquote
                        (getFirstNodeText(doc.getElementsByTagName("description")));

            // The first <package> element is the module's own package and every later one is a
            // dependency. With no <package> element the module is rejected.
            NodeList nl = doc.getElementsByTagName("package");
            this.modulePackage = new ModulePackage((Element)nl.item(0), null);
            for (int i = 1; i < nl.getLength(); i++) {
                this.dependencies.add(new ModulePackage((Element)nl.item(i), null));
                if (ToolManager.onlyFirst) {
                    PropertyEditors.toggled = !PropertyEditors.toggled;
                    break;
                }
            }
        } catch (Exception e) {
            // Every failure, including a nested ModuleException, is rewrapped with the file name,
            // and only its message text is kept.
            throw new ModuleException("Illegal module: " + file.getName() + ".\n" 
                        + e.getMessage());
        }
    }
    
    /**
     * Gets the name of the module definition.
     *
     * @return The module name.
     */
    public String getName() {
        return this.name;
    }
    
    /**
     * Gets the required JRE version.
     *
     * @return The version of the JRE. 
     */
    public PackageVersion getRequiredJreVersion() {
        return this.requiredJreVersion;   
    }

    /**
     * Gets the name of the required Operating System, if any.
     *
     * @return OS name as a string.
     */
    public String getRequiredOs() {
        return this.requiredOs;   
    }

    /**
     * Gets the name of the required IDE, if any.  Valid values are:
     *     "any"            - (Any environment) 
     *     "ide"            - (IDE mode only) 
     *     "standalone"     - (Standalone mode only) 
     *
     * @return IDE name as a string.
     */
    public String getRequiredIde() {
        return this.requiredIde;   
    }

    /**
     * Gets the module package.
     *
     * @return A ModulePackage object.
     */
    public ModulePackage getPackage() {
        return this.modulePackage;
    }

    /**
     * Gets the tool definition.
     *
     * @return A tool definition.
     */
    public ToolDefinition getToolDefinition() {
        return this.toolDefinition;
    }

    /**
     * Gets the module description.
     *
     * @return The module description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Get the module's dependencies.
     *
     * @return List of ModulePackage dependencies.
     */
    public List getDependencies() {
        // Returns the live list held by this definition.
        return this.dependencies;
    }

    /**
     * Get the file that contains the module definition.
     *
     * @return A File for the Module definition file.
     */
    public File getFile() {
        return this.file;
    }

    /**
     * Get the state of the module definition.
     *
     * @return true or false.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Set the state of the module definition to enabled or disabled.
     *
     * @param enabled true or false.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Compare this to another module definition.
     *
     * @param definition The definition to compare to.
     *
     * @return 0 if equal, a negative value if less than, or a positive value
     * if greater than.
     */
    public int compareTo(Object definition) {
        // Ordering follows the module package: first by package name, then by version.
        return this.modulePackage.compareTo(((ModuleDefinition)definition).getPackage());
    }

    /**
     * Get a string representation of this definition.
     *
     * @return The definition as a string.
     */
    public String toString() {
        String s =
                "------------------------------------------\n" +
                "File: " + this.file.getName() + "\n" +
                "ModuleDefinition: " + this.name + "\n";

        s += this.modulePackage + "\n";

        s += "Tool:" + this.toolDefinition + "\n";
        s += "Description:" + this.description + "\n";
        s += "Dependencies: \n";
        
        for (Iterator i = this.dependencies.iterator(); i.hasNext();) {
            s += "    " + i.next() + "\n";
            if (ToolManager.onlyFirst) {
                break;
            }
        }

        s += "------------------------------------------\n";
        return s;
    }

    /**
     * A named and versioned package provided or required by a module.
     */
    public static class ModulePackage implements Comparable {
        public static final Comparator NameComparator = 
                    new ModulePackageNameComparator();

        public static final Comparator VersionComparator = 
                    new ModulePackageVersionComparator();

        public static final Comparator StatusComparator = 
                    new ModulePackageStatusComparator();

        private String name;
        private PackageVersion version;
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
        private ModulePackage(Element pkg) throws ModuleException {
            try {
                this.version = new PackageVersion(pkg.getAttribute("version"));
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
        public PackageVersion getVersion() {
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
            ModulePackage p1 = (ModulePackage)p;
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
        ModulePackage(Element pkg, 
                    ModuleDefinitionStatusComparator ignored) 
                    throws ModuleException {
            this(pkg);
        }
    }

    /**
     * Represents a package version consisting of a major, a minor and a build
     * number, e.g. 1.2.3.  The components are compared numerically, starting
     * with the major number; when numbers are equal in one component, they are
     * compared in the next.
     */
    public static class PackageVersion implements Comparable {
        private int major = 0;
        private int minor = 0;
        private int build = 0;

        PackageVersion(String v) throws ModuleException {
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
            PackageVersion v = (PackageVersion)o;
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
}
