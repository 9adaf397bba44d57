package com.nokia.wtk.dtd;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.NativeService;
import com.nokia.wtk.util.NativeSupport;
import com.nokia.wtk.util.PropertySet;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;

/**
 * <p><b>DTDList</b> is a class that handles storage of DTDS and the
 * management of the DTD list that appears in the WTK.  As well as the
 * DTDs, there are also "template" files that are light-weight XML
 * documents that use the DTD to validate themselves.  Templates and DTDs
 * are read as resource files from the WTK's jar file if present there,
 * otherwise from the cache directory.
 * <p>
 * The non-resource files are stored in the application DTD directory.
 * <p>
 * To get access to the DTDs and other information, use <tt>getEntryNames</tt>
 * and <tt>getDTDEntry</tt>.  To save changes, call <tt>saveProperties()</tt>.
 * When each entry is added, it is also saved.
 * <p>
 * The class uses the SAX parser to validate documents using a specific DTD.
 * <p>
 * @see com.nokia.wtk.dtd.DTDEntry
 *
 */
public class DTDList implements MessageWriters
{
    //
    // The Public IDs for the DTDs we know about.
    //
    
    public static final String PUBLIC_ID_WML_1_0 = "-//WAPFORUM//DTD WML 1.0//EN";
    public static final String PUBLIC_ID_WML_1_1 = "-//WAPFORUM//DTD WML 1.1//EN";    
    public static final String PUBLIC_ID_WML_1_2 = "-//WAPFORUM//DTD WML 1.2//EN";    
    public static final String PUBLIC_ID_WML_1_3 = "-//WAPFORUM//DTD WML 1.3//EN";        
    public static final String PUBLIC_ID_XHTML_MP_1_0 = "-//WAPFORUM//DTD XHTML Mobile 1.0//EN";
    public static final String PUBLIC_ID_SMIL_2_0 = "-//W3C//DTD SMIL 2.0//EN";
    public static final String PUBLIC_ID_3GPP_SMIL = "-//3GPP//DTD SMIL rel5//EN";    

    public static final String PUBLIC_ID_XHTML_MP_CHTML_1_0 = 
                    "-//NOKIA//DTD XHTML Mobile +CHTML 1.0//EN";
    public static final String PUBLIC_ID_DRMREL_1_0          = 
                    "-//OMA//DTD DRMREL 1.0//EN";

    public static final String DTD_LIST_FILE = "dtd.list"; 
    // the dir where the DTD list file lives (everything is in this dir!)
    public static final String DTD_RESOURCES_DIR = "DTD";
    // the full name of the list file
    public static final String DTD_LIST_PATH = 
        DTD_RESOURCES_DIR + File.separator + DTD_LIST_FILE;

    // the PropChangeEvent names that indicate adding/deleting members
    public static final String  ADD_DTD_ENTRY_PROPERTY = "add-dtd-entry";
    public static final String REMOVE_DTD_ENTRY_PROPERTY = "rm-dtd-entry";    

    public static final String INSTALL_DIR_REGISTRY_KEY = "SOFTWARE\\Nokia\\Mobile Internet Toolkit\\";
    public static final String INSTALL_DIR_REGISTRY_VAL = "home";

    // Entries of the default DTD list, used when no list is stored
    private static final DTDSavedEntry WAP_MP_10_DTD = 
        new DTDSavedEntry("XHTML-MP",
                           PUBLIC_ID_XHTML_MP_1_0, 
                           "http://www.wapforum.org/DTD/xhtml-mobile10.dtd",
                           "xhtml-mobile10-flat.dtd",
                           "html",
                           "template_mp.xhtml",
                           true, true, null);
                                   
    // Allows CHTML + XHTML MP docs
    private static final DTDSavedEntry XHTML_MP_CHTML_DTD = 
        new DTDSavedEntry("XHTML-MP-CHTML",
                   PUBLIC_ID_XHTML_MP_CHTML_1_0,
                   "http://www.nokia.com/dtd/xhtml-mp-chtml.dtd",
                   "xhtml-mp-chtml.dtd",
                   "html",
                   "template_mp_chtml.xhtml",
                   true, true, null);

    private static final DTDSavedEntry WML_13_DTD = 
        new DTDSavedEntry("WML 1.3", PUBLIC_ID_WML_1_3,
                 "http://www.wapforum.org/DTD/wml13.dtd",
                           "wml_1.3.dtd",
                           "wml",
                           "template_1.3.wml",
                        true, true, null);

    private static final DTDSavedEntry WML_12_DTD = 
    new DTDSavedEntry("WML 1.2", PUBLIC_ID_WML_1_2,
                     "http://www.wapforum.org/DTD/wml12.dtd",
                  "wml_1.2.dtd",
                  "wml",
                  "template_1.2.wml",
                  true, true, null);

    private static final DTDSavedEntry WML_11_DTD = 
        new DTDSavedEntry("WML 1.1", PUBLIC_ID_WML_1_1,
                          "http://www.wapforum.org/DTD/wml_1.1.xml",
                          "wml_1.1.dtd",
                          "wml",
                          "template_1.1.wml",
                          true, true, null);


    private static final DTDSavedEntry SMIL_20_DTD = 
        new DTDSavedEntry("SMIL 2.0", PUBLIC_ID_SMIL_2_0,
                    "http://www.w3.org/2001/SMIL20/SMIL20.dtd",
                    "SMIL20-flat.dtd",
                    "smil",
                    "template.smil",
                    true, true, null);                   


