package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.FileUtils;
import com.nokia.phone.sdk.util.JAD;
import com.nokia.phone.sdk.util.SdkChooser;
import com.nokia.phone.sdk.util.StringVector;
import com.nokia.phone.sdk.util.UEIProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Assists in interpreting command line arguments in a UEI environment.
 * 
 *  See {@link com.nokia.phone.sdk.InvocationParameters InvocationParameters} 
 *  for the list of core command line arguments.
 */
public class UEIInvocationParameters extends InvocationParameters {

	private UEIProperties m_ueiProperties = null;

	private boolean m_isQuery = false;					/* -Xquery */
	private String m_midletClassName = null;			/* .class file name */	
	private String m_device = null;						/* -Xdevice:<device> e.g. nokia_s60_1 */

	private boolean m_jam = false;						/* -Xjam has been specified */

	private boolean m_jamInstall = false;				/* Did user specify install */
	private URL m_jamInstallURL = null;					/* -Xjam:install[=<url>] */

	private boolean m_jamTransient = false;	  			/* Did user specify transient */
	private URL m_jamTransientURL = null;				/* -Xjam:transient=<jadurl> */
	
	private boolean m_jamForce = false;					/* -Xjam:force */

	private boolean m_jamRun = false;					/* -Xjam:run */
	/**
	 * -1 means no storage number was given. A non-numeric value goes to m_jamRunStorageName
	 * instead.
	 */
	private int m_jamRunStorageNumber = -1;				/* -Xjam:run=<value> */
	private String m_jamRunStorageName = null;
	
	private boolean m_jamRemove = false;
	private boolean m_jamRemoveAll = false;				/* -Xjam:remove[=all] */
	private int m_jamRemoveStorageNumber = -1;
	private String m_jamRemoveStorageName = null;

	private boolean m_jamList = false;					/* -Xjam:list */
	private boolean m_jamStorageNames = false;			/* -Xjam:storageNames */
	
	private String m_jdwpTransport = null;				/* -Xrunjdwp:transport=dt_socket */
	/**
	 * -1 means no address was given, which debug mode rejects.
	 */
	private int m_jdwpAddress = -1;						/* -Xrunjdwp:address=8000 */
	/**
	 * Both modes default to y when -Xrunjdwp does not name them.
	 */
	private boolean m_jdwpServerMode = true;			/* -Xrunjdwp:server=y */
	private boolean m_jdwpSuspendMode = true;			/* -Xrunjdwp:suspend=y */
	
	private static final String EMPTY_STRING = "";
	private static final int APPOX_VALUE_NUMBER = 5;	/* Appoximate number of suboptions */
	private static final int KEY_INDEX = 0;				/* Key index e.g. 'install' */
	private static final int VALUE_INDEX = 1;			/* Value index */
	
	private final String KILO_SUFFIX = "K";
	private final String MEGA_SUFFIX = "M";
	private final int KILO_TO_BYTE = 1024;
	private final int MEGA_TO_BYTE = 1024*1024;
		
	private File m_apiClassFiles[] = null; 
	private StringVector m_prefsParams = new StringVector();	
	
	/**
	 *  Returns the contents of the UEI properties.
	 *
	 *  @return		contents of the UEI properties.
	 */	
	public String getUEIPropertyContent(){
		// m_ueiProperties is null until initializeFromUEI has loaded uei.properties.
		return m_ueiProperties.getContent();
	}

	/**
	 *  Returns the contents of the property specified in the UEI properties
	 *  file.
	 *
	 *  @param key	property name.
	 *  @return		contents of the property.
	 */	
	public String getUEIPropertyContent(String key){
		return m_ueiProperties.getContent(key);
	}

	/** 
	 *  Getter for the flag for the -Xquery option (non-exit query).
	 *
	 *  @return	flag representing the presence of -Xquery option. 
	 */	
	public boolean isQuery() {
		return m_isQuery;
	}

	/** 
	 *  Getter for the MIDlet class name.
	 * 
	 * 	The MIDlet class name to run.
	 *
	 *  @return	MIDlet class name.
	 */	
	public String getMidletClassName() {
		return m_midletClassName;
	}

	/** 
	 *  Getter of the name of the device which should be emulated.
	 *
	 *  @return	name of the emulated device.
	 */	
	public String getDevice() {
		return m_device;
	}

	/** 
	 *  Getter for the flag for presence of the -Xjam:install option.
	 *
	 *  @return	JAM install.
	 */	
	public boolean isJAMInstall() {
		return m_jamInstall;
	}

	/** 
	 *  Getter for the JAD URL for -Xjam:install option.
	 *
	 *  @return the URL of the JAD.
	 */	
	public URL getJAMInstallURL() {
		return m_jamInstallURL;
	}
	
	/** 
	 *  Getter for the flag for presence of the -Xjam:force option.
	 *
	 *  @return JAM force.
	 */	
	public boolean isJAMForce() {
		return m_jamForce;
	}


	/** 
	 *  Getter for the flag for presence of the -Xjam:transient=<jadurl> option.
	 *
	 *  @return JAM transient installation.
	 */	
	public boolean isJAMTransient() {
		return m_jamTransient;
	}


	/** 
	 *  Getter for the URL of the transient JAD.
	 * 
	 * 	During the transient installation the Java application is
	 * 	loaded, executed, and deleted from the installation storage. 
	 *
	 *  @return URL of the JAD.
	 */	
	public URL getJAMTransientURL() {
		return m_jamTransientURL;
	}
	
