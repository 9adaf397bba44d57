/*
 * Collects emulator launch settings from a properties set and a command-line argument array into
 * package-visible fields, which callers read through getters. A caller runs one of two
 * initializers first. initializeFromWTK103 takes the properties from its caller and derives the
 * emulator home from a config-file path entry; initializeFromJBuilder5 derives the home from a
 * system property and loads the config file itself. Both then call parseArguments, which runs
 * configureFromProperties (this needs emulatorHome already set) before it walks the arguments.
 * When the walk ends by running out of arguments, the jar name is resolved from the jad file and
 * configLoaded stops any later initialization.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.ClassPathUtils;
import com.nokia.phone.sdk.util.EmulatorLocator;
import com.nokia.phone.sdk.util.JAD;
import com.nokia.phone.sdk.util.StringVector;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Objects;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Option names, property keys and messages are written as encoded literals and passed through
 * decrypt at each use, so comparisons and output depend on that decoding.
 */
class InvocationParameters {
    String emulatorHome = null;
    String emulatorBinary = null;
    String apiClassPath = null;
    boolean debugMode = false;
    boolean helpText = false;
    boolean noArgs = false;
    boolean versionText = false;
    /**
     * Zero means no heap size was given; printConfiguration checks for a value above zero.
     */
    int heapSize = 0;
    String proxyHost = null;
    /**
     * Port used when a proxy is given without one, both on the command line and in the properties.
     */
    int proxyPort = 80;
    String classPath = null;
    String jadFileName = null;
    String jarFileName = null;
    /**
     * Minus one means unset; initializeFromWTK103 rejects debug mode while this is still negative.
     */
    int kvmPort = -1;
    /**
     * Set only through setParentPort; argument parsing never touches it.
     */
    int parentPort = -1;
    StringVector otherParams = new StringVector();
    Properties properties = null;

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
     * Set only after a full successful initialization; both initializers return 0 at once when it
     * is already true.
     */
    boolean configLoaded = false;
    String configFilePath = null;
    String emulatorClass = null;
    boolean launchKDP = false;
    int debugPort = -1;

    private final int stateIdle = 0;
    private final int stateStarting = 1;

    private final int stateStopped = 2;

    private String lastArgument = null;

    /**
     * Filled only by initializeFromWTK103, from the length of the array it receives.
     */
    public int numberOfArgs = 0;

    private boolean requireArguments = true;
    private boolean ignoreUnknownArgs = false;