    private static final DTDSavedEntry SMIL_3GPP_DTD = 
        new DTDSavedEntry("SMIL 3GPP", PUBLIC_ID_3GPP_SMIL,
               "http://www.3gpp.org/SMIL20/PSS5",
               "3GPP-SMIL-flat.dtd",
               "smil",
               "template-3gpp.smil",
               true, true, null);                

    private static final DTDSavedEntry DRMREL_10_DTD = 
        new DTDSavedEntry("DRMREL",
                          PUBLIC_ID_DRMREL_1_0,
               "http://www.openmobilealliance.org/DTD/drmrel10.dtd",
               "drmrel10.dtd",
               "o-ex:rights",
               "template.dr",  
               true, true, null);
                

    /**
     * configureDefaults() adds the entries in this order. mMap is a HashMap, so getEntryNames()
     * does not keep this order.
     */
    private static DTDSavedEntry[] DEFAULT_DTD_LIST = 
    {
        XHTML_MP_CHTML_DTD,
        WAP_MP_10_DTD, 
        WML_13_DTD,
        WML_12_DTD,
        WML_11_DTD,
        SMIL_20_DTD,
        SMIL_3GPP_DTD,
        DRMREL_10_DTD
    };

    // PropertySet constants used in this class
    static final String DTD_LIST_PROPERTY = "DTDList";

    public static final String RK_FILE_NOT_FOUND_MSG = "dtdlist.file-not-found";
    public static final String RK_CANT_READ_FILE_MSG = "dtdlist.cant-read-file";

  
    // PropertySet that gets loaded
    private transient PropertySet mPropertySet = null;

    // Maps entry name -> DTDSavedEntry
    private transient Map mMap = null; 

    // A PropertyChangeSupport object
    private transient PropertyChangeSupport mPcs = null;

    //
    // Static vars
    //
    // static object - use getInstance() to get the singleton
    private static DTDList gList = null;

    // Cache dir (set on first use of getCacheDir())
    private static File gCacheDir = null;

    // Verbose output?
    private static boolean gVerbose = true;   

    ///////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////        

    /**
     * Creates the DTDList object (or fetches an existing one!).
     * @return a suitably initialised DTDList
     */
    public static DTDList getInstance()
    {
        // The instance is built on first use. Building it can read and write the list file and the
        // cache dir.
        if (gList == null)
        {
            gList = new DTDList();
        }
        return gList;
    }

    /**
     * Initialise (use getInstance instead of calling the ctor!)
     * Creates the sub-objects
     */
    private DTDList()
    {
        // create a map sized to the number of entries
        mMap = new HashMap(10);

        // this creates the entries from the prop tree
        createInitialEntries(getProperties());
        
        // The PropertyChangeSupport is created last, so entries added while the constructor loads
        // or builds the defaults fire no events. firePropertyChange skips the call while mPcs is
        // still null. mMap must exist before getProperties() runs, because configureDefaults()
        // puts entries into it.
        createPropertyChangeSupport();
    }

    /**
     * Gets the properties that are associated with the dtdlist
     * (as a PropertySet).  As a side effect, this can load
     * the DTD list file, or configure the defaults if it is empty.
     * @return a PropertySet containing a "DTDList" PropertySet
     */
    public PropertySet getProperties()
    {
        if (mPropertySet == null)
        {
            // mPropertySet is assigned before load() and configureDefaults(). Calls back into
            // getProperties() from initEntry and saveProperties then reuse this set instead of
            // creating and loading another one.
            mPropertySet = new PropertySet();
            // DTD_LIST_PATH is resolved against the working directory, not against getCacheDir().
            // The list file and the cached DTDs can therefore sit in different directories.
            File file = new File(DTD_LIST_PATH);
            
            mPropertySet.load(file, true);
            // config defaults if there's no list there or an empty list
            if (mPropertySet.isEmpty())
            {
                // This runs for both a missing file and a file with no properties. The defaults
                // are then written straight back to the list file.
                configureDefaults();
            }        
        } 
        return mPropertySet;
    }

    /**
     * Saves the properties to the DTD list file.  You MUST call this
     * method if you change any entries (eg add or remove them)
     */
    public void saveProperties()
    {
        // Every change held in the property set, not only the latest one, is written. A failed
        // save is only reported on the debug output.
        if (! getProperties().save(new File(DTD_LIST_PATH), "DTD List"))
        {
            DebugMsg("Couldn't save DTDList properties " + DTD_LIST_PATH);
        }
    }
    
    /**
     * Adds a propertychangelistener to the class.  Will get
     * propevents for "add-dtd-entry" (object is a String)
     * and "rm-dtd-entry" (object is a String), which correspond
     * to adding and removing DTDs (passes the DTD name (public
     * id) as a string.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // A null listener is ignored. mPcs always exists once construction is finished.
        if (listener != null)
        {
            mPcs.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        mPcs.removePropertyChangeListener(listener);
    }
    
    /**
     * Adds a unique new dtd entry to the list of dtds.  If true is returned,
     * the entry is now available to the class.
     */
    public boolean addEntry(String publicID, String URL, String filename, 
                         String rootElement, String template, boolean isPublic,
                         boolean isInternal)
    {
        // isInternal goes into the slot that configureDefaults fills with isPermanent(). If it is
        // true, removeEntry will later refuse to drop the entry.
        return addEntry(null, publicID, URL, filename, 
                         rootElement, template, isPublic, isInternal);
    }

