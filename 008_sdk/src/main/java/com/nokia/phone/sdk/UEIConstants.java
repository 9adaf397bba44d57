package com.nokia.phone.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class contains some constants used in the Wireless Intelligent Java Emulator.
 */
public class UEIConstants extends Constants {

    /** Enable or disable the debugging info */
    public static final boolean DEBUG_MODE = false;

    /** Platform dependent line separator */
    public static final String NEWLINE = System.getProperty("line.separator");

    /** Returned when a command succeeded */
    public static final int SUCCESS = 0;

    /** Returned when a command failed */
    public static final int FAILURE = 1;

    /** Returned when command to start emulator failed */
    public static final int FAILURE_EMULATOR_COMMAND = 2;

    /** Returned when the emulator directory is not usable */
    public static final int FAILURE_EMULATOR_DIRECTORY = 3;

	/** Directory that contains Wireless Toolkit API class library */
	public static final String API_CLASS_LIB_DIR = "lib";

    /** The character that separates the file attributes (used in jad files) */
    public static final char ATTRIBUTE_SEPARATOR = ':';

    /** The equals character */
    public static final char EQUALS = '=';

    /** Separates multiple values */
    public static final String VALUE_SEPARATOR = ",";

        /** The character that separates IP from port */
    public static final char PORT_SEPARATOR = ':';

	/** Used to separate parts of the network connection URL */
    public static final char URL_SEPARATOR = '/';

    /** The empty string */
    public static final String EMPTY_STRING = "";

	/** Get HELP info */
	public static final String HELP = "-help";

	/** Get Version info */
	public static final String VERSION = "-version";

    /** Contains the path where classes are searched for */
    public static final String CLASSPATH = "-classpath";

    /** Not so typical abbrevation for classpath */
    public static final String CLASSPATH_2 = "-cp";

    /** The local host name prefix for the debugger connection */
    public static final String LOCALHOST_1 = "localhost:";

    /** The loopback IP prefix for the debugger connection */
    public static final String LOCALHOST_2 = "127.0.0.1:";

    /** Used to set the verbose mode on */
    public static final String VERBOSE = "-Xverbose";

    /** Used to select all verbose modes at once */
    public static final String VERBOSE_ALL = "all";

    /** Used to set the verbose memory allocation mode on */
    public static final String VERBOSE_ALLOCATION = "allocation";

    /** Used to set the verbose garbage collection mode on */
    public static final String VERBOSE_GC = "gc";

    /** Used to set the extra verbose garbage collection mode on */
    public static final String VERBOSE_GC_VERBOSE = "gcverbose";

    /** Used to set the verbose class loading mode on */
    public static final String VERBOSE_CLASS = "class";

    /** Used to set the extra verbose class loading mode on */
    public static final String VERBOSE_CLASS_VERBOSE = "classverbose";

    /** Used to set the verifier tracer mode on */
    public static final String VERBOSE_VERIFIER = "verifier";

    /** Used to set the stackmap tracer mode on */
    public static final String VERBOSE_STACKMAPS = "stackmaps";

    /** Used to set the bytecode tracer mode on */
    public static final String VERBOSE_BYTECODES = "bytecodes";

    /** Used to set the method tracer mode on */
    public static final String VERBOSE_METHODS = "methods";

    /** Used to set the extra verbose method tracer mode on */
    public static final String VERBOSE_METHODS_VERBOSE = "methodsverbose";

    /** Used to set the stack frame tracer mode on */
    public static final String VERBOSE_FRAMES = "frames";

    /** Used to set the stack chunk tracer mode on */
    public static final String VERBOSE_STACKCHUNKS = "stackchunks";

    /** Used to set the verbose exception tracer mode on */
    public static final String VERBOSE_EXCEPTIONS = "exceptions";

    /** Used to set the verbose events tracer mode on */
    public static final String VERBOSE_EVENTS = "events";

    /** Used to set the verbose threads tracer mode on */
    public static final String VERBOSE_THREADING = "threading";

    /** Used to set the verbose monitors tracer mode on */
    public static final String VERBOSE_MONITORS = "monitors";

	/** Used to set the verbose networking tracer mode on */
	public static final String VERBOSE_NETWORKING= "networking";

    /** Used to query emulator */
    public static final String QUERY = "-Xquery";

    /** Used to set the device type for the emulated device */
    public static final String DEVICE = "-Xdevice";

    /** Used to enable the debugging mode */
    public static final String DEBUG = "-Xdebug";

    /** Debugger JDWP option */
    public static final String JDWP = "-Xrunjdwp";

    /** Debugger transport option */
    public static final String JDWP_TRANSPORT = "transport";

