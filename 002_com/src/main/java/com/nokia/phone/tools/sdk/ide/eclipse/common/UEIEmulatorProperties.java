/*
 * Runs an SDK's emulator executable as a subprocess, loads its printed output as properties, and
 * records the paths of emulator, preverifier, preferences and utilities files found under the SDK
 * folder. The file-based constructor drives all of this: it loads the query output, picks a name
 * from a key prefix, locates the files, then reads a second command's output for a name and two
 * lines sorted into profile and configuration. Lookups try a key qualified by an emulator or
 * device name first and fall back to the bare key. Device names exist only when the device-list
 * property matched its marker, and setDeviceToUse picks which one prefixed lookups use.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common;

import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Extends Properties so the emulator's printed key/value output loads straight into this table,
 * which every lookup helper reads through getProperty.
 */
public class UEIEmulatorProperties extends Properties {

    /*
     * new UEI properties
     */
    public final static String UEI_DESCRIPTION = "";
    public final static String UEI_BOOTCLASSPATH = "";
    public final static String UEI_ARGUMENTS = "";
    public final static String UEI_DEVICE_LIST = "";
    public final static String UEI_ISCOLOR = "";
    public final static String UEI_ISTOUCH = "";
    public final static String UEI_SCREEN_BITDEPTH = "";
    public final static String UEI_SCREEN_WIDTH = "";
    public final static String UEI_SCREEN_HEIGHT = "";
    public final static String UEI_MIDP_PROFILE = "";
    public final static String UEI_PERSONAL_PROFILE = "";

    public static int toggle = 0;


    /**
     * Key prefix for the one-argument getUEIProperty; set by detectName, then replaced by the
     * version output's first line when a device list is present.
     */
    private String name;
    private String emulatorPath;
    private String emulatorPreverifier;
    private String emulatorPreferences;
    private String emulatorUtils;

    /**
     * Set true only in the constructor's device-list branch, and names is non-null exactly then.
     */
    public boolean is_multiple=false;
    /**
     * One entry per whitespace-separated token of the device-list property; null when no device
     * list was found.
     */
    private String[] names=null;
    private String profile, configuration;
    
    /**
     * Device chosen for the two-argument getUEIProperty; null or empty means the first entry of
     * names.
     */
    private String deviceToUse=null;