	/** 
	 *  Getter for the JAM run flag.
	 *
	 *  @return JAM run.
	 */	
	public boolean isJAMRun() {
		return m_jamRun;
	}

	/** 
	 *  Getter for the JAM run storage number.
	 *
	 *  @return JAM run storage number.
	 */	
	public int getJAMRunStorageNumber() {
		return m_jamRunStorageNumber;
	}

	/** 
	 *  Method to get the storage name where JAM is switched on.
	 * 
	 *  @return name of the JAM storage.
	 */	
	public String getJAMRunStorageName() {
		return m_jamRunStorageName;
	}


	/** 
	 *  Getter for the flag for presence of the -Xjam:remove option.
	 *
	 *  @return JAM remove
	 */	
	public boolean isJAMRemove() {
		return m_jamRemove;
	}

	/** 
	 *  Getter for the flag for presence of the -Xjam:remove=all option.
	 *
	 *  @return JAM remove all
	 */	
	public boolean isJAMRemoveAll() {
		return m_jamRemoveAll;
	}

	/** 
	 *  Getter for the JAM remove storage number.
	 *
	 *  @return JAM remove storage number
	 */	
	public int getJAMRemoveStorageNumber() {
		return m_jamRemoveStorageNumber;
	}

	/** 
	 *  Getter of the JAM remove storage name(s).
	 *
	 *  @return JAM remove storage name
	 */	
	public String getJAMRemoveStorageName() {
		return m_jamRemoveStorageName;
	}

	/** 
	 *  Getter of the -Xjam:list option.
	 *
	 *  @return JAM list
	 */	
	public boolean isJAMList() {
		return m_jamList;
	}

	/** 
	 *  Method to get storage names for JAM.
	 *
	 *  @return JAM storage names
	 */	
	public boolean isJAMStorageNames() {
		return m_jamStorageNames;
	}
	
	/** 
	 * Getter for the debugger transport type.
	 *  
	 *  @return debugger transport type.
	 */	
	public String getDebugTransport() {
		return m_jdwpTransport;
	}
	
	/** 
	 * Getter for the debugger connection port.
	 *  
	 *  @return debugger port.
	 */	
	public int getDebugPort() {
		// Returns the inherited debugPort, which initializeFromUEI sets from the address only in
		// server mode.
		return debugPort;
	}
	
	/** 
	 * Getter for the debugger server mode.
	 * If EMulator shall be the debugging server.
	 *  
	 *  @return debugger server mode.
	 */	
	public boolean isDebugServerMode() {
		return m_jdwpServerMode;
	}
	
	/** 
	 * Getter for the debugger suspend behavior.
	 * Suspend execution of debuggee VM.
	 *  
	 *  @return debugger suspend mode.
	 */	
	public boolean isDebugSuspendMode() {
		return m_jdwpSuspendMode;
	}
	
	/** 
	 * Getter for the preferences command line parameters.
	 * Preferences file params listed  in string vector.
	 *  
	 *  @return preferences parameters
	 */	
	public StringVector getPrefsParams() {
		return m_prefsParams;
	}

	/**
	 * Identifies if the input string is a valid class name.
	 *
	 * @param stringToBeChecked
	 * 			the string to be checked whether it is a valid class name.
	 * @return <code>true</code> if the input string is a valid class name.
	 *         <code>false</code> otherwise.
	 */
	public boolean isClassName(String stringToBeChecked) {
		// The first character must start a Java identifier. Later characters may be identifier
		// parts or dots, so "com.x.Main" passes and "1Main" fails.
		if (stringToBeChecked.length() == 0) {
			return false;
		}
		char[] classNameArray = stringToBeChecked.toCharArray();
		if (!Character.isJavaIdentifierStart(classNameArray[0])) {
			return false;
		}
		for (int i = 1; i < classNameArray.length; i++) {
			if ((classNameArray[i] != '.') && (!Character.isJavaIdentifierPart(classNameArray[i]))) {
				return false;
			}
		}
		return true;
	}
		