    /** Debugger transport address option */
    public static final String JDWP_ADDRESS = "address";

    /** Debugger transport option */
    public static final String DEFAULT_JDWP_TRANSPORT = "dt_socket";

    /** Debugger transport option */
    public static final String JDWP_SERVER = "server";

    /** Debugger transport option */
    public static final String JDWP_SERVER_YES = "y";

    /** Debugger transport option */
    public static final String JDWP_SERVER_NO = "n";

    /** Debugger transport option */
    public static final String JDWP_SUSPEND = "suspend";

    /** Debugger transport option */
    public static final String JDWP_SUSPEND_YES = "y";

    /** Debugger transport option */
    public static final String JDWP_SUSPEND_NO = "n";

    /** Used to set the heapsize for the emulated device */
    public static final String HEAPSIZE = "-Xheapsize";

    /** Used to set the filename for the descriptor file */
    public static final String DESCRIPTOR = "-Xdescriptor";

    /** Special value Jam command line parameter value */
    public static final String JAM_ALL_APPLICATIONS = "all";

    /** Jam command */
    public static final String JAM = "-Xjam";

    /** Install an application using Java Application Manager command for Emulator command line */
    public static final String JAM_INSTALL = "install";

    /** Force option for installing an application using Java Application Manager for Emulator command line */
    public static final String JAM_FORCE = "force";

    /** Run an application using Java Application Manager for Emulator command line */
    public static final String JAM_RUN = "run";

    /** Remove an application using Java Application Manager for Emulator command line */
    public static final String JAM_REMOVE = "remove";

    /** Create a transient application using Java Application Manager for Emulator command line */
    public static final String JAM_TRANSIENT = "transient";

    /** List installed applications using Java Application Manager for Emulator command line */
    public static final String JAM_LIST = "list";

    /** List storage names using Java Application Manager for Emulator command line */
    public static final String JAM_STORAGE_NAMES = "storageNames";

    /** Used to identity a non-specific extension parameter */
    public static final String OTHER_EXTENSION_PARAMETER = "-";

    public static final String UEI_HELP_FILE_EXTENSION = ".help";

    /** Used to identity a non-specific system property parameter */
    public static final String SYSTEM_PROPERTY_PARAMETER = "-D";

	/** The default port assigned for http proxy */
	public static final int DEFAULT_PROXY_PORT = 80;

    /**
     * Older single-dash spellings of command line options. The _1 and _2 suffixes tell apart two
     * spellings kept as separate strings.
     */
    public static final String LEGACY_1_DEBUG		= "-debugger";
    public static final String LEGACY_2_DEBUG		= "-debug";

    public static final String LEGACY_1_JDWP_ADDRESS	= "-dbg_port";
    public static final String LEGACY_2_JDWP_ADDRESS	= "-l";

	public static final String LEGACY_1_JDWP_KVM_PORT	= "-port";
	public static final String LEGACY_2_JDWP_KVM_PORT	= "-vm_port";

    public static final String LEGACY_HEAPSIZE		= "-heapsize";

    public static final String LEGACY_1_DESCRIPTOR	= "-descriptor";
    public static final String LEGACY_2_DESCRIPTOR	= "-jad";

    public static final String LEGACY_HTTP_PROXY	= "-http_proxy";

	/**
	 * Older trace switches. Names ending in _2 hold a second, longer spelling, and names ending in
	 * _V hold the form whose string ends in "verbose".
	 */
	public static final String LEGACY_TRACE_ALL					= "-traceall";

	public static final String LEGACY_TRACE_ALLOCATION			= "-traceallocation";
	public static final String LEGACY_TRACE_ALLOCATION_2		= "-tracememoryallocation";
	public static final String LEGACY_TRACE_GC					= "-tracegc";
	public static final String LEGACY_TRACE_GC_2				= "-tracegarbagecollection";
	public static final String LEGACY_TRACE_GC_V				= "-tracegcverbose";
	public static final String LEGACY_TRACE_GC_V_2				= "-tracegarbagecollectionverbose";
	public static final String LEGACY_TRACE_CLASS_LOADING		= "-traceclassloading";
	public static final String LEGACY_TRACE_CLASS_LOADING_V		= "-traceclassloadingverbose";
	public static final String LEGACY_TRACE_VERIFIER			= "-traceverifier";
	public static final String LEGACY_TRACE_STACKMAPS			= "-tracestackmaps";
	public static final String LEGACY_TRACE_BYTECODES			= "-tracebytecodes";
	public static final String LEGACY_TRACE_METHODS				= "-tracemethods";
	public static final String LEGACY_TRACE_METHODS_2			= "-tracemethodcalls";
	public static final String LEGACY_TRACE_METHODS_V			= "-tracemethodsverbose";
	public static final String LEGACY_TRACE_METHODS_V_2			= "-tracemethodcallsverbose";
	public static final String LEGACY_TRACE_FRAMES				= "-traceframes";
	public static final String LEGACY_TRACE_STACKCHUNKS			= "-tracestackchunks";
	public static final String LEGACY_TRACE_EXCEPTIONS			= "-traceexceptions";
	public static final String LEGACY_TRACE_EVENTS				= "-traceevents";
	public static final String LEGACY_TRACE_THREADING			= "-tracethreading";
	public static final String LEGACY_TRACE_MONITORS			= "-tracemonitors";
	public static final String LEGACY_TRACE_NETWORKING			= "-tracenetworking";

