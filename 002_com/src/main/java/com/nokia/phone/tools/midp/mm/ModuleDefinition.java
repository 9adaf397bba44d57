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
    private ModuleDefinition$PackageVersion requiredJreVersion;
    private String requiredOs;
    private String requiredIde;
    private ModuleDefinition$ModulePackage modulePackage;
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
            this.requiredJreVersion = new ModuleDefinition$PackageVersion(module.getAttribute("jre"));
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
            this.modulePackage = new ModuleDefinition$ModulePackage((Element)nl.item(0), null);
            for (int i = 1; i < nl.getLength(); i++) {
                this.dependencies.add(new ModuleDefinition$ModulePackage((Element)nl.item(i), null));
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
    public ModuleDefinition$PackageVersion getRequiredJreVersion() {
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
    public ModuleDefinition$ModulePackage getPackage() {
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
}