    /**
     * Initializes this parameter instance using the argument array 
	 * passed to main.
     *
     *  @param  argv    command line arguments.
     */
	public int initializeFromUEI(String argv[]) {

		// Returns 0 on success and 1 after printing an error. A nonzero code from a sub-parser is
		// passed through unchanged. Options are read left to right, and for the same setting a
		// later option overwrites an earlier one.
		int i = 0;
		int result;

		Properties emulatorProperties;

		// A second call returns success without re-reading anything. The flag is set only at the
		// very end, so a failed call leaves it false.
		if (initialized) {
			return 0;
		}
		
		// The parameters are copied from command line arguments here
		String tmpString;
		
		/* Query the emulator.home system property */
		try {
			emulatorHome = System.getProperty("emulator.home"); /* -Demulator.home */
		} catch (Exception e) {
		}		
		tmpString = emulatorHome;
		if (tmpString != null && !tmpString.equals(""))	{ 			
			emulatorProperties = new Properties();
			
			File f;
			String s;
			try {
				f = new File(tmpString);				
				// emulator.home must be an absolute path to an existing directory with a non-empty
				// last name component. That name selects the properties file.
				if (!f.isAbsolute() || !f.exists() || !f.isDirectory() || (s = f.getName()).equals(""))
					throw new IOException();
			} catch (Exception e) {
				error("Emulator: Invalid system property emulator.home.");
				return 1;
			}
			
			// Example: emulator.home "/opt/emu/S60" gives "/opt/emu/S60/S60.properties".
			propertiesFile = tmpString + File.separator + s + ".properties";
			
			try {
				FileInputStream propertiesStream = new FileInputStream(propertiesFile);
				try {
					emulatorProperties.load(propertiesStream);
				} finally {
					propertiesStream.close();
				}
			} catch (IOException e) {
				error("Emulator: Cannot read properties from "+propertiesFile+".");
				return 1;
			}	

			try {
				tmpString = emulatorHome+File.separator+"uei.properties";
				// uei.properties is loaded before the argument loop because -Xdevice is checked
				// against its device list.
				m_ueiProperties = new UEIProperties();
				m_ueiProperties.load(tmpString);				
			} catch (IOException e) {
				error("Emulator: Cannot read UEI properties from "+tmpString);
				return 1;
			}	

			try {
				// <cmd> [<option>] [<program>] [<arguments>]
				// Emulator can accept any combinations of options regardless of their position
				// except for those seeking for previous or next options
				for (i = 0; i < argv.length; i++) {
					s = argv[i];
					if (isCommand(s, "-help", false)) {
						helpText = true;
						continue;
					}
					if (isCommand(s, "-version", false)) {
						versionText = true;
						continue;
					}
					if (isCommand(s, "-Xquery", false)) {
						m_isQuery = true;
						continue;
					}
					if (isCommand(s, "-Xdevice", true)) {
						tmpString = getValueString(s, "-Xdevice");
						if (tmpString == null) {
							error("Emulator: No device specified.");
							return 1;
						}
						if (!m_ueiProperties.containsDevice(tmpString)) {
							error("Emulator: Device '" + tmpString + "' not found.");
							return 1;
						}
						m_device = tmpString;
						continue;
					}
					if (isCommand(s, "-classpath", false) || isCommand(s, "-cp", false)) {
						// The classpath is given as the next argument
						try {
							// The option consumes the following argument. If it is the last
							// argument, the index overrun is caught and reported as a missing
							// classpath.
							classPath = argv[i + 1];
							i++;
						} catch (ArrayIndexOutOfBoundsException e) {
							error("Emulator: No classpath specified.");
							return 1;
						}
						continue;
					}

					if (isCommand(s, "-Xdebug", false)) {
						debugMode = true;
						continue;
					}
					if (isCommand(s, "-Xrunjdwp", true)) {
						if ((result=parseJDWP(s))!=0) {
							return result;
						}
						continue;
					}
					if (isCommand(s, "-Xdescriptor", true)) {
						tmpString = getValueString(s, "-Xdescriptor");
						if (tmpString == null) {
							error("Emulator: No jad specified.");
							return 1;
						}
						jadFileName = tmpString;
						if (!(new File(jadFileName)).exists()) {
							error("Emulator: Jad file doesn't exist.");
							return 1;
						}
						continue;
					}
					if (isCommand(s, "-Xheapsize", true)) {
						if ((result=parseHeapSize(getValueString(s, "-Xheapsize")))!=0) {
							return result;
						}
						continue;
					}
					if (isCommand(s, "-Xverbose", true)) {
						if ((result=parseVerbose(s))!=0) {
							return result;
						}
						continue;
					}
					if (isCommand(s, "-Xjam", true)) {
						if ((result=parseJAM(s))!=0) {
							return result;
						}
						continue;
					}
					// -D arguments are skipped here. Any other unrecognized dash option is passed
					// on through otherParams.
					if (s.startsWith("-")) {
						if (s.startsWith("-D")) {
							continue;
						}
						otherParams.add(s);
						continue;
					}
					
					// A .jad argument, -Xdescriptor and a class name all set jadFileName, and
					// whichever comes last on the command line wins. Unlike -Xdescriptor, this
					// form does not check that the file exists.
					if ((s.toLowerCase()).endsWith(".jad")) {
						jadFileName = s;
						continue;
					}
					
					// HTTP and file URLs and absolute paths are collected into otherParams rather
					// than interpreted. An argument that matches none of the cases, including a
					// string that is not a valid class name, is ignored.
					File file = new File(s);
					
					// Add any argument that looks like a HTTP or file URL 
					// or an absolute path to the other parameters.
					// Otherwise handle the argument as Java class to execute
					if (s.startsWith("http:") || s.startsWith("file:") || ( file != null && file.isAbsolute())) {
						otherParams.add(s);
					} else if (isClassName(s)) {
						/* The last parameter that is not an option 
 						   should be the one containing .class file */
						m_midletClassName = s;
						/* Creating .jad and .jar files from the name of the .class file */
						jadFileName = FileUtils.createFakeJadAndJar(s, getClassPath());
						/* Removing API class files */
						String apiItemToRemove = FileUtils.getPathToRemove();						
						// The class name branch reads the classpath at this point, so -classpath
						// must come before the class name. Entries equal, ignoring case, to the
						// path FileUtils reports for removal are dropped. The rebuilt string keeps
						// a trailing separator: with ':' as separator and T removed, "a:T:b"
						// becomes "a:b:".
						StringTokenizer classpathTokenizer = new StringTokenizer(classPath, File.pathSeparator);
						StringBuffer classpathSB = new StringBuffer("");
						String classpathItem;
						while (classpathTokenizer.hasMoreTokens()) {
							classpathItem = classpathTokenizer.nextToken();
							// Removing temporary directory
							if(classpathItem.equalsIgnoreCase(apiItemToRemove) == false) {								
								classpathSB = classpathSB.append(classpathItem).append(File.pathSeparator);
							}
						}
						classPath = classpathSB.toString();
						continue;
					}
				}
								
				
			} catch (Exception e) {
				// Any exception from the loop, including from the fake JAD and JAR step, ends here
				// with a generic message.
				error("Emulator: Failed to run emulator.");
				return 1;
			}			
			
			// The device is resolved after the loop, so -Xdevice may appear anywhere. Without it,
			// the default device from uei.properties is used.
			if (m_device!=null) { 
				tmpString = m_device; 
			} else {	
				tmpString = m_ueiProperties.getDefaultDevice();
				if (tmpString==null) {
					error("Emulator: No devices available.");
					return 1;
				}
			}
				
			
			
			// Do PHONES specific parameter parsing and checking here
			if ((i=initializeFromCommonProperties(emulatorProperties,m_ueiProperties,tmpString))!=0) return i;

			
			/* Initalizing preferences parameters */
			try {
				// The file is <home>/bin/<device>/<device>_prefs.properties. Entries with empty
				// values are skipped. A missing or unreadable file leaves the vector empty.
				// Properties enumeration order is undefined, so the entries have no fixed order.
				File prefsFile = new File(emulatorHome + 
					File.separator + "bin" + 
					File.separator + tmpString + 
					File.separator + tmpString +
					"_prefs.properties");
				FileInputStream fis = new FileInputStream(prefsFile);                                                
				Properties prefsProperties = new Properties();
				try {
					prefsProperties.load(fis);
				} finally {
					fis.close();
				}
				Enumeration nameEnum = prefsProperties.propertyNames();
				String prefsKey;
				String prefsValue;
				while (nameEnum.hasMoreElements() ) {
					prefsKey = (String) nameEnum.nextElement();
					prefsValue = prefsProperties.getProperty( prefsKey );
					if (prefsValue != null && !prefsValue.equals("")) {
						m_prefsParams.add(prefsKey + '=' + prefsValue);
					}
				}
			} catch (Exception e) { 
				// If prefs are not found just leave the vector empty
			}

			/* Need to resolve JAR name from the JAD */
			if (jadFileName != null) {
				// Runs after all arguments are read, so the JAD selected last determines the JAR.
				JAD jad = new JAD(jadFileName);
				jarFileName = jad.resolveJAR();
			}
			
			/* JDWP specific checks */
			if (debugMode && m_jdwpServerMode) {
				launchKDP = true;
				debugPort = m_jdwpAddress;
			}
			
			if (debugMode && !m_jdwpServerMode) {
				launchKDP = false;
				kvmPort = m_jdwpAddress;
			}
			
			if (debugMode && m_jdwpAddress < 0) {
				error("Emulator: -Xrunjdwp:<address> has to be specified in debug mode.");
				return 1;
			}
			
			if (debugMode) {
				if (m_jdwpAddress < 0) {
					error("Emulator: -Xrunjdwp:<address> has to be specified in debug mode.");
					return 1;
				}
				if (m_jdwpTransport == null) {
					error("Emulator: -Xrunjdwp:<transport> has to be specified in debug mode.");
					return 1;
				}
			}
			
			/* Checks for reserved ports */
			if (debugPort >= 0) {
				// A port value of -1 means unset and is not compared.
				if (debugPort == kvmPort) {
					error("Emulator: Debugger connection port cannot be same as KVM port.");
					return 1;
				}
				if (debugPort == parentPort) {
					error("Emulator: Debugger connection port cannot be same as parent port.");
					return 1;
				}
			}
			
			if (kvmPort >= 0 && kvmPort == parentPort) {
				error("Emulator: KVM port cannot be same as parent port.");
				return 1;
			}
			
			// Reached only after every check has passed.
			initialized = true;
			return 0;
		} else {
			error("Emulator: System property emulator.home not set.");
			return 1;
		}
	}