    /**
     * Returns 1 on any failure, 0 when a help or version option stops the walk, and 2 when every
     * argument has been consumed; the initializers go on with jar and property handling only on 2.
     * Options that take a value advance idx and read the next element, so a missing value throws
     * ArrayIndexOutOfBoundsException, and the outer catch turns that into 1.
     */
    int parseArguments(String args[], Properties p) {
        int state = stateIdle;
        int idx = 0;

        // load the config file. This will be overwritten if the arguments
        // are loaded
        if ((configureFromProperties(p) != 0)) {
            // fail
            return 1;
        }

        // With an empty array the loop below returns 2 straight away, so only the properties step
        // runs.
        if (args.length == 0) {
            noArgs = true;
        }

        try {
            while (state != stateStopped) {
                if (idx >= args.length) {
                    return 2;
                }

                // help text
                else if (args[idx].equals(decrypt(""))) {
                    // Stopping here returns 0, so the caller skips jar resolution and leaves
                    // configLoaded false.
                    helpText = true;
                    state = stateStopped;
                    continue;
                }

                // version
                else if (args[idx].equals(decrypt(""))) {
                    versionText = true;
                    state = stateStopped;
                    continue;
                }

                // proxy host:port
                else if (args[idx].equals(decrypt(""))) {
                    // The value is read outside the inner try, so a missing value fails through
                    // the outer catch without printing the exception.
                    idx++;
                    String temp = args[idx];
                    try {
                        // Example: "proxy:8080" splits at index 5 into host "proxy" and port 8080,
                        // while "proxy" with no colon keeps port 80. A non-numeric port fails
                        // parseInt and returns 1.
                        int divider = temp.indexOf(':');
                        if (divider != -1) {
                            // first section is the host
                            proxyHost = temp.substring(0, divider);

                            // second is the port
                            proxyPort = Integer.parseInt(temp.substring(divider + 1));
                        } else {
                            proxyHost = temp;
                            proxyPort = 80;
                        }
                    } catch (Exception e) {
                        System.err.println(e);
                        System.err.println(decrypt(""));
                        return 1;
                    }
                }

                // debug mode
                else if (args[idx].equals(decrypt("")) || args[idx].equals(decrypt(""))) {
                    debugMode = true;
                }

                // set debug port
                else if (args[idx].equals(decrypt("")) || args[idx].equals(decrypt(""))) {
                    idx++;
                    // A non-numeric value throws NumberFormatException, which the outer catch
                    // turns into 1.
                    debugPort = Integer.parseInt(args[idx]);
                }

                // kvm port
                else if (args[idx].equals(decrypt("")) || args[idx].equals(decrypt(""))) {
                    // Unlike the debug port, a bad or missing value is caught here, a message is
                    // printed, and 1 is returned.
                    try {
                        idx++;
                        kvmPort = Integer.parseInt(args[idx]);
                    } catch (Exception e) {
                        System.err.println(decrypt(""));
                        return 1;
                    }
                }

                // set class path
                else if (args[idx].equals(decrypt(""))) {
                    idx++;
                    classPath = args[idx];
                }
                // set jad or jar file
                else if (args[idx].equals(decrypt("")) || args[idx].equals(decrypt("")) || args[idx].equals(decrypt(""))) {

                    // name of the jad file
                    idx++;
                    // A later positional argument can overwrite this through the resolveJad branch
                    // below.
                    jadFileName = args[idx];
                }

                else if (args[idx].endsWith(decrypt("")) && args[idx].charAt(0) != '-') {

                    // name of the jad file
                    jadFileName = args[idx];
                }

                // heapsize
                else if (args[idx].equals(decrypt(""))) {
                    idx++;
                    // Taken as given, with no scaling and no range check, unlike the heap property
                    // handled in initializeFromWTK103.
                    heapSize = Integer.parseInt(args[idx]);

                }

                // anything else is an extra parameter or the application name
                else {
                    // prefixed or absolute arguments are kept as extra parameters
                    boolean checkParams = false;

                    // Arguments with either encoded prefix, or absolute paths, are passed through
                    // untouched in otherParams; anything else is treated as the application name.
                    String temp = new String(args[idx]);
                    File checkFile = new File(temp);
                    if (temp.startsWith(decrypt("")) || temp.startsWith(decrypt(""))) {
                        checkParams = true;
                    } else if (checkFile != null && checkFile.isAbsolute()) {
                        checkParams = true;
                    }

                    // Several positional arguments are each processed in turn, so the last one
                    // that resolves sets jadFileName.
                    if (checkParams) {
                        otherParams.add(temp);
                    } else {
                        // Any failure here (the jad cannot be resolved, or classPath is still null
                        // for the tokenizer) is swallowed, and parsing goes on with the fields as
                        // they stood before.
                        try {
                            // this is the application name (or jar file)
                            lastArgument = temp;

                            // resolve the jad file
                            jadFileName = ClassPathUtils.resolveJad(lastArgument, getClassPath());

                            // remove own path from class path
                            String ownPath = ClassPathUtils.ownJarPath();
                            // The own jar is dropped by comparing entries case-insensitively.
                            // Example: "a.jar:OWN.jar:b.jar" with own path "own.jar" becomes
                            // "a.jar:b.jar:", so the result keeps a trailing separator.
                            StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
                            StringBuffer result = new StringBuffer("");
                            while (st.hasMoreTokens()) {
                                String current = st.nextToken();
                                if (!current.equalsIgnoreCase(ownPath)) {
                                    result = result.append(current).append(File.pathSeparator);
                                }
                            }
                            classPath = result.toString();
                        } catch (Exception e) {
                            // application name not recognized, continue anyway
                        }
                    }
                }

                // next
                idx++;
            }
        } catch (Exception e) {
            // Covers runtime exceptions from any branch, chiefly a missing option value or a bad
            // number.
            return 1;
        }
        return 0;
    }

