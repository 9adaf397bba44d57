/*
 * Reads each adapter package's Main.txt under a shared root directory and keeps a static registry
 * of the packages found there. Each package is registered as either a Java adapter (class path
 * plus main class) or a native adapter (library module). Each scan rebuilds the registry. It keeps
 * adapters whose folders are still present, adds new folders and drops vanished ones. Callers must
 * run initialize and setRootDirectory before scanning, because scanning and loading both log and
 * read the root. A registered package later yields management objects through createManagement and
 * supplies its default configuration and help files on request.
 */
package com.nokia.wap.gw.bearermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ZipClassLoader;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.server.bearer.I_BearerAdapterManagement;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

/**
 *
 * Internal class that represents a bearer adapter software package found under the root directory.
 * These objects are used to create bearer adapter management instances.
 */
public class BearerAdapterSoftware
{
    /** Bearer type: Native */
    public static final int 	TYPE_NATIVE		= 0;
    /** Bearer type: Java */
    public static final int 	TYPE_JAVA 		= 1;

    // Static members
    private static Vector 		missingPaths 	= new Vector();
    /**
     * Registry of known packages from the last successful scan; it starts empty and is replaced as
     * a whole array at the end of each scan.
     */
    private static BearerAdapterSoftware	adapters[] = new BearerAdapterSoftware[0];
    /** Guards access to the registry; fixed, unlike the replaced array. */
    private static final Object adaptersLock = new Object();
    /**
     * Must be set before any scan; every scan lists its subfolders as candidate packages.
     */
    private static String 		rootDirectory;
    /**
     * Stays null until initialize runs, so constructing or loading a package before that fails on
     * the first log call.
     */
    private static Logger 		log 			= null;
    private static GatewayContext server 		= null;

    // Instance members
    private String 				name;		// Software Name (Vendor_Name_Version)
    /**
     * Identifies the package across scans: a folder whose path equals this value is treated as
     * already loaded, and its Main.txt is not read again.
     */
    private String 				directoryPath;
    /**
     * Cleared for every known package at the start of a scan and set again only if its folder is
     * still listed.
     */
    private boolean 			present;
    private String 				className;
    private String 				classPath;
    private String				libraryModule;
    private String 				defaultConfigPath;
    private String 				helpPath;
    private int 				type;
    /**
     * Loaded lazily by instantiate on first use and then reused for every later instance.
     */
    private Class 				adapterClass 	= null;
    /**
     * Created only for Java packages; it stays null for native ones.
     */
    private ClassLoader 		classLoader;


    /**
     * Creates a bearer adapter software package object. The object just stores the information in
     * the Main.txt file. Actual bearer adapter class is not loaded here.
     *
     * @param name Name for the bearer adapter and the hosting bearer.
     * @param directoryPath Path to the directory where the software package is located.
     * @param classPath Class path of the Java bearer adapter, NULL if native bearer adapter.
     * @param className Name of the bearer adapter main class, NULL if native bearer adapter.
     * @param libraryModule Path to the native library module, NULL if Java bearer adapter.
     * @param defaultConfigPath Path to the default bearer configuration file
     * @param helpPath Path to the configuration help documentation file
     * @param type Type of the software (native or Java).
     */
    public BearerAdapterSoftware(String name, String directoryPath, String classPath,
        String className, String libraryModule, String defaultConfigPath, String helpPath, int type)
        throws BearerManagerException
    {
        this.name = name;
        this.directoryPath = directoryPath;
        this.defaultConfigPath = defaultConfigPath;
        this.helpPath = helpPath;
        this.type = type;

        // The type decides which fields are kept: the fields that belong to the other type are
        // forced to null, whatever the caller passed.
        if (type==TYPE_JAVA)
        {
            this.classPath = classPath;
            this.className = className;
            this.libraryModule = null;

            // Only the loader is built here; the main class is not loaded until instantiate is
            // called.
            classLoader = new ZipClassLoader(this.classPath);
        }
        else if (type==TYPE_NATIVE)
        {
            this.classPath = null;
            this.className = null;
            this.libraryModule = libraryModule;
        }
        else
        {
            // Any type other than the two constants is rejected, so every constructed object is
            // either Java or native.
            log.logObject(21303315, this);
            throw new BearerManagerException(5201,"Bearer adapter SW internal error", this.name);
        }
    }

