/*
 * Builds the argument list that starts the emulator process from parsed InvocationParameters,
 * supplies the descriptor and JAR checks, and prints fixed usage and version text. The command has
 * a fixed order: the binary, the parent port, then the optional debugger, proxy, heap and tracing
 * flags, then unrecognized parameters passed through unchanged, then one classpath joining the API
 * classpath, the user classpath and the JAR, and last the quoted JAD path. The checks apply a
 * 63720-byte size limit, require the MIDlet name, vendor and version attributes, and restrict the
 * profile and configuration attributes. The class holds no state beyond its two text strings.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.StringVector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is a representation of an emulator for Nokia 5100.
 *
 * The methods of generation of emulator command are defined
 * and some things that are needed for some other operations.
 */
class Nokia5100Emulator extends Emulator {

    /** Usage string. */
    private String HelpText =
        "\nUsage:\n" +
        "java -classpath <path> -Demulator.home=<emulator root dir> com.nokia.phone.sdk.Emulator\n" +
        "       [options] -Xdescriptor < file>\n" +
        "\n" +
        "where:\n" +
        "\n" +
        "  -help\n" +
        "      Shows emulator help text.\n" +
        "\n" +
        "  -version\n" +
        "      Shows emulator version.\n" +
        "\n" +
        "  -http_proxy <host>:<port>\n" +
        "      Specifies an HTTP proxy to use for networking.\n" +
        "\n" +
        "  -debugger\n" +
        "      Runs the application with debugging enabled.\n" +
        "\n" +
        "  -dbg_port <port>\n" +
        "      Specifies the TCP/IP port number to be used between\n" +
        "      debugger and debug proxy. By default, the emulator\n" +
        "      assigns the first unallocated port starting from 2810.\n" +
        "\n" +
        "  -port <port>\n" +
        "      TCP/IP port number between VM and debug proxy.\n" +
        "      By default, the emulator assigns the first unallocated\n" +
        "      port starting from 2810.\n" +
        "\n" +
        "  -classpath <path>\n" +
        "      Specifies the directories and JAR files to be searched\n" +
        "      for classes. May include both library and application\n" +
        "      class directories and JAR packages.\n" +
        "\n" +
        "  -Xdescriptor < file> | -jad < file>\n" +
        "      Specifies the name of the JAD file to use for finding\n" +
        "      the JAR to execute. The option must always be supplied.\n" +
        "      JAR will be searched for using these rules:\n" +
        "      (1) If JAD contains the entry for MIDlet-Jar-URL, and\n" +
        "          (1.1) If URL is a relative file URL, look for JAR\n" +
        "                using location of JAD file as reference.\n" +
        "          (1.2) If URL is an absolute file URL, look for JAR\n" +
        "                using the absolute path.\n" +
        "      (2) If JAD does not contain the entry for MIDlet-Jar-URL,\n" +
        "          search from the classpath.\n" +
        "\n" +
        "  -ontop\n" +
        "      Keeps the emulator window always on top.\n" +
        "\n" +
        "  -heapsize <size in bytes>\n" +
        "      Specifies the Java heap size for the emulator.\n" +
        "\n" +
        "  Tracing options:\n" +
        "  -tracememoryallocation\n" +
        "  -tracegarbagecollection\n" +
        "  -tracegarbagecollectionverbose\n" +
        "  -traceclassloading\n" +
        "  -traceclassloadingverbose\n" +
        "  -traceverifier\n" +
        "  -tracestackmaps\n" +
        "  -tracebytecodes\n" +
        "  -tracemethodcalls\n" +
        "  -tracemethodcallsverbose\n" +
        "  -tracestackchunks\n" +
        "  -traceframes\n" +
        "  -traceexceptions\n" +
        "  -traceevents\n" +
        "  -tracemonitors\n" +
        "  -tracethreading\n" +
        "  -tracenetworking\n";

    /** Version string. */
    private String VersionText =
        "Profile Spec    : MIDP-1.0\n" +
        "Emulator Version: 1.0\n" +
        "Configuration   : CLDC-1.0";

    /**
     * Default constructor.
     * Calls the parent class default constructor.
     */
    Nokia5100Emulator() {
        super();
    }