    /**
     * The properties must hold the config-file path, and its parent directory becomes
     * emulatorHome. That directory is set before parseArguments because configureFromProperties
     * builds paths from it.
     */
    int initializeFromWTK103(Properties p, String args[]) {
        if (configLoaded) {
            return 0;
        }

        // Kept for getProperties; configureFromProperties may also write a located binary back
        // into this same object.
        this.properties = p;

        // keep the number of arguments we received
        numberOfArgs = args.length;

        // the config file path; the emulator home is its parent directory
        configFilePath = p.getProperty(decrypt(""));
        // A missing or empty entry prints a message and returns 1 without parsing any arguments.
        if (configFilePath == null || configFilePath.equals("")) {
            // property missing or empty
            System.err.println(decrypt(""));
            return 1;
        } else {
            try {
                // set home
                File temp = new File(configFilePath);
                // A bare file name with no directory has no parent, which is rejected, since every
                // later path is built on the home.
                String pa = temp.getParent();
                if (pa == null || pa.equals("")) {
                    System.err.println(decrypt(""));
                    return 1;
                }

                emulatorHome = pa;
            } catch (Exception e) {
                System.err.println(decrypt(""));
                return 1;
            }

            int ret = parseArguments(args, p);
            // Passes back a failure (1) or a help/version stop (0); only 2, which means all
            // arguments were consumed, goes on.
            if (ret != 2) {
                return ret;
            }

            // resolve the jar from the jad file
            JAD jadf = new JAD(jadFileName);
            // Reached even when no jad name was set by the arguments, in which case JAD receives
            // null.
            jarFileName = jadf.resolveJarName();

            // Debug mode from the arguments does not launch the debug agent on this path, unlike
            // initializeFromJBuilder5.
            launchKDP = false;

            // set proxy value from the properties
            {
                String temp = p.getProperty(decrypt(""));
                String temp2 = p.getProperty(decrypt(""));
                // These properties are applied after argument parsing, so a non-empty host entry
                // replaces any proxy given on the command line. If the port entry is empty, an
                // encoded default is parsed.
                if (temp != null && !temp.equals("")) {
                    if (temp2 == null || temp2.equals("")) {
                        temp2 = decrypt("");
                    }

                    proxyHost = temp;
                    try {
                        proxyPort = Integer.parseInt(temp2);
                    } catch (Exception e) {
                        System.err.println(decrypt(""));
                        return 1;
                    }
                }
            }

            // set heap
            {
                // Also applied after parsing, so a valid property replaces a command-line heap
                // size.
                String temp = p.getProperty(decrypt(""));
                if (temp != null && !temp.equals("")) {
                    try {
                        int t = Integer.parseInt(temp);
                        // The property value is scaled by 1024: "512" gives 524288. Zero or a
                        // negative value is rejected, and so is 2097152, because 2097152 * 1024 =
                        // 2^31 wraps to a negative int.
                        t *= 1024;
                        if (t > 0) {
                            heapSize = t;
                        } else {
                            System.err.println(decrypt(""));
                            return 1;
                        }
                    } catch (Exception e) {
                        System.err.println(decrypt(""));
                        return 1;
                    }
                }
            }

            // trace calls
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                // Each trace flag is set only when its property exactly equals the encoded value;
                // Objects.equals treats an absent property as no match. Flags are only switched on
                // here, never reset.
                traceCalls = true;
            }

            // trace networking calls
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceNetworking = true;
            }

