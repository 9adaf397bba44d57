/*
 * Builds the native emulator's argument list in the same order as the command-line variant, and
 * also adds one -classpath argument assembled from the API class path, the MIDlet class path and
 * the JAR file. The base Emulator calls formEmulatorCommand once its ports are reserved. It then
 * executes the returned vector with the binary's parent folder as the working directory.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.StringVector;

import java.io.File;

/**
 * Emulator sub-class that passes the class path to the emulator binary.
 */
class GenericEmulator extends Emulator {
    /**
     * The binary comes first because the vector is executed as program plus arguments; a non-null
     * vector is always returned.
     */
    protected StringVector formEmulatorCommand(InvocationParameters param) {
	StringVector cmdline = new StringVector();

        // emulator binary
	cmdline.add(param.getEmulatorBinary());

        // check debug mode switch
        if (param.getDebugMode()) {
          cmdline.add("-debugger");
          cmdline.add("-port");
	  // The KVM port may be one the base class reserved because debug mode was on and the port was
	  // negative.
	  cmdline.add(Integer.toString(param.getKvmPort()));
        }

        // check proxy host switch
        if (param.getProxyHost() != null) {
            cmdline.add("-http_proxy");
            cmdline.add(param.getProxyHost() + ":" + param.getProxyPort());
        }

        // check heap size switch
        if (param.getHeapSize() > 0) {
            cmdline.add("-heapsize");
            cmdline.add(Integer.toString(param.getHeapSize()));
        }

        if (param.getTraceCalls()) {
            cmdline.add("-tracemethods");
        }

        if (param.getTraceNetworking()) {
            cmdline.add("-tracenetworking");
        }

        if (param.getTraceGcVerbose()) {
            cmdline.add("-tracegcverbose");
        }

        if (param.getTraceExceptions()) {
            cmdline.add("-traceexceptions");
        }

        if (param.getTraceStackchunks()) {
            cmdline.add("-tracestackchunks");
        }

        if (param.getTraceFrames()) {
            cmdline.add("-traceframes");
        }

        if (param.getTraceClassVerbose()) {
            cmdline.add("-traceclassloadingverbose");
        }

        if (param.getTraceEvents()) {
            cmdline.add("-traceevents");
        }

        if (param.getTraceAllocation()) {
            cmdline.add("-traceallocation");
        }

        if (param.getTraceStackmaps()) {
            cmdline.add("-tracestackmaps");
        }

        if (param.getTraceClass()) {
            cmdline.add("-traceclassloading");
        }

        if (param.getTraceAll()) {
            cmdline.add("-traceall");
        }

        if (param.getTraceVerifier()) {
            cmdline.add("-traceverifier");
        }

        if (param.getTraceMonitors()) {
            cmdline.add("-tracemonitors");
        }

        if (param.getTraceGc()) {
            cmdline.add("-tracegc");
        }

        if (param.getTraceCallsVerbose()) {
            cmdline.add("-tracemethodsverbose");
        }

        if (param.getTraceThreading()) {
            cmdline.add("-tracethreading");
        }

        if (param.getTraceBytecodes()) {
            cmdline.add("-tracebytecodes");
        }

        // check other switch(es)
        if (param.getOtherParams().size() > 0) {
            // Extra parameters are appended verbatim after the trace switches and before the class
            // path.
            cmdline.addAll(param.getOtherParams());
        }

        // class path (3-term concatenation)
        String classPath = param.getApiClassPath();
        // Null or empty pieces are skipped, and a separator is inserted only between non-empty
        // ones; e.g. API path api.zip, an empty class path and JAR app.jar give api.zip:app.jar on
        // Unix, while a null API path with class path cls gives just cls.
        if ((param.getClassPath() != null) &&
            !param.getClassPath().equals("")) {
            classPath = ((classPath == null) || classPath.equals("")) ?
                param.getClassPath() :
                classPath.concat(File.pathSeparator +
                                 param.getClassPath());
        }
        if ((param.getJarFileName() != null) &&
            !param.getJarFileName().equals("")) {
            classPath = ((classPath == null) || classPath.equals("")) ?
                param.getJarFileName() :
                classPath.concat(File.pathSeparator +
                                 param.getJarFileName());
        }
        // When all three pieces are null or empty, no -classpath pair is sent.
        if ((classPath != null) && !classPath.equals("")) {
            cmdline.add("-classpath");
            cmdline.add(classPath);
        }

        // application descriptor
        if (param.getJadFileName() != null) {
            // The descriptor pair stays last, after the extra parameters and the class path.
            cmdline.add("-Xdescriptor");
            cmdline.add(param.getJadFileName());
        }
	return cmdline;
    }
}
