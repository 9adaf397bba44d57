/*
 * Gathers every setting needed to launch the emulator from one of two sources and exposes them to
 * Emulator, which also writes ports back into it. initializeFromWTK103 takes a caller's Properties
 * and derives the emulator home from the kvem.device.file path. initializeFromJBuilder5 reads the
 * home from the emulator.home system property and loads the properties file found there. Both call
 * initializeFromCommonProperties for class, binary and library paths, parse their own options, and
 * resolve the JAR from the descriptor, returning 0 or 1. After a full success, the initialized
 * flag makes later calls return 0 without change.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;
import com.nokia.phone.sdk.util.SdkChooser;
import com.nokia.phone.sdk.util.StringVector;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Properties;

class InvocationParameters {
    /**
     * Directory against which relative emulator.binary and emulator.library values are resolved.
     */
    String emulatorHome  = null;
    /**
     * Path to the native binary; Emulator runs the process in this path's parent directory.
     */
    String emulatorBinary = null;
    /**
     * emulatorHome joined with emulator.library; the debug proxy classpath starts with it.
     */
    String apiClassPath = null;
    boolean debugMode   = false;
    boolean helpText    = false;
    boolean versionText = false;
    /**
     * Bytes in initializeFromWTK103, which multiplies the kB property by 1024, but stored as given
     * by -heapsize in initializeFromJBuilder5; 0 means the default, as list shows.
     */
    int  heapSize       = 0;
    String proxyHost    = null;
    /**
     * Used when a proxy host is given without a port.
     */
    int  proxyPort      = 80;
    String classPath    = null;
    String jadFileName  = null;
    String jarFileName  = null;
    /**
     * -1 means not given; Emulator reserves a free port for it in debug mode while it is still
     * negative.
     */
    int  kvmPort        = -1;
    /**
     * Stays -1 until Emulator stores the number of its reserved listening port here, before the
     * command is formed.
     */
    int  parentPort     = -1;
    /**
     * Options the active initializer does not recognise, kept in order for the subclass that
     * builds the command.
     */
    StringVector otherParams = new StringVector();
    /**
     * Assigned only by initializeFromWTK103; initializeFromJBuilder5 loads into a local object, so
     * the field stays null there.
     */
    Properties properties = null;

    /**
     * Set only from kvem.trace.* properties in initializeFromWTK103; all stay false after
     * initializeFromJBuilder5.
     */
    boolean traceCalls = false;
    boolean traceNetworking = false;
    boolean traceGcVerbose = false;
    boolean traceExceptions = false;
    boolean traceStackchunks = false;
    boolean traceFrames = false;
    boolean traceClassVerbose = false;
    boolean traceEvents = false;
    boolean traceAllocation = false;
    boolean traceStackmaps = false;
    boolean traceClass = false;
    boolean traceAll = false;
    boolean traceVerifier = false;
    boolean traceMonitors = false;
    boolean traceGc = false;
    boolean traceCallsVerbose = false;
    boolean traceThreading = false;
    boolean traceBytecodes = false;

    /**
     * Set only at the end of a full successful pass; -help and -version return before that, so a
     * later call parses again.
     */
    boolean     initialized     = false;
    /**
     * Holds the kvem.device.file value in initializeFromWTK103 and the properties file built from
     * emulator.home in initializeFromJBuilder5.
     */
    String      propertiesFile  = null;
    String      emulatorClass   = null;
    boolean     launchKDP       = false; // whether the KDP must be launched out-of-proc
    int         debugPort       = -1;    // proxy local port to listen on

    /**
     * Reads -help, -version, -classpath, -descriptor, -debugger and -port from the arguments, then
     * proxy, heap and trace settings from the given properties.
     */
    int initializeFromWTK103(Properties     properties,
                             String []      commandLineArgs)
    {
        String emulatorDir     = null;

        if (initialized)
            return 0;

        this.properties = properties;

        // The property must name a file whose directory becomes emulatorHome, e.g.
        // /opt/sdk/phone/device.properties gives /opt/sdk/phone.
        if ((propertiesFile = properties.getProperty("kvem.device.file")) == null || propertiesFile.equals(""))
        {
            System.err.println("Emulator: kvem.device.file not set in property file.");
            return 1;
        }

        // Get the emulator.home from the kvem.device.file property
        // Chop off the filename, and leave only the directory
        try {
                // A bare file name has no parent, so getParent returns null and initialization
                // fails.
                emulatorDir = (new File(propertiesFile)).getParent();

                if (emulatorDir == null || emulatorDir.equals(""))
                {
                    System.err.println("Emulator: kvem.device.file not properly set.");
                    return 1;
                }
                    
                this.emulatorHome = emulatorDir;
        }
        catch (Exception e) {
                System.err.println("Emulator: kvem.device.file not properly set.");
                return 1;
        }

        // Runs before the arguments are read, so even -help needs valid emulator.class, binary and
        // library settings.
        if (initializeFromCommonProperties(properties) != 0)
            return 1;

        // Read command line arguments
        for (int i = 0; i < commandLineArgs.length; i++)
        {
            // -help and -version end parsing at once and return 0 before the JAR, proxy, heap and
            // trace settings are read or initialized is set.
            if (commandLineArgs[i].equals("-help"))
            {
                helpText = true;
                return 0;
            }

            if (commandLineArgs[i].equals("-version"))
            {
                versionText = true;
                return 0;
            }

            // Checked before the ++i reads below, so a trailing -classpath or -descriptor is
            // reported instead of throwing; -port relies on its own catch.
            if ((commandLineArgs[i].equals("-classpath") || commandLineArgs[i].equals("-descriptor"))
                && i + 1 >= commandLineArgs.length)
            {
                System.err.println("Emulator: missing value for " + commandLineArgs[i] + ".");
                return 1;
            }

            if (commandLineArgs[i].equals("-classpath"))
                classPath = commandLineArgs[++i];

            else if (commandLineArgs[i].equals("-descriptor"))
                jadFileName = commandLineArgs[++i];

            else if (commandLineArgs[i].equals("-debugger"))
                debugMode = true;

            else if (commandLineArgs[i].equals("-port"))
            {
                try {
                    // A missing value throws ArrayIndexOutOfBoundsException and a non-number
                    // NumberFormatException; both reach the catch and return 1.
                    kvmPort = Integer.parseInt(commandLineArgs[++i]);
                }
                catch(Exception e) {
                    System.err.println("Emulator: Illegal debug port.");
                    return 1;
                }
            }

            // Any other options are collected for the subclasses
            else
                otherParams.add(commandLineArgs[i]);
        }

        // Runs even without -descriptor, in which case jadFileName is still null.
        jarFileName = (new JAD(this.jadFileName)).resolveJAR();

        // KDP is not launched in this mode
        launchKDP = false;

        // These locals shadow the fields; only a non-empty host sets this.proxyHost and
        // this.proxyPort, otherwise the fields keep null and 80.
        String proxyHost  = properties.getProperty("http.proxyHost");
        String proxyPort  = properties.getProperty("http.proxyPort");

        if (proxyHost != null && !proxyHost.equals(""))
        {
            // A missing or empty port is replaced by 80 before parsing.
            if ((proxyPort == null) || (proxyPort.equals("")))
                proxyPort = "80";

            this.proxyHost  = proxyHost;

            try
            {
                this.proxyPort = Integer.parseInt(proxyPort);
            }
            catch (Exception e) {
                System.err.println("Emulator: Illegal HTTP proxy port.");
                return 1;
            }
        }

        String heapSizeString = properties.getProperty("heap.size");
        int heapSize = 0;

        if (heapSizeString != null && !heapSizeString.equals(""))
        {
            try
            {
                // Convert from kB to B
                heapSize = Integer.parseInt(heapSizeString) * 1024;

                if (heapSize <= 0)
                {
                    System.err.println("Emulator: Illegal heap size.");
                    return 1;
                }
            }
            catch (Exception e) {
                System.err.println("Emulator: Illegal heap size.");
                return 1;
            }

            this.heapSize = heapSize;
        }

        // Set the tracing options
        if ("true".equals(properties.getProperty("kvem.trace.calls")))
            traceCalls = true;
        if ("true".equals(properties.getProperty("kvem.trace.networking")))
            traceNetworking = true;
        if ("true".equals(properties.getProperty("kvem.trace.gc.verbose")))
            traceGcVerbose = true;
        if ("true".equals(properties.getProperty("kvem.trace.exceptions")))
            traceExceptions = true;
        if ("true".equals(properties.getProperty("kvem.trace.stackchunks")))
            traceStackchunks = true;
        if ("true".equals(properties.getProperty("kvem.trace.frames")))
            traceFrames = true;
        if ("true".equals(properties.getProperty("kvem.trace.class.verbose")))
            traceClassVerbose = true;
        if ("true".equals(properties.getProperty("kvem.trace.events")))
            traceEvents = true;
        if ("true".equals(properties.getProperty("kvem.trace.allocation")))
            traceAllocation = true;
        if ("true".equals(properties.getProperty("kvem.trace.stackmaps")))
            traceStackmaps = true;
        if ("true".equals(properties.getProperty("kvem.trace.class")))
            traceClass = true;
        if ("true".equals(properties.getProperty("kvem.trace.all")))
            traceAll = true;
        if ("true".equals(properties.getProperty("kvem.trace.verifier")))
            traceVerifier = true;
        if ("true".equals(properties.getProperty("kvem.trace.monitors")))
            traceMonitors = true;
        if ("true".equals(properties.getProperty("kvem.trace.gc")))
            traceGc = true;
        if ("true".equals(properties.getProperty("kvem.trace.calls.verbose")))
            traceCallsVerbose = true;
        if ("true".equals(properties.getProperty("kvem.trace.threading")))
            traceThreading = true;
        if ("true".equals(properties.getProperty("kvem.trace.bytecodes")))
            traceBytecodes = true;

        // Debug mode here requires an explicit -port, so Emulator never picks one in this mode.
        if (this.debugMode)
            // The debug port parameter is required in debug mode
            if (kvmPort < 0)
            {
                System.err.println("Emulator: debug port parameter missing.");
                return 1;
            }

        initialized = true;

        return 0;
    }

    /**
     * Reads the emulator home from emulator.home, loads the properties file found there, and
     * parses a wider option set with aliases and a bare .jad name; proxy and heap come only from
     * options, and no trace properties are read.
     */
    int initializeFromJBuilder5(
                                String []      args)
    {
        Properties properties = new Properties();
        String     emulatorDir = null;

        if (initialized)
            return 0;

        try {
                // getProperty can throw SecurityException under a security manager; that is
                // treated as unset.
                emulatorDir = System.getProperty("emulator.home");
        }
        catch (Exception e) {
            emulatorDir = null;
        }

        // Sanity check for emulator.home system property
        if ((this.emulatorHome = emulatorDir) == null || emulatorHome.equals(""))
        {
            System.err.println("System property emulator.home not set.");
            return 1;
        }

        String emulatorName = null;
        File   emulatorDirFile = null;

        try {
                // Check whether the path points to an appropriate directory
                emulatorDirFile = new File(emulatorDir);
                // Same checks as Emulator.getProperties: an absolute, existing directory with a
                // non-empty last name, e.g. /opt/sdk/phone leads to
                // /opt/sdk/phone/phone.properties.
                if (!emulatorDirFile.isAbsolute()
                    || !emulatorDirFile.exists()
                    || !emulatorDirFile.isDirectory()) {
                    System.err.println("Invalid system property emulator.home.");
                    return 1;
                }
                // Extract the last name in the emulatorDir path
                if ((emulatorName = emulatorDirFile.getName()).equals(""))
                {
                    System.err.println("Invalid system property emulator.home.");
                    return 1;
                }
        }
        catch (Exception e) {
                System.err.println("Invalid system property emulator.home.");
                return 1;
        }

        propertiesFile = emulatorDir + File.separator + emulatorName + ".properties";

        // Read the emulator properties file
        try
        {
            // The inner finally closes the stream whether load succeeds or throws; either failure
            // returns 1 from the outer catch.
            FileInputStream in = new FileInputStream(propertiesFile);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
        catch (Exception e) {
            System.err.println("Cannot read properties from " + propertiesFile);
            return 1;
        }

        if (initializeFromCommonProperties(properties) != 0)
            return 1;

        // The whole loop shares one try, so a missing option value or an unparsable number returns
        // 1 without a message; only -http_proxy prints one.
        try {

            for (int i = 0; i < args.length; i++)
            {
                if (args[i].equals("-help"))
                {
                    this.helpText = true;
                    return 0;
                }

                if (args[i].equals("-version"))
                {
                    this.versionText = true;
                    return 0;
                }

                if (args[i].equals("-http_proxy"))
                {
                    // Read before the inner try, so a missing value after -http_proxy is caught by
                    // the outer handler.
                    String proxy = args[++i];
                    try {
                        // Splits at the first colon: proxy:8080 gives host proxy and port 8080,
                        // proxy alone gives port 80, and proxy: fails because the empty string
                        // cannot be parsed.
                        int index = proxy.indexOf(':');

                        if (index != -1)
                        {
                            this.proxyHost = proxy.substring(0, index);
                            this.proxyPort = Integer.parseInt(proxy.substring(index + 1));
                        }
                        else
                        {
                            this.proxyHost = proxy;
                            this.proxyPort = 80;
                        }
                    }
                    catch (Exception e) {
                        System.err.println(e);
                        System.err.println("Emulator: Illegal proxy parameter.");
                        return 1;
                    }
                }

                else if (args[i].equals("-debugger") || args[i].equals("-debug"))
                    this.debugMode = true;

                else if (args[i].equals("-dbg_port") || args[i].equals("-l"))
                    this.debugPort = Integer.parseInt(args[++i]);

                else if (args[i].equals("-port") || args[i].equals("-vm_port"))
                    this.kvmPort = Integer.parseInt(args[++i]);

                else if (args[i].equals("-classpath"))
                    this.classPath = args[++i];

                else if (args[i].equals("-Xdescriptor") || args[i].equals("-descriptor")
                || args[i].equals("-jad"))
                    this.jadFileName = args[++i];

                else if (args[i].endsWith(".jad") && (args[i].charAt(0) != '-'))
                    this.jadFileName = args[i];

                else if (args[i].equals("-heapsize"))
                    this.heapSize = Integer.parseInt(args[++i]);

                else
                    otherParams.add(args[i]);
            }

        } catch (Exception e) {
            return 1;
        }

        // Same JAR resolution as initializeFromWTK103; jadFileName may still be null if no
        // descriptor was given.
        jarFileName = (new JAD(this.jadFileName)).resolveJAR();

        // Debug mode here makes executeNativeEmulator start the proxy; no port is required, since
        // Emulator reserves one while kvmPort is negative.
        this.launchKDP = this.debugMode;

        initialized = true;

        return 0;
    }

    /**
     * Fills emulatorClass, emulatorBinary and apiClassPath, returning 1 if any cannot be set;
     * emulatorHome must already be set because both paths are resolved against it.
     */
    private int initializeFromCommonProperties(Properties properties)
    {
        // Find out the emulator class and which sdk to use
        if ((this.emulatorClass = properties.getProperty("emulator.class")) == null || this.emulatorClass.equals(""))
        {
            System.err.println("Emulator: emulator.class not set.");
            return 1;
        }

        // Which sdk should we use:
        if ((emulatorBinary = properties.getProperty("emulator.binary")) == null || emulatorBinary.equals(""))
        {
            // No emulator binary configured in the property file;
            // let the user choose an sdk location

            emulatorBinary = (new SdkChooser()).SelectSDK(emulatorHome);

            if (emulatorBinary == null)
                return 1;
            else
                properties.setProperty("emulator.binary", (emulatorBinary = emulatorBinary));
        }
        else
        {
            // A configured value is relative to emulatorHome, e.g. bin/emu with home
            // /opt/sdk/phone becomes /opt/sdk/phone/bin/emu.
            emulatorBinary = emulatorHome + File.separator + emulatorBinary;

            File f = new File(emulatorBinary);

            // A configured binary that does not exist falls back to the chooser, as when no value
            // is set.
            if (!f.exists()) {
                // File has not been found with the current setting, please
                // choose another sdk location and continue

                emulatorBinary = (new SdkChooser()).SelectSDK(emulatorHome);

                if (emulatorBinary == null)
                    return 1;
                else
                    properties.setProperty("emulator.binary", (emulatorBinary = emulatorBinary));
            }
        }

        if ((apiClassPath = properties.getProperty("emulator.library")) == null || apiClassPath.equals(""))
        {
            System.err.println("Property emulator.library undefined.");
            return 1;
        }

        // The library path is always taken relative to emulatorHome and is not checked for
        // existence.
        apiClassPath = emulatorHome + File.separator + apiClassPath;

        return 0;
    }

    /**
     * Prints the resolved settings; the proxy line reads null:80 when no host was set.
     */
    public void list(PrintStream out)
    {
        out.println("Invocation parameters:");
        out.println("emulator home: " + emulatorHome);
        out.println("API classpath: " + apiClassPath);
        out.println("binary:      " + emulatorBinary);
        out.println("debug:       " + debugMode);
        out.println("launch kdp:  " + launchKDP);
        out.println("heap size:   " + (heapSize > 0 ? (heapSize + " B") : "<default>"));
        out.println("http proxy:  " + proxyHost  + ":" + proxyPort);
        out.println("classpath:   " + classPath);
        out.println("jad file:    " + (jadFileName != null ? jadFileName : "<none>"));
        out.println("jar file:    " + (jarFileName != null ? jarFileName : "<none>"));

        out.println("tracing options:");
        out.println("trace calls: " + traceCalls);
        out.println("trace networking: " + traceNetworking);
        out.println("trace GC verbose: " + traceGcVerbose);
        out.println("trace exceptions: " + traceExceptions);

        out.println("orher flags: " + (otherParams != null ? otherParams.toString() : "<none>"));

        out.flush();
    }

     /**
     * @return the emulatorHome
     */
    public String getEmulatorHome() {
        return emulatorHome;
    }
    
     /**
     * @return the emulatorBinary
     */
    public String getEmulatorBinary() {
        return emulatorBinary;
    }
    
     /**
     * @return the apiClassPath
     */
    public String getApiClassPath() {
        return apiClassPath;
    }
    
     /**
     * @return the debugMode
     */
    public boolean getDebugMode() {
        return debugMode;
    }
    
     /**
     * @return the helpText
     */
    public boolean getHelpText() {
        return helpText;
    }
    
     /**
     * @return the versionText
     */
    public boolean getVersionText() {
        return versionText;
    }
    
     /**
     * @return the heapSize
     */
    public int getHeapSize() {
        return heapSize;
    }
    
     /**
     * @return the proxyHost
     */
    public String getProxyHost() {
        return proxyHost;
    }
    
     /**
     * @return the proxyPort
     */
    public int getProxyPort() {
        return proxyPort;
    }
    
     /**
     * @return the classPath
     */
    public String getClassPath() {
        return classPath;
    }
    
     /**
     * @return the jadFileName
     */
    public String getJadFileName() {
        return jadFileName;
    }
    
     /**
     * @return the jarFileName
     */
    public String getJarFileName() {
        return jarFileName;
    }
    
     /**
     * @return the kvmPort
     */
    public int getKvmPort() {
        return kvmPort;
    }
    
     /**
     * @return the parentPort
     */
    public int getParentPort() {
        return parentPort;
    }
    
     /**
     * @return the otherParams
     */
    public StringVector getOtherParams() {
        return otherParams;
    }
    
     /**
     * @return the properties
     */
    public Properties getProperties() {
        return properties;
    }
    
     /**
     * @return the traceCalls
     */
    public boolean getTraceCalls() {
        return traceCalls;
    }
    
     /**
     * @return the traceNetworking
     */
    public boolean getTraceNetworking() {
        return traceNetworking;
    }
    
     /**
     * @return the traceGcVerbose
     */
    public boolean getTraceGcVerbose() {
        return traceGcVerbose;
    }
    
     /**
     * @return the traceExceptions
     */
    public boolean getTraceExceptions() {
        return traceExceptions;
    }
    
     /**
     * @return the traceStackchunks
     */
    public boolean getTraceStackchunks() {
        return traceStackchunks;
    }
    
     /**
     * @return the traceFrames
     */
    public boolean getTraceFrames() {
        return traceFrames;
    }
    
     /**
     * @return the traceClassVerbose
     */
    public boolean getTraceClassVerbose() {
        return traceClassVerbose;
    }
    
     /**
     * @return the traceEvents
     */
    public boolean getTraceEvents() {
        return traceEvents;
    }
    
     /**
     * @return the traceAllocation
     */
    public boolean getTraceAllocation() {
        return traceAllocation;
    }
    
     /**
     * @return the traceStackmaps
     */
    public boolean getTraceStackmaps() {
        return traceStackmaps;
    }
    
     /**
     * @return the traceClass
     */
    public boolean getTraceClass() {
        return traceClass;
    }
    
     /**
     * @return the traceAll
     */
    public boolean getTraceAll() {
        return traceAll;
    }
    
     /**
     * @return the traceVerifier
     */
    public boolean getTraceVerifier() {
        return traceVerifier;
    }
    
     /**
     * @return the traceMonitors
     */
    public boolean getTraceMonitors() {
        return traceMonitors;
    }
    
     /**
     * @return the traceGc
     */
    public boolean getTraceGc() {
        return traceGc;
    }
    
     /**
     * @return the traceCallsVerbose
     */
    public boolean getTraceCallsVerbose() {
        return traceCallsVerbose;
    }
    
     /**
     * @return the traceThreading
     */
    public boolean getTraceThreading() {
        return traceThreading;
    }
    
    /**
     * @return the traceBytecodes
     */
    public boolean getTraceBytecodes() {
        return traceBytecodes;
    }

    public String getEmulatorClass() {
        return emulatorClass;
    }

    public void setParentPort(int port) {
        this.parentPort = port;
    }

    public void setKvmPort(int port) {
        this.kvmPort = port;
    }
}