	/**
	 * Lists the contents of the parameters.
	 * @param out
	 * 			where the output shall be directed.
	 */
	public void list(PrintStream out) {
		out.println("Invocation parameters:");
		out.println("emulator home:   "+getEmulatorHome());
		out.println("emulator binary: "+getEmulatorBinary());
		out.println("");

		out.println("help:    "+getHelpText());
		out.println("version: "+getVersionText());
		out.println("query:   "+isQuery());		
		out.println("device:  "+((getDevice() == null) ? "<default>" : getDevice()));
		out.println("");

		out.println("API classpath:   "+getApiClassPath());
		out.println("classpath:   "+getClassPath());
		out.println("jad file:    "+((getJadFileName() != null) ? getJadFileName() : "<none>"));
		out.println("jar file:    "+((getJarFileName() != null) ? getJarFileName() : "<none>"));
		out.println("class name:  "+((getMidletClassName() != null) ? getMidletClassName() : "<none>"));
		out.println("heap size:   "+((getHeapSize() > 0) ? ((""+getHeapSize())+" B") : "<default>"));

		out.println("http proxy:  "+getProxyHost()+":"+getProxyPort());
		out.println("parent port: "+getParentPort());

		out.println("");
		
		out.println("debug:             "+getDebugMode());
		out.println("jdwp transport:    "+getDebugTransport());
		out.println("jdwp port:         "+getDebugPort());
		out.println("jdwp server:       "+isDebugServerMode());
		out.println("jdwp suspend:      "+isDebugSuspendMode());
		out.println("kvm port:          "+getKvmPort());
		out.println("launch debug proxy:"+launchKDP);

		out.println("");
		out.println("Verbose options:");
		out.println("trace all:              "+getTraceAll());
		out.println("trace allocation:       "+getTraceAllocation());
		out.println("trace bytecodes:        "+getTraceBytecodes());
		out.println("trace classes:          "+getTraceClass());
		out.println("trace classes verbose:  "+getTraceClassVerbose());
		out.println("trace events:           "+getTraceEvents());
		out.println("trace exceptions:       "+getTraceExceptions());
		out.println("trace frames:           "+getTraceFrames());
		out.println("trace GC:               "+getTraceGc());
		out.println("trace GC verbose:       "+getTraceGcVerbose());
		out.println("trace methods:          "+getTraceCalls());
		out.println("trace methods verbose:  "+getTraceCallsVerbose());
		out.println("trace monitors:         "+getTraceMonitors());
		out.println("trace networking:       "+getTraceNetworking());
		out.println("trace stackchunks:      "+getTraceStackchunks());
		out.println("trace stackmaps:        "+getTraceStackmaps());
		out.println("trace threading:        "+getTraceThreading());
		out.println("trace verifier:         "+getTraceVerifier());

		out.println("");

		out.print("JAM install:       "+isJAMInstall());		
		if (isJAMInstall()) {
			out.println(" "+getJAMInstallURL());
		} else {
			out.println("");
		}
		out.println("JAM force:         "+isJAMForce());
		out.print("JAM transient:     "+isJAMTransient());
		if (isJAMTransient()) {
			out.println(" "+getJAMTransientURL());
		} else {
			out.println("");
		}
		out.print("JAM run:           "+isJAMRun());
		if (isJAMRun()) {
			if (getJAMRunStorageNumber() >= 0) {
				out.println(" "+getJAMRunStorageNumber());
			} else {
				out.println(" "+getJAMRunStorageName());
			}
		} else {
			out.println("");
		}

		out.print("JAM remove:        "+isJAMRemove());
		if (isJAMRemove()) {
			if (isJAMRemoveAll()) {
				out.println(" all");
			} else if (getJAMRemoveStorageNumber() >= 0) {
				out.println(" "+getJAMRemoveStorageNumber());
			} else {
				out.println(" "+getJAMRemoveStorageName());
			}
		} else {
			out.println("");
		}
		
		out.println("JAM list:          "+isJAMList());
		out.println("JAM storage names: "+isJAMStorageNames());

		out.println("");
		out.println("Other flags:");

		out.println((otherParams!=null) ? otherParams.toString() : "<none>");
		out.println("Preferences parameters:");
		
		out.println((getPrefsParams()!=null) ? getPrefsParams().toString() : "<none>");
		out.flush();
	}