    /**
     * Initializes this class with application context.
     */
    static void initialize(GatewayContext server)
    {
        // Must run before scanning or constructing packages, since the logger comes from this
        // context.
        BearerAdapterSoftware.server = server;
        BearerAdapterSoftware.log = server.getLogger();
    }


    /** Sets the directory path. */
    static void setRootDirectory(String rootDirectory)
    {
        BearerAdapterSoftware.rootDirectory = rootDirectory;
    }
    /** Gets the directory path. */
    static String getRootDirectory()
    {
        return rootDirectory;
    }

    /** Creates a bearer adapter from folder. Note! This methods does not import
    the software package (load it into JVM). Here we only read the package Main.txt file.
    Returns null if the Main.txt describes neither a Java nor a native adapter.
    */
    private static BearerAdapterSoftware loadAdapter(File adapterFolder)
    throws BearerManagerException
    {
        // Vendor, name and version default to empty strings, so a missing Vendor or Version just
        // drops that part from the composed name.
        String classPath = null, className = null, defaultConfigName = null, libraryModule = null,
            helpName = null, name = "", manufacturer = "", version = "";

        BearerAdapterSoftware software = null;
        Properties mainProperties =  new Properties();
        FileInputStream stream = null;
        // The descriptor file name is fixed and case-sensitive on most file systems.
        File file = new File(adapterFolder.getPath()+"/Main.txt");

        // A missing Main.txt is logged only once per folder, because missingPaths remembers it,
        // but the exception is thrown on every scan. When the file appears again the path is
        // forgotten, so a later disappearance is logged again.
        if (!file.isFile())
        {
            if (!missingPaths.contains(adapterFolder.getPath()))
            {
                missingPaths.add(adapterFolder.getPath());
                log.logPair(21307410, (Object) null, (Object) adapterFolder.getPath());
            }
            throw new BearerManagerException(5202,"Could not find bearer adapter software Main.txt", adapterFolder.getPath());
        }
        else if (missingPaths.contains(adapterFolder.getPath()))
            missingPaths.remove(adapterFolder.getPath());

        try
        {
            // Main.txt uses the standard Properties key=value format.
            stream = new FileInputStream(file);
            mainProperties.load(stream);
            stream.close();
        }
        catch (Exception e)
        {
            log.logPair(21311507, (Object) null, (Object) adapterFolder.getPath());
            throw new BearerManagerException(5203,"Could not load bearer adapter software Main.txt", adapterFolder.getPath());
        }
        finally
        {
            if (stream != null)
                try { stream.close(); } catch (Exception ignored) {}
        }

        // Worked example: Vendor=X, Name=SMS, Version=1.0 gives "X_SMS_1.0". Without Vendor it
        // gives "SMS_1.0", and without Version it gives "X_SMS_" with a trailing underscore.
        if (mainProperties.getProperty("Vendor")!=null)
            manufacturer = mainProperties.getProperty("Vendor")+"_";

        if (mainProperties.getProperty("Name")!=null)
            name = manufacturer + mainProperties.getProperty("Name") + "_";
        else
        {
            log.logPair(21311763, (Object) null, (Object) adapterFolder.getName());
            throw new BearerManagerException(5203,"Bearer adapter software Main.txt does not specify  software name", adapterFolder.getPath());
        }

        if (mainProperties.getProperty("Version")!=null)
            version = mainProperties.getProperty("Version");
         // The version is always appended, even when empty, so the underscore after Name always
         // remains.
         name+=version;


        classPath = mainProperties.getProperty("Class-Path");
        className = mainProperties.getProperty("Main-Class");
        libraryModule = mainProperties.getProperty("Library-Module");
        defaultConfigName = mainProperties.getProperty("Default-Configuration");
        helpName = mainProperties.getProperty("Configuration-Help");

        // The value stays -1 when the keys match neither adapter layout, and the method then
        // returns null instead of throwing.
        int type = -1;

        // Relative file names in Main.txt are resolved against the package folder, for example
        // conf/def.txt in /root/A becomes /root/A/conf/def.txt.
        defaultConfigName = resolvePath(defaultConfigName, adapterFolder.getPath());
        helpName = resolvePath(helpName, adapterFolder.getPath());

        // Missing configuration or help files are only logged here; the error surfaces later, when
        // loadDefaultConfiguration or loadConfigurationHelp is called.
        File checkFile = new File(defaultConfigName == null ? "" : defaultConfigName);
        if (!checkFile.exists())
        {
            String[] params = {defaultConfigName,adapterFolder.getPath()};
            log.logWithParams(21315603, (Object) null, (Object[]) params);
        }
        checkFile = new File(helpName == null ? "" : helpName);
        if (!checkFile.exists())
        {
            String[] params = {helpName,adapterFolder.getPath()};
            log.logWithParams(21327891, (Object) null, (Object[]) params);
        }

        // A Java package needs both Main-Class and Class-Path and no Library-Module. A native
        // package needs only Library-Module. Any mixed set of keys matches neither layout.
        if (className!=null && classPath != null && libraryModule == null) {
            type = TYPE_JAVA;
            classPath = resolvePath(classPath, adapterFolder.getPath());
        }
        else if (className==null && classPath == null && libraryModule != null){
            type = TYPE_NATIVE;
            libraryModule = resolvePath(libraryModule, adapterFolder.getPath());
        }

        if (type==TYPE_JAVA) {
            software = new BearerAdapterSoftware(name, adapterFolder.getPath(), classPath,
            className, null, defaultConfigName, helpName, type);
        }
        else if (type==TYPE_NATIVE) {
            software = new BearerAdapterSoftware(name, adapterFolder.getPath(), null,
            null, libraryModule, defaultConfigName, helpName, type);
        }

        // This is null when neither layout matched; scanRootDirectory skips null results.
        return software;
    }