    /**
     * Adds a new dtd entry (just like the other one), with a label.
     * @return true if succeeded, false if the arguments are invalid or
     * something barfs (so you can bring up an error dialog)
     * @see #addEntry(String, String, String, String, String, boolean, boolean)
     */
    public boolean addEntry(String label, String publicID, String URL, String filename, 
                         String rootElement, String template, boolean isPublic,
                         boolean isInternal)
    {
        // cannot add entries unless there's name of RTE
        if (filename == null || rootElement == null)
        {
            return false;
        }

        // if exists, remove it (will munge the existing files if any)
        removeEntry(publicID);

        // copy this file to the cache directory (so it's local)
        String cachedDTD = copyFile(filename);
        // Both copies run after removeEntry(publicID), which deletes the old entry's cached files
        // by name. If the copies ran first, a new file with the same name as an old one would be
        // deleted straight after being copied. Only the name part is kept, so "/a/x.dtd" and
        // "/b/x.dtd" both land in the cache dir as "x.dtd".
        String cachedTemplate = copyFile(template);        

        // A missing or unreadable template is allowed, and the entry is then stored with a null
        // template. Only the DTD copy is required. When this returns false, any previous entry
        // under publicID has already been removed and saved.
        if (cachedDTD == null)
        {
            return false;
        }

        // add the entry
        initEntry(label, publicID, URL, cachedDTD, rootElement, cachedTemplate, isPublic,
                  isInternal);
        // save all properties and entries that have been changed
        saveProperties();
        return true;
    }

    /**
     * Adds a module (just a file) to the module list.
     * @param file the File that identifies a module to add to the directory
     * @return true if the file was added, false if there was some kind of
     * error.
     */
    public boolean addModule(File file)
    {
        // A module is only copied into the cache dir. No entry is created for it, and nothing is
        // saved.
        if (file == null || !file.exists())
        {
            DebugMsg("No module to add!");
            return false;
        }
        String absName = null;

        try
        {
            // The canonical path fails for some invalid paths. Treating that as failure keeps
            // copyFile from being given a name it cannot resolve.
            absName = file.getCanonicalPath();
        }
        catch (IOException exc)
        {
            DebugMsg("Can't get full path to module!");
            return false;
        }      

        // copy and return result
        String res = copyFile(absName);
        if (res == null)
        {
            DebugMsg("Can't read module file!");
            return false;
        }
        else
        {
            return true;
        }
       
    }
    

    /**
     * Removes an entry with the given name.  If the entry
     * isn't there or is permanent, this has no effect.  Note: this will
     * delete the files from the cache dir!
     */
    public void removeEntry(String name)
    {
        // check if exists and is not permanent
        DTDSavedEntry entry = getEntry(name);
        if (entry == null)
        {
            DebugMsg("removeEnt: " + name + " not here!");
            return;
        }
        // The defaults are created with isPublic and isPermanent both true, so none of them can
        // ever be removed through this method.
        if (entry.isPermanent())
        {
            DebugMsg("removeEnt: trying to remove permanent entry!");
            return;
        }

        // The order is: map, cached files, stored property set, event, save. Listeners receive the
        // removed name as the old value and null as the new value.
        DebugMsg("removeEnt: removing PS " + entry.getID());

        // remove from the map
        removeEntryFromMap(name);

        // delete the files in the cache dir
        removeEntryFiles(entry);
           
        
        // removes the PS
        getProperties().removePropertySet(entry.getID());
        
        // fires REMOVE_DTD_ENTRY_PROPERTY event, which has name included 
        // in the data
        firePropertyChange(REMOVE_DTD_ENTRY_PROPERTY, name, null); 

        //NOTE: This will save ALL changes!!!!
        saveProperties();
    }
    

    /** Get an array of the entry names this class knows about
      * (all of them, no filtering)
      */
    public String[] getEntryNames()
    {
        // The order follows the HashMap's iteration and may differ between runs or after
        // additions.
        String elts[] = new String[mMap.size()];
        int index = 0;

        
        for (Iterator i = mMap.keySet().iterator();
             i.hasNext(); 
             index++)
        {
            elts[index] = (String) i.next();
        }
        return elts;
    }

    /**
     * Returns a list of the DTDs in the list whose root element name
     * matches the given one (ignoring case).
     * If none, returns a String[] with one elt = "&lt;No registered DTDs&gt;".
     * @return array of String names (public IDs for the DTDs) that
     * have the corresponding root element.  Will never return null.
     */
    public String[] getEntryNamesForRoot(String rootName)
    {
        String name;
        DTDSavedEntry entry = null;
        Vector names = new Vector(3); // typical size

        for (Iterator i = mMap.keySet().iterator();
             i.hasNext(); )
        {
            name = (String) i.next();

            // get entry
            entry = getEntry(name);
            if (entry == null)
            {
                continue;
            }            
            
            // if the root name matches, add it to the return set
            String root = entry.getRootElement();
            // rootName must not be null. An entry with a null root element never matches. For
            // example, "HTML" matches both XHTML entries, whose root is "html".
            if (rootName.equalsIgnoreCase(root))
            {
                names.add(name);
            }
        }

        // if none, add one placeholder elt
        if (names.size() == 0)
        {
            // The placeholder is returned as if it were an entry name. getDTDEntry() with this
            // string returns null.
            names.add("<No registered DTDs>");
        }

        String elts[] = new String[names.size()];
        int index = 0;

        // map from the vector to array
        for (Enumeration en = names.elements(); 
             en.hasMoreElements(); index++)
        {
            elts[index] = (String) en.nextElement();
        }
        return elts;
    }

    /** Gets a DTDEntry (or a sub-obj) for a specific entry, based on
     * the name.
     * @param name the string name of the DTDEntry (the public id in most
     * cases)
     * @return the desired DTDEntry object, or null if no entry with a name
     * of this type.
     * @see DTDEntry
     */
    public DTDEntry getDTDEntry(String name)
    {
        return getEntry(name);
    }