	/**
	 * Does nothing when FileUtils reports no temporary directory.
	 */
	public void emptyTempDir() {
		// Got to empty the temp directory where all the contents of the classpath where copied to:
		if(FileUtils.getTempDirPath() != null) {
			// Any failure here, including interruption, is ignored, and the directory is still
			// emptied.
			try {
				System.gc();
				Thread.sleep(500);
			} catch (Throwable t) {}
			FileUtils.emptyDirectory(new File(FileUtils.getTempDirPath()));
		}
	}

    /*------------------------------------------------------------------------
        private methods
    
           The following methods provide the implementation of initializeFromUEI
           and so are usually not of interest subclasses of this class.  
    ------------------------------------------------------------------------*/

	/* Parse emulator properties and UEI properties for device specific info */
	private int initializeFromCommonProperties(Properties emulatorProperties, UEIProperties ueiProperties, String device) {
		// Reads the device entries from the emulator properties, locates the native binary, and
		// builds the API and user classpaths. Returns 0 or 1 like initializeFromUEI.
		String deviceName;
		
		deviceName = device;
		emulatorClass = emulatorProperties.getProperty(deviceName+".class");
		// <device>.class is mandatory.
		if (emulatorClass == null || emulatorClass.equals("")) {										// Mandatory
			error("Emulator: "+deviceName+".class"+" not set.");
			return 1;
		}			
		
		String binaryName = deviceName + ".binary";
		emulatorBinary = emulatorProperties.getProperty(binaryName);				// Optional
		if (emulatorBinary == null || emulatorBinary.equals("")) {
			// Try to pick one of the possible sdks:
			String selectedSDKbinary = new SdkChooser().SelectSDK(emulatorHome);
			if (selectedSDKbinary != null){
				emulatorProperties.setProperty(binaryName, selectedSDKbinary);
				emulatorBinary = selectedSDKbinary;
			} else {
				error("Emulator: Native emulator not found.");
				return 1;
			}
		} else {
			// A configured binary path is relative to emulator.home. When it is absent or not
			// found, SdkChooser picks one and the choice is written back into the properties. The
			// chosen path is used as returned, without the home prefix.
			emulatorBinary = emulatorHome+File.separator+emulatorBinary;
			if (!(new File(emulatorBinary)).exists()){						// Optional, force to autodiscover when false
				// Try to pick one of the possible sdks:
				String selectedSDKbinary = new SdkChooser().SelectSDK(emulatorHome);
				if (selectedSDKbinary != null){
					emulatorProperties.setProperty(binaryName, selectedSDKbinary);
					emulatorBinary = selectedSDKbinary;
				} else {
					error("Emulator: Native emulator not found.");
					return 1;
				}
			}
		}
	
		// Without a boot class path for the device, the default API class files under
		// emulator.home are used. In either case an empty result is an error.
		String ueiBootClassPath = ueiProperties.getBootClassPath(deviceName);		// Optional
		if(ueiBootClassPath == null) {
			try {
				m_apiClassFiles = FileUtils.getDefaultAPIClassFiles(emulatorHome);
				if(m_apiClassFiles.length == 0) {
					error("Emulator: Failed to find API class files.");
					return 1;															
				}
			} catch (IOException ioe) {
				error("Emulator: Failed to construct classpath.");
				return 1;					
			}						
		} else {
			try {
				m_apiClassFiles = FileUtils.getBootClassPathFiles(ueiBootClassPath);
				if(m_apiClassFiles.length == 0) {
					error("Emulator: Failed to find API class files.");
					return 1;															
				}
			} catch (IOException ioe) {
				error("Emulator: Failed to construct classpath.");
				return 1;					
			}
		}

		try {
			Vector apiClassPathVector = FileUtils.buildAPIClassFilePath(m_apiClassFiles);
			if(classPath != null) { 
				Vector classPathVector = FileUtils.buildClassFilePath(this.classPath);
				// API entries are removed from the user classpath, so no entry of the API path
				// remains on the user path.
				classPathVector.removeAll(apiClassPathVector);
				classPath = FileUtils.buildActualClassPath(classPathVector);
			}
			apiClassPath = FileUtils.buildActualClassPath(apiClassPathVector);
		} catch (IOException ioe) {
			error("Emulator: Failed to construct classpath.");
			return 1;					
		}
		
		return 0;
	}

