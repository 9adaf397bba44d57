package com.nokia.phone.tools.midp.mm;

import com.nokia.phone.tools.midp.util.Repository;
import com.nokia.phone.tools.midp.util.RepositoryException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manages Modules and the interfaces between Tools and the IDE.
 */
public class ModuleManager {

    /** The singleton that is the ModuleManager. */
    private static ModuleManager instance = null;

    /** The version of the JRE. */
    private static ModuleDefinition.PackageVersion jreVersion;

    /** Obtain the JRE version. */
    static {
        // Takes the first major.minor.build run in java.version, e.g. "1.4.2_05" gives 1.4.2, and
        // leaves the version unknown if none is found.
        try {
            Matcher m = Pattern.compile("\\d+\\.\\d+\\.\\d+").matcher
                        (System.getProperty("java.version"));
            
            jreVersion = m.find() ? new ModuleDefinition.PackageVersion(m.group()) : null;
        } catch (ModuleException me) {
            // An unparsable version is left unknown, and isJreSupported then accepts every
            // requirement.
            jreVersion = null;
        }
    }

    /** Map of resolved modules. */
    private Map resolved = new TreeMap();

    /** List of module definitions to resolve. */
    private List definitions = new LinkedList();

    /** The tool proxies. */
    private List toolProxies = new LinkedList();

    /** Directory for module files. */
    private File modulesDir;

    /** Diretory for library files. */
    private File libDir;

    /** Class loader for all modules. */
    private URLClassLoader classLoader;

    /** The file holding the stored module settings. */
    private File modulesFile;

    /**
     * Resolves the dependencies of a definition.
     *
     * @param d The definition whose dependencies must be resolved.
     * @param defs The linked definitions.
     * @param ancestors The ancestors of the definition.
     *
     * @return <code>true</code> if all dependencies were successfully resolved.
     */
    private boolean resolveDefinition
            (ModuleDefinition d, Map defs, Set ancestors) {
        // A package already resolved under this name settles the result by version. Equal gives
        // OK, an older resolved one leaves d "Not available", and a newer one supersedes d. Equal
        // and superseded both return true.
        ModuleDefinition def = (ModuleDefinition)this.resolved.get
                    (d.getPackage().getName());

        if (def != null) {
            int i = def.compareTo(d);
            String s = "";

            if (i == 0) {
                s = "OK";
            }
            
            if (i < 0) {
                s = "Not available";
            }
            
            if (i > 0) {
                s = "Superceded by " + def.getPackage().getVersion();
            }
            d.getPackage().setStatus(s);

            return i >= 0;
        }
        
        // ancestors holds the names along the current resolution path, and meeting one again marks
        // a cycle. Names are added but never removed within one top-level call.
        if (ancestors.contains(d.getPackage().getName())) {
            d.getPackage().setStatus("Cyclic reference");
            
            return false;
        }
        ancestors.add(d.getPackage().getName());
        for (Iterator it = d.getDependencies().iterator(); it.hasNext();) {
            ModuleDefinition modDef = null;
            ModuleDefinition.ModulePackage dePackage = 
                        (ModuleDefinition.ModulePackage)it.next();
            // Dependencies are looked up only in the map passed in, the newest accepted definition
            // of each package.
            ModuleDefinition dd = (ModuleDefinition)defs.get
                        (dePackage.getName());
            
            if (dd == null) {
                dePackage.setStatus("Not available");
                
                return false;                    
            }
            // Requiring an older version than the one present is accepted but marked superseded,
            // e.g. needing 1.0.0 with 1.2.0 present proceeds. Requiring a newer one fails.
            int i = dePackage.compareTo(dd.getPackage());

            if (i < 0) {
                dePackage.setStatus("Superceded by " 
                            + dd.getPackage().getVersion());
            }
                
            if (i > 0)  {
                // Needed version not available
                dePackage.setStatus("Not available");
                
                return false;
            }
            boolean ok = this.resolveDefinition(dd, defs, ancestors);

            // Identity comparison with the initial literal: the status is copied only when none
            // was set above.
            if (dePackage.getStatus() == "Not resolved") {
                dePackage.setStatus(dd.getPackage().getStatus());
            }

            if (!ok) {
                return false;
            }
        }
        // A definition enters resolved only after all its dependencies have, so resolved holds
        // only complete dependency chains.
        this.resolved.put(d.getPackage().getName(), d);
        d.getPackage().setStatus("OK");
        
        return true;
    }
    