    //---------------------------------------------------------------------
    // Static methods
    //---------------------------------------------------------------------    

    /**
     * Returns true if the given document is valid against the input dtd.  A value of
     * false can mean more than one thing:  1) the doc is invalid
     * or, 2) there was a problem with the doc itself (perhaps it's not well-formed XML).
     * For diagnostic purposes, you can use <tt>getValidationInfo()</tt> to obtain an
     * error report
     * @return true if the docText is valid against the dtd, false otherwise
     * @param dtd the dtd to use
     * @param docText the XML document to test against the dtd
     * @see getValidationInfo
     */
    public static boolean isDTDValid(String dtd, String docText)
    {
        // A new Validator is built for each call, so concurrent callers do not share parser state
        // or logs.
        Validator v = new Validator();

        return v.validate(dtd, docText);
    }

    /**
     * Validates the document against the dtd and returns a string that
     * contains the parser output and error information.
     * @return the String in question
     */
    public static String getValidationInfo(String dtd, String docText)
    {
        // The log is returned whether or not the document is valid. Null or empty input gives an
        // empty string, because no parse is attempted.
        Validator v = new Validator();
        v.validate(dtd, docText);
        
        return v.getResults();
    }

    /**
     * Gets an EntityResolver that refers to the default DTDList directory.
     * Useful to prime the pump.
     * @return the resolver, or null if it cannot be created (uh oh!)
     */
    public static EntityResolver getDefaultResolver()
    {
        // The resolver is built on the cache dir URL. If building it fails, null is returned and
        // the debug line shows whatever URL was formed.
        DTDCache.Resolver resolver = null;
        // create a resolver for the DTDList (goes to the default cache dir)
        File file = getCacheDir();
        URL baseURL = null;
        try 
        {
            baseURL = file.toURL();
            resolver = new DTDCache.Resolver(baseURL);
        }
        catch (Exception e)
        {
            DebugMsg("Can't create DTDList resolver!");
        }           

        DebugMsg("Created DTD resolver with base " + baseURL);
        return resolver;
    }    

    /** The DTDs are stored in the DTD sub-directory
     * of the installation directory.  The class gets the installation
     * directory from the registry key SOFTWARE\Nokia\Mobile Internet Toolkit\home,
     * and tacks on "DTD".  If that directory doesn't exist, the relative
     * directory "DTD" is used.  The result is kept after the first call.
     * @return the directory that DTDs are stored in
     */
    public static File getCacheDir()
    {
        // The directory is worked out once and kept for the life of the JVM, so later registry
        // changes are not seen. The relative "DTD" resolves against the working directory.
        if (gCacheDir == null)
        {
            gCacheDir = new File(DTD_RESOURCES_DIR);
            // try to set the cache from the installed home dir
            NativeService nativeService = NativeSupport.getInstance();
            // Without native support, no registry lookup is done and the relative directory is
            // used.
            if (nativeService != null)
            {
                String homeDir = 
                    nativeService.getRegistryStrValue(INSTALL_DIR_REGISTRY_KEY,
                                                INSTALL_DIR_REGISTRY_VAL);
                if (homeDir != null)
                {
                    File f = new File(homeDir + File.separator + DTD_RESOURCES_DIR);
                    // The installed directory is used only if it already exists. Otherwise the
                    // relative default remains.
                    if (f.exists())
                    {
                        gCacheDir = f;
                    }
                }
            }
        }
        return gCacheDir;
    }


    ///////////////////////////////////////////////////////////////////////
    // Private methods
    private void initEntry(String label, String publicID, String URL, String filename, 
                         String rootElement, String template, boolean isPublic,
                         boolean isPermanent)
    {
        // make a new PropertySet that contains the name/value pairs
        DTDSavedEntry entry = new DTDSavedEntry(label, publicID, URL, filename, rootElement, 
                                                template, isPublic, isPermanent, null);
        
        addEntryToMap(entry);

        // adds the entry's properties under its ID
        getProperties().addProperties(entry.getID(),
                                            entry.getProperties(),
                                            true);

       
        // The entry is already in the map and in the property set when this runs. The list file is
        // not written here; callers must call saveProperties().
        DebugMsg("addEnt: adding " + entry.getID() + " - > " + publicID + " in " + filename);
        
        
       // The new value is null, so PropertyChangeSupport always delivers the event. It skips only
       // events whose old and new values are equal and non-null.
       firePropertyChange(ADD_DTD_ENTRY_PROPERTY, entry.getName(), null); 
    }


    /** Add the DTDSavedEntry to the map that stores/caches the DTDEntry objects
     *  Will replace any existing key with the same ID 
     */
    private void addEntryToMap(DTDSavedEntry entry)
    {
        String name = entry.getName();
        // remove it if it's in there
        DTDSavedEntry old = getEntry(name);
        // Removing first keeps the map at one entry per name. A replaced entry fires no remove
        // event here.
        if (old != null)
        {
            removeEntryFromMap(name);
        }
        // read the template and DTD files now into the buffer
        entry.setTemplateText(getResourceFileContents(entry.getTemplate()));
        // The DTD and template text are read once, at the time the entry is added. A file changed
        // in the cache dir afterwards is not seen until the entry is added again. A file that
        // cannot be read leaves the text null.
        entry.setText(getResourceFileContents(entry.getFilename()));


        mMap.put(name, entry);
    }
    