    /** Name of the properties file */
    public static final String UEI_PROP_FILE = "uei.properties";

    /** Human readable format for the emulator properties. */
    public static final String UEI_PROPERTY_FORMAT = "{0}: {1}";

    /** Separates property keys (parts of the keys) **/
    public static final String UEI_PROP_KEY_SEPARATOR = ".";

    /** Separates multiple values for a property **/
    public static final String UEI_PROP_VALUE_SEPARATOR = ",";

    /** Value of the properties key that is used to start Java devices. */
    public static final String DEVICES = "device.list";

    /** Value of the properties key that is used to set additional UEI arguments. */
    public static final String UEI = "uei.arguments";

    /** Value of the properties key that is used to set bootclasspath. */
    public static final String BOOTCLASSPATH = "bootclasspath";

    /** Separates file names from the bootclasspath */
    public static final String BOOT_CLASSPATH_SEPARATOR = ",";

    /** Extensions that are used for JAR file library files */
    public static final String[] JAVA_LIBRARY_EXTENSIONS = { ".jar", ".zip" };

    /** The extension of a native emulator */
    public static final String NATIVE_EMULATOR = ".binary";

    /** The extension of a Java emulator */
    public static final String JAVA_EMULATOR = ".class";

    /** The extension for the properties files */
    public static final String PROPERTIES_FILE_EXT = ".properties";

    /** The extension of preferences file for devices */
    public static final String PREFS_EXTENSION = "_prefs" + PROPERTIES_FILE_EXT;

    /** The name of the bin directory */
    public static final String BIN_DIR = "bin";

    /** Language version string for CLDC */
    public static final String DEFAULT_CONFIGURATION_VERSION = "CLDC-1.0";

    /** Language version string for MIDP */
    public static final String DEFAULT_PROFILE_VERSION = "MIDP-1.0";

    /** CLDC Configuration name */
    public static final String CONFIGURATION_NAME = "microedition.configuration";

    /** MIDP profile name */
    public static final String PROFILE_NAME = "microedition.profiles";

    /** The default MIDlet version */
    public static final String MIDLET_VERSION = "1.0.0";

    /** The default MIDlet vendor */
    public static final String MIDLET_VENDOR = "unknown";

	/** Defines the property key that sets the build version of the API */
	public static final String BUILD_NAME = "build.version";

	/** Defines the default value of the build version */
	public static final String DEFAULT_BUILD_VERSION = "unknown";

	/** Format string for the version label */
	public static final String BUILD_VERSION_LABEL = "";

    /** The CLDC version */
    private static String s_configurationVersion = null;
    /**
     * Reads the configuration version once and caches it. A missing or unreadable properties file
     * yields DEFAULT_CONFIGURATION_VERSION, and that default is cached too, so a later change to
     * emulator.home is never picked up. Because getProperty is given a non-null default, the field
     * is non-null after the first call and this getter does not read the file again.
     */
    public static String getConfigurationVersion() {
        if (s_configurationVersion == null) {
            s_configurationVersion = getProperties().getProperty(CONFIGURATION_NAME, DEFAULT_CONFIGURATION_VERSION);;
        }
        return s_configurationVersion;
    }

    /** The MIDP version */
    private static String s_profileVersion = null;
    /**
     * Called during class initialization to build MANIFEST_FILE_PATTERN, together with
     * getConfigurationVersion. Loading this class therefore already reads the properties file and
     * may print its error messages. The s_ fields are declared above that pattern. Moving them
     * below it would let their null initializers run afterwards and discard the values cached
     * during initialization.
     */
    public static String getProfileVersion() {
        if (s_profileVersion == null) {
            s_profileVersion = getProperties().getProperty(PROFILE_NAME, DEFAULT_PROFILE_VERSION);;
        }
        return s_profileVersion;
    }