    /**
     * Finds and loads bearer adapter software from the directory that
     * the rootDirectory variable in BearerAdapterSoftware class indicates.
     */
    static void scanRootDirectory() throws BearerManagerException
    {
        // A scan rebuilds the registry in three steps: it marks all known packages absent, walks
        // the root's folders, and then keeps only the packages that were seen again.
        File root = new File(getRootDirectory()), adapterFolders[];
        Vector newAdapters = new Vector();

        // When the root is missing the registry is left unchanged and the exception propagates.
        if (root.isDirectory() == false)
        {
            log.logPair(20934675, (Object) null, (Object) root.toString());
            throw new BearerManagerException(5111,"Bearer adapter software root directory \""+root.toString()+"\" was not found", root.toString());
        }

        // Assume that all adapters are removed
        for (int i=0;i<adapters.length;i++)
            adapters[i].setPresent(false);

        adapterFolders = root.listFiles();

        // Check each folder. Create bearer adapter software objects if
        // the folder contains main.txt.
        for (int i=0;i<adapterFolders.length;i++)
        {
            // Both flags are reset for each folder, so a duplicate found in one folder does not
            // affect the next.
            boolean adapterFolderReloaded = false, duplicate = false;
            BearerAdapterSoftware adapter = null;

            // Plain files under the root are ignored; only directories can be packages.
            if (adapterFolders[i].isDirectory())
            {
                // Check if this folder already belongs to a known adapter.
                for (int j=0;j<adapters.length;j++)
                {
                    // A match marks the known package present and skips loading, so edits to a
                    // loaded package's Main.txt take effect only after its folder path changes.
                    if (adapters[j].getDirectoryPath().equals(adapterFolders[i].getPath()))
                    {
                        adapterFolderReloaded = true;
                        adapters[j].setPresent(true);
                        break;
                    }
                }
                if (!adapterFolderReloaded)
                {
                    // A folder whose Main.txt is missing or unreadable is skipped; loadAdapter has
                    // already logged the reason.
                    try {adapter = loadAdapter(adapterFolders[i]);}
                    catch (BearerManagerException e) { continue; }

                    // Make sure there is no other new adapter with this name. If one
                    // exists, this adapter is skipped.
                    for (int j=0;adapter != null && j<newAdapters.size() && !duplicate;j++)
                    {
                        // Among new folders with the same composed name, the first in listing
                        // order wins and the later ones are logged and skipped.
                        if (((BearerAdapterSoftware)newAdapters.elementAt(j)).getName().equals(
                            adapter.getName()))
                        {
                            duplicate = true;
                            log.logPair(21331988, (Object) null, (Object) adapter.getName());
                        }
                    }
                    // Make sure there is no other known adapter with this name. If one
                    // exists, this adapter is skipped.
                    for (int j=0;adapter != null && j<adapters.length && !duplicate;j++)
                    {
                        // A new folder cannot replace an already known package with the same name;
                        // the known one keeps priority.
                        if (adapters[j].getName().equals(adapter.getName()))
                        {
                            duplicate = true;
                            log.logPair(21331988, (Object) null, (Object) adapter.getName());
                        }
                    }

                    // A null adapter here means Main.txt described neither a Java nor a native
                    // package.
                    if (adapter != null && !duplicate)
                    {
                        adapter.setPresent(true);
                        newAdapters.add(adapter);
                    }
                }
            }
        }

        // Check if some old adapter is missing
        for (int i=0;i<adapters.length;i++)
        {
            // Known packages not seen in this scan are logged and dropped. Retained ones are
            // appended after the new ones, so the rebuilt array lists new packages first.
            BearerAdapterSoftware adapter = adapters[i];

            if (!adapter.isPresent())
                log.logPair(21323797, (Object) null, (Object) adapter.getName());
            else
                newAdapters.add(adapter);
        }

        // The array is swapped in only after the whole scan has completed.
        adapters = new BearerAdapterSoftware[newAdapters.size()];
        newAdapters.copyInto(adapters);
    }