    /** Removes the DTDSavedEntry from the map that stores/caches the DTDEntry objects */
    private void removeEntryFromMap(String name)
    {
        // A missing name only produces a debug message, so callers may remove names that are not
        // present.
        Object o =  mMap.remove(name);
        if (o == null)
        {
            DebugMsg("removeEnt: " + name + " NOT HERE!");
        }
    }
    

    /**
     * Creates the entries of the default DTD list and saves them.
     */
    private void configureDefaults()
    {
        // Default entries are not copied. Their file names are bare names, expected either as
        // resources or as files already in the cache dir.
        for (int index = 0; index < DEFAULT_DTD_LIST.length; index++)
        {
            DTDSavedEntry elt = DEFAULT_DTD_LIST[index];

            // init the entry
            initEntry(elt.getLabel(), elt.getName(), elt.getURLString(), elt.getFilename(), 
                      elt.getRootElement(), elt.getTemplate(), elt.isPublic(), 
                      elt.isPermanent());
        }
        // save this baby now so the entries are there
        saveProperties();
    }

    /**
     * Builds the map entries from the "DTDList" PropertySet.  An entry
     * with the same name replaces an existing one.  Loads the
     * DTDs as well, via DTDSavedEntry.createEntry()
     */
    private void createInitialEntries(PropertySet props)
    {
        // get the PropertySet named "DTDList" for us
        PropertySet dtdPS = props.getPropertySet(DTD_LIST_PROPERTY);
        // Entries that configureDefaults() has just put in the map are replaced here by same-name
        // entries built from the stored sets. addEntryToMap drops any existing key first.
        if (dtdPS == null)
        {
            ErrorMsg("No DTDList PropSet found!");
            return;
        }

        // for each prop set, initialise the matching DTDEntry in the map
        for (Iterator i = dtdPS.getElements(false); i.hasNext(); )
        {
            // Stored children that are not property sets are skipped. Only property sets describe
            // entries.
            Object obj = i.next();

            // skip crap we find
            if ((obj instanceof PropertySet) == false)
            {
                continue;
            }
            else
            {
                PropertySet ps = (PropertySet) obj;

                // this is the prop elt that holds the values
                if (ps == null)
                {
                    continue;
                }
                else
                {
                    // add it to the saved entry hash map
                    addEntryToMap(DTDSavedEntry.createEntry(ps));
                }
            }
            
        }
    }

    /**
     * Returns the DTD entry object with the given name from the map,
     * or null if it doesn't exist.
     */
    private DTDSavedEntry getEntry(String name)
    {
        if (name == null)
        {
            return null;
        }

        // first check to see if exists
        DTDSavedEntry eltOut = null;        
        // For a non-null name this gives the same result as mMap.get(name). A null name returns
        // null without looking in the map.
        for (Iterator i = mMap.keySet().iterator();
             i.hasNext(); )
        {
            String key = (String) i.next();
            if (key.equals(name))
            {
                eltOut = (DTDSavedEntry) mMap.get(key);
                return eltOut;
            }
        }
        return null;
    }
 
    /**
     * Creates the PropertyChangeSupport object.  You MUST
     * call this before calling firePropertyChange or addPropertyChangeListener
     */
    private synchronized void createPropertyChangeSupport() {
        // Calling this more than once keeps the first PropertyChangeSupport, together with its
        // listeners.
        if (mPcs == null) {
            mPcs = new PropertyChangeSupport(this);
        }
    }
    
    /**
     * Fires a property change event with the given name.  This is
     * called internally when a DTD entry is added or removed.
     *
     */
    private void firePropertyChange(String name, Object oldObj, Object newObj)
    {
        if (mPcs != null) 
        {
            mPcs.firePropertyChange(name, oldObj, newObj);
        }
    }

    /**
     * Copies a file to the cache directory.  If write fails,
     * returns null, otherwise the file name (without directory).
     */
    private String copyFile(String srcName)
    {
        // Null and empty names both count as failure. addEntry relies on this to treat a missing
        // template as "no template".
        if (srcName == null || srcName.length() == 0)
        {
            DebugMsg("copyFile: null or zero len file");
            return null;
        }
        File srcFile = new File(srcName);
        // copy it to the cache dir (keeping the same filename part!!)
        String targName = getCacheDir().getAbsolutePath() + File.separator + srcFile.getName();
        byte[] db = null;
        try
        {
            db = IOUtils.readFile(srcFile);
            getCacheDir().mkdirs();
            IOUtils.writeFile(db, targName);
            DebugMsg("Copied file to " + targName + "[" + db.length + " bytes]");
        }
        catch (IOException e)
        {
            DebugMsg("Can't copy file " + srcName + ":" + e);            
            return null;
        }

        // Only the name part is returned. Entries store this name and look the file up in the
        // cache dir later.
        return srcFile.getName();
    }


 
    /**
     * Deletes any files in the cache dir for the entry in question
     */
    private void removeEntryFiles(DTDSavedEntry entry)
    {
        String cacheDirName = getCacheDir().getAbsolutePath() + File.separator;        

        // the cached template file
        String name = entry.getTemplate();
        // Only files in the cache dir are deleted. Resource copies inside the jar are untouched,
        // and a missing file is skipped.
        if (name != null)
        {       
            File f = new File(cacheDirName + name);
            if (f.exists())
            {
                f.delete();
                DebugMsg("...deleted cached template " + name);
            }
        }

        // the cached DTD file
        name = entry.getFilename();
        if (name != null)
        {       
            File f = new File(cacheDirName + name);
            if (f.exists())
            {
                f.delete();
                DebugMsg("...deleted cached DTD " + name);
            }
        }
    }

