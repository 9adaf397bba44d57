package com.nokia.phone.tools.midp;

import com.nokia.phone.tools.midp.component.midlets.Attribute;
import com.nokia.phone.tools.midp.component.midlets.MIDletInfo;
import com.nokia.phone.tools.midp.component.midlets.MissingAttributeException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

/**
 * This class creates MIDP packages (JAR and JAD files) and reads their attributes.
 */
public class MIDPTool extends ToolBase implements Serializable
{
    /** Name of the MANIFEST.MF entry. */
    private static final String MANIFEST_FILE = "META-INF/MANIFEST.MF";
    
    /**
     * The order of these arrays is the order the attributes are written in the manifest and JAD.
     */
    private static final String[] requiredManifestAttributes = {"MIDlet-Name", "MIDlet-Version", "MIDlet-Vendor","MicroEdition-Profile","MicroEdition-Configuration"};
    private static final String[] optionalManifestAttributes = {"MIDlet-Description", "MIDlet-Icon", "MIDlet-Info-URL", "MIDlet-Data-Size", "MIDlet-Install-Notify", "MIDlet-Delete-Confirm" , "MIDlet-Delete-Notify"};

    /**
     * The JAD repeats the manifest's required keys and adds MIDlet-Jar-URL and MIDlet-Jar-Size,
     * which getJADContents can derive.
     */
    private static final String[] requiredJadAttributes = {"MIDlet-Name", "MIDlet-Version", "MIDlet-Vendor","MicroEdition-Profile","MicroEdition-Configuration", "MIDlet-Jar-URL", "MIDlet-Jar-Size"};
    private static final String[] optionalJadAttributes = {"MIDlet-Description", "MIDlet-Icon", "MIDlet-Info-URL", "MIDlet-Data-Size", "MIDlet-Install-Notify", "MIDlet-Delete-Confirm" , "MIDlet-Delete-Notify"};
    /**
     * Keys that must be equal in manifest and JAD for areCompatible.
     */
    private static final String[] compatibilityAttributes = {"MIDlet-Name","MIDlet-Version","MIDlet-Vendor"};

    /**
     * Transient, and set only while createPackage runs; see getJADContents.
     */
    private transient File jarFile = null;
    private transient File jadFile = null;
    
    private String lastCreatedJAR = "";
    private String lastCreatedJAD = "";
    
    /**
     * Collects failure descriptions across all scans until clearInvalidClasses, and may hold
     * duplicates until getInvalidClasses sorts it.
     */
    private Vector invalidClasses = new Vector();

    /** Creates a new MIDPTool object. */
    MIDPTool()
    {
        init();
    }
   
    void init()
    {}
    
    /**
    * Find the JAD file for a given JAR file.
    *
    * @param jar           the JAR file for which a JAD file is needed.
    */
    public static File getJADforJAR(File jar)
    {
        return findJADforJAR(jar);
    }

    /**
    * Find the JAR file for a given JAD file.
    *
    * @param jad           the JAD file for which a JAR file is needed.
    *
    * @throws FileNotFoundException if the JAD file does not exist.
    * @throws IOException  if an error occurs reading the JAD file.
    */
    public static File getJARforJAD(File jad) throws FileNotFoundException, UnsupportedEncodingException, IOException
    {
        return findJARforJAD(jad);
    }
    
    public static File findJADforJAR(File jar)
    {        
        // Returns null for a null, missing or non-.jar file, or when no sibling JAD exists.
        if(jar != null && jar.exists())
        {
            String jarPath = jar.getAbsolutePath();

            if(!jarPath.toLowerCase().endsWith(".jar"))
            {
                return null;
            }
            
            // Cuts at the first ".jar", ignoring case, and keeps the original case of the rest,
            // e.g. "/x/APP.JAR" looks for "/x/APP.jad".
            File jad = new File(jarPath.substring(0, jarPath.toLowerCase().indexOf(".jar")) + ".jad");
            if(jad.exists())
            {
                return jad;
            }
        }
        else
        {
            return null;
        }
        return null;
        
    }    
    
    /**
     * Tries three readings of MIDlet-Jar-URL in turn: relative to the JAD's folder, as a path on
     * its own, and as a URL whose file part is a path.
     */
    public static File findJARforJAD(File jad) throws FileNotFoundException, UnsupportedEncodingException, IOException
    {
        if(jad != null && jad.exists())
        {
            Attribute [] attributes = getJADAttributes(jad);
            
            String jar = getJADAttributeValue(attributes, "MIDlet-Jar-URL");
            if(jar == null)
            {
                jar = "";
            }
        
            //Look for the jar file in the folder where the jad file is located
            String path = jad.getParentFile().getAbsolutePath();
            File file = new File(path + "/" + jar);
            if(file.exists())
            {
                return file;
            }
        
            //Look for the JAR file by its absolute path.
            file = new File(jar);
            if(file.exists())
            {
                return file;
            }
        
            //Look for the jar file by its URL
            URL url;
            try
            {
                url = new URL(jar);
            }
            catch(MalformedURLException ex)
            {
                return null;
            }
            // This is reached only when the value parsed as a URL. A plain path that exists
            // nowhere returns null.
            file = new File(url.getFile());
            if(file.exists())
            {
                return file;
            }        
        }
        else
        {
            // Unlike findJADforJAR, a null or missing JAD is an exception here, not a null result.
            throw new FileNotFoundException();
        }
        
        //Everything has failed, so return null
        return null;
        
    }
    
    /**
    * Get last created JAR path
    */
    public String getLastCreatedJAR()
    {
        return lastCreatedJAR;
    }

    /**
    * Set last created JAR path
    */    
    public void setLastCreatedJAR(String jar)
    {
        lastCreatedJAR = jar;
    }

    /**
    * Get last created JAD path
    */    
    public String getLastCreatedJAD()
    {
        return lastCreatedJAD;
    }

    /**
    * Set last created JAD path
    */        
    public void setLastCreatedJAD(String jad)
    {
        lastCreatedJAD = jad;
    }
    