            // trace gc verbose
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceGcVerbose = true;
            }

            // trace exceptions
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceExceptions = true;
            }

            // trace stack chunks
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceStackchunks = true;
            }

            // trace frames
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceFrames = true;
            }

            // trace class verbose
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceClassVerbose = true;
            }
            // trace events
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceEvents = true;
            }
            // trace allocation
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceAllocation = true;
            }
            // trace stackmaps
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceStackmaps = true;
            }
            // trace class
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceClass = true;
            }
            // trace all
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceAll = true;
            }
            // trace verifier
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceVerifier = true;
            }
            // trace monitors
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceMonitors = true;
            }
            // trace gc
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceGc = true;
            }
            // trace calls verbose
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceCallsVerbose = true;
            }
            // trace threading
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceThreading = true;
            }
            // trace bytecodes
            if (Objects.equals(p.getProperty(decrypt("")), decrypt(""))) {
                traceBytecodes = true;
            }

            // Runs after all properties, so a kvm port supplied on the command line meets this
            // check.
            if (debugMode && kvmPort < 0) { // debug mode needs a kvm port
                System.err.println(decrypt(""));
                return 1;
            }

            // Reached only after every check passed; an earlier return leaves the object open to
            // another initialization attempt.
            configLoaded = true;
        }

        return 0;
    }

    /**
     * Does not store the loaded properties in the properties field and does not set numberOfArgs;
     * both stay as they were.
     */
    int initializeFromJBuilder5(String args[]) {
        Properties p = new Properties();

        // Checked after the Properties object is created, so a repeat call only allocates an
        // unused object.
        if (configLoaded) {
            return 0;
        }

        // read emulator home from a system property
        try {
            // Any exception from the lookup is ignored, and a null or empty result is rejected
            // with a message further down.
            emulatorHome = System.getProperty(decrypt(""));
        } catch (Exception e) {
        }

        if (emulatorHome != null && !emulatorHome.equals("")) {
            File temp = null;
            try {
                // home dir must be absolute
                temp = new File(emulatorHome);
                // The home must be an absolute path to an existing directory; a relative path
                // fails even when it exists.
                if (!temp.isAbsolute() || !temp.exists() || !temp.isDirectory()) {
                    System.err.println(decrypt(""));
                    return 1;
                } else {
                    // The config file is named after the home directory itself. For example, home
                    // /opt/emu yields /opt/emu/emu followed by the encoded suffix.
                    String devName = temp.getName();
                    if (devName.equals("")) {
                        System.err.println(decrypt(""));
                        return 1;
                    }
                    configFilePath = emulatorHome + File.separator + devName + decrypt("");
                }
            } catch (Exception e) {
                System.err.println(decrypt(""));
                return 1;
            }

            // load the config file
            try {
                // The stream is closed in finally, so a load error does not leave the file open;
                // either failure prints the path and returns 1.
                FileInputStream in = new FileInputStream(configFilePath);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                System.err.println(decrypt("") + configFilePath);
                return 1;
            }

            // The freshly loaded properties go to parseArguments and so to
            // configureFromProperties, which needs emulatorHome, already set above.
            int ret = parseArguments(args, p);
            if (ret != 2) {
                return ret;
            }
            // resolve the jar from the jad file
            JAD jadf = new JAD(jadFileName);
            jarFileName = jadf.resolveJarName();
            // On this path the debug agent launch follows the parsed debug option directly, and no
            // kvm port check is made.
            launchKDP = debugMode;

            configLoaded = true;
        } else {
            System.err.println(decrypt(""));
            return 1;
        }

        return 0;
    }

    /**
     * Fills emulatorClass, emulatorBinary and apiClassPath from the properties, returning 0 on
     * success and 1 on the first missing value. It must run after emulatorHome is set, because
     * both paths are built on it.
     */
    protected int configureFromProperties(Properties p) {
        // get the emulator class
        emulatorClass = p.getProperty(decrypt(""));
        if (emulatorClass == null || emulatorClass.equals("")) {
            System.err.println(decrypt(""));
            return 1;
        }

        // set emulator binary using home
        emulatorBinary = p.getProperty(decrypt(""));
        // Without a binary entry the locator searches under the home. Its result is written back
        // into the properties, so later readers of the same object see the located path.
        if (emulatorBinary == null || emulatorBinary.equals("")) {
            // try to locate explicitly, because none was provided
            String def = new EmulatorLocator().locate(emulatorHome);
            // A failed lookup returns 1 without printing anything, unlike the other failures in
            // this method.
            if (def == null) {
                return 1;
            }
            p.setProperty(decrypt(""), def);
            emulatorBinary = def;
        } else {
            // A given binary is taken as relative to the home; when that file does not exist, the
            // locator result replaces it in the same way as for a missing entry.
            emulatorBinary = emulatorHome + File.separator + emulatorBinary;
            if (!new File(emulatorBinary).exists()) {
                // try to locate explicitly, because the one provided doesn't exist
                String def = new EmulatorLocator().locate(emulatorHome);
                if (def == null) {
                    return 1;
                }
                p.setProperty(decrypt(""), def);
                emulatorBinary = def;
            }
        }

        // set api class path relative to home
        apiClassPath = p.getProperty(decrypt(""));
        // Every entry of the list must be relative to the home, since each one is prefixed with
        // it.
        if (apiClassPath == null || apiClassPath.equals("")) {
            System.err.println(decrypt(""));
            return 1;
        } else {
            StringBuffer cp = new StringBuffer();
            // split takes a regular expression; the platform separators ':' and ';' match
            // themselves literally.
            String[] foo = apiClassPath.split(File.pathSeparator);
            for (int i = 0; i < foo.length; i++) {
                // Example on Unix: home /emu and "lib/a.zip:lib/b.zip" give
                // "/emu/lib/a.zip:/emu/lib/b.zip:" before the last character is cut off.
                cp.append(emulatorHome + File.separator + foo[i] + File.pathSeparator);
            }
            // remove trailing path separator
            apiClassPath = cp.substring(0, cp.length() - 1);
        }

        return 0;
    }

    /**
     * Writes a readable subset of the settings; of the trace flags only four are printed, while
     * toString covers all of them.
     */
    public void printConfiguration(PrintStream s) {
        s.println(decrypt(""));
        s.println(decrypt("") + emulatorHome);
        s.println(decrypt("") + apiClassPath);
        s.println(decrypt("") + emulatorBinary);
        s.println(decrypt("") + debugMode);
        s.println(decrypt("") + launchKDP);
        // The heap size gets an encoded unit suffix only when above zero; otherwise an encoded
        // placeholder is printed.
        s.println(decrypt("") + ((heapSize > 0) ? (heapSize + decrypt("")) : decrypt("")));
        s.println(decrypt("") + proxyHost + "" + proxyPort);
        s.println(decrypt("") + classPath);
        // Null jad and jar names are shown as an encoded placeholder instead of "null".
        s.println(decrypt("") + (jadFileName != null ? jadFileName : decrypt("")));
        s.println(decrypt("") + (jarFileName != null ? jarFileName : decrypt("")));
        s.println(decrypt(""));
        s.println(decrypt("") + traceCalls);
        s.println(decrypt("") + traceNetworking);
        s.println(decrypt("") + traceGcVerbose);
        s.println(decrypt("") + traceExceptions);
        s.println(decrypt("") + (otherParams != null ? otherParams.toString() : decrypt("")));
        // Flushed so the output appears even when the stream buffers and the process goes on to
        // launch the emulator.
        s.flush();
    }

    void printLine(String l) {
        System.out.println(l);
    }

    /**
     * Builds a single string through the getters, so it shows the same values that callers see,
     * including unset ones as null or -1.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(decrypt(""));
        sb.append(decrypt("") + getApiClassPath());
        sb.append(decrypt("") + getClassPath());
        sb.append(decrypt("") + getDebugMode());
        sb.append(decrypt("") + getEmulatorBinary());
        sb.append(decrypt("") + getEmulatorClass());
        sb.append(decrypt("") + getEmulatorHome());
        sb.append(decrypt("") + getHeapSize());
        sb.append(decrypt("") + getHelpText());
        sb.append(decrypt("") + getJadFileName());
        sb.append(decrypt("") + getJarFileName());
        sb.append(decrypt("") + getKvmPort());
        sb.append(decrypt("") + getOtherParams());
        sb.append(decrypt("") + getParentPort());
        sb.append(decrypt("") + getProperties());
        sb.append(decrypt("") + getProxyHost());
        sb.append(decrypt("") + getProxyPort());
        sb.append(decrypt("") + getTraceAll());
        sb.append(decrypt("") + getTraceAllocation());
        sb.append(decrypt("") + getTraceBytecodes());
        sb.append(decrypt("") + getTraceCalls());
        sb.append(decrypt("") + getTraceCallsVerbose());
        sb.append(decrypt("") + getTraceClassVerbose());
        sb.append(decrypt("") + getTraceGc());
        sb.append(decrypt("") + getTraceEvents());
        sb.append(decrypt("") + getTraceClass());
        sb.append(decrypt("") + getTraceExceptions());
        sb.append(decrypt("") + getTraceFrames());
        sb.append(decrypt("") + getTraceGcVerbose());
        sb.append(decrypt("") + getTraceMonitors());
        sb.append(decrypt("") + getTraceNetworking());
        sb.append(decrypt("") + getTraceStackchunks());
        sb.append(decrypt("") + getTraceStackmaps());
        sb.append(decrypt("") + getTraceThreading());
        sb.append(decrypt("") + getTraceVerifier());
        sb.append(decrypt("") + getVersionText() + decrypt(""));
        return sb.toString();
    }

    public void setRequireArguments(boolean requireArguments) {
        this.requireArguments = requireArguments;
    }

    public void setIgnoreUnknownArgs(boolean ignoreUnknownArgs) {
        this.ignoreUnknownArgs = ignoreUnknownArgs;
    }

    public boolean getIgnoreUnknownArgs() {
        return ignoreUnknownArgs;
    }

    public boolean getRequireArguments() {
        return requireArguments;
    }

    public String getEmulatorHome() {
        return emulatorHome;
    }

    public String getEmulatorBinary() {
        return emulatorBinary;
    }

    public String getEmulatorClass() {
        return emulatorClass;
    }

    public String getApiClassPath() {
        return apiClassPath;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public boolean getHelpText() {
        return helpText;
    }

    public boolean getVersionText() {
        return versionText;
    }

    public int getHeapSize() {
        return heapSize;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getClassPath() {
        return classPath;
    }

    public String getJadFileName() {
        return jadFileName;
    }

    public String getJarFileName() {
        return jarFileName;
    }

    public int getKvmPort() {
        return kvmPort;
    }

    public int getParentPort() {
        return parentPort;
    }

    public StringVector getOtherParams() {
        return otherParams;
    }

    public Properties getProperties() {
        return properties;
    }

    public boolean getTraceCalls() {
        return traceCalls;
    }

    public boolean getTraceNetworking() {
        return traceNetworking;
    }

    public boolean getTraceGcVerbose() {
        return traceGcVerbose;
    }

    public boolean getTraceExceptions() {
        return traceExceptions;
    }

    public boolean getTraceStackchunks() {
        return traceStackchunks;
    }

    public boolean getTraceFrames() {
        return traceFrames;
    }

    public boolean getTraceClassVerbose() {
        return traceClassVerbose;
    }

    public boolean getTraceEvents() {
        return traceEvents;
    }

    public boolean getTraceAllocation() {
        return traceAllocation;
    }

    public boolean getTraceStackmaps() {
        return traceStackmaps;
    }

    public boolean getTraceClass() {
        return traceClass;
    }

    public boolean getTraceAll() {
        return traceAll;
    }

    public boolean getTraceVerifier() {
        return traceVerifier;
    }

    public boolean getTraceMonitors() {
        return traceMonitors;
    }

    public boolean getTraceGc() {
        return traceGc;
    }

    public boolean getTraceCallsVerbose() {
        return traceCallsVerbose;
    }

    public boolean getTraceThreading() {
        return traceThreading;
    }

    public boolean getTraceBytecodes() {
        return traceBytecodes;
    }

    /**
     * The only way parentPort changes from -1.
     */
    public void setParentPort(int port) {
        this.parentPort = port;
    }

    /**
     * Lets a caller set or replace the kvm port outside argument parsing; to affect the debug
     * check in initializeFromWTK103, it has to be called before that method.
     */
    public void setKvmPort(int port) {
        this.kvmPort = port;
    }

    // simple string decryption
    private static String decrypt(String msg) {
        // Each character is XORed with one of five keys chosen by its index modulo 5. Applying the
        // method twice gives back the input.
        char[] s = msg.toCharArray();
        int len = s.length;
        for (int i = 0; i < len; i++) {
            char key = 0;
            // Example: index 7 gives 7 % 5 = 2, so the third key is used; indexes 4, 9, 14 and so
            // on fall to the default case.
            switch (i % 5) {
            case 0:
                key = 77;
                break;
            case 1:
                key = 45;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 89;
                break;
            default:
                key = 72;
                break;
            }
            // The XOR result is cast back to char, and because the keys are below 128, only the
            // low seven bits of each character change.
            s[i] = (char) (s[i] ^ key);
        }

        return new String(s);
    }
}