    /** Func used to lazy-read a template/DTD
     * Gets the contents of a template or DTD file.  Tries
     * to load it from the resource tree first, otherwise
     * from the cached file in the cache dir.
     * If it can't read it return null
     */
    private static String getResourceFileContents(String inName)
    {
        if (inName == null) return null;

        byte db[] = null;
        InputStream is = null;

        try
        {
            // A relative resource name resolves against this class's package directory. A file in
            // the jar therefore always takes precedence over a file of the same name in the cache
            // dir.
            String resName = "resources/" + inName;
            is = DTDList.class.getResourceAsStream(resName);

            if (is != null)
            {
                // read the is into the db
                db = IOUtils.readStream(is);

                DebugMsg.println("Read resource " + resName + " OK (" + db.length +
                                 " bytes)");     
            }
            // otherwise no resource file, try loading from file
            else
            {
                String cacheName = getCacheDir().getAbsolutePath() + File.separator + inName;
                // these can throw file not found etc
                is = new FileInputStream(cacheName);
                db = IOUtils.readStream(is);
                DebugMsg.println("Read file " + cacheName + " OK (" + db.length + " bytes)");
            }
                        
        }
        catch (FileNotFoundException e)
        {
            // the full path is the name we were passed
            WarnMsg.println(
                AppEnvironment.getString(RK_FILE_NOT_FOUND_MSG) + " " + inName);
        }
        catch (IOException e)
        {
            // the full path is the name we were passed
            WarnMsg.println(
                AppEnvironment.getString(RK_CANT_READ_FILE_MSG) + " " + inName);                
        }
        
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        // The bytes are decoded with the platform default charset. On any read failure the result
        // is null, and a warning naming the file is printed.
        return (db == null) ? null : new String(db);
    }    

    ///////////////////////////////////////////////////////////////////////
    // Utilities
    ///////////////////////////////////////////////////////////////////////

    /**
     * Print the entries cached in the map
     */
    private void printMap()
    {
        DebugMsg("==> DTDList.printMap:");
        DTDSavedEntry entry = null;
        
        for (Iterator i = mMap.keySet().iterator(); i.hasNext(); )
        {
            Object key = i.next();
            entry = (DTDSavedEntry) mMap.get(key);
            DebugMsg("Key = " + key + " entry " + entry);
        }                
    }
 
    /** Prints a debug message if verbose output is on
      * @param msg the message
      */
    private static void DebugMsg(String msg)
    {
        // ErrorMsg is gated by the same flag, so errors are silenced whenever debug output is.
        if (gVerbose)
        {
            System.out.println(msg);
        }
    }

    /** Prints an error message if verbose output is on
      * @param msg the message
      */
    private static void ErrorMsg(String msg)
    {
        if (gVerbose)
        {
            System.out.println(msg);
        }
    }


    // test code for the validator/parser
    private static final String DTD_TEST = 
    "<!ELEMENT test (head,item*)>\n" +
    "<!ELEMENT head (#PCDATA)>\n" +
    "<!ATTLIST head id CDATA \"1\">\n" +
    "<!ELEMENT item (#PCDATA)>";

    /**
     * CONTENT_TEST is valid against DTD_TEST: one head followed by two items matches (head,item*),
     * and id is declared CDATA. Its system id is never fetched, because the resolver returns the
     * given DTD text.
     */
    private static final String CONTENT_TEST = 
    "<?xml version=\"1.0\"?>\n" +
    "<!DOCTYPE test PUBLIC \"test\" \"file://local\">\n" +
    "<test><head id=\"7\">Head</head>\n" + 
    "<item>item1</item><item>item2</item>\n" +
    "</test>\n";

    /**
     * This document's public id is not in the default list.
     */
    private static final String SI_TEST = 
      "<?xml version=\"1.0\"?>\n" +
      "<!DOCTYPE si PUBLIC \"-//WAPFORUM//DTD SI 1.0//EN\" \"http://www.wapforum.org/DTD/si.dtd\">\n" +
      "<si><indication></indication></si>";


    public static void main(String args[])
    {
        DTDList dlist = DTDList.getInstance();

        dlist.getProperties().dump(null);

        dlist.printMap();

        DTDSavedEntry ent = dlist.getEntry(PUBLIC_ID_XHTML_MP_1_0);

        DTDList.getDefaultResolver();

        System.out.println("DTD Dir is " + DTDList.getCacheDir().getAbsolutePath());
        
        System.out.println("DTD:\n" + ent.getText());
        

        // save it too!
        dlist.saveProperties();
    }


    ///////////////////////////////////////////////////////////////////////
    // Inner classes
    ///////////////////////////////////////////////////////////////////////

    /**
     * Stringresolver is used to resolve an entity using the DTD in the
     * string inner buffer
     */
    private static class StringResolver
    implements EntityResolver
    {
        private String mDtd;
    
        StringResolver(String dtd)
        {
            mDtd = dtd;
        }
    
        public InputSource resolveEntity(String publicId, String systemId)
        {
            // With no DTD text, returning null lets the parser resolve the entity its own way.
            if(mDtd == null)
                return null;
                
            ByteArrayInputStream s = null;
            
            // The DTD text is encoded with the platform default charset.
            s = new ByteArrayInputStream(mDtd.getBytes());
    
            InputSource inputSource = new InputSource(s);
    
            // the system id is the cache dir URL
            try
            {
                // The system id is set to the cache dir URL so that relative references inside the
                // DTD resolve against that directory. If the URL cannot be formed, the source has
                // no system id.
                inputSource.setSystemId((getCacheDir().toURL()).toExternalForm());
            }
            catch(Exception ex) { }
            return inputSource;
        }
    }