    /** The build version */	
    private static String s_buildVersion = null;
    /**
     * Each getter calls getProperties on its own, so the file can be opened up to three times,
     * once per getter. Only the first call of each getter reads it.
     */
    public static String getBuildVersion() {
        if (s_buildVersion == null) {
            s_buildVersion = getProperties().getProperty(BUILD_NAME, DEFAULT_BUILD_VERSION);;
        }
        return s_buildVersion;
    }

    /**
     * Reads the properties file named after the emulator.home directory,
     * or returns empty properties if it cannot be read.
     */
    private static Properties getProperties() {
        // Never returns null and never lets an IOException escape. Every failure path returns an
        // empty Properties, so the getters above fall back to their defaults.
        try {
            String home = System.getProperty("emulator.home");
            // An unset and an empty emulator.home are both rejected. The error line is printed
            // only when Emulator.isInterfaceWTK() returns false, but the empty result is the same
            // either way.
            if (home == null || home.equals(EMPTY_STRING)) {
                if (!Emulator.isInterfaceWTK()) {
                    System.err.println("Emulator: Invalid system property emulator.home.");
                }
                return new Properties();
            }
            File homeDir = new File(home);
            // The file is named after the last path component of the home directory. For example,
            // emulator.home=/opt/emu reads /opt/emu/emu.properties.
            String name = homeDir.getName();
            // Relative paths, missing paths, plain files and a root directory are all rejected
            // before any file is opened. A root directory is caught because its getName is empty.
            if (!homeDir.isAbsolute() || !homeDir.exists() || !homeDir.isDirectory() || homeDir.getName().equals(EMPTY_STRING)) {
                System.err.println("Emulator: Invalid system property emulator.home.");
                return new Properties();
            }
            Properties properties = new Properties();
            File propertiesFile = new File(home, name + PROPERTIES_FILE_EXT);
            // A missing properties file throws FileNotFoundException, which is an IOException, so
            // it lands in the catch below instead of reaching the caller.
            InputStream stream = new FileInputStream(propertiesFile);
            try {
                properties.load(stream);
            } finally {
                stream.close();
            }
            return properties;
        } catch (IOException e) {
            System.err.println("Emulator: Cannot read properties. ");
            return new Properties();
        }
    }

    /** The label used before the version of the CLDC in the message dialog */
    public static final String CONFIGURATION_VERSION_LABEL = "Configuration: ";

    /** The label used before the version of the MIDP in the message dialog */
    public static final String PROFILE_VERSION_LABEL = "Profile: ";

    /** The JAD file extension */
    public static final String JAD_FILE_EXTENSION = ".jad";

    /** The JAR file extension */
    public static final String JAR_FILE_EXTENSION = ".jar";

    /** The class file extension */
    public static final String CLASS_FILE_EXTENSION = ".class";

    /** Fully qualified class name contains this char */
    public static final char CLASS_NAME_SEPARATOR = '.';

    /** Name of the subdirectory where the MANIFEST is located */
    public static final String MANIFEST_DIR = "META-INF";

    /** The file name for Manifest file */
    public static final String MANIFEST_FILE = "MANIFEST.MF";

    /** The template for the manifest */
    public static final String MANIFEST_FILE_PATTERN =
                                   "Manifest-Version: 1.0" + NEWLINE +
                                   "MIDlet-Name: {0}"  + NEWLINE +
                                   "MIDlet-Version: " + MIDLET_VERSION +
                                   NEWLINE + "MIDlet-Vendor: " + MIDLET_VENDOR +
                                   NEWLINE + "MIDlet-1: {0}, , {1}" + NEWLINE +
                                   "MicroEdition-Profile: " + getProfileVersion() + NEWLINE +
                                   "MicroEdition-Configuration: " + getConfigurationVersion() + NEWLINE;

    /** The template for the fake jad file */
    public static final String FAKE_JAD_FILE_PATTERN =
                                   "MIDlet-1: {0}, , {1}" + NEWLINE +
                                   "MIDlet-Name: {0}"  + NEWLINE +
                                   "MIDlet-Version: " + MIDLET_VERSION + NEWLINE +
                                   "MIDlet-Vendor: " + MIDLET_VENDOR + NEWLINE +
                                   "MIDlet-Jar-URL: {2}" + NEWLINE +
                                   "MIDlet-Jar-Size: {3}";

    /** Minimum length of a prefix used in createTempFile in temp directory */
    public static final int MIN_TEMP_FILE_PREFIX_LENGTH = 3;

    /** Name of the temporary directory used by the emulator */
    public static final String TEMP_DIR_NAME = "ueiemulator";

	/** The charset to be used when creating character conversions */
	public static final String CHARSET = "UTF-8";

	/** The row length in the manifest file */
	public static final int MANIFEST_ROW_LENGTH		= 70;
}
