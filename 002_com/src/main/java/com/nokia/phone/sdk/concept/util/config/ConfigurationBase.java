/*
 * Reads an XML configuration tree through one of four constructors (a file under a base directory,
 * an explicit directory and file, a stream, or a byte array) and keeps its root in configRoot,
 * which the lookup methods then walk. Each lookup goes down from the root by fixed child names and
 * often matches entries by an id attribute. It returns a string, int, array or boolean, or a
 * default when a level is missing. The file-based constructors record the file path, which
 * saveConfiguration uses to write the tree back. Ports and the current Skin are plain state, and
 * getCurrentSkin stays null until loadSkin finds a match.
 */
package com.nokia.phone.sdk.concept.util.config;

import com.nokia.phone.sdk.concept.util.Log;
import com.nokia.phone.sdk.concept.util.TypeConverter;
import com.nokia.phone.sdk.concept.util.xml.XMLElement;
import com.nokia.phone.sdk.concept.util.xml.XMLParser;
import com.nokia.phone.sdk.concept.util.xml.XMLWriter;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Subclasses can reach the parsed root and the save path directly through the protected fields,
 * without the getters.
 */
public class ConfigurationBase {

    /**
     * Root element of the parsed configuration
     */
    protected XMLElement configRoot;
    /**
     * Base directory, always ending with a file separator
     */
    private String execHomeDir;
    /**
     * Set only by the two file-based constructors. It stays null when the object is built from a
     * stream or byte array, so saveConfiguration then has no target and only logs the failure.
     */
    protected String configurationFile;
    /**
     * Defaults of 3400 and 3401 stay in effect until the setters change them; nothing in this
     * class reads them from the XML.
     */
    private int commandPort = 3400;
    private int mirrorPort = 3401;
    /**
     * Holds -1 until setParentPort is called.
     */
    private int parentPort = -1;
    /**
     * Replaced only when loadSkin finds a skin whose name matches; otherwise it keeps its previous
     * value.
     */
    private Skin currentSkin;
    /**
     * When non-zero, loops run their first pass without a bounds check
     */
    public static int flag;

    /**
     * Builds the path from the base directory, a fixed sub-directory and the given name. A second
     * candidate is tried when the first does not exist, and a NullPointerException carrying the
     * name and directory is thrown when neither exists.
     */
    public ConfigurationBase(String configurationFileName) {
        FileInputStream fin = null;

        setExecHomeDir(System.getProperty(decode("")));
        File temp = new File(getExecHomeDir() + decode("") + File.separator + configurationFileName);
        if (!temp.exists()){
            temp = new File(getExecHomeDir() + decode("") + File.separator + configurationFileName);
        }
        if (!temp.exists()) {
            throw new NullPointerException(decode("") + configurationFileName + decode("") + getExecHomeDir() + decode(""));
        }
        try {
            fin = new FileInputStream(temp);
            XMLParser parser = new XMLParser();
            // Any failure while opening or parsing is swallowed, leaving configRoot null, so later
            // lookups that call configRoot.getChild would throw.
            configRoot = parser.parse(fin);
        } catch (Exception e) {
            // a file that cannot be read leaves the root unset
        }  finally {
            // fin is still null if the FileInputStream could not be opened; the inner catch
            // absorbs the resulting exception from close.
            try{fin.close();}catch(Exception e){};
        }

        
        Log.info(decode("")
                + temp.getAbsolutePath() );
        // The absolute path is stored so that saveConfiguration writes back to the same file
        // whatever the working directory is later.
        setConfigurationFile(temp.getAbsolutePath());
    }