	/* Common error handling method */
	private void error(Object message) {
		System.err.println(message);
	}


    /*------------------------------------------------------------------------
        Command line argument parsing helper methods.
    ------------------------------------------------------------------------*/
	
// Check if argument matches to command:
	private boolean isCommand(String argument, String commandName, boolean allowArgument) {
		if (argument==null) throw new IllegalArgumentException("Argument cannot be null.");
		if (commandName==null) throw new IllegalArgumentException("Command cannot be null.");
		// An exact match always counts. With allowArgument the name must be followed directly by
		// ':', so "-Xdevicefoo" does not match "-Xdevice". Without allowArgument, "-cp:x" does not
		// match "-cp".
		if (argument.equals(commandName)) return true;
		if (allowArgument && argument.startsWith(commandName) &&					// with : but something must follow
			argument.length()>commandName.length() &&
			argument.charAt(commandName.length())==':') return true;
		return false;
	}

// Gets unlimited string from :<value> -pattern
	private String getValueString(String argument, String commandName) {
		int alen = argument.length();
		int clen = commandName.length();
		String tmp;
		if (alen>clen) {
			// Skips the command name and the colon after it, so "-Xheapsize:512K" yields "512K".
			// The argument must already have matched isCommand. A bare "-Xheapsize" or a colon
			// with nothing after it gives null.
			tmp = argument.substring(clen+1);
			if (tmp==null || tmp.length()==0) tmp = null;
		} else tmp = null;
		return tmp;
	}

// 	Convert value string to key/value entries in map	
	private HashMap convertValueStringToMap(String valueString) {

		HashMap optionMap = new HashMap(APPOX_VALUE_NUMBER); 	
		LinkedList entrySplitted = splitValueStringToParts(valueString);

		ListIterator lsIt = entrySplitted.listIterator();		
		while (lsIt.hasNext()) {			
			String partToSplit = (String)lsIt.next();
			String[] partSpltValues = getKeyAndValue(partToSplit);
			// The map is a HashMap, so a repeated key keeps its last value and keys are later
			// visited in no fixed order. When several suboptions are invalid, which error is
			// reported does not follow their order on the command line. A part such as "=5" is
			// stored under a null key.
			optionMap.put(partSpltValues[KEY_INDEX], partSpltValues[VALUE_INDEX]);
		}
		return optionMap;			
	}
	
// Split value string to key/value entries and add them to linked list 	
	private LinkedList splitValueStringToParts(String valueString) {
		LinkedList estimList = new LinkedList();
		// StringTokenizer drops empty tokens, so "a,,b" and ",a,b," both yield the parts a and b.
		StringTokenizer suboptions = new StringTokenizer(valueString, ",");
		while (suboptions.hasMoreTokens()) {
			estimList.addLast(suboptions.nextToken());
		}
		return estimList;
	} 

// Gets key and value from '<key>=<value>' pattern and returns those in string array
	private String[] getKeyAndValue(String key_value) {

		String[] parts = new String[2];
		String key= null;
		String value= null;
		
		// Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c". "install=" and
		// plain "install" both give key "install" with a null value.
		int equalPosition = key_value.indexOf('=');
		if (equalPosition >= 0) {		
			// assuming '=' to be at the end of key
			key = key_value.substring(KEY_INDEX, equalPosition);
			if (key_value.length() > equalPosition + 1) {
				value = key_value.substring(equalPosition + 1);
			}
			
		} else {
			key = key_value;
		}
		
		// 	setting key and value to null if it's empty
	    if (key != null && key.length() == 0) { key = null; }       
	    if (value != null && value.length() == 0) { value = null; }  		  
		parts[KEY_INDEX] = key;
		parts[VALUE_INDEX] = value;
		return parts;
	}
	
