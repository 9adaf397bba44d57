package com.nokia.wtk.deploy;

import java.io.File;

/**
 * Exposed values of a Device Profile represented as Java properties.
 * <P>
 * This class only has access methods for read access. It does not expose any
 * methods that would allow the modification of properties.
 * <P>
 * Since no code can change the value of a property of a profile through this
 * interface, no user synchronization is needed to access the property values.
 * 
 */
public interface DeviceProfile {

    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  Profile Properties Accessed                                        //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////
    
    // Properties used to identify the device
    public static final String DEVICE_NAME = "device.name";

    /**
     * DeploymentManager's Product reads this key through getFileValue and takes the absolute path
     * of the result whenever a device is imported into the import registry.
     */
    public static final String DEVICE_EXECUTABLE = "device.executable";

    /**
     * Its value is compared with the INSTANCE_ strings below, so those strings must stay exactly
     * as written.
     */
    public static final String DEVICE_INSTANCE = "device.instance";

    // Possible values for the device.instance property.
    public static final String INSTANCE_MULTIPLE = "multiple";

    public static final String INSTANCE_AUTOSINGLE = "autosingle";

    public static final String INSTANCE_AUTONEW = "autonew";

    public static final String INSTANCE_NEW = "new";

    public static final String INSTANCE_ATTACH = "attach";

    /**
     * DeploymentManager's Product repeats "device.name", "device.version" and "device.executable"
     * as its own literals, so the key text here must stay equal to those.
     */
    public static final String DEVICE_VERSION = "device.version";

    public static final String DEVICE_USER_DOC = "device.doc.user";

    // CLI Device profile string
    public static final String DEVICE_IF_CLI = "device.interface.cli";

    public static final String DEVICE_IF_CLI_OPTIONS = "device.interface.cli-options";

    // List Strings
    public static final String DEVICE_LOAD_TYPES = "device.load-types";

    /**
     * This property and the load-types one hold several entries; read them with getValues rather
     * than getValue.
     */
    public static final String DEVICE_LOAD_CHARENC = "device.load-charenc";

    /**
     * Check for one of the BROWSER_ values with contains, for example
     * contains(DEVICE_BROWSER_SUPPORT, BROWSER_FILE).
     */
    public static final String DEVICE_BROWSER_SUPPORT = "device.browser.support";

    // Possible values for the DEVICE_BROWSER_SUPPORT property's list.
    public static final String BROWSER_WAP = "http-wap";

    public static final String BROWSER_TCP = "http-tcp";

    public static final String BROWSER_HTTP = "http-direct";

    public static final String BROWSER_FILE = "file";
    
    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  End of constants                                                   //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////


    /**
     * Check for a property in the profile and return its value.
     * 
     * @param name
     *            the full name of the property.
     * 
     * @return the value of the property or null if no property with the
     *         specified name can be found.
     */
    public String getValue(String name);


    /**
     * Retrieve all the string values assigned to the specified property name.
     * 
     * @param name
     *            the full name of the property to locate.
     * 
     * @return the list of all values assigned to the specified name.
     */
    public String[] getValues(String name);


    /**
     * Check if a multi-value property contains a particular String value.
     * 
     * @param name
     *            the name of the multi-valued property.
     * 
     * @param value
     *            the value to check for equality with the entries of the list.
     * 
     * @return true if an only if the there is a property name in the profile
     *         and one of its values is equal to the string value passed as an
     *         argument.
     */
    public boolean contains(String name, String value);


    /**
     * Retrieve the directory on the local file system that represents the
     * installation directory or base location for the device being represented.
     * 
     * @return a reference to the directory in which all files unique to this
     *         device's installation are located.
     */
    public File getDirectory();


    /**
     * Retrieve the value of an property that indicates a file.
     * 
     * @param name
     *            the name of the property to retrieve from the profile.
     * 
     * @return the File represented by the property.
     */
    public File getFileValue(String name);

}