	/**
     * Creates a new UEIEmulatorProperties instance.
     *
     * @param sdkFolder A File containing the location of the SDK.
     */
    public UEIEmulatorProperties(final File sdkFolder) throws Exception {
        super();

        try {
	        // Properties.load throws on the null stream returned when the emulator is missing; the
	        // outer catch absorbs it and leaves every field unset.
	        load(getXqueryInput(sdkFolder));
	        // detectName scans the keys just loaded, so it must run after load.
	        this.name = detectName();

            final File emulator = findEmulatorBinary(sdkFolder);

            if (emulator != null) {
                this.emulatorPath = emulator.getAbsolutePath();
            }

            // The preverifier and preferences locators return null for a missing file, leaving
            // their path fields null.
            final File emulatorPreverifier = UEIEmulatorProperties.findEmulatorPreverifier(sdkFolder);

            if (emulatorPreverifier != null) {
                this.emulatorPreverifier = emulatorPreverifier.getAbsolutePath();
            }

            final File preferences = findPreferencesBinary(sdkFolder);

            if (preferences != null) {
                emulatorPreferences = preferences.getAbsolutePath();
            }

            // findUtilsBinary never returns null, so emulatorUtils is set whenever this line is
            // reached.
            final File utils = findUtilsBinary(sdkFolder);

            if (utils != null) {
                emulatorUtils = utils.getAbsolutePath();
            }

			// A missing device-list property gives null, and the indexOf below then throws and
			// ends construction through the catch.
			final String str_device_list = getUEIProperty(decode(""));
			
			if (str_device_list.indexOf("") != -1) {
				// Device names listed in the properties
			    final StringTokenizer tokens = new StringTokenizer(str_device_list);	
			    names=new String[tokens.countTokens()];
	
			    int iii=0;
			    while (tokens.hasMoreElements()) {
					String device = tokens.nextToken();
					// Tokens containing the marker lose their final character before being stored.
					if (device.indexOf("") != -1)
						device = device.substring(0, device.length()-1);
					names[iii++]=device;
			    }

			    is_multiple=true; // Flag this is Multiple device
			    
			    // A second emulator run supplies the display name on its first line, replacing the
			    // one from detectName; output shorter than three lines makes readLine return null
			    // and toLowerCase throw into the catch.
			    final InputStream modules_stream = getVersionInput(sdkFolder);
			    final InputStreamReader versionReader = new InputStreamReader(modules_stream);
			    final BufferedReader versionIn = new BufferedReader(versionReader);
			    this.name = versionIn.readLine();	
			    // The second line becomes the profile if it passes its test, else the
			    // configuration; the third line is routed the other way, so one field may be set
			    // twice while the other stays null.
			    final String str1 = versionIn.readLine().toLowerCase();
			    if (str1.indexOf(decode("")) != -1)
			    	this.profile=str1;
			    else
			    	this.configuration=str1;
			    final String str2 = versionIn.readLine().toLowerCase();
			    if (str2.indexOf(decode("")) != -1)
			    	this.configuration=str2;
			    else
			    	this.profile=str2;
			    modules_stream.close(); // Close the stream
			    // Returning here keeps the version command from running a second time below.
			    return;
			}

		    final InputStream modules_stream = getVersionInput(sdkFolder);
		    final InputStreamReader versionReader = new InputStreamReader(modules_stream);
		    final BufferedReader versionIn = new BufferedReader(versionReader);
		    // Without a device list the first line is skipped, so name keeps the detectName value.
		    versionIn.readLine();
		    final String str1 = versionIn.readLine().toLowerCase();
		    if (str1.indexOf(decode("")) != -1)
		    	this.profile=str1;
		    else
		    	this.configuration=str1;
		    final String str2 = versionIn.readLine().toLowerCase();
		    if (str2.indexOf(decode("")) != -1)
		    	this.configuration=str2;
		    else
		    	this.profile=str2;
		    modules_stream.close(); // Close the stream
        } catch (Exception e) {
        }

    }

    /**
     * Tries the key qualified with name and the fixed separator, then the bare key, returning null
     * if neither exists; one special key, compared ignoring case, skips qualification.
     */
    public String getUEIProperty(String key) {
        if (key.equalsIgnoreCase(decode(""))) {
           return getProperty(key); 
        }
        String value = getProperty(name + "" + key);

        if (value == null) {
            value = getProperty(key);
        }

        return value;
    }

    /**
     * When device names exist, the prefix argument is replaced by deviceToUse, or by names[0] when
     * none is set, so the caller's prefix counts only when no device list was found.
     */
    public String getUEIProperty(String key, String prefix) {
    	if(names!=null) {
    		for(int iii=0;iii<names.length;iii++) {
    			if(names[iii].equals(prefix))
    				break;
    		}
    		if(deviceToUse==null || deviceToUse.equals("")) {
    			prefix=names[0];
    		} else {
        		prefix=deviceToUse;
        	}
        }
    	
        if (key.equalsIgnoreCase(decode(""))) {
           return getProperty(key); 
        }
        String value = getProperty(prefix + "" + key);

        if (value == null) {
            value = getProperty(key);
        }

        return value;
    }
    