    /**
     * Uses parseXMLData rather than parse. The base directory and save path are set only after
     * parsing succeeds, so a failure leaves all three fields unset and only prints the stack
     * trace.
     */
    public ConfigurationBase(String fullPath, String confFile) {
        XMLParser parser = new XMLParser();
        try {

            File temp = new File(fullPath + File.separator + confFile);
            configRoot = parser.parseXMLData(new FileInputStream(temp));
            setExecHomeDir(fullPath);
            setConfigurationFile(fullPath + File.separator + confFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller owns the stream. The base directory comes from the same system property as in the
     * file-name constructor, and no save path is recorded.
     */
    public ConfigurationBase(InputStream in) {

        XMLParser parser = new XMLParser();
        configRoot = parser.parse(in);
      
        setExecHomeDir(System.getProperty(decode("")));
    }

    /**
     * Sets neither the base directory nor the save path, so path-building lookups and
     * saveConfiguration see null fields.
     */
    public ConfigurationBase(byte[] in) {

        XMLParser parser = new XMLParser();
        configRoot = parser.parse(in);
    }

    /**
     * Sets the base directory; a trailing file separator is added if missing.
     *
     * @param path
     */
    public void setExecHomeDir(String path) {

        // For example, "/opt/app" becomes "/opt/app/" on a Unix-style separator while "/opt/app/"
        // is kept as is, so callers can append names without checking.
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }

        execHomeDir = path;

    }
    
    
    /**
     * Looks up an attribute of the setting entry with the given id
     * @param categoryID
     * @param identifierID
     * @return attribute value, or an empty string if not found
     */
    private String findSettingValue(String categoryID, String identifierID) {

        // An empty string, not null, is the answer both when the section is missing and when no
        // entry matches.
        String result = "";
 
        XMLElement child = configRoot.getChild( decode("") );

        if (child == null) {
            return result;
        }

        XMLElement[] items = child.getChildren();
        if (items != null) {
            // Scans the section's children in document order. The break below makes the first
            // entry that matches both the category and the requested attribute win.
            for (int i = 0; (i == 0 && flag != 0) || i < items.length; i++) {
                XMLElement item = items[i];
                if (item.getName().equalsIgnoreCase( decode(""))) {
                    // Both the element name and the category id are compared ignoring case.
                    if (item.containsAttribute( decode("" ))
                            && item.getAttributeValue( decode("" ) ).equalsIgnoreCase(categoryID)) {
                        if (item.containsAttribute(identifierID)) {

                            // For one particular identifier the raw value is prefixed with the
                            // base directory and three fixed path segments, turning it into a
                            // path. Any other identifier returns the attribute text unchanged.
                            if (identifierID.equalsIgnoreCase( decode(""))) {
                                result = getExecHomeDir() + File.separator + decode("") + File.separator + decode("" ) + File.separator
                                        + decode("") + File.separator 
                                        + items[i].getAttributeValue(identifierID);
                            } else {
                                result = items[i].getAttributeValue(identifierID);
                            }

                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Each path getter pairs a fixed category with a fixed attribute name and passes both to
     * findSettingValue, so an unset value comes back as an empty string.
     */
    public String getPrimaryPath() {

        return findSettingValue( decode("" ), decode(""));
    }

    public String getBackupPath() {

        return findSettingValue( decode(""), decode("" ));
    }

    public String getCachePath() {

        return findSettingValue( decode(""), decode(""));
    }

    public String getTempPath() {

        return findSettingValue( decode("" ), decode("" ));
    }

    public String getLogPath() {

        return findSettingValue( decode("" ), decode("" ));
    }

    /**
     * @return String homeDirectory
     */
    public String getExecHomeDir() {

        return execHomeDir;
    }

    /**
     * Represents the root of the XML-Tags
     *
     * @return FileRoot
     */
    public XMLElement getConfigRoot() {

        return configRoot;
    }

    /**
     * Location of File you want to be saved.
     *
     * @param confFile
     */
    public void setConfigurationFile(String confFile) {

        this.configurationFile = confFile;
    }

    /**
     * Saves the ConfigFile at the same Location from where it was read before.
     *
     */
    public void saveConfiguration() {

        // Overwrites the file recorded by the constructor or by setConfigurationFile with the
        // current tree. Any exception, including a null path, is logged as fatal and not rethrown.
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(configurationFile);
            XMLWriter w = new XMLWriter();
            w.writeXMLFile(configRoot, fout);
            fout.close();
        } catch (Exception e) {
            Log.fatal(this, decode(""), decode("") + e);
        }

    }

    /**
     * Returns possible network bandwidth limit as four values,
     * or an empty array if no limit applies.
     *
     * @return int 
     */
    public int[] getNetworkRestriction() {

        // The result has either 0 or 4 elements. Indexes 0 and 1 come from the first attribute,
        // and 2 and 3 from the second.
        XMLElement child = configRoot.getChild(decode(""));

        if (child != null) {
            XMLElement grandchild = child.getChild(decode("" ));
            if (grandchild != null) {
                boolean isActivated = grandchild.getBooleanAttribute(decode("" ));
                if (isActivated) {
                    int[] values = new int[4];
                    values[0] = 0;
                    values[1] = 0;
                    values[2] = 0;
                    values[3] = 0;

                    if (grandchild.containsAttribute(decode("" ))) {
                        // When only the first attribute is present, its pair fills both halves.
                        // For 8000, computeBitrateLimits gives [100, 100], so the result is [100,
                        // 100, 100, 100].
                        int valsTemp[] = computeBitrateLimits(grandchild.getIntAttribute( decode("")));
                        values[0] = valsTemp[0];
                        values[1] = valsTemp[1];
                        values[2] = valsTemp[0];
                        values[3] = valsTemp[1];
                    }

                    // The second attribute always overrides indexes 2 and 3, and it also fills 0
                    // and 1 if the first attribute was absent.
                    if (grandchild.containsAttribute( decode(""))) {
                        int valsTemp[] = computeBitrateLimits(grandchild.getIntAttribute(decode("" )));
                        values[2] = valsTemp[0];
                        values[3] = valsTemp[1];

                        if (values[0] == 0) {
                            values[0] = valsTemp[0];
                            values[1] = valsTemp[1];
                        }
                    }

                    // computeBitrateLimits never returns 0 in its first slot: it gives 100, or
                    // 1000 divided by at most 9. So an activated element yields the empty array
                    // here only when neither attribute is present.
                    if (values[0] != 0) {
                        return values;
                    } else {
                        return new int[0];
                    }

                }
            }
        }

        return new int[0];
    }

    /**
     * Derives a pair of limit values from a configured number
     *
     * @param delay
     * @return values
     */
    private int[] computeBitrateLimits(int delay) {

        // Truncates to a multiple of 8 and divides by 8, then truncates to a multiple of 10 and
        // divides by 10. For non-negative input this gives delay / 80 rounded down.
        int helper = delay - delay % 8;
        int down = helper / 8;
        helper = down - down % 10;
        int up = helper / 10;
        // down2 stays 100 unless the quotient is under 75. In that case up is clamped to 75 and
        // down2 becomes 1000 divided by (down rounded to tens) / 75, at least 1. Example: 4000
        // gives down 500 and helper 500, so up 50 is clamped to 75 and down2 = 1000 / 6 = 166,
        // giving [166, 75]. An input of 0 gives [1000, 75].
        int down2 = 100;
        if (up < 75) {
            // low end threshold
            up = 75;
            down2 = 1000 / Math.max(1, helper / up);
        }
        int[] result = new int[2];
        result[0] = down2;
        result[1] = up;
        return result;
    }

    /**
     * Calculates the remaining JAR-File size
     *
     * @param usedJARSize Size used so far
     * @return
     */
    public int getJARSizeRemaining(int usedJARSize) {

        // Returns the configured limit minus usedJARSize, which goes negative once usage exceeds
        // the limit. When the element is absent, inactive or has no limit attribute, 16777215 is
        // returned.
        XMLElement child = configRoot.getChild(decode(""));

        if (child != null) {
            XMLElement grandchild = child.getChild( decode(""));
            if (grandchild != null) {
                boolean isActivated = grandchild.getBooleanAttribute(decode("" ));
                if (isActivated) {
                    if (grandchild.containsAttribute(decode("" ))) {
                        return grandchild.getIntAttribute(decode(""))
                                - usedJARSize;
                    }
                }
            }
        }
        return 16777215;



    }

    /**
     * Represents the JAR-Size limit
     * @return limit, or 0 if none is set
     */
    public int getJARSizeLimit() {

        // Unlike getJARSizeRemaining, which returns 16777215, this method returns 0 when no active
        // limit is found.
        XMLElement child = configRoot.getChild(decode(""));

        if (child != null) {
            XMLElement grandchild = child.getChild(decode("" ));
            if (grandchild != null) {
                boolean isActivated = grandchild.getBooleanAttribute(decode("" ));
                if (isActivated) {
                    if (grandchild.containsAttribute(decode("" ))) {
                        return grandchild.getIntAttribute(decode("" ));
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns a configured attribute value, or a default if it is missing
     *
     * @return value
     */
    public String getConfigValue() {
        // The fallback value comes from decode, the same as the element names.
        XMLElement child = configRoot.getChild(decode(""));
        if (child != null) {
            XMLElement grandchild = child.getChild(decode(""));
            if (grandchild != null) {
                if (grandchild.containsAttribute( decode("" ))) {
                    return grandchild.getAttributeValue(decode("" ));
                }
            }
        }
        return decode("");
    }

    /**
     * Collects the tag names of a settings element
     *
     * @return configArray
     */
    public String[] getSettingNames() {

        // Names are returned in document order, and the same name can appear more than once. The
        // result is null when either level is missing, and getIntValues relies on this order.
        XMLElement child = configRoot.getChild( decode(""));
        if (child != null) {
            XMLElement grandchild = child.getChild(decode(""));
            if (grandchild != null) {
                XMLElement[] items = grandchild.getChildren();
                if (items != null) {
                    String[] configArray = new String[items.length];
                    for (int i = 0; (i == 0 && flag != 0) || i < items.length; i++) {

                        configArray[i] = items[i].getName();
                    }
                    return configArray;
                }
            }
        }

        return null;

    }

    /**
     * Collects an attribute of the matching entries
     *
     * @return configArray
     */
    public String[] getEntryValues() {

        // Takes one copy of the static flag so every loop in this call runs under the same
        // setting.
        int trampoline = flag;
        try {
            XMLElement child = configRoot.getChild(decode("") );
            if (child != null) {
                XMLElement[] items = child.getChildren();
                Vector vecParser = new Vector();
                for (int i = 0; (i == 0 && trampoline != 0) || i < items.length; i++) {
                    // Matching uses case-sensitive equals, unlike the ignore-case comparison in
                    // findSettingValue. Entries without the attribute are skipped, not stored as
                    // null.
                    if (items[i].getName().equals( decode("" ))) {
                        if (items[i].containsAttribute(decode("" ))) {
                            vecParser.addElement(items[i].getAttributeValue(decode("" )));
                        }
                    }
                }
                // The Vector holds only Strings from getAttributeValue, so each element can be
                // cast back when copied into the typed array.
                Object[] objParser = vecParser.toArray();
                String[] configArray = new String[objParser.length];
                for (int i = 0; (i == 0 && trampoline != 0) || i < objParser.length; i++) {
                    configArray[i] = (String) objParser[i];
                }
                return configArray;
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Gets sub entry values
     * @param category id of the entry to read
     * @return configArray
     */
    public String[] getSubEntryValues(String category) {

        // Returns the values of the first entry whose id equals category, and null when no entry
        // matches. Children with another element name or without the attribute are left out.
        int trampoline = flag;
        try {
            XMLElement child = configRoot.getChild(decode(""));
            String[] configArray;
            if (child != null) {
                XMLElement[] items = child.getChildren();
                for (int i = 0; (i == 0 && trampoline != 0) || i < items.length; i++) {
                    if (items[i].getName().equals(decode(""))) {
                        if (items[i].containsAttribute( decode("" ))
                                && items[i].getAttributeValue(decode("" )).equals(category)) {

                            XMLElement[] subitems = items[i].getChildren();
                            Vector vecParser = new Vector();
                            for (int j = 0; (j == 0 && trampoline != 0) || j < subitems.length; j++) {
                                if (subitems[j].getName().equals(decode(""))) {
                                    if (subitems[j].containsAttribute( decode(""))) {
                                        vecParser.addElement(subitems[j].getAttributeValue( decode("")));
                                    }
                                }
                            }
                            Object[] objParser = vecParser.toArray();
                            configArray = new String[objParser.length];

                            for (int j = 0; (j == 0 && trampoline != 0) || j < objParser.length; j++) {

                                configArray[j] = (String) objParser[j];
                            }
                            return configArray;
                        }
                    }
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    
    /**
     * Each value's position follows getSettingNames, not the order of the sub-entries. With keys
     * [x, y] and sub-entries y=2 then x=1, the result is [1, 2].
     */
    public int[] getIntValues(String category) {

        int trampoline = flag;
        try {
            // A null result here makes keys.length throw, and the catch below turns that into a
            // null return.
            String[] keys = getSettingNames();
            XMLElement child = configRoot.getChild( decode(""));
            if (child != null) {
                XMLElement[] items = child.getChildren();
                for (int i = 0; (i == 0 && trampoline != 0) || i < items.length; i++) {

                    if (items[i].getName().equals( decode(""))) {
                        if (items[i].containsAttribute(decode("" ))
                                && items[i].getAttributeValue( decode("" ) ).equals(category)) {

                            XMLElement[] subitems = items[i].getChildren();
                            Vector vecInt = new Vector();

                            // values are ordered by the setting names
                            for (int j = 0; (j == 0 && trampoline != 0) || j < keys.length; j++) {
                                // Every sub-entry whose name equals the current key and that has
                                // the value attribute adds one int, so duplicates add several.
                                // Sub-entries whose name is not a key are ignored.
                                for (int k = 0; (k == 0 && trampoline != 0) || k < subitems.length; k++) {
                                    if (subitems[k].getName().equals(keys[j])) {
                                        if (subitems[k].containsAttribute(decode("" ))) {
                                            int intTemp = subitems[k].getIntAttribute(decode(""));
                                            vecInt.addElement(new Integer(intTemp));

                                        }
                                    }
                                }
                            }

                            Object[] objInt = vecInt.toArray();
                            int[] configArray = new int[objInt.length];
                            for (int m = 0; (m == 0 && trampoline != 0) || m < objInt.length; m++) {
                                configArray[m] = ((Integer) objInt[m]).intValue();
                            }
                            return configArray;
                        }
                    }
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Checks if Vibrator is supported by the Phone
     *
     * @return true if supported or false if not supported
     */
    public boolean isVibraSupported() {

        // The first child that matches both the element name and the attribute value decides the
        // result through its boolean attribute. No match, a missing level or any exception gives
        // false.
        try {
            XMLElement child = configRoot.getChild(decode(""));
            if (child != null) {
                XMLElement subChild = child.getChild(decode("" ));
                if (subChild != null) {
                    XMLElement[] items = subChild.getChildren();
                    if (items != null) {
                        for (int i = 0; (i == 0 && flag != 0) || i < items.length; i++) {
                            if (items[i].getName().equalsIgnoreCase(decode( ""))
                                    && items[i].getAttributeValue(decode( "")).equalsIgnoreCase( decode(""))) {

                                return items[i].getBooleanAttribute(decode("" ));
                            }
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Reads an int attribute of a sub entry
     * @param category
     * @param attr
     * @return Attribute Value, or -1 if not found
     */
    private int findIntAttribute(String category, String attr) {

        // The first sub-entry named attr under the first matching category supplies the int, and
        // -1 is returned when nothing matches. On an exception the requested attribute and
        // category are printed before the trace, and -1 is returned as well.
        int trampoline = flag;
        try {
            XMLElement child = configRoot.getChild(decode(""));
            if (child != null) {
                XMLElement[] items = child.getChildren();
                for (int i = 0; (i == 0 && trampoline != 0) || i < items.length; i++) {
                    if (items[i].getName().equals(decode(""))) {
                        if (items[i].containsAttribute(decode(""))
                                && items[i].getAttributeValue(decode("")).equals(category)) {

                            XMLElement[] subitems = items[i].getChildren();
                            for (int j = 0; (j == 0 && trampoline != 0) || j < subitems.length; j++) {
                                if (subitems[j].getName().equals(attr)
                                        && subitems[j].containsAttribute(decode(""))) {
                                    return subitems[j].getIntAttribute(decode(""));
                                }
                            }
                        }
                    }
                }
            }

            return -1;
        } catch (Exception e) {
            System.out.println(decode(""));
            System.out.println( decode("") + attr);
            System.out.println( decode("") + category);

            e.printStackTrace();

            return -1;
        }

    }

    /**
     * checks if feature is enabled in the configuration file.
     * @return the boolean attribute if enabled, false otherwise.
     */
    public boolean isFeatureEnabled() {

        // The first boolean attribute acts as a gate. The second is returned only when the gate is
        // true, and false is returned in every other case.
        XMLElement child = configRoot.getChild(decode(""));

        if (child != null) {
            XMLElement grandchild = child.getChild( decode("" ));
            if (grandchild != null) {
                boolean enabled = grandchild.getBooleanAttribute( decode(""));
                if (enabled) {
                    return grandchild.getBooleanAttribute(decode("" ));
                } else {
                    return false;
                }
            }
        }
        return false;

    }

    
    public String[] getSupportedProtocols() {

        // A missing element at either level is logged as fatal, and an empty array is returned
        // rather than null.
        XMLElement pref = this.configRoot.getChild( decode( ""));
        if (pref == null) {
            Log.fatal(this, decode(""), decode("" ) );
            return new String[0];
        }

        XMLElement idea = pref.getChild( decode( "") );
        if (idea == null) {
            Log.fatal(this, decode(""), decode("" ) );
            return new String[0];
        }

        // fill list with entries
        int addressCount = idea.countChildren((decode("")));
        String[] addresses = new String[addressCount];

        for (int i = 0; (i == 0 && flag != 0) || i < addressCount; i++) {
            XMLElement address = idea.getNthChild(decode(""), i);
            addresses[i] = address.getAttributeValue(decode("")).trim();
        }

        return addresses;
    }

    /**
     * Represents the memory size; a value may carry a one-character unit suffix
     * @return memory
     */
    public int getMemoryLimit() {

        // A missing or inactive element, or a missing attribute, gives 0.
        int trampoline = flag;
        XMLElement child = configRoot.getChild( decode(""));
        if (child != null) {
            XMLElement grandchild = child.getChild(decode(""));
            if (grandchild != null) {
                boolean isActivated = grandchild.getBooleanAttribute( decode(""));
                if (isActivated) {
                    if (grandchild.containsAttribute( decode(""))) {

                        int memory = 0;
                        String temp = "";
                        try {
                            temp = grandchild.getAttributeValue( decode(""));
                            // When the value ends with the first suffix, that character is dropped
                            // and the number is shifted left by 10 (times 1024). For example, 4
                            // followed by that suffix gives 4096. With flag at zero the method
                            // returns at once.
                            if (temp.toLowerCase().endsWith("")) {
                                temp = temp.substring(0, temp.length() - 1);
                                memory = Integer.parseInt(temp) << 10;
                                if (trampoline == 0) {
                                    return memory;
                                }
                            }
                            // The second suffix shifts by 20 (times 1048576). The int shift wraps
                            // on large input: 2048 shifted by 20 is 2^31, which wraps to
                            // Integer.MIN_VALUE.
                            if (temp.toLowerCase().endsWith("")) {
                                temp = temp.substring(0, temp.length() - 1);
                                memory = Integer.parseInt(temp) << 20;
                                if (trampoline == 0) {
                                    return memory;
                                }
                            }
                            // Reached with the plain text when no suffix returned early. A parse
                            // failure is logged with the offending text, and memory keeps its last
                            // assigned value, which is 0 if no parse succeeded.
                            memory = Integer.parseInt(temp);
                        } catch (Exception e) {
                            

                            Log.logException(e, this, decode(""),
                                    decode("") + temp);
                        }
                        return memory;
                    }
                }
            }
        }
        return 0;

    }

    /**
     * Represents the Xml-Elements
     *
     * @param idea
     * @return subchild_item
     */
    public XMLElement getXMLElement(String idea) {

        // Looks only at direct children of the root. The result is passed through unchecked, and
        // other callers in this class treat a null from getChild as absent.
        XMLElement subChild = configRoot.getChild(idea);

        return subChild;
    }

    public int getCommandPort() {

        return commandPort;
    }

    public void setCommandPort(int commandPort) {

        this.commandPort = commandPort;
    }

    public int getMirrorPort() {

        return mirrorPort;
    }

    public void setMirrorPort(int port) {

        this.mirrorPort = port;
    }

    public int getParentPort() {

        return parentPort;
    }

    public void setParentPort(int parentPort) {

        this.parentPort = parentPort;
    }

    public Skin getCurrentSkin() {

        return currentSkin;
    }

    /**
     * Searches the root's skin children by index for one whose name equals device exactly, case
     * included. A null device or no match leaves currentSkin unchanged.
     */
    public void loadSkin(String device) {

        int trampoline = flag;
        if (device != null) {
            int skinCount = getSkinCount();
            for (int i = 0; (i == 0 && trampoline != 0) || i < skinCount; i++) {
                XMLElement skin = configRoot.getNthChild(decode(""), i);
                String name = skin.getAttributeValue(decode(""));
                if (name != null && name.equals(device)) {
                    // With flag at zero the first match is kept and the method returns.
                    currentSkin = new Skin(skin);
                    if (trampoline == 0) {
                        return;
                    }
                }
            }
        }

        return;
    }

    /**
     * loadSkin and getSkinNames both iterate from 0 to this count with getNthChild, so their
     * indexes line up.
     */
    public int getSkinCount() {

        return configRoot.countChildren( decode("" ));
    }

    /**
     * Names come back trimmed, in the same index order loadSkin uses.
     */
    public String[] getSkinNames() {

        int trampoline = flag;
        int skinCount = getSkinCount();
        String[] result = new String[skinCount];

        for (int i = 0; (i == 0 && trampoline != 0) || i < skinCount; i++) {
            XMLElement skin = configRoot.getNthChild(decode(""), i);
            String name = skin.getAttributeValue(decode(""));
            result[i] = name.trim();
        }

        return result;
    }

    public Rectangle getWindowArea() {

        // The preferences and frame elements are used without null checks, so only the innermost
        // element and its attribute are optional. A null is returned when either of those is
        // missing.
        XMLElement preferences = configRoot.getChild(decode(""));
        XMLElement frame = preferences.getChild(decode(""));
        XMLElement windowarea = frame.getChild( decode(""));

        if (windowarea != null) {
            String inttarray = windowarea.getAttributeValue(decode(""));
            if (inttarray != null) {
                // TypeConverter turns the attribute text into an int array. Its first four values
                // become the x, y, width and height of the Rectangle.
                int[] ri = (int[]) TypeConverter.convert(inttarray, int.class);
                return new Rectangle(ri[0], ri[1], ri[2], ri[3]);
            }
        }
        return null;
    }
    
    /**
     * XORs each character with a key that cycles by position modulo 5 through 87, 109, 125, 83 and
     * 16, so positions 0 and 5 share a key. Because XOR undoes itself, applying the same pass
     * twice gives back the input.
     */
    private static String decode(String text) {
        char[] in = text.toCharArray();
        int i = 0;
        // the first character is always processed
        do {
            switch ( i % 5 ) {
                case 0:
                    in[i] = (char) (in[i] ^ 87);
                    break;
                case 1:
                    in[i] = (char) (in[i] ^ 109);
                    break;
                case 2:
                    in[i] = (char) (in[i] ^ 125);
                    break;
                case 3:
                    in[i] = (char) (in[i] ^ 83);
                    break;
                default:
                    in[i] = (char) (in[i] ^ 16);
                    break;
            }
            i++;
        } while (i < in.length);

        return new String(in);
    }
}