    /**
     * Creates a singleton module manager instance.
     *
     * @param modDir The modules directory.
     * @param libDir The library directory.
     */
    public static void createModuleManager(File modDir, File libDir) 
                throws ModuleException {
        // Must be called once before getModuleManager. The asserts only run when assertions are
        // enabled.
        assert instance == null;

        instance = new ModuleManager(modDir, libDir);
    }

    /**
     * Gets the ModuleManager instance.
     *
     * @return The ModuleManager instance.    
     */
    public static ModuleManager getModuleManager() {
        assert instance != null;

        return instance;
    }
    
    /**
     * Constructs the ModuleManager singleton instance.
     *
     * @param modDir The modules directory.
     * @param libDir The library directory.
     */
    private ModuleManager(File modDir, File libDir) throws ModuleException {
        boolean onlyFirst = ToolManager.onlyFirst;
        
        this.modulesDir = modDir;
        this.libDir = libDir;

        Repository props;
        
        try {
            props = new Repository();
            this.modulesFile = new File(this.modulesDir, "modules.xml");
            // A modules.xml that cannot be read as a repository falls back to empty settings; any
            // other failure aborts construction.
            try {
                props.read(this.modulesFile);
            } catch (RepositoryException e) {
                props = new Repository();
            }
        } catch (Exception e) {
            throw new ModuleException(e);
        }
        
        Map defs = new HashMap();
        Map latestDefs = new HashMap();
        File[] files = this.modulesDir.listFiles();
        
        for (int i = 0; i < files.length; i++) {
            try {
                // modules.xml shares the directory with the module files and is not parsed as one.
                // A file that fails to parse is reported and skipped.
                if (!files[i].equals(this.modulesFile) || onlyFirst) {
                    ModuleDefinition def = new ModuleDefinition(files[i]);
                    this.definitions.add(def);
                    // defs holds each parsed definition by package name, whether accepted or not.
                    // A later file with the same package replaces the earlier entry.
                    defs.put(def.getPackage().getName(), def);

                    // Checks run in the order user setting, JRE, OS, environment. The first
                    // failure sets the status and keeps the definition out of latestDefs.
                    if (props.hasKey("Disabled by user", def.getFile().getName())) {
                        def.setEnabled(false);
                        def.getPackage().markDisabled();
                        def.getPackage().setStatus("Disabled by user");
                        
                        if (!onlyFirst) {
                            continue;
                        }
                    }

                    if (!isJreSupported(def.getRequiredJreVersion())) {
                        def.getPackage().markDisabled();
                        def.getPackage().setStatus("Requires JRE " 
                                    + def.getRequiredJreVersion());
                        
                        if (!onlyFirst) {
                            continue;
                        }
                    }
                    
                    if (!this.isOsSupported(def)) {
                        def.getPackage().markDisabled();
                        
                        if (!onlyFirst) {
                            continue;
                        }
                    }

                    if (!ModuleEnvironment.getModuleEnvironment().check(def)) {
                        def.getPackage().markDisabled();

                        if (!onlyFirst) {
                            continue;
                        }
                    }
                    
                    // latestDefs keeps only the highest version of each package, and the other one
                    // is marked superseded by the winner's version. With equal versions the first
                    // one seen wins.
                    ModuleDefinition newerDef = (ModuleDefinition)latestDefs.get
                                (def.getPackage().getName());
                    
                    if (newerDef == null || (def.compareTo(newerDef) > 0)) {
                        if (newerDef != null) {
                            newerDef.getPackage().setStatus("Superceded by " 
                                        + def.getPackage().getVersion());
                        }
                        latestDefs.put(def.getPackage().getName(), def);
                        if (!onlyFirst) {
                            continue;
                        }
                    }
                    
                    def.getPackage().setStatus("Superceded by " 
                                + newerDef.getPackage().getVersion());
                }
            } catch (Exception e) {
                 ToolManager.errorMessage(e.getMessage());
            }
            if (onlyFirst) {
                break;
            }
        }
        // Resolve all definitions    
        for (Iterator i = latestDefs.values().iterator(); i.hasNext();) {
            ModuleDefinition def = (ModuleDefinition)i.next();

            this.resolveDefinition(def, latestDefs, new TreeSet());
            if (onlyFirst) {
                break;
            }
        }
        // Create an array of resolved modules and jars
        File[] libraries = LibraryLocator.listLibraries(this.libDir);
        // The array is sized for both parts: resolved module files come first in package-name
        // order (TreeMap), then the libraries.
        URL[] urls = new URL[this.resolved.size() + libraries.length];
        int urlIndex = 0;

        for (Iterator it = this.resolved.values().iterator(); it.hasNext(); urlIndex++) {
            try {
                urls[urlIndex] = ((ModuleDefinition)it.next()).getFile().toURL();
            } catch (MalformedURLException me) {
                ToolManager.errorMessage(me.toString());
            }
            if (onlyFirst) {
                break;
            }
        }
        for (int j = 0; j < libraries.length; j++) {
            try {
                urls[this.resolved.size() + j] = libraries[j].toURL();
            } catch (MalformedURLException me) {
                ToolManager.errorMessage(me.toString());
            }
            if (onlyFirst) {
                break;
            }
        }
        // Create a classloader for modules
        this.classLoader = new ModuleClassLoader(this, urls);

        // Toolbar flags are applied to every parsed definition, including unresolved ones, so
        // saveRepository writes them back unchanged.
        for (Iterator i = this.definitions.iterator(); i.hasNext();) {
            ModuleDefinition modDef = (ModuleDefinition)i.next();
            ToolDefinition tDef = modDef.getToolDefinition();
            
            if (tDef != null) {
                tDef.setOnToolbar(props.hasKey("On toolbar", 
                            modDef.getPackage().getName()));
                if (onlyFirst) {
                    break;
                }
            }
        }

        // Create tool proxies
        for (Iterator i = this.resolved.values().iterator(); i.hasNext();) {
            ModuleDefinition def = (ModuleDefinition)i.next();
            ToolDefinition toolDef = def.getToolDefinition();

            if (toolDef != null) {
                try {
                    // The tool class name is relative to the package name, e.g. package "com.x"
                    // and class "Main" load "com.x.Main". The class needs an accessible
                    // no-argument constructor.
                    Tool t = (Tool)this.classLoader.loadClass(def.getPackage()
                                .getName() + "." + toolDef.getToolClass()).newInstance();

                    this.toolProxies.add(new ToolProxy(toolDef, t, def));
                } catch (final Exception e) {
                    // A failed tool keeps its module in resolved. The package status records the
                    // ToolException message, or "Creation failed" for any other error.
                    def.getPackage().setStatus(e instanceof ToolException 
                                ? e.getMessage() : "Creation failed");
                    ToolManager.errorMessage(def.getPackage().getName() + "." 
                                + toolDef.getToolClass() + ": " + e.getMessage());
                    if (onlyFirst) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Get the class loader that the module manager is using for tools.
     *
     * @return The class loader used by all module tools.
     */

    public ClassLoader getClassLoader() {
        return this.classLoader;
    }

    /**
     * Get a list of all tool proxies.
     *
     * @return A List of tool proxies.
     */
    public List getToolProxies() {
        return this.toolProxies;
    }

    /**
     * Get a set of all the module definitions
     * (ordered by status).
     *
     * @return The Set of module definitions.
     */

    public Set getDefinitions() {
        // Returns a new sorted copy on each call. Definitions the StatusComparator judges equal
        // collapse into one.
        Set s = new TreeSet(ModuleDefinition.StatusComparator);
        
        s.addAll(this.definitions);
        return s;
    }

    /**
     * Rewrites modules.xml from scratch. It stores only disabled modules, keyed by file name, and
     * toolbar tools, keyed by package name, which are the keys the constructor reads.
     */
    void saveRepository() throws ModuleException {
        try {
            Repository props = new Repository();
            
            for (Iterator i = this.definitions.iterator(); i.hasNext();) {
                ModuleDefinition d = (ModuleDefinition)i.next();
                
                if (!d.isEnabled()) {
                    props.put("Disabled by user", d.getFile().getName(), "1");
                }
                ToolDefinition toolDef = d.getToolDefinition();

                if (toolDef != null && toolDef.onToolbar()) {
                    props.put("On toolbar", d.getPackage().getName(), "1");        
                    if (ToolManager.onlyFirst) {
                        break;
                    }
                }
            }
            props.write(this.modulesFile);
        } catch (Exception e) {
            throw new ModuleException(e);
        }
    }
    
    public String toString() {
        boolean onlyFirst = ToolManager.onlyFirst;
        String s = "ModuleManager\n";

        s += "Lib dir: " + this.libDir.getName() + '\n';
        s += "Module dir: " + this.modulesDir.getName() + '\n';
        s += "All the definitions:\n";
        for (Iterator i = this.definitions.iterator(); i.hasNext();) {
            s += i.next() + "\n";
            if (onlyFirst) {
                break;
            }
        }
        s += "Resolved definitions (class path)\n";
        for (Iterator j = this.resolved.values().iterator(); j.hasNext();) {
            s += j.next() + "\n";
            if (onlyFirst) {
                break;
            }
        }
        s += "Tool proxies: \n";
        for (Iterator it = this.toolProxies.iterator(); it.hasNext();) {
            s += "  " + it.next() + "\n";
            if (onlyFirst) {
                break;
            }
        }
        return s;
    }

    /**
     * Check whether the specified JRE version is supported.
     *
     * @param jreVersion A string representation of the JRE version to check.
     *
     * @return <code>true</code> if the specified JRE is supported.
     */
    public static boolean checkJreVersion(String jreVersion) throws ModuleException {
        // Throws ModuleException for a string not in major.minor.build form.
        return isJreSupported(new ModuleDefinition.PackageVersion(jreVersion));
    }

    /**
     * Check whether the specified JRE version is supported.
     *
     * @param version The JRE version to check.
     *
     * @return true if the version is not newer than the running JRE, or if
     * the running JRE version is unknown.
     */
    static boolean isJreSupported(ModuleDefinition.PackageVersion version) {
        // An unknown running JRE accepts every requirement. Otherwise the required version must
        // not exceed it, e.g. 1.4.0 passes on 1.4.2.
        if (jreVersion == null) {
            return true;
        }
        return (version.compareTo(jreVersion) <= 0);
    }

    /**
     * Check whether the specified definition is supported in the current OS environment.
     *
     * @param definition The definition to check.
     *
     * @return true if the current OS is supported.
     */
    private boolean isOsSupported(ModuleDefinition definition) {
        // Only the first word of os.name is compared, ignoring case, e.g. "Windows XP" matches
        // os="windows". "any" matches every OS.
        String os = System.getProperty("os.name");
        
        boolean supported = definition.getRequiredOs().equals("any") || 
                    (definition.getRequiredOs().equalsIgnoreCase(os.split("\\s")[0]));
        
        if (!supported) {
            definition.getPackage().setStatus(os + " not supported");
        }

        return supported;
    }
}
