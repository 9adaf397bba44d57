/*
 * Builds the argument list for launching the native emulator from the parsed invocation
 * parameters, and supplies this emulator's fixed help and version text. The base Emulator calls
 * formEmulatorCommand after reserving its ports, then runs the returned vector as a process whose
 * working directory is the binary's parent folder. When help or version output was requested, it
 * calls usage or version instead of launching. Arguments follow a fixed order: binary, debugger
 * port, proxy, heap size, trace switches, extra parameters and finally the descriptor, with no
 * class path passed.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.StringVector;

class CUIEmulator extends Emulator {

    // Text strings used by usage() and version() methods

    private String VersionText =
        "Profile Spec    : MIDP-1.0\n" +
        "Emulator Version: 1.0\n" +
        "Configuration   : CLDC-1.0";

    /**
     * Printed unchanged by usage() with print rather than println, so the output ends with the
     * text's own final newline.
     */
    private String HelpText =
        "\n" +
        "Usage:\n" +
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

    /**
     * The binary must be element zero because the whole vector goes to Runtime.exec as program
     * plus arguments; this method never returns null, so the base class's command-line failure
     * path is not reached from here.
     */
    protected StringVector formEmulatorCommand(InvocationParameters param) {
	StringVector cmdLine = new StringVector();

        // emulator binary
	cmdLine.add(param.getEmulatorBinary());


        // check debug mode switch
        if (param.getDebugMode()) {
          // The KVM port may be one the base class reserved because debug mode was on with a
          // negative port; e.g. port 2800 yields -debugger -port 2800.
          cmdLine.add("-debugger");
          cmdLine.add("-port");
	  cmdLine.add(Integer.toString(param.getKvmPort()));
        }

        // check proxy host switch
        if (param.getProxyHost() != null) {
            cmdLine.add("-http_proxy");
            // Host and port are joined into a single argument, e.g. host proxy and port 8080 give
            // proxy:8080; the port value is not checked.
            cmdLine.add(param.getProxyHost() + ":" + param.getProxyPort());
        }

        // check heap size switch
        if (param.getHeapSize() > 0) {
            // A zero or negative heap size leaves this switch pair out entirely.
            cmdLine.add("-heapsize");
            cmdLine.add(Integer.toString(param.getHeapSize()));
        }

        // Each trace flag is tested on its own and appended in this fixed order, so any
        // combination can be sent.
        if (param.getTraceCalls()) {
            cmdLine.add("-tracemethods");
        }

        if (param.getTraceNetworking()) {
            cmdLine.add("-tracenetworking");
        }

        if (param.getTraceGcVerbose()) {
            cmdLine.add("-tracegcverbose");
        }

        if (param.getTraceExceptions()) {
            cmdLine.add("-traceexceptions");
        }

        if (param.getTraceStackchunks()) {
            cmdLine.add("-tracestackchunks");
        }

        if (param.getTraceFrames()) {
            cmdLine.add("-traceframes");
        }

        if (param.getTraceClassVerbose()) {
            cmdLine.add("-traceclassloadingverbose");
        }

        if (param.getTraceEvents()) {
            cmdLine.add("-traceevents");
        }

        if (param.getTraceAllocation()) {
            cmdLine.add("-traceallocation");
        }

        if (param.getTraceStackmaps()) {
            cmdLine.add("-tracestackmaps");
        }

        if (param.getTraceClass()) {
            cmdLine.add("-traceclassloading");
        }

        if (param.getTraceAll()) {
            // Added alongside any individual trace switches already in the list; nothing is
            // deduplicated.
            cmdLine.add("-traceall");
        }

        if (param.getTraceVerifier()) {
            cmdLine.add("-traceverifier");
        }

        if (param.getTraceMonitors()) {
            cmdLine.add("-tracemonitors");
        }

        if (param.getTraceGc()) {
            cmdLine.add("-tracegc");
        }

        if (param.getTraceCallsVerbose()) {
            cmdLine.add("-tracemethodsverbose");
        }

        if (param.getTraceThreading()) {
            cmdLine.add("-tracethreading");
        }

        if (param.getTraceBytecodes()) {
            cmdLine.add("-tracebytecodes");
        }

        // check other switch(es)
        if (param.getOtherParams().size() > 0) {
            // Extra parameters go after the built-in switches but before the descriptor, so
            // -Xdescriptor and its file remain the final pair.
            cmdLine.addAll(param.getOtherParams());
        }

        // class path is not passed to this emulator
        param.getApiClassPath();

        // application descriptor
        if (param.getJadFileName() != null) {
            // With no JAD file name, neither this switch nor its value is added.
            cmdLine.add("-Xdescriptor");
            cmdLine.add(param.getJadFileName());
        }

	return cmdLine;
    }

    protected void usage() {
      System.out.print(HelpText);
    }

    protected void version() {
	System.out.println(VersionText);
    }
}