	/* Parse http_proxy parameters */
	private int parseProxy(String s) {
		int n;
		String tmpString;

		// Expects "host:port" or just "host", which defaults to port 80. "proxy:8080" gives host
		// "proxy" and port 8080. ":8080" is rejected for its empty host.
		tmpString = getValueString(s,"-http_proxy");
		if (tmpString==null) {
			error("Emulator: No HTTP proxy parameters specified.");
			return 1;
		}
		
		try {
			n = tmpString.indexOf(':');
			if (n!=-1) {
				proxyHost = tmpString.substring(0,n);
				proxyPort = Integer.parseInt(tmpString.substring(n+1));
				if (proxyPort<0) {
					error("Emulator: HTTP proxy port cannot be negative.");
					return 1;
				}
			} else {
				proxyHost = tmpString;
				proxyPort = 80;
			}
			if (proxyHost.length()==0) {
				error("Emulator: No HTTP proxy host specified.");
				return 1;
			}
		} catch (Exception e) {
			error("Emulator: Failed to parse HTTP proxy attributes.");
			return 1;
		}
		return 0;
	}
	
	/* Parse jdwp parameters */	
	private int parseJDWP(String s) {
		int n;
		String tmpKey;
		String tmpValue;
		HashMap optionMap;

		// Accepts comma-separated key=value pairs named transport, address, server and suspend,
		// e.g. "transport=dt_socket,address=8000,server=y". It returns on the first invalid pair,
		// after earlier pairs may already have been applied.
		String tmpString = getValueString(s,"-Xrunjdwp");
		if (tmpString == null) {
			error("Emulator: No debugging commands specified.");
			return 1;
		}
		
		optionMap = convertValueStringToMap(tmpString);
					
		for (Iterator tmpIt = optionMap.keySet().iterator();tmpIt.hasNext();){
			tmpKey = (String) tmpIt.next();
			tmpValue = null;
			
			if ( tmpKey != null ) {
				tmpValue = (String) optionMap.get(tmpKey);
			}
			
			// A null key, from a part like "=x", matches none of the names and ends in the
			// invalid-attribute branch.
			if ("transport".equals(tmpKey)) {
				if ( tmpValue != null ) {
					if ("dt_socket".equals(tmpValue)) {
						m_jdwpTransport = tmpValue;
					}  else {
						error("Emulator: Only 'dt_socket' accepted as transport type.");
						return 1;
					}
				} else {
					error("Emulator: No debug transport type specified.");
					return 1;
				}
			} else if ("address".equals(tmpKey)) {
				try {
					if (tmpValue!=null) {
						// Only the loopback host prefixes are stripped. Any other "host:port" form
						// fails parseInt and is reported as an invalid address. Example:
						// "localhost:8000" becomes port 8000.
						if (tmpValue.startsWith("localhost:")||
                                                        tmpValue.startsWith("127.0.0.1:")) 
                                                    {
							n = tmpValue.indexOf(':');
							tmpValue = tmpValue.substring(n+1);
						} 
						m_jdwpAddress = Integer.parseInt(tmpValue);
						if (m_jdwpAddress<0) {
							error("Emulator: Debugging address cannot be negative.");
							return 1;
						}
					} else {
						error("Emulator: No debugging address specified.");
						return 1;
					}
				} catch (Exception e) {
					error ("Emulator: Invalid debugging address '"+tmpValue+"'.");
					return 1;
				}
			} else if ("server".equals(tmpKey)) {
				if ( tmpValue!=null ) {
					if ("y".equalsIgnoreCase(tmpValue)) {
						m_jdwpServerMode = true;
					} else if("n".equalsIgnoreCase(tmpValue)) {
						m_jdwpServerMode = false;
					} else {
						error("Emulator: Invalid debugging server mode value specified.");
						return 1;					
					}
				} else {
					error("Emulator: No debugging server mode value specified.");
					return 1;					
				}
			} else if ("suspend".equals(tmpKey)) {
				if (tmpValue!=null) {
					if ("y".equalsIgnoreCase(tmpValue)) {
						m_jdwpSuspendMode = true;
					} else if("n".equalsIgnoreCase(tmpValue)) {
						m_jdwpSuspendMode = false;
					} else {
						error("Emulator: Invalid debugging suspend mode value specified.");
						return 1;					
					}
				} else {
					error("Emulator: No debugging suspend mode value specified.");
					return 1;					
				} 
			} else {
				error("Emulator: Invalid debugging attribute '"+tmpKey+"'.");
				return 1;
			}
		}			
		return 0;
	}

	// Parse verbose options
	private int parseVerbose(String s) {
		String tmpString;
		LinkedList valueParts;
		String partToVerify;
		
		// A bare "-Xverbose" turns on all tracing. Otherwise each comma-separated name sets one
		// flag. Names are case-sensitive, and an unknown name fails the option after earlier names
		// were already applied.
		tmpString = getValueString(s,"-Xverbose");
		if (tmpString == null) {
			traceAll = true;
			return 0;
		}
		
		valueParts = splitValueStringToParts(tmpString);
		
		ListIterator lsIt = valueParts.listIterator();
		while (lsIt.hasNext()){
			partToVerify = (String) lsIt.next();
			if ( partToVerify.equals("all")) {
				traceAll = true; continue;
			} else if ( partToVerify.equals("allocation")) {
				traceAllocation = true; continue;
			} else if ( partToVerify.equals("gc")) {
				traceGc = true; continue;
			} else if ( partToVerify.equals("gcverbose")) {
				traceGcVerbose = true; continue;
			} else if ( partToVerify.equals("class")) {
				traceClass = true; continue;
			} else if ( partToVerify.equals("classverbose")) {
				traceClassVerbose = true; continue;
			} else if ( partToVerify.equals("verifier")) {
				traceVerifier = true; continue;
			} else if ( partToVerify.equals("stackmaps")) {
				traceStackmaps = true; continue;
			} else if ( partToVerify.equals("bytecodes")) {
				traceBytecodes = true; continue;
			} else if ( partToVerify.equals("methods")) {
				traceCalls = true; continue;
			} else if ( partToVerify.equals("methodsverbose")) {
				traceCallsVerbose = true; continue;
			} else if ( partToVerify.equals("frames")) {
				traceFrames = true; continue;
			} else if ( partToVerify.equals("stackchunks")) {
				traceStackchunks = true; continue;
			} else if ( partToVerify.equals("exceptions")) {
				traceExceptions = true; continue;
			} else if ( partToVerify.equals("events")) {
				traceEvents = true; continue;
			} else if ( partToVerify.equals("threading")) {
				traceThreading = true; continue;
			} else if ( partToVerify.equals("monitors")) {
				traceMonitors = true; continue;
			} else if ( partToVerify.equals("networking")) {
				traceNetworking = true; continue;
			} else {
				error("Emulator: Invalid verbose option '"+partToVerify+"' given.");
				return 1;
			}
		}
		return 0;
	}
	
