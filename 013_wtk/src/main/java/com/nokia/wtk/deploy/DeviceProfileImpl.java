package com.nokia.wtk.deploy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Device profile that can be read to determine properties of a device.
 * Provides methods to read property values as strings or as string lists.
 */
class DeviceProfileImpl implements DeviceProfile {
    /**
     * The profile is always read from this fixed file name inside the given directory. No other
     * location is searched.
     */
    private static final String PROFILE_FILE_NAME = "device.profile";
    /**
     * StringTokenizer treats every character of this string as a separator, so adding characters
     * here adds more separators.
     */
    private static final String PROFILE_LIST_VALUE_DELIM = ",";

    private File       directory = null;
    private Properties properties = null;
            

    /**
     * Create a DeviceProfile.  The given directory must exist and within that
     * directory must be a file named "device.profile".
     * 
     * @param directory  Directory to load profile from.
     */
    DeviceProfileImpl(File directory) throws FileNotFoundException, IOException {
        if (directory == null) throw new NullPointerException("Profile directory not specified.");
        // This check runs before the file lookup, so a missing directory is reported as a missing
        // directory, not as a missing profile file.
        if (!directory.isDirectory()) throw new FileNotFoundException("Profile directory not found: " + directory);
        File file = new File(directory, PROFILE_FILE_NAME);
        if (!file.exists()) throw new FileNotFoundException("Profile file " + "not found: " + file.getAbsolutePath());
        // Properties.load expects the standard properties format of key=value lines in ISO 8859-1.
        properties = new Properties();
        FileInputStream in = new FileInputStream(file);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        // The directory is set only after loading succeeds, so a constructed instance always has
        // both fields set.
        this.directory = directory;
    }


    /**
     * Get the value of a specific property for this device profile.  If the 
     * given property name is not found or if it has no value, null is returned.
     * 
     * @param property  The name/key of the property to get the value of.
     * @return value  The property's value or null if no value defined.
     */
    public String getValue(String property) {
        String returnVal = properties.getProperty(property);
        // An empty value is treated like an absent key, so callers only need a null check.
        if (returnVal == null || returnVal.equals("")) returnVal = null; 
        return returnVal;
    }
    
    
    /**
     * Get the value(s) of a specific property for this device profile.
     * The property's value(s) is expected to be a comma-delimited list of 
     * strings, the return value would be an array of those strings.  If the 
     * given property name is not found or if it has no value, null is returned.
     * 
     * @param property  The name/key of the property to get the value of.
     * @return value  The property's value or null if no value defined.
     */
    public String[] getValues(String property) {
        String value = getValue(property);
        if (value == null) return null;
        
        // Parse the value string based on list value delimiter
        StringTokenizer tokenizer = new StringTokenizer(value, PROFILE_LIST_VALUE_DELIM);
        // StringTokenizer skips empty tokens, so "send,,receive" gives 2 tokens. A value made only
        // of commas gives 0 tokens and is reported as null.
        int numTokens = tokenizer.countTokens();
        if (numTokens == 0) return null;
        String[] values = new String[numTokens];
        for (int i = 0; i < numTokens; i++) {
            // Items are trimmed, so "send, receive " gives {"send","receive"}. An item of only
            // blanks stays as an empty string: "a, ,b" gives {"a","","b"}.
            values[i] = tokenizer.nextToken().trim();
        }
        
        return values;
    }
    
    
    /**
     * Determine if the profile contains a property and property value.
     * <p>
     * Some properties values are expected to contain a list of comma-separated
     * values.  This method determines if the given property name exists
     * and the given property value is included in the property value.  The
     * property can contain just one value too...in that case, do a equality
     * check.
     * 
     * @param property  Name of property to check.
     * @param value  Value of the property to check.
     * @return  Did the property have the value.
     */
    public boolean contains(String property, String value) {
        // Null arguments return false instead of throwing.
        if (property == null || value == null) return false;
        
        String[] values = getValues(property);
        // Matching is exact and case-sensitive after trimming. "send" matches "receive, send" but
        // "Send" does not. A single-value property is a one-element list.
        int numVals = (values == null) ? 0 : values.length;
        for (int i = 0; i < numVals; i++)
            if (values[i].equals(value)) return true;

        return false;
    }
    
    
    /**
     * Get the directory this device profile is contained in.
     * 
     * @return Directory that the profile file is in.
     */
    public File getDirectory() {
        return directory;
    }
    
    
    /**
     * Get the value of a specific file property for this device profile.  The
     * value is resolved relative to the profile directory.
     * 
     * @param property  The name of the property to get the value of.
     * @return The value of the property as a File or null.
     */
    public File getFileValue(String property) {
        String fileValue = getValue(property);
        if (fileValue == null) return null;
        // The value is taken as a path under the profile directory. For example, "bin" with
        // directory "dev" gives dev plus separator plus "bin".
        return new File(directory, fileValue);
    }

    
    /**
     * Test routine ONLY.
     * Requires a valid device profile directory.
     */
    public static void main(String args[]) {
        // Manual check only. It needs a directory that holds a device.profile file.
        File directory = new File("c:\\test"); // Directory w/profile file
        DeviceProfile profile = null;
        try {
            profile = new DeviceProfileImpl(directory);
        } catch (Exception e) {
            System.out.println("DeviceProfile Exception occoured:\n " + e.toString());
            return;
        }
        
        String value;
        System.out.println("device.name= " + profile.getValue("device.name"));
        System.out.println("device.executable=" + profile.getValue("device.executable"));
        System.out.println("device.load-types=" + profile.getValue("device.load-types"));
        System.out.println("device.mms.support=" + profile.getValue("device.mms.support"));
        value = profile.getValue("device.browser.max-document-size");
        System.out.println("device.browser.max-document-size= " + value);
        
        String[] values;
        
        // Multi-value properties
        values = profile.getValues("device.mms.support");
        System.out.println("\ndevice.mms.support list values:");
        int len = (values == null) ? 0 : values.length;
        for (int i = 0; i < len; i++) {
            System.out.println(values[i]);
        }
        values = profile.getValues("device.load-types");
        System.out.println("\ndevice.load-types list values:");
        len = (values == null) ? 0 : values.length;
        for (int i = 0; i < len; i++) {
            System.out.println(values[i]);
        }
        
        // Single value property
        values = profile.getValues("device.name");
        System.out.println("\ndevice.name list values:");
        len = (values == null) ? 0 : values.length;
        for (int i = 0; i < len; i++) {
            System.out.println(values[i]);
        }
        
        // Invalid property
        values = profile.getValues("device.WRONG_NAME");
        System.out.println("\ndevice.WRONG_NAME list values should be none:");
        len = (values == null) ? 0 : values.length;
        for (int i = 0; i < len; i++) {
            System.out.println(values[i]);
        }
        
        // Test contains()
        if (profile.contains("device.mms.support", "send"))
            System.out.println("'device.mms.support' contains 'send'");
        if (!profile.contains("device.mms.support", "talk"))
            System.out.println("'device.mms.support' NOT contains 'talk'");
        
        // Test file retrieval
        File file;
        file = profile.getFileValue("device.executable");
        System.out.println("Exe File Path: " + file.getPath());
        System.out.println("File exists =" + file.exists());
    }    
}