    /**
     * Splits value at each delimiter, trimming the unsplit remainder and possibly dropping its
     * last character before each search; a value without the delimiter yields a one-element array,
     * and null input throws.
     */
    public String[] tokenize(String value, char delimiter){
        Vector tokens = new Vector(10);
        
        for(;;){
            value=value.trim();
            if(value.endsWith("") || value.endsWith("")){
                value=value.substring(0, value.length()-1);
            }
            int comma_index = value.indexOf(delimiter);
	        if(comma_index < 0){ // no delimiter found
	            tokens.addElement(value);
	            break;
	        }
	        // Pieces are not trimmed on their own, so "a ,b" with ',' gives a first element of "a
	        // " with its space kept, and a remainder starting with the delimiter gives an empty
	        // element.
	        tokens.addElement(value.substring(0,comma_index));
	        value = value.substring(comma_index+1);
	    }
            
        String[] token_array= new String[tokens.size()];
        tokens.copyInto(token_array);
        return token_array;
    }


    /**
     * Creates a new UEIEmulatorProperties instance.
     */
    public UEIEmulatorProperties(Properties props) {
        // Nothing is copied: the given table becomes the defaults that getProperty consults when a
        // key is absent here.
        super(props);
    }

    /**
     * Creates a new UEIEmulatorProperties instance.
     */
    public UEIEmulatorProperties() {}