    /** Rescans the root directory and returns the known adapters, or null if the scan fails. */
    static BearerAdapterSoftware[] listAdapters()
    {
        // A scan failure, such as a missing root directory, makes this return null even though the
        // previous registry is still held.
        synchronized (adaptersLock)
        {
            try {scanRootDirectory();
            } catch (BearerManagerException e) {return null;}

            return adapters;
        }
    }


    /**
     * Rescans and then names every registered package. Because a failed scan leaves the array
     * untouched, the names then come from the last successful scan.
     */
    static String[] getAdapterNames()
    {
        String[] result;

        synchronized (adaptersLock)
        {
            listAdapters();
            result = new String[adapters.length];
            for (int i=0;i<result.length;i++)
                result[i] = adapters[i].getName();
            return result;
        }
    }


    /** Gets an existing adapter. Note that you have to first call listAdapters()
    to get installed adapters. */
    static BearerAdapterSoftware findAdapter(String adapterName)
    {
        // Searches only the current registry without rescanning, using an exact, case-sensitive
        // match on the composed name; it returns null if nothing matches.
        synchronized (adaptersLock)
        {
            for (int i=0;i<adapters.length;i++)
            {
                if (adapters[i].getName().equals(adapterName))
                    return adapters[i];
            }
            return null;
        }
    }


    /**
     * Null passes through unchanged. Absolute paths and paths starting with a backslash or slash
     * are returned as given; anything else is joined to the base path with a slash.
     */
    private static String resolvePath(String path, String basePath) {
        if (path==null) return null;
        if (new File(path).isAbsolute() || path.startsWith("\\") || path.startsWith("/"))
            return path;
        else
            return (basePath + "/" + path);
    }


    String getDirectoryPath() {
        return directoryPath;
    }
    /**
     * Called only by scanRootDirectory to track which packages still have a folder.
     */
    void setPresent(boolean present) {
        this.present = present;
    }
    boolean isPresent() {
        return present;
    }