    /**
     * Forms an emulator command based on invocation parameters.
     *
     * @param params parsed invocation parameters
     *
     * @return emulator command
     */
    protected StringVector formEmulatorCommand(InvocationParameters params) {
        // Elements are added in command-line order: the binary must come first, and every later
        // element is one of its arguments.
        StringVector emuCmd = new StringVector();


        emuCmd.add(params.getEmulatorBinary());

        // Parent port.
        emuCmd.add("-parent_port");
        // The parent port is always passed, whether or not debugging is on.
        emuCmd.add(Integer.toString(params.getParentPort()));

        // Debugger port.
        if (params.getDebugMode()) {
            // The debugger flag and VM port are added only in debug mode; the port comes from
            // getKvmPort and is passed with the -vm_port option name.
            emuCmd.add("-debugger");
            emuCmd.add("-vm_port");
            emuCmd.add(Integer.toString(params.getKvmPort()));
        }

        // Proxy specification.
        if (params.getProxyHost() != null) {
            emuCmd.add("-http_proxy");
            // Only a null host suppresses this option, and the port is appended unchecked; for
            // example, host "proxy" and port 8080 give the single argument "proxy:8080".
            emuCmd.add(params.getProxyHost() + ":" + params.getProxyPort());
        }

        // Heap size.
        if (params.getHeapSize() > 0) {
            // A heap size of zero or less means none was given and the option is omitted; 2000000
            // gives the pair "-heapsize", "2000000".
            emuCmd.add("-heapsize");
            emuCmd.add(Integer.toString(params.getHeapSize()));
        }

        // Pass-by tracing options.
        if (params.getTraceCalls()) {
            // Each trace getter maps to one flag independently, so any number may be set at once,
            // and their order follows this code rather than the user's input.
            emuCmd.add("-tracemethodcalls");
        }
        if (params.getTraceNetworking()) {
            emuCmd.add("-tracenetworking");
        }
        if (params.getTraceGcVerbose()) {
            emuCmd.add("-tracegcverbose");
        }
        if (params.getTraceExceptions()) {
            emuCmd.add("-traceexceptions");
        }
        if (params.getTraceStackchunks()) {
            emuCmd.add("-tracestackchunks");
        }
        if (params.getTraceFrames()) {
            emuCmd.add("-traceframes");
        }
        if (params.getTraceClassVerbose()) {
            emuCmd.add("-traceclassloadingverbose");
        }
        if (params.getTraceEvents()) {
            emuCmd.add("-traceevents");
        }
        if (params.getTraceAllocation()) {
            emuCmd.add("-tracememoryallocation");
        }
        if (params.getTraceStackmaps()) {
            emuCmd.add("-tracestackmaps");
        }
        if (params.getTraceClass()) {
            emuCmd.add("-traceclassloading");
        }
        if (params.getTraceAll()) {
            emuCmd.add("-traceall");
        }
        if (params.getTraceVerifier()) {
            emuCmd.add("-traceverifier");
        }
        if (params.getTraceMonitors()) {
            emuCmd.add("-tracemonitors");
        }
        if (params.getTraceGc()) {
            emuCmd.add("-tracegc");
        }
        if (params.getTraceCallsVerbose()) {
            emuCmd.add("-tracemethodcallsverbose");
        }
        if (params.getTraceThreading()) {
            emuCmd.add("-tracethreading");
        }
        if (params.getTraceBytecodes()) {
            emuCmd.add("-tracebytecodes");
        }
        /*
         * Just pass the unrecognized parameters to the emulator that
         * might want them.
         */
        if (params.getOtherParams().size() > 0) {
            // Pass-through parameters go after the known options and before the classpath and JAD,
            // in the order getOtherParams holds them.
            emuCmd.addAll(params.getOtherParams());
        }

        // JAR file and JAD resource.

        // Append the image JAR, and user class path.
        String classPath = params.getApiClassPath();
        // The classpath is the API classpath, then the user classpath, then the JAR, joined by
        // File.pathSeparator; with API "api.jar", user "lib" and JAR "app.jar" on Windows this
        // gives "api.jar;lib;app.jar". An empty or null user classpath or JAR is skipped.
        if (params.getClassPath() != null &&
            !params.getClassPath().equals("")) {
            classPath = classPath.concat(File.pathSeparator + params.getClassPath());
        }
        if (params.getJarFileName() != null && 
            !params.getJarFileName().equals("")) {
            classPath = classPath.concat(File.pathSeparator + params.getJarFileName());
        }

        // When the combined classpath is empty, no -classpath option is emitted.
        if (classPath != null && !classPath.equals("")) {
            emuCmd.add("-classpath");
            // The value is wrapped in literal double-quote characters, which become part of the
            // argument string itself.
            emuCmd.add("\"" + classPath + "\"");
        }

        if (params.getJadFileName() != null) {
            // The JAD path is the final argument, quoted the same way and with no option name
            // before it.
            emuCmd.add("\"" + params.getJadFileName() + "\"");
        }

        return emuCmd;
    }

    /**
     * Returns a list of JARJARCheck objects.
     *
     * @return list of JARJARCheck objects
     */
    protected List getJARJARChecks() {

        /*
         Descriptor attribute check lists:
         */

        long MIDP_DATA_LIMIT = 63720L;

        // The capacity of 5 is only an initial size; seven checks are added below.
        ArrayList l = new ArrayList(5);
        // Each accepted-values array holds null plus one version string, and JARattributeOneOf
        // receives it as is.
        String requiredP[] = {null, "MIDP-1.0"};
        String requiredC[] = {null, "CLDC-1.0"};

        // The same 63720 limit is passed to both the JAR size check and the data size check.
        l.add(new JARSizeCheck(MIDP_DATA_LIMIT));

        l.add(new DataSizeCheck(MIDP_DATA_LIMIT));

        l.add(new JADandJARattribute("MIDlet-Name"));
        l.add(new JADandJARattribute("MIDlet-Vendor"));
        // MIDlet-Version uses the two-argument constructor with false, unlike the name and vendor
        // checks; the effect of that flag is decided inside JADandJARattribute.
        l.add(new JADandJARattribute("MIDlet-Version", false));
        l.add(new JARattributeOneOf("MicroEdition-Profile", requiredP));
        l.add(new JARattributeOneOf("MicroEdition-Configuration", requiredC));

        return l;
    }

    /**
     * Show usage message.
     */
    protected void usage() {
        // print rather than println is used because the help text already ends with a newline,
        // while the version text below does not.
        System.out.print(HelpText);
    }

    /**
     * Show version string.
     */
    protected void version() {
        System.out.println(VersionText);
    }
}