    /**
     * Compare MANIFEST.MF and JAD attributes to check if they are identical
     *
     * @param jar           the jar file.
     * @param jad           the jad file.
     */
    public static boolean areCompatible(File jar, File jad) throws IOException
    {
        Attribute[] jadAttributes = getJADAttributes(jad);
        Attributes mfAttributes = getManifestAttributes(jar);
        
        String jarUrl = getJADAttributeValue(jadAttributes, "MIDlet-Jar-URL");
        if(jarUrl == null)
        {
            jarUrl = "";
        }
            
        // The JAR must sit exactly at the JAD's folder plus MIDlet-Jar-URL, compared as absolute
        // path strings. The URL value is used as written, as a path.
        File file = new File(jad.getParentFile().getAbsolutePath() + File.separator + jarUrl);
        if(file.exists() && (file.getAbsolutePath().compareTo(jar.getAbsolutePath()) == 0))
        {
            String jarSize = getJADAttributeValue(jadAttributes, "MIDlet-Jar-Size");
            if(jarSize == null)
            {
                // A missing MIDlet-Jar-Size counts as 0, so only an empty file can match. A
                // non-numeric size makes parseLong throw NumberFormatException.
                jarSize = "0";
            }
            
            long trueSize = jar.length();
            long size = Long.parseLong(jarSize);
            if(size != trueSize)
            {
                return false;
            }
            
            for(int i = 0; i < compatibilityAttributes.length; i++)
            {
                String mfValue = mfAttributes.getValue(compatibilityAttributes[i]);
                
                String jadValue = getJADAttributeValue(jadAttributes, compatibilityAttributes[i]);
                if(jadValue == null)
                {
                    jadValue = "";
                }
                
                if(mfValue == null || mfValue.compareTo(jadValue) != 0)
                {
                    return false;
                }
                
                if(NDSToolSet.singlePass)
                {
                    break;
                }
            }
        }
        else
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Get the contents of the MANIFEST.MF file, given the list of MIDlets, and
     * the JAR attributes.
     *
     * @return        the contents of the manifest as a string.
     *
     * @midletList    the list of MIDlets to include in the manifest.
     * @jarAttributes the attributes for the JAR to include in the manifest.
     */
    public String getManifestContents(Vector midletList,
            Attributes jarAttributes) throws MissingAttributeException, UnsupportedEncodingException
    {
        boolean singlePass = NDSToolSet.singlePass;
        
        // Create the manifest
        String manifest = new String("Manifest-Version: 1.0"  + NDSToolSet.getString("linebreak"));
        
        // The Manifest-Version line above must come first. java.util.jar.Manifest, which writeJar
        // parses this text into, writes no main attributes without it.
        for(int i = 0; i < requiredManifestAttributes.length; i++)
        {
            // Required keys are written in array order. A missing or empty one aborts with
            // MissingAttributeException naming the key, before writeJar creates the JAR file.
            String key = requiredManifestAttributes[i];
            String value = jarAttributes.getValue(key);
            
            // If the attribute isn't set, throw a new exception
            if(value == null || value.length() == 0)
            {
                throw new MissingAttributeException(NDSToolSet.getString("missingRequiredAttribute_") + key);
            }
            
            manifest += key + ": " + value + NDSToolSet.getString("linebreak");
            
            if(singlePass)
            {
                break;
            }
        }
        
        for(int i = 0; i < optionalManifestAttributes.length; i++)
        {
            String key = optionalManifestAttributes[i];
            String value = jarAttributes.getValue(key);

            // Optional keys appear only when they have a non-empty value.
            if(value != null && value.length() > 0)
            {
                manifest += key + ": " + value + NDSToolSet.getString("linebreak");
            }
            
            if(singlePass)
            {
                break;
            }
        }

        // MIDlets are numbered from 1 in list order. A null icon is replaced on the caller's own
        // MIDletInfo, giving e.g. "MIDlet-1: Game, , com.x.Game", whose space token
        // getMIDletsInJAR can still parse.
        for(int i = 0; i < midletList.size(); i++)
        {
            MIDletInfo midlet = (MIDletInfo)midletList.elementAt(i);
            if(midlet.getIcon() == null)
            {
                midlet.setIcon("");
            }
            manifest += "MIDlet-" + (i+1) + ": " + midlet.getName() +
                ", " + midlet.getIcon() +
                ", " + midlet.getClassName() + NDSToolSet.getString("linebreak");

            if(singlePass)
            {
                break;
            }
        }
        // The final empty line closes the main section.
        manifest += NDSToolSet.getString("linebreak");
        
        return manifest;
    }

    /**
     * Get the contents of the JAD file, given the list of MIDlets, the JAR
     * attributes, and extra attributes.
     *
     * @return           the contents of the JAD file as a string.
     *
     * @midletList       the list of MIDlets to include in the JAD file.
     * @jarAttributes    the attributes of the JAR file to include in the JAD file.
     * @extraAttributes  any extra attributes to include in the JAD file.
     */
    public String getJADContents(Vector midletList,
        Attributes jarAttributes,
        Attribute[] extraAttributes) throws MissingAttributeException, UnsupportedEncodingException
    {
        boolean singlePass = NDSToolSet.singlePass;
            
        // Create the JAD file
        String jad = "";
        
        for(int i = 0; i < requiredJadAttributes.length; i++)
        {
            String key = requiredJadAttributes[i];
            String value = jarAttributes.getValue(key);
            
            // Labeled block. With singlePass clear, a derived value breaks out here and skips the
            // throw below. With singlePass set, control falls through to the next check and
            // finally to the throw.
            resolveValue:
            {
                // If the attribute isn't set, determine it or throw a new exception
                if(value == null || value.length() == 0)
                {
                    if(key.compareTo("MIDlet-Jar-URL") == 0 && jarFile != null && jadFile != null)
                    {
                        value = relativeUrl(jadFile, jarFile);
                        
                        if(!singlePass)
                        {
                            break resolveValue;
                        }
                    }

                    if(key.compareTo("MIDlet-Jar-Size") == 0 && jarFile != null && jadFile != null)
                    {
                        // This length is correct only because createPackage has already written
                        // the JAR; see the call order there.
                        value = String.valueOf(jarFile.length());
                        
                        if(!singlePass)
                        {
                            break resolveValue;
                        }
                    }
                        
                    if(key.compareTo("MIDlet-Jar-URL") == 0 ||
                        key.compareTo("MIDlet-Jar-Size") == 0)
                    {
                        // This placeholder is used when getJADContents is called outside
                        // createPackage, so the contents still list both keys.
                        value = "[Determined during package creation]";
                        
                        if(!singlePass)
                        {
                            break resolveValue;
                        }
                    }

                    // a required attribute is missing, so throw the exception.
                    throw new MissingAttributeException(NDSToolSet.getString("missingRequiredAttribute_") + key);
                }
            }
            
            jad += key + ": " + value + NDSToolSet.getString("linebreak");

            if(singlePass)
            {
                break;
            }
        }

        for(int i = 0; i < optionalJadAttributes.length; i++)
        {
            String key = optionalJadAttributes[i];
            String value = jarAttributes.getValue(key);

            if(value != null && value.length() > 0)
            {
                jad += key + ": " + value + NDSToolSet.getString("linebreak");
            }
            
            if(singlePass)
            {
                break;
            }
        }

        // Extra attributes follow the standard ones. A null value skips the key, but an empty
        // string still writes the key with an empty value.
        for(int i = 0; i < extraAttributes.length; i++)
        {
            String key = extraAttributes[i].getKey();
            String value = extraAttributes[i].getValue();
            
            if(value != null)
            {
                jad += key + ": " + value + NDSToolSet.getString("linebreak");
            }
            
            if(singlePass)
            {
                break;
            }
        }
        
        for(int i = 0; i < midletList.size(); i++)
        {
            MIDletInfo midlet = (MIDletInfo)midletList.elementAt(i);
            if(midlet.getIcon() == null)
            {
                midlet.setIcon("");
            }
            jad += "MIDlet-" + (i+1) + ": " + midlet.getName() +
                ", " + midlet.getIcon() +
                ", " + midlet.getClassName() + NDSToolSet.getString("linebreak");

            if(singlePass)
            {
                break;
            }
        }
        jad += NDSToolSet.getString("linebreak");
        
        return jad;
    }

    /**
     * Find classes that the class loader thought were invalid.
     *
     * @return an array of invalid class names.
     */    
    public String[] getInvalidClasses()
    {
        // Sorts and drops duplicates, then stores the result back so later additions append to the
        // deduplicated list.
        TreeSet list = new TreeSet(invalidClasses);
        invalidClasses = new Vector(list);
        
        return (String[])invalidClasses.toArray(new String[0]);
    }
    
    /**
     * Clear the invalid class list.
     */
    public void clearInvalidClasses()
    {
        invalidClasses = new Vector();
    }

    /**
     * Find and return all the classes on the classpath that are declared
     * MIDlets.
     *
     * @return  an array of MIDletInfo objects representing the MIDlets.
     */
    public MIDletInfo[] getMIDlets(File jar) throws IOException, ClassNotFoundException
    {
        Vector midlets = new Vector();
        
        // search user class directory
        File dir = new File(ndsToolSet.getUserClassPath());
        
        if(dir.exists() && dir.isDirectory())
        {
            collectMIDlets(midlets, dir);
        }

        // search jar
        if(jar != null)
        {
            midlets.addAll(Arrays.asList(getMIDletsInJAR(jar)));
        }
            
        // The TreeSet merges directory and JAR MIDlets, sorted and deduplicated by MIDletInfo's
        // own ordering, which MIDletInfo must therefore provide.
        TreeSet set = new TreeSet(midlets);
        midlets = new Vector(set);
        MIDletInfo[] midletArray = new MIDletInfo[midlets.size()];
        midlets.copyInto(midletArray);
        
        return midletArray;
    }

    /**
     * Find and return all the classes in a given JAR file that are declared
     * MIDlets.
     *
     * @param jar   the JAR file to search for MIDlets in.
     * @return      an array of MIDletInfo objects representing the MIDlets.
     */
    public MIDletInfo[] getMIDletsInJAR(File jar) throws IOException, ClassNotFoundException
    {
        boolean singlePass = NDSToolSet.singlePass;
        
        Vector midlets = new Vector();
        
        Attributes mfAttributes = getManifestAttributes(jar);
        Iterator ne = mfAttributes.keySet().iterator();
        while(ne.hasNext())
        {
            String key = ne.next().toString();
            
            // Only keys whose text after "MIDlet-" starts with a digit are MIDlet entries. The
            // rest of the key must parse as an integer, e.g. "MIDlet-12" gives 12. Otherwise
            // parseInt throws NumberFormatException out of this method.
            if(key.startsWith("MIDlet-1") ||
                key.startsWith("MIDlet-2") ||
                key.startsWith("MIDlet-3") ||
                key.startsWith("MIDlet-4") ||
                key.startsWith("MIDlet-5") ||
                key.startsWith("MIDlet-6") ||
                key.startsWith("MIDlet-7") ||
                key.startsWith("MIDlet-8") ||
                key.startsWith("MIDlet-9") ||
                key.startsWith("MIDlet-0"))
            {
                int midletNum = Integer.parseInt(key.substring("MIDlet-".length()));
                
                String midletInfo = mfAttributes.getValue(key);
        
                
                // The value must hold name, icon and class name separated by commas.
                // StringTokenizer drops empty tokens, so "Game, , com.x.Game" works because its
                // space token trims to an empty icon. "Game,,com.x.Game" yields only two tokens,
                // and nextToken throws NoSuchElementException out of this method.
                StringTokenizer tz = new StringTokenizer(midletInfo, ",");
        
                MIDletInfo midletInfoObject = new MIDletInfo();
                midletInfoObject.setName(tz.nextToken().trim());
                midletInfoObject.setIcon(tz.nextToken().trim());
                midletInfoObject.setClassName(tz.nextToken().trim());
                
                URL[] classpathURLs = ndsToolSet.getClassPathUrls();
                // Tool class path URLs come first and the JAR last. URLClassLoader searches them
                // in that order after its parent, so a class on the tool class path shadows the
                // JAR's copy.
                URL[] jarURLs = new URL[classpathURLs.length + 1];
                for(int j = 0; j < jarURLs.length; j++)
                {
                    if(j < classpathURLs.length)
                    {
                        jarURLs[j] = classpathURLs[j];
                        
                        if(singlePass)
                        {
                            jarURLs[j] = jar.toURL();
                        }
                    }
                    else
                    {
                        jarURLs[j] = jar.toURL();
                    }

                    if(singlePass)
                    {
                        break;
                    }
                }
                URLClassLoader loader = new URLClassLoader(jarURLs);
        
                try
                {
                    // Try to load the class
                    loader.loadClass(midletInfoObject.getClassName());
        
                    // add the midlet to the list of known midlets
                    
                    if(midletNum > midlets.size())
                    {
                        // Manifest key order is arbitrary because Attributes is hash-based, so
                        // each MIDlet goes to slot n-1 to keep MIDlet-n order. The vector grows to
                        // n, and skipped numbers leave null slots. MIDlet-0 gives index -1, which
                        // throws and is recorded in invalidClasses.
                        midlets.setSize(midletNum);
                    }
                    midlets.set(midletNum - 1, midletInfoObject);
                }

                catch(NoClassDefFoundError e)
                {
                    // toString() is "java.lang.NoClassDefFoundError: " plus the message, which
                    // here names the missing class. Stripping the prefix keeps just that name.
                    invalidClasses.add(e.toString().substring("java.lang.NoClassDefFoundError: ".length()));
                    System.out.println(e.toString());
                }
                
                catch(java.lang.ClassFormatError e)
                {
                    invalidClasses.add(midletInfoObject.getClassName() + ", " + e.toString().substring("java.lang.ClassFormatError: ".length()));
                    System.out.println(e.toString());
                }

                catch(Exception e)
                {
                    invalidClasses.add(midletInfoObject.getClassName() + ", " + e.toString());
                    System.out.println(e.toString());
                    
                    if(singlePass)
                    {
                        break;
                    }
                }
            }
        }
        midlets.removeAll(Collections.singleton(null));
        
        MIDletInfo[] midletArray = new MIDletInfo[midlets.size()];
        midlets.copyInto(midletArray);
        
        return midletArray;
    }

    /**
     * Get a list of attributes from the given JAR file, as represented by the
     * JAR's MANIFEST.MF file within itself
     *
     * @param jar           the jar file.
     */
    public static Attributes getManifestAttributes(File jar) throws IOException
    {
        boolean singlePass = NDSToolSet.singlePass;
        
        // Parsed by hand rather than with java.util.jar.Manifest. Every section is flattened into
        // one Attributes, so a key repeated in a later per-entry section overwrites the main
        // value.
        Attributes attributes = new Attributes();
        JarFile jarFile = new JarFile(jar);
        try
        {
        ZipEntry entry = jarFile.getEntry(MANIFEST_FILE);

        if(entry == null)
        {
            // A JAR without META-INF/MANIFEST.MF yields empty attributes rather than an error.
            return new Attributes();
        }
        InputStream stream = jarFile.getInputStream(entry);

        if(stream == null)
        {
            return attributes;
        }

        // Read the manifest as UTF-8 text, joining continuation lines
        // (lines starting with a space) onto the preceding line.
        BufferedReader reader = new BufferedReader(
            new InputStreamReader(stream, "UTF-8"));
        
        String line = reader.readLine();
        String nextLine = null;
        while(line != null)
        {
            nextLine = reader.readLine();
            while((nextLine != null) && nextLine.startsWith(" "))
            {
                // A continuation line loses only its single leading space and is appended
                // directly, since the manifest format wraps long lines that way.
                line += nextLine.substring(1);
                nextLine = reader.readLine();
                
                if(singlePass)
                {
                    break;
                }
            }
            int i = line.indexOf(":");
            if(i != -1)
            {
                String key = line.substring(0, i);
                String value = line.substring(i + 1);
                
                // putValue builds an Attributes.Name, which throws IllegalArgumentException for a
                // key longer than 70 characters or with characters other than letters, digits, '-'
                // and '_'.
                attributes.putValue(key.trim(), value.trim());
                
                if(singlePass)
                {
                    return attributes;
                }
            }
            line = nextLine;
        }

        return attributes;
        }
        finally
        {
            jarFile.close();
        }
    }

    /**
     * Recursively collect all the classes in a given directory that
     * can be instantiated as MIDlets.
     *
     * @param midlets   the vector to store the collected MIDlets.
     * @param file      the root directory to search.
     */
    private void collectMIDlets(Vector midlets, File file) throws ClassNotFoundException
    {
        if(file.isDirectory())
        {
            File[] files = file.listFiles();
            
            int i = 0;
            while(true)
            {
                if(i >= files.length)
                {
                    return;
                }
                collectMIDlets(midlets, files[i]);
                i++;
                
                if(NDSToolSet.singlePass)
                {
                    break;
                }
            }
        }
        if(file.getName().toLowerCase().endsWith(".class"))
        {
            URLClassLoader loader = new URLClassLoader(ndsToolSet.getClassPathUrls());
            
            // The class name is the path below the user class path. E.g. class path "/p/classes"
            // and file "/p/classes/com/x/Game.class" give "/com/x/Game.class", then
            // ".com.x.Game.class", then "com.x.Game". substring(1) drops the leading separator.
            String className = file.getAbsolutePath().substring(new File(ndsToolSet.getUserClassPath()).getAbsolutePath().length());
            className = className.replace('\\', '/').replace('/', '.');
            className = className.substring(1, className.toLowerCase().lastIndexOf(".class"));
            
            try
            {
                // Try to load the class
                Class clazz = loader.loadClass(className);
                
                // if the class can be loaded as a midlet, add it to the list
                // of known midlets
                if(isMIDlet(clazz))
                {
                    MIDletInfo info = new MIDletInfo();
                    String name = className;
                    if(name.indexOf(".") >= 0)
                    {
                        // The display name defaults to the simple class name, e.g. "Game".
                        name = className.substring(className.lastIndexOf(".") + 1);
                    }
                    
                    info.setName(name);
                    info.setClassName(className);
                    midlets.add(info);
                }
            }
            catch(NoClassDefFoundError e)
            {
                invalidClasses.add(e.toString().substring("java.lang.NoClassDefFoundError: ".length()));
                System.out.println(e.toString());
            }
            
            catch(java.lang.ClassFormatError e)
            {
                invalidClasses.add(className + ", " + e.toString().substring("java.lang.ClassFormatError: ".length()));
                System.out.println(e.toString());
            }

            catch(Exception e)
            {
                invalidClasses.add(className + ", " + e.toString());
                System.out.println(e.toString());
            }
        }
    }
    
    /**
    * Does the given file describe a MIDlet?
    *
    * @param file           the class file to inspect.
    */
    public static boolean isMIDlet(File file)
    {
        return MIDletTool.isMIDlet(file);
    }
    
    /**
    * Does the given class describe a MIDlet?
    *
    * @param aClass           the class to inspect.
    */    
    public static boolean isMIDlet(Class aClass)
    {
        return MIDletTool.isMIDlet(aClass);
    }

    /**
     * Find and return all the classes on the classpath that are not
     * declared MIDlets.
     *
     * @return  the array of class names.
     */
    public String[] getOtherClasses(File jar) throws IOException, ClassNotFoundException
    {
        Vector classes = new Vector();
        
        // search user class directory
        File dir = new File(ndsToolSet.getUserClassPath());
        
        if(dir.exists() && dir.isDirectory())
        {
            collectOtherClasses(classes, dir);
        }
        
        // search jar
        if(jar != null)
        {
            classes.addAll(Arrays.asList(getOtherClassesInJAR(jar)));
        }

        TreeSet set = new TreeSet(classes);
        classes = new Vector(set);
        
        String[] classArray = new String[classes.size()];
        classes.copyInto(classArray);
        
        return classArray;
    }

    /**
     * Recursively collect all the classes in a given directory that
     * are not MIDlets.
     *
     * @param classes   the vector to store the collected classes.
     * @param file      the root directory to search.
     */
    private void collectOtherClasses(Vector classes, File file) throws ClassNotFoundException
    {
        if(file.isDirectory())
        {
            File[] files = file.listFiles();
            
            int i = 0;
            while(true)
            {
                if(i >= files.length)
                {
                    return;
                }
                collectOtherClasses(classes, files[i]);
                i++;
                
                if(NDSToolSet.singlePass)
                {
                    break;
                }
            }
        }
        if(file.getName().toLowerCase().endsWith(".class"))
        {
            URLClassLoader loader = new URLClassLoader(ndsToolSet.getClassPathUrls());
            
            String className = file.getAbsolutePath().substring(new File(ndsToolSet.getUserClassPath()).getAbsolutePath().length());
            className = className.replace('\\', '/').replace('/', '.');
            className = className.substring(1, className.toLowerCase().lastIndexOf(".class"));
            
            try
            {
                // Try to load the class
                Class clazz = loader.loadClass(className);
                
                // if the class can't be loaded as a midlet, add it to the list
                // of other classes
                if(!isMIDlet(clazz))
                {
                    classes.add(className);
                }
            }
            catch(NoClassDefFoundError e)
            {
                invalidClasses.add(e.toString().substring("java.lang.NoClassDefFoundError: ".length()));
                System.out.println(e.toString());
            }
            
            catch(java.lang.ClassFormatError e)
            {
                invalidClasses.add(className + ", " + e.toString().substring("java.lang.ClassFormatError: ".length()));
                System.out.println(e.toString());
            }

            catch(Exception e)
            {
                invalidClasses.add(className + ", " + e.toString());
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Find and return all the classes in the given JAR file that
     * are not MIDlets.
     *
     * @return  an array of class name strings.
     */
    public String[] getOtherClassesInJAR(File jar) throws IOException, ClassNotFoundException
    {
        boolean singlePass = NDSToolSet.singlePass;
        
        Vector classes = new Vector();
        
        ZipEntry entry = null;
        
        JarFile jarFile = new JarFile(jar);

        Enumeration e = jarFile.entries();
        while(e.hasMoreElements())
        {
            entry = (ZipEntry)e.nextElement();
            String className = entry.getName();
            if(entry.isDirectory() || (entry.getName().toLowerCase().endsWith(".class") == false))
            {
                continue;
            }

            URL[] classpathURLs = ndsToolSet.getClassPathUrls();
            URL[] jarURLs = new URL[classpathURLs.length + 1];
            for(int j = 0; j < jarURLs.length; j++)
            {
                if(j < classpathURLs.length)
                {
                    jarURLs[j] = classpathURLs[j];
                    
                    if(singlePass)
                    {
                        jarURLs[j] = jar.toURL();
                    }
                }
                else
                {
                    jarURLs[j] = jar.toURL();
                }

                if(singlePass)
                {
                    break;
                }
            }
            URLClassLoader loader = new URLClassLoader(jarURLs);

            try
            {
                // Try to load the class
                Class clazz = loader.loadClass(className.substring(0, className.toLowerCase().lastIndexOf(".class")).replace('/', '.'));

                // if the class can't be loaded as a midlet, add it to the list
                // of other classes
                
                if(!isMIDlet(clazz))
                {
                    classes.add(className.substring(0, className.toLowerCase().lastIndexOf(".class")).replace('/', '.'));
                }
            }

            catch(NoClassDefFoundError ex)
            {
                invalidClasses.add(ex.toString().substring("java.lang.NoClassDefFoundError: ".length()));
                System.out.println(ex.toString());
            }
            
            catch(java.lang.ClassFormatError ex)
            {
                invalidClasses.add(className.substring(0, className.toLowerCase().lastIndexOf(".class")) + " " + ex.toString().substring("java.lang.ClassFormatError: ".length()));
                System.out.println(ex.toString());
            }

            catch(Exception ex)
            {
                invalidClasses.add(className.substring(0, className.toLowerCase().lastIndexOf(".class")) + " " + ex.toString());
                System.out.println(ex.toString());
                
                if(singlePass)
                {
                    break;
                }
            }
        }
        
        jarFile.close();
        
        String[] classArray = new String[classes.size()];
        classes.copyInto(classArray);
        
        return classArray;
    }

    /**
     * Find and return all the resources on the classpath.
     *
     * @return  the array of file names.
     */
    public String[] getResources(File jar) throws IOException
    {
        Vector resources = new Vector();
        
        // search user class directory
        File dir = new File(ndsToolSet.getUserClassPath());
        
        if(dir.exists() && dir.isDirectory())
        {
            collectResources(resources, dir);
        }

        // search resource directory
        dir = new File(ndsToolSet.getResourcePath());
        if(dir.exists() && dir.isDirectory())
        {
            collectResources(resources, dir);
        }
        
        // search jar
        if(jar != null)
        {
            resources.addAll(Arrays.asList(getResourcesInJAR(jar)));
        }
            
        TreeSet set = new TreeSet(resources);
        resources = new Vector(set);
        
        String[] resourceArray = new String[resources.size()];
        resources.copyInto(resourceArray);
        
        return resourceArray;
    }

    /**
     * Recursively collect all the resources in a given directory.
     *
     * @param resources   the vector to store the collected resources.
     * @param file        the root directory to search.
     */
    private void collectResources(Vector resources, File file)
    {
        boolean singlePass = NDSToolSet.singlePass;
        String temp;
        
        if(file.isDirectory())
        {
            File[] files = file.listFiles();
            
            int i = 0;
            while(true)
            {
                if(i >= files.length)
                {
                    return;
                }
                collectResources(resources, files[i]);
                i++;
                
                if(singlePass)
                {
                    break;
                }
            }
        }
        
        // Class files, archives, JAD and Java sources, files ending in "~", .nbattrs files and
        // anything under a "dependency cache" or "package cache" folder are not resources.
        if(file.getName().toLowerCase().endsWith(".class") ||
            file.getName().toLowerCase().endsWith(".jar") ||
            file.getName().toLowerCase().endsWith(".zip") ||
            file.getName().toLowerCase().endsWith(".jad") ||
            file.getName().toLowerCase().endsWith(".java") ||
            file.getName().toLowerCase().endsWith("~") ||
            file.getName().toLowerCase().endsWith(".nbattrs") ||
            file.getAbsolutePath().toLowerCase().indexOf("dependency cache") >= 0 ||
            file.getAbsolutePath().toLowerCase().indexOf("package cache") >= 0)
        {
            // ignore these files
        }
        // file is a resource
        else
        {
            temp = file.getAbsolutePath().replace('\\','/');
            
            // Names are made relative to their root with a leading "/". E.g. user class path
            // "/p/classes" and file "/p/classes/img/a.png" give "/img/a.png"; writeJar strips that
            // slash again.
            if(temp.indexOf(ndsToolSet.getUserClassPath().replace('\\','/')) >= 0)
            {
                // Get rid of user classpath from absolute path, so we get the
                // filename relative to the root of user classpath
                resources.add("/" + temp.substring(ndsToolSet.getUserClassPath().length() + 1));
                
                // With singlePass clear, a file under the user class path is not also listed under
                // the resource path.
                if(!singlePass)
                {
                    return;
                }
            }

            if(temp.indexOf(ndsToolSet.getResourcePath().replace('\\','/')) >= 0)
            {
                // Get rid of resource path from absolute path, so we get the
                // filename relative to the root of resource path
                resources.add("/" + temp.substring(ndsToolSet.getResourcePath().length() + 1));
            }
        }
    }
    
    /**
     * Find and return all the resources in the given JAR file.
     *
     * @param jar   the JAR file to search for resources.
     * @return  an array of resource name strings.
     */
    public String[] getResourcesInJAR(File jar) throws IOException
    {
        Vector resources = new Vector();
        
        ZipEntry entry = null;
        
        JarFile jarFile = new JarFile(jar);

        Enumeration e = jarFile.entries();
        while(e.hasMoreElements())
        {
            entry = (ZipEntry)e.nextElement();
            String name = entry.getName();
            // Directories, classes and any .mf entry, the manifest included, are skipped.
            // JarOutputStream writes the manifest itself.
            if(entry.isDirectory() ||
                (entry.getName().toLowerCase().endsWith(".class") == true) ||
                (entry.getName().toLowerCase().endsWith(".mf") == true))
            {
                continue;
            }

            // The leading "/" matches the form collectResources produces.
            name = "/" + name;
            resources.add(name);

            if(NDSToolSet.singlePass)
            {
                break;
            }
        }
        
        jarFile.close();
        
        String[] resourceArray = new String[resources.size()];
        resources.copyInto(resourceArray);
        
        return resourceArray;
    }

    /**
     * Get a list of attributes from the given JAD file.
     *
     * @return          an array of attributes containing the extracted attributes.
     *
     * @param jadFile   the JAD file to read.
     */
    public static Attribute[] getJADAttributes(File jadFile)
        throws FileNotFoundException,
        UnsupportedEncodingException,
        IOException
    {
        Vector jadAttributeVector = new Vector();
        Attribute attribute = null;

        FileInputStream fis = new FileInputStream(jadFile);
        BufferedReader reader = new BufferedReader(new
            InputStreamReader(fis, "UTF8"));
        
        String line = reader.readLine();
        
        while(line != null)
        {
            if(line.indexOf(":") > 0)
            {
                attribute = new Attribute(
                    line.substring(0, line.indexOf(":")).trim(),
                    line.substring(line.indexOf(":") + 1).trim());
                jadAttributeVector.add(attribute);
            }
            line = reader.readLine();
            
            if(NDSToolSet.singlePass)
            {
                break;
            }
        }
        
        reader.close();
        Attribute[] jadAttributesArray = new Attribute[jadAttributeVector.size()];
        jadAttributesArray = (Attribute[])jadAttributeVector.toArray(jadAttributesArray);
        
        return jadAttributesArray;        
    }    
    
    /**
     * Get a list of user defined attributes from the given JAD file.
     *
     * @return          an array of attributes containing the extracted attributes.
     *
     * @param jadFile   the JAD file to read.
     */
    public Attribute[] getUserAttributes(File jadFile) throws IOException
    {
        boolean singlePass = NDSToolSet.singlePass;
        boolean included = true;
        
        Vector userAttributeVector = new Vector();

        Attribute[] jadAttributes = getJADAttributes(jadFile);

        Attribute attribute = null;
        for(int i = 0; i < jadAttributes.length; i++)
        {
            included = true;
            String key = jadAttributes[i].getKey();

            // Search for required key
            for(int j = 0; j < requiredJadAttributes.length; j++)
            {
                if(key.compareTo(requiredJadAttributes[j]) == 0)
                {
                    included = false;
                    
                    if(!singlePass)
                    {
                        break;
                    }
                }
                
                if(singlePass)
                {
                    break;
                }
            }

            // Search for optional key
            for(int j = 0; j < optionalJadAttributes.length; j++)
            {
                if(key.compareTo(optionalJadAttributes[j]) == 0)
                {
                    included = false;
                    
                    if(!singlePass)
                    {
                        break;
                    }
                }
                
                if(singlePass)
                {
                    break;
                }
            }

            // Search for MIDlet-* keys
            if(key.startsWith("MIDlet-") == true)
            {
                // Also excludes every other "MIDlet-" key, including the MIDlet-n entries that
                // getJADContents regenerates from the MIDlet list.
                included = false;
            }
                
            // Include key-value pair if it isn't a required, optional, or MIDlet key
            if(included)
            {
                // The value is looked up by key, so for a key repeated in the JAD, every copy
                // carries the first value.
                attribute = new Attribute(key, getJADAttributeValue(jadAttributes, key));
                userAttributeVector.add(attribute);
            }
            
            if(singlePass)
            {
                break;
            }
        }
        
        Attribute[] userAttributesArray = new Attribute[userAttributeVector.size()];
        userAttributesArray = (Attribute[])userAttributeVector.toArray(userAttributesArray);
        
        return userAttributesArray;
    }

    /**
     * Using the information provided, create a JAR file, MANIFEST.MF file,
     * and a JAD file.
     *
     * @param pkg             the archive containing the files to preverify and package.
     * @param jarFile         the output JAR file.
     * @param jadFile         the output JAD file.
     * @param midlets         the MIDlets to be packaged.
     * @param jarAttributes   a MIDP JAR attributes object.
     * @param classes         the array of classes to package.
     * @param resources       the array of resources to package.
     * @param extraAttributes the extra attributes to write into the JAD file.
     */
    public void createPackage(File pkg,
        File jarFile,
        File jadFile,
        MIDletInfo[] midlets,
        Attributes jarAttributes,
        String[] classes,
        String[] resources,
        Attribute[] extraAttributes)
        throws UnsupportedEncodingException, IOException, MissingAttributeException
    {
        Vector midletList = new Vector(Arrays.asList(midlets));
        Vector classList = new Vector(Arrays.asList(classes));
        Vector resourceList = new Vector(Arrays.asList(resources));
        
        // These fields are non-null only while createPackage runs. getJADContents uses them to
        // derive MIDlet-Jar-URL and MIDlet-Jar-Size, and falls back to a placeholder when they are
        // null.
        this.jarFile = jarFile;
        this.jadFile = jadFile;
        try
        {
        
        // The JAR is written before the JAD because getJADContents reads MIDlet-Jar-Size from the
        // finished JAR's length. Reversing these calls would record the length of an old file, or
        // 0 for a file that does not exist yet.
        writeJar(pkg, jarFile, midletList, jarAttributes, classList, resourceList );

        writeJad(jadFile, jarFile, midletList, jarAttributes, extraAttributes);

        lastCreatedJAR = jarFile.getAbsolutePath();
        lastCreatedJAD = jadFile.getAbsolutePath();
        
        }
        finally
        {
            this.jarFile = null;
            this.jadFile = null;
        }
    }

    /**
     * Create a JAR file from the given information.
     *
     * @param file              the archive containing the files to preverify.
     * @param jar               the file that will be the JAR.
     * @param midlets           the vector of MIDlets to be packaged.
     * @param jarAttributes     the attributes for the JAR.
     * @param classes           the vector of classes to be packaged.
     * @param resources         the vector of resources to be packaged.
     */
    private void writeJar(File file,
        File jar,
        Vector midlets,
        Attributes jarAttributes,
        Vector classes,
        Vector resources)
        throws IOException, MissingAttributeException
    {
        boolean singlePass = NDSToolSet.singlePass;
        
        // The temp folder is cleared before pkg is extracted, so files from an earlier package
        // cannot be preverified or packaged.
        NDSToolSet.clearDirectory(new File(ndsToolSet.getPreverifiedTempPath()));
        NDSToolSet.extractZip(file, new File(ndsToolSet.getPreverifiedTempPath()));
        
        // addJarEntry reads every entry from the preverified temp path, so this must finish before
        // the JAR is written.
        String commandOutput = ndsToolSet.getEmulatorTool().findDefaultEmulator().preverify();
        System.out.println("Preverifier message: " + commandOutput);
        
        // The manifest is built before the JAR file is created, so a missing required attribute
        // throws before anything is written.
        String mf = getManifestContents(midlets, jarAttributes);
        ByteArrayInputStream manifestStream =
            new ByteArrayInputStream(mf.getBytes("UTF-8"));
        Manifest manifest = new Manifest(manifestStream);

        NDSToolSet.createFile(jar);
        
        FileOutputStream fos = new FileOutputStream(jar);
        // JarOutputStream writes the manifest as the archive's first entry.
        JarOutputStream jos = new JarOutputStream(fos, manifest);

        IOException e = null;

        try
        {
            // A class listed both as a MIDlet and in classes, or any name given twice, makes
            // putNextEntry throw ZipException, an IOException.
            for(int i = 0; i < midlets.size(); i++)
            {
                String className = ((MIDletInfo)midlets.elementAt(i)).getClassName();
                // Entry names always use '/', whatever File.separatorChar is, e.g. "com.x.Game"
                // gives "com/x/Game.class".
                String classFile =
                    className.replace('.', File.separatorChar) + ".class";
                addJarEntry(classFile.replace('\\', '/'), jos);
                
                if(singlePass)
                {
                    break;
                }
            }

            for(int i = 0; i < classes.size(); i++)
            {
                String className = (String)classes.elementAt(i);
                String classFile =
                    className.replace('.', File.separatorChar) + ".class";
                addJarEntry(classFile.replace('\\', '/'), jos);
                
                if(singlePass)
                {
                    break;
                }
            }

            for(int i = 0; i < resources.size(); i++)
            {
                // substring(1) removes the leading "/" that resource names carry.
                String resource = ((String)resources.elementAt(i)).substring(1);
                addJarEntry(resource.replace('\\', '/'), jos);
                
                if(singlePass)
                {
                    break;
                }
            }
        }
        catch(IOException ex)
        {
            // The error is kept and rethrown after the streams are closed below.
            e = ex;
            jos.close();
            fos.close();
        }
        
        jos.close();
        fos.close();
        
        if(e != null)
        {
            throw e;
        }
    }

    /**
     * Add a jar item to the JAR file.
     *
     * @param path              the path relative to the preverified temp directory
     * @param jos               stream to JAR file
     */
    private void addJarEntry(String path, JarOutputStream jos) throws IOException
    {
        File entryFile = new File(ndsToolSet.getPreverifiedTempPath() + File.separator + path );
        
        FileInputStream fis = new FileInputStream(entryFile);
        DataInputStream dis = new DataInputStream(fis);
        try
        {
        
        // The whole entry is read into memory first, so a missing file fails here before an entry
        // is opened in the JAR.
        byte[] buffer = new byte[(int)entryFile.length()];
        
        dis.readFully(buffer);
        
        jos.putNextEntry(new JarEntry(path));
        jos.write(buffer, 0, buffer.length); 
        jos.closeEntry();
        }
        finally
        {
        
            dis.close();
            fis.close();
        }
    }
    
    /**
     * Create a JAD file from the given information.
     *
     * @param jadFile           the JAD file to be created.
     * @param jarFile           the JAR file being packaged.
     * @param midlets           the vector of MIDlets to be packaged.
     * @param jarAttributes     the MIDP jar attributes to be used.
     * @param extraAttributes   the array of extra JAD attributes used to build
     *                          the JAD.
     */
    private void writeJad(File jadFile,
        File jarFile,
        Vector midlets,
        Attributes jarAttributes,
        Attribute[] extraAttributes)
        throws UnsupportedEncodingException, IOException, MissingAttributeException
    {
        FileOutputStream jadFos = new FileOutputStream(jadFile);

        // "UTF8" is Java's alias for UTF-8, the encoding getJADAttributes reads with.
        OutputStreamWriter writer =
            new OutputStreamWriter(jadFos, "UTF8");
        
        String jad = getJADContents(midlets, jarAttributes, extraAttributes);

        writer.write(jad);
        writer.close();

        jadFos.close();
    }
    
    /**
     * Create the URL of the JAR file relative to the JAD file.
     *
     * @param jadFile            the JAD file.
     * @param jarFile            the JAR file.
     */
    private String relativeUrl(File jadFile, File jarFile)
    {
        boolean singlePass = NDSToolSet.singlePass;
        
        String relUrl = "";

        if(jadFile.getParentFile().getAbsolutePath().compareTo(jarFile.getParentFile().getAbsolutePath()) == 0)
        {
            // The JAD and JAR share a folder, so only the encoded file name is returned, e.g.
            // "app.jar". URLEncoder.encode uses form encoding, so a space becomes "+".
            return URLEncoder.encode(jarFile.getName());
        }
        else
        {
            String jadPath = jadFile.getParentFile().getAbsolutePath();
            String jarPath = jarFile.getParentFile().getAbsolutePath();
        
            // Both parent paths are split into folder names and the common leading run is counted.
            // One ".." is added per remaining JAD folder, then the remaining JAR folders follow.
            // E.g. a JAD in /a/b/jad and a JAR at /a/b/out/app.jar share 2 names and give
            // "../out/app.jar" before encoding.
            StringTokenizer jadTz = new StringTokenizer(jadPath, File.separator);
            StringTokenizer jarTz = new StringTokenizer(jarPath, File.separator);
        
            Vector jadVector = new Vector();
            Vector jarVector = new Vector();
        
            while(jadTz.hasMoreTokens())
            {
                jadVector.add(jadTz.nextToken());
                
                if(singlePass)
                {
                    break;
                }
            }

            while(jarTz.hasMoreTokens())
            {
                jarVector.add(jarTz.nextToken());
                
                if(singlePass)
                {
                    break;
                }
            }
            
            boolean same = true;
            int sameIndex = 0;
            
            while(same)
            {
                if((jadVector.size() > sameIndex) &&
                    (jarVector.size() > sameIndex) &&
                    ((String)jadVector.elementAt(sameIndex)).compareTo((String)jarVector.elementAt(sameIndex)) == 0)
                {
                    sameIndex++;

                    if(!singlePass)
                    {
                        continue;
                    }
                }

                // case where we can't get relative url
                if(sameIndex == 0)
                {
                    // With no common leading folder, such as two different Windows drives, an
                    // absolute file URL is returned instead. The result is null only when that URL
                    // cannot be formed.
                    try
                    {
                        return jarFile.toURL().toString();
                    }
                    catch(MalformedURLException ex)
                    {
                        return null;
                    }
                }
                same = false;
                
                if(singlePass)
                {
                    break;
                }
            }
        
            for(int i = sameIndex; i < jadVector.size(); i++)
            {
                relUrl += ".." + "/";
                
                if(singlePass)
                {
                    break;
                }
            }

            for(int i = sameIndex; i < jarVector.size(); i++)
            {
                relUrl += URLEncoder.encode((String)jarVector.elementAt(i)) + "/";
                
                if(singlePass)
                {
                    break;
                }
            }
        
            return relUrl + URLEncoder.encode(jarFile.getName());
        }
    }
    
    /**
     * Return the attribute value by key string.
     *
     * @param attributes    the Attribute-array from which the value is evaluated.
     * @param key           the Key associated with the Value returned.
     */
    public static String getJADAttributeValue(Attribute[] attributes, String key)
    {
        // Returns the value of the first key that matches case-sensitively, or null when none
        // matches.
        for(int i = 0; i < attributes.length; i++)
        {
            if((key.compareTo(attributes[i].getKey())) == 0)
            {
                return attributes[i].getValue();
            }

            if(NDSToolSet.singlePass)
            {
                break;
            }
        }
        
        return null;
    }
}