	/* Parse heap size parameters */
	private int parseHeapSize(String tmpString) {
		if (tmpString!=null) {
			try {
				String upperString = tmpString.toUpperCase();
				if (upperString.endsWith(KILO_SUFFIX)) {
					// The suffix is matched after upper-casing, so "512k" and "512K" both give 512
					// * 1024 = 524288 bytes. "2M" gives 2 * 1048576 = 2097152.
					heapSize = Integer.parseInt(upperString.substring(0,upperString.length()-1)) * KILO_TO_BYTE;
				} else if (upperString.endsWith(MEGA_SUFFIX)) {
					heapSize = Integer.parseInt(upperString.substring(0,upperString.length()-1)) * MEGA_TO_BYTE;
				} else {
					heapSize = Integer.parseInt(upperString);
				}
				// Zero is rejected as well as negative values. The multiplication is done in int,
				// so "2048M" wraps to -2147483648 and is also rejected here. A bare suffix such as
				// "K" fails parseInt and goes to the catch instead.
				if (heapSize<=0) {
					error("Emulator: Heapsize cannot be negative.");
					return 1;
				}
			} catch (Exception e) {
				error("Emulator: Invalid heapsize '"+tmpString+"'.");
				return 1;
			}
		} else {
			error("Emulator: No heapsize specified.");
			return 1;
		}
		return 0;
	}
	
	/*
	Handle -Xjam:
		install[=<url>]
		force[=<boolean>]
		run[=<storage number or name>]
		remove[=all|<storage number or name>]
		transient=<jadurl>
		list
		storageNames
	*/
	private int parseJAM(String s) {	

		// Set before the value is validated, so it stays true even when the option fails to parse.
		m_jam = true;
		String tmpString = getValueString(s,"-Xjam");
		if (tmpString == null) {
			error("Emulator: No JAM parameters specified.");
			return 1;
		}
		
		HashMap optionMap = convertValueStringToMap(tmpString); 
		
		String tmpKey;
		String tmpValue;

		for (Object keyObject : optionMap.keySet()) {
			tmpKey = (String) keyObject;
			tmpValue = null;

			if ( tmpKey != null ) {
				tmpValue = (String) optionMap.get(tmpKey);
			}
			
			if ("install".equals(tmpKey)) {
				m_jamInstall = true;
				if (tmpValue != null) {
					try {
						m_jamInstallURL = new URL(tmpValue);
					} catch (MalformedURLException e) {
						error("Emulator: Invalid URL specified.");
						return 1;
					}
				}
			} else if ("force".equals(tmpKey)) {
				if (tmpValue != null) {
					// Boolean.valueOf yields true only for "true" in any case. Any other text,
					// such as "yes", turns force off. A bare "force" turns it on.
					m_jamForce = Boolean.valueOf(tmpValue);
				} else {
					m_jamForce = true;
				}				
			} else if ("run".equals(tmpKey)) {
				m_jamRun = true;
				if (tmpValue != null) {
					try {
						// A value that parses as an integer is taken as a storage number, anything
						// else as a storage name. Only one of the two is set; the other keeps its
						// default of -1 or null.
						m_jamRunStorageNumber = Integer.valueOf(tmpValue);
					} catch (NumberFormatException e) {
						m_jamRunStorageName = tmpValue;
					}
				}
			} else if ("remove".equals(tmpKey)) {
				m_jamRemove = true;
				if (tmpValue != null) {
					// Only the exact lowercase "all" selects removal of everything. "ALL" is
					// treated as a storage name.
					if (tmpValue.equals("all")) {
						m_jamRemoveAll = true;
					} else {
						try {
							m_jamRemoveStorageNumber = Integer.valueOf(tmpValue);
						} catch (NumberFormatException e) {
							m_jamRemoveStorageName = tmpValue;
						}
					}			
				}
			} else if ("transient".equals(tmpKey)) {
				// Unlike install, transient requires a URL value.
				m_jamTransient = true;		
				if (tmpValue != null) {
					try {
						m_jamTransientURL = new URL(tmpValue);
					} catch (MalformedURLException e) {
						error("Emulator: Invalid URL specified.");
						return 1;
					}
				} else {
					error("Emulator: No application specified.");
					return 1;
				}
			} else if ("list".equals(tmpKey)) {
				m_jamList = true;
			} else if ("storageNames".equals(tmpKey)) {
				m_jamStorageNames = true;
			} else {
				error("Emulator: Invalid JAM command.");
				return 1;
			}
		}

		return 0;
	}

}