    /**
     * Returns the emulator's standard output unread, or null when the emulator file is missing or
     * exec fails; the caller owns the stream.
     */
    public InputStream getXqueryInput(final File sdkFolder)
        throws Exception {
            
        final File emulator = findEmulatorBinary(sdkFolder);
        findPreferencesBinary(sdkFolder);


        if (emulator == null) {
            return null;
        }

        InputStream result = null;

        try {    
            final Process process = 
                         	Runtime.getRuntime().exec(
                         		commandLine(emulator.getAbsolutePath(), decode(""))
                         	);    
			result = process.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
     
    }
    
    /**
     * Same as getXqueryInput but with another option string; the constructor reads three lines
     * from this output.
     */
    public InputStream getVersionInput(final File sdkFolder)
        throws Exception {
        final File emulator = findEmulatorBinary(sdkFolder);
        findPreferencesBinary(sdkFolder);


        if (emulator == null) {
            return null;
        }

        InputStream result = null;

        try {
			Process process = Runtime.getRuntime().exec(
				commandLine(emulator.getAbsolutePath(), decode(""))
			);

			result = process.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
		}

        return result;
    }

    /**
     * The command for exec: the program as one argument, even with spaces in its path, then the options
     * split at white space as Runtime.exec(String) splits them.
     */
    public static String[] commandLine(final String program, final String options) {
        return (String[]) ArrayUtils.insert(StringUtils.tokenize(options, " \t\n\r\f"), program, 0);
    }

    /**
     * A test on File.pathSeparator chooses between two relative paths under the SDK folder; null
     * is returned when the chosen file does not exist.
     */
    public static File findEmulatorBinary(final File sdkFolder) {
        File result = (File.pathSeparator.equals("")) ? new File(
                          sdkFolder,
                          decode("")
						  + File.separator
						  + decode("")
                      )
					:
				    new File(
                          sdkFolder, 
                          decode("") 
						  + File.separator 
						  + decode("")
                      );

        if (!result.exists()) {
            return null;
        }

        return result;
    }

	public static File findEmulatorPreverifier(final File sdkFolder) {
        File result = (File.pathSeparator.equals("")) ? new File(
                          sdkFolder,
                          decode("")
						  + File.separator
						  + decode("")
                      )
					:
				    new File(
                          sdkFolder, 
                          decode("") 
						  + File.separator 
						  + decode("")
                      );


        if (!result.exists()) {
            return null;
        }
        
        return result;
    }

    /**
     * Appends an extension only when a system property's upper-cased value starts with a given
     * prefix; if that property is unset, toUpperCase throws.
     */
    public static File findPreferencesBinary(final File sdkFolder) {
        String ext =
            (System.getProperty(decode("")).toUpperCase().startsWith(decode(""))) ? decode("")
                                                                                : "";

        File result = new File(
                          sdkFolder, 
                          decode("") 
						  + File.separator 
						  + decode("")
						  + ext
                      );


        if (!result.exists()) {
            return null;
        }
        
        return result;
    }

    public static File findUtilsBinary(final File sdkFolder) {
        String ext =
            (System.getProperty(decode("")).toUpperCase().startsWith(decode(""))) ? decode("")
                                                                                : "";

        File result = new File(
                           sdkFolder, 
                           decode("") 
						   + File.separator 
						   + decode("")
						   + ext
                      );


        if (!result.exists()) {
            // A missing utilities file is replaced by a File for a fixed path whose existence is
            // not checked.
            return new File(decode(""));
        }
        
        return result;
    }

    /**
     * Derives the emulator name from the prefix of a matching property key.
     */
    private String detectName() {
        for (Enumeration enumeration = keys(); enumeration != null &&
                enumeration.hasMoreElements();) {
            final String key = (String) enumeration.nextElement();

            if (key.toUpperCase().endsWith(decode(""))) {
            	return (key.substring(0, key.indexOf('.')));
            }
        }
        
        for (Enumeration enumeration = keys(); enumeration != null &&
                enumeration.hasMoreElements();) {
            final String key = (String) enumeration.nextElement();

            if (key.toUpperCase().endsWith(decode(""))) {
				return (key.substring(0, key.indexOf('.')));
            }
        }

        return "";
    }

    public String getName() {
        return name;
    }

	/**
	 * Returns the internal array itself, null when no device list was found.
	 */
	public String[] getNames() {
		return(names);
	}
    

    public String getEmulatorPath() {
        return emulatorPath;
    }

	public String getEmulatorPreverifier() {
		return emulatorPreverifier;
    }

    public String getEmulatorPreferences() {
        return emulatorPreferences;
    }

    public String getEmulatorUtils() {
        return emulatorUtils;
    }

	public void setEmulatorPath(String path) {
        this.emulatorPath=path;
    }

    /**
     * Only later calls of the two-argument getUEIProperty see this value, and it is not checked
     * against names.
     */
    public void setDeviceToUse(String str) {
    	this.deviceToUse=str;
    }
    
    /**
     * Reads a comma-separated list prefixed by name and returns the first entry containing name,
     * cut just after that occurrence: entry "/x/dev1/y" with name "dev1" gives "/x/dev1". Returns
     * null when no entry matches; a missing property makes tokenize throw.
     */
    public String getInstallPathForDevice(String name) {
        String list = getPrefixedProperty(decode(""),name);
        String []installed_list = tokenize(list,',');
        for(int i=0; i<installed_list.length; ++i){
            if (installed_list[i].indexOf(name) != -1) {
                int pos = installed_list[i].indexOf(name);
                return installed_list[i].substring(0,pos+name.length());
            }
        }
        return null;
    }
    
    /**
     * Same fallback rule as getUEIProperty but with an explicit prefix and no device substitution.
     */
    private String getPrefixedProperty(String propName, String prefix) {
        if (propName.equalsIgnoreCase(decode(""))) {
            return getProperty(propName); 
        }
        String value = getProperty(prefix + "" + propName);
        if (value == null) {
            value = getProperty(propName);
        }
        return value;
    }
    
    public String getConfiguration() {
    	return this.configuration;
    }

	public String getProfile() {
    	return this.profile;
    }

    /**
     * XORs each character with a key that cycles through five values by index, so applying it
     * twice restores the input.
     */
    private static String decode(String str) {
        char[] s = str.toCharArray();
        int sl = s.length;
        for (int i = 0; i < sl; ++i) {
            s[i] ^= ((i % 5) == 0) ? 30 : 
            		((i % 5) == 1) ? 21 :
	                ((i % 5) == 2) ? 76 : 
            		((i % 5) == 3) ? 2 : 121;
        }
        return new String(s);
    }
}