    /**
     * Java packages get a new adapter instance on every call, and the index is not used for them.
     * Native packages get a NativeBearer for the library with the given index. Any other type
     * yields null.
     */
    I_BearerAdapterManagement createManagement(int index) throws BearerManagerException {
        if (type==TYPE_JAVA) {
            return instantiate();
        }
        else if (type==TYPE_NATIVE) {
            return new NativeBearer(libraryModule, index);
        }
        else return null;
    }


    /**
     * Creates a new instance of the bearer adapter.
     */
    I_BearerAdapterManagement instantiate() throws BearerManagerException
    {
        I_BearerAdapterManagement bearerAdapter = null;
        // The class is resolved through the package's own loader the first time, and the cached
        // class is used afterwards.
        if (adapterClass==null) {
            try {adapterClass = classLoader.loadClass(className);}
            catch (ClassNotFoundException e)  {
                String params [] = {name, className};
                log.logWithParams(20938771, this, params);
                throw new BearerManagerException(5112,"Bearer adapter class \""+className+"\" was not found",name);
            }
        }

        // Needs an accessible no-argument constructor on the main class.
        try {bearerAdapter = (I_BearerAdapterManagement) adapterClass.newInstance();}
        catch (InstantiationException e)
        {
            String params [] = {name, className};
            log.logWithParams(20942867, this, params);
                throw new BearerManagerException(5113,"Bearer adapter class \""+className+"\" could not be instantiated",name);
        }
        catch (IllegalAccessException e)
        {
            String params[] = {name, className};
            log.logWithParams(21340179, this, params);
            throw new BearerManagerException(5113,"Bearer adapter class \""+className+"\" could not be instantiated",name);
        }
        return bearerAdapter;
    }

    /**
     * Returns the name of this software. This name is used to identify the adapter
     * software when listing available adapters.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the class name of this software.
     */
    public String getClassName() {
        return className;
    }

    /**
     * Returns the class path of this software.
     */
    public String getClassPath() {
        return classPath;
    }

    /**
     * Returns the type of this software (Java or native).
     */
    public int getType() {
        return type;
    }

    /**
     * Loads the bearer default configuration associated with this adapter software package.
     * The configuration file name is indicated in the Main.txt.
     */
    Configuration loadDefaultConfiguration(String configId) throws BearerManagerException
    {
        // The loaded configuration takes the caller's id, not the package name.
        Configuration configuration = new Configuration(configId);
        File configFile = new File(defaultConfigPath);

        // The existence check is done first so that a missing file and an unreadable file are
        // reported with different codes.
        if (!configFile.isFile())
        {
           log.logPair(21315603, this, name);
           throw new BearerManagerException(5204,"Could not find bearer adpater software \""+name+"\" default configuration", name);
        }

        FileInputStream stream = null;
        try {
            // Any failure while reading or parsing is reported as a single loading error.
            stream = new FileInputStream(configFile);
            configuration.load(stream);
            return configuration;
        }
        catch (Exception e) {
           log.logPair(21319699, this, name);
           throw new BearerManagerException(5205,"Bearer adapter software \""+name+"\" configuration loading error", name);
        }
        finally {
            if (stream != null)
                try { stream.close(); } catch (Exception ignored) {}
        }
    }


    /**
     * Loads the configuration help associated with this adapter software package.
     * The help file name is indicated in the Main.txt.
     */
    Properties loadConfigurationHelp() throws BearerManagerException
    {
        // helpPath was resolved from Configuration-Help when Main.txt was read.
        File configFile = new File(helpPath);
        Properties properties = new Properties();

        if (!configFile.isFile())
        {
           log.logPair(21327891, this, name);
           throw new BearerManagerException(5207,"Could not find bearer adpater software \""+name+"\" configuration help", name);
        }

        FileInputStream stream = null;
        try {
            // The help file is read in the same Properties format as Main.txt.
            stream = new FileInputStream(configFile);
            properties.load(stream);
            return properties;
        }
        catch (Exception e) {
           log.logPair(21336083, this, name);
           throw new BearerManagerException(5209,"Bearer adapter software \""+name+"\" configuration help loading error", name);
        }
        finally {
            if (stream != null)
                try { stream.close(); } catch (Exception ignored) {}
        }
    }
}