    /**
     * Validator is a class that wraps a Sax2 parser that checks for
     * whether an XML document matches a given dtd
     */
    private static class Validator
    implements DTDHandler, LexicalHandler, DeclHandler, ErrorHandler, ContentHandler
    {
        private XMLReader  mXmlReader = null; // the Sax2 parser
        private StringBuffer mVerboseBuf = null;

        /**
         * This is only true after a parse completes. Each validate() resets it before parsing.
         */
        private boolean mValid = false;
        private boolean mInDTD = false;  // true if parsing DTD
        private int mLineCount = 1;
        
        
        
        ///////////////////////////////////////////////////
        // Status message stuff
        ///////////////////////////////////////////////////    

        private void dbgOut(String msg)
        {
            // The prefix depends on whether the parser is inside the DTD, which startDTD and
            // endDTD switch.
            if (mInDTD)
            {
                mVerboseBuf.append("DTD-> " + msg + '\n');
            }
            else
            {
                mVerboseBuf.append("XML DOC-> " + msg + '\n');
            }
        }    

 
        public Validator()
        {
            initParser();
            mVerboseBuf = new StringBuffer();
        }
        

        public String getResults() 
        { 
            return mVerboseBuf.toString();
        }


        public boolean validate(String dtd, String xmlDoc)
        {
            // has to have a dtd and text to parse
            if (dtd == null || xmlDoc == null || 
                dtd.length() == 0 || xmlDoc.length() == 0)
            {
                return false;
            }
    
            // The resolver ignores the public and system ids in the document. Any external entity
            // the parser asks for, including the DOCTYPE's DTD, is answered with the dtd text. The
            // dtd argument is therefore the DTD content itself, not a name or a path.
            mXmlReader.setEntityResolver(new StringResolver(dtd));
            // The log and the flags are reset on each call, so getResults() reflects only the most
            // recent validate().
            mVerboseBuf.setLength(0);
            
            mValid = false;
            mInDTD = false;
    
            InputSource inputSource = null;
    
            inputSource = new InputSource(new StringReader(xmlDoc));
            
            try
            {
                // Validation is switched on and error() rethrows, so the first validity error ends
                // the parse. mValid becomes true only when parse() returns normally. Warnings are
                // only logged.
                mXmlReader.parse(inputSource);

                // if we got here, we're valid
                mValid = true;
            }
            catch(SAXParseException ex)
            {
                String msg = ex.getMessage();
                dbgOut("SAXParseException: Line " + ex.getLineNumber() + ": " + msg);
            }
            catch(SAXException ex)
            {           
                String msg = ex.getMessage();
                dbgOut("SAXException: " + msg);
            }
            catch(IOException ex)
            {
                dbgOut("IOException: " + ex.getMessage());
            }
            catch(Exception ex)
            {
                // Unexpected exceptions return false without adding anything to the log.
                return false;
            }
    
            return mValid;
    
        }
        

        public void initParser()
        {
            try
            {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // Validation must be on. Otherwise the parser checks only well-formedness, and
                // documents that break the DTD would pass.
                spf.setValidating(true);
                
                SAXParser sp = spf.newSAXParser();
                
                mXmlReader = sp.getXMLReader();
                
                // set the various handlers
                mXmlReader.setContentHandler(this);
                // The Validator receives every callback itself, so the parser's whole trace ends
                // up in mVerboseBuf.
                mXmlReader.setErrorHandler(this);
                mXmlReader.setDTDHandler(this);
                
                // Set the lexical and declaration handlers
                mXmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", this);
                mXmlReader.setProperty("http://xml.org/sax/properties/declaration-handler", this);
            }
            catch(SAXException ex)
            {
                Exception x = ex;
                if(ex.getException() != null)
                {
                    x = ex.getException();
                }
                x.printStackTrace();
            }
            catch(ParserConfigurationException ex) 
            { 
                dbgOut("Parser doesn't support feature:" + ex.getMessage()); 
            }    
        }
    
        ///////////////////////////////////////////////////
        // DTDHandler interface methods
        ///////////////////////////////////////////////////    
        
        /** Notation Declaration */
        public void notationDecl(String name, String publicID, String sysID) throws SAXParseException
        { 
            dbgOut("[NOTATION DECL]  " + name + " PUBID: " + publicID + " SYSID: " + sysID);
        }
        
        /** Unparsed Decl */
        public void unparsedEntityDecl(String name, String publicID, String sysID, String notationName)
        throws SAXParseException
        { 
            dbgOut("[UNPARSED DECL] " + name);
        }

    
        ///////////////////////////////////////////////////
        // DeclHandler interface methods
        ///////////////////////////////////////////////////    
        
        /** Element Decl */
        public void elementDecl(String name, String model) throws SAXParseException
        { 
            dbgOut("[ELEMENT DECL]  " + name + ": " + model);
        }

        /** Attr Decl */
        public void attributeDecl(String eName, String aName, String type, 
                                  String mode, String value) 
        throws SAXParseException
        { 
            dbgOut("[ATTR DECL]  " + aName + "(" + eName + ") Type:" + 
                   type + " default=" + mode + " val=" + value);
        }

        /** IED Decl */
        public void internalEntityDecl(String name, 
                                       String value) 
        throws SAXParseException
        { 
            dbgOut("[INTERNAL ENT DECL] " + name + ": " + value);
        }
    
        /** EED Decl */
        public void externalEntityDecl(String name, 
                                       String publicId,
                                       String systemId) 
        throws SAXParseException
        { 
            dbgOut("[INTERNAL ENT DECL] " + name + "PubID: " + publicId + 
                                    " SysID: " + systemId);
        }
    
        ///////////////////////////////////////////////////
        // content handler stuff
        ///////////////////////////////////////////////////
    
        /** Beginning of XML document */
        public void startDocument() throws SAXException
        { 
            mLineCount = 1;
            dbgOut("[Start Document]");
        }
        
        /** End of XML document */
        public void endDocument() throws SAXException
        { 
            dbgOut("[End Document]");
        }
    
        /**
         * implements ContentHandler 
         * Beginning of XML element during parsing
         */
        public void startElement(String uri,
                                 String localName,
                                 String qName,
                                 Attributes attrs)
             throws SAXException
        { 
            dbgOut("[ELEMENT] " + qName + " (" + attrs.getLength() + " attrs)");

            if (attrs != null) 
            {
                for (int i = 0; i < attrs.getLength(); i++) 
                {
                    String aName = attrs.getQName(i);   // Attr name 
                    dbgOut("      [ATTR] " + aName + "=" + attrs.getValue(i));
                }
            }
        }    
        
        /** End of XML element during parsing */
        public void endElement(String uri, String localName, String qName)
             throws SAXException
        { 
            dbgOut("[END ELEMENT] " + qName + "]");
        }
    
        /** XML character data during parsing */
        public void characters(char[] ch, int start, int length)
             throws SAXException
        { 
            String s = new String(ch, start, length);

            dbgOut("[CHARS] \"" + s + "\"]");
        }    
    
        /** Whitespace during parsing */
        public void ignorableWhitespace(char[] ch, int start, int length)
             throws SAXException
        { 
            // Lines are counted only from whitespace the parser reports as ignorable. The count in
            // the log does not track every line of the document.
            for (int i = start; i < start + length; i++) 
            {
                if (ch[i] == '\n' || ch[i] == '\r') 
                {
                    mLineCount++;
                    dbgOut("\n[" + mLineCount + "]");
                }
            }
        }

    
        /** Proc Instruction during parsing */
        public void processingInstruction(String target, String data)
             throws SAXException
        { 
            dbgOut("[PROC INSTR] " + target);
        }
    
        public void startPrefixMapping(String prefix, String uri)
             throws SAXException
        { 
            dbgOut("[PREFIX MAPPING] " + prefix + " to " + uri);
        }
        
        public void endPrefixMapping(String prefix)
             throws SAXException
        { }

        public void skippedEntity(String name) throws SAXException{ }

    
        ///////////////////////////////////////////////////
        // Util stuff
        ///////////////////////////////////////////////////       
    
        public void setDocumentLocator(Locator locator)
        { }
    
        ///////////////////////////////////////////////////
        // Error handler stuff 
        // These are the error handlers we install on the
        // XML reader
        ///////////////////////////////////////////////////
    
        /** 
         * SAX feature - callbacks for warning messages.
         */
        public void warning(SAXParseException e) throws SAXParseException
        { 
            dbgOut("[>> Warning <<: " + 
                   e.getLineNumber() + ": " + e.getMessage() + "]");
        }    
        
        /** 
         * SAX feature - callbacks for error messages.  Rethrows the
         * SAX exception we got
         */
        public void error(SAXParseException e) throws SAXParseException
        { 
            // Rethrowing turns a recoverable validity error into a failed parse. Without it, an
            // invalid document would still reach the line that sets mValid to true.
            throw e;
        }

        /** 
         * Callbacks for FATAL errors - rethrow the SAX exception we got
         * if so
         */
        public void fatalError(SAXParseException e) throws SAXParseException
        { 
            throw e;
        }


        ///////////////////////////////////////////////////
        // Sax 2 LexicalHandler stuff
        ///////////////////////////////////////////////////
        
        /** Comment interface */
        public void comment(char[] ch, int off, int length)
            throws SAXParseException
        { 
            StringBuffer buf = new StringBuffer();

            buf.append("[COMMENT] ");
            // A comment is split at the first whitespace after more than 100 characters, and that
            // whitespace is dropped. Each piece therefore holds at least 101 characters, except
            // the last. A 250-character comment with regular spaces gives three lines.
            for (int i = 0, chars = 0; i < length; i++, chars++)
            {
                // break long comments at whitespace after 100 chars
                if (chars > 100 && Character.isWhitespace(ch[i]) )
                {
                    dbgOut(buf.toString());
                    buf.setLength(0);
                    buf.append("[COMMENT] ");
                    chars = 0;
                }
                else
                {
                    // put on the char at the end
                    buf.append(ch[i]);
                }
            }
            dbgOut(buf.toString());

        }

        /** DTD Start interface */
        public void startDTD(String name, String publicId, String systemID) 
            throws SAXParseException
        { 
            mInDTD = true;
            mLineCount = 1;
            dbgOut("[Start Parsing DTD]");
        }

        /** DTD End interface */
        public void endDTD() throws SAXParseException
        { 
            mInDTD = false;
            dbgOut("[Finished Parsing DTD]");
            mLineCount = 2;
        }

        /** Entity start */
        public void startEntity(String n)
            throws SAXParseException
        { 
            dbgOut("[ENTITY] " + n);
        }

        public void endEntity(String n) throws SAXParseException
        { }
        
        /** Start of CDATA */
        public void startCDATA() throws SAXParseException
        { 
        }

        /** End of CDATA */
        public void endCDATA() throws SAXParseException
        { 
        }
    }
}
