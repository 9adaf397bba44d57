/*
 * Builds the command line that starts this platform's emulator binary, supplies the JAR/JAD checks
 * for a MIDlet and prints this platform's help and version text. formEmulatorCommand turns one
 * InvocationParameters object into a StringVector in a fixed order: the binary, then the parent
 * port, debug, proxy, heap and trace options, any extra options, the class path, and finally the
 * JAD path. Files are passed by their given paths; nothing is copied or cleaned up.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.StringVector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class Nokia7210Emulator extends Emulator {
    
    /**
     * Printed by version() with println, because the text has no trailing newline.
     */
    private String VersionText = "Profile Spec    : MIDP-1.0\n"+
                       "Emulator Version: 0.3.0\n"+
                       "Configuration   : CLDC-1.0";
    
    /**
     * Printed by usage() with print, because the text already starts and ends with a newline.
     */
    private String HelpText = "\nUsage:\n"+
"java -classpath <path> -Demulator.home=<emulator root dir> com.nokia.phone.sdk.Emulator\n"+
"       [options] -Xdescriptor < file>\n"+
"\n"+
"where:\n"+
"\n"+
"  -help\n"+
"      Shows emulator help text.\n"+
"\n"+
"  -version\n"+
"      Shows emulator version.\n"+
"\n"+
"  -http_proxy <host>:<port>\n"+
"      Specifies an HTTP proxy to use for networking.\n"+
"\n"+
"  -debugger\n"+
"      Runs the application with debugging enabled.\n"+
"\n"+
"  -dbg_port <port>\n"+
"      Specifies the TCP/IP port number to be used between\n"+
"      debugger and debug proxy. By default, the emulator\n"+
"      assigns the first unallocated port starting from 2810.\n"+
"\n"+
"  -port <port>\n"+
"      TCP/IP port number between VM and debug proxy.\n"+
"      By default, the emulator assigns the first unallocated\n"+
"      port starting from 2810.\n"+
"\n"+
"  -classpath <path>\n"+
"      Specifies the directories and JAR files to be searched\n"+
"      for classes. May include both library and application\n"+
"      class directories and JAR packages.\n"+
"\n"+
"  -Xdescriptor < file> | -jad < file>\n"+
"      Specifies the name of the JAD file to use for finding\n"+
"      the JAR to execute. The option must always be supplied.\n"+
"      JAR will be searched for using these rules:\n"+
"      (1) If JAD contains the entry for MIDlet-Jar-URL, and\n"+
"          (1.1) If URL is a relative file URL, look for JAR\n"+
"                using location of JAD file as reference.\n"+
"          (1.2) If URL is an absolute file URL, look for JAR\n"+
"                using the absolute path.\n"+
"      (2) If JAD does not contain the entry for MIDlet-Jar-URL,\n"+
"          search from the classpath.\n"+
"\n"+
"  -ontop\n"+
"      Keeps the emulator window always on top.\n"+
"\n"+
"  -heapsize <size in bytes>\n"+
"      Specifies the Java heap size for the emulator.\n"+
"\n"+
"  Tracing options:\n"+
"  -tracememoryallocation\n"+
"  -tracegarbagecollection\n"+
"  -tracegarbagecollectionverbose\n"+
"  -traceclassloading\n"+
"  -traceclassloadingverbose\n"+
"  -traceverifier\n"+
"  -tracestackmaps\n"+
"  -tracebytecodes\n"+
"  -tracemethodcalls\n"+
"  -tracemethodcallsverbose\n"+
"  -tracestackchunks\n"+
"  -traceframes\n"+
"  -traceexceptions\n"+
"  -traceevents\n"+
"  -tracemonitors\n"+
"  -tracethreading\n"+
"  -tracenetworking\n";

    
    // Form command to launch the emulator.
    protected StringVector formEmulatorCommand(InvocationParameters params) {
        // The binary must be the first element; every later add appends after it, so the order of
        // the steps below is the argument order.
        StringVector command = new StringVector();
        command.add(params.getEmulatorBinary());
        
        // Port for communication with the parent process
        command.add("-parent_port");
        // Added on every launch, whatever the other settings are.
        command.add(Integer.toString(params.getParentPort()));
        
        if (params.getDebugMode()) {
            command.add("-debugger");
            
            // Add KVM port number for debugging 
            command.add("-vm_port");
            // The KVM port goes out under -vm_port and only in debug mode, so -debugger and the
            // port are always passed together.
            command.add(Integer.toString(params.getKvmPort()));
        }
        
        if (params.getProxyHost() != null) {
            command.add("-http_proxy");
            // Host and port are joined by a colon, e.g. host "proxy" and port 8080 give the single
            // argument "proxy:8080".
            command.add(params.getProxyHost()+":"+params.getProxyPort());
        }
        // A heap size of zero or less leaves the option out.
        if (params.getHeapSize() > 0) {
            command.add("-heapsize");
            command.add(Integer.toString(params.getHeapSize()));
        }
        // Each trace flag is tested on its own, so any combination can be passed; the output order
        // follows these checks, not the order the user gave.
        if (params.getTraceCalls()) {
            command.add("-tracemethodcalls");
        }
        if (params.getTraceNetworking()) {
            command.add("-tracenetworking");
        }
        if (params.getTraceGcVerbose()) {
            command.add("-tracegcverbose");
        }
        if (params.getTraceExceptions()) {
            command.add("-traceexceptions");
        }
        if (params.getTraceStackchunks()) {
            command.add("-tracestackchunks");
        }
        if (params.getTraceFrames()) {
            command.add("-traceframes");
        }
        if (params.getTraceClassVerbose()) {
            command.add("-traceclassloadingverbose");
        }
        if (params.getTraceEvents()) {
            command.add("-traceevents");
        }
        if (params.getTraceAllocation()) {
            command.add("-tracememoryallocation");
        }
        if (params.getTraceStackmaps()) {
            command.add("-tracestackmaps");
        }
        if (params.getTraceClass()) {
            command.add("-traceclassloading");
        }
        if (params.getTraceAll()) {
            command.add("-traceall");
        }
        if (params.getTraceVerifier()) {
            command.add("-traceverifier");
        }
        if (params.getTraceMonitors()) {
            command.add("-tracemonitors");
        }
        if (params.getTraceGc()) {
            command.add("-tracegc");
        }
        if (params.getTraceCallsVerbose()) {
            command.add("-tracemethodcallsverbose");
        }
        if (params.getTraceThreading()) {
            command.add("-tracethreading");
        }
        if (params.getTraceBytecodes()) {
            command.add("-tracebytecodes");
        }
    
        
        if (params.getOtherParams().size() > 0) {
            // Extra options are copied unchanged and sit after the trace flags but before the
            // class path and the JAD path.
            command.addAll(params.getOtherParams());
        }
        
        // The API class path comes first, then the user class path, then the JAR, each joined with
        // File.pathSeparator; e.g. "api.jar", "classes" and "app.jar" on Windows give
        // "api.jar;classes;app.jar". concat is called on the API path, so it must be non-null
        // whenever a class path or JAR is given.
        String classPath = params.getApiClassPath();
        if (params.getClassPath() != null && !params.getClassPath().equals("")) {
            classPath = classPath.concat(File.pathSeparator+params.getClassPath());
        }
        if (params.getJarFileName() != null && !params.getJarFileName().equals("")) {
            classPath = classPath.concat(File.pathSeparator+params.getJarFileName());
        }
        
        // An empty result leaves out both the -classpath option and its value.
        if( classPath != null && !classPath.equals("") ) {
            command.add("-classpath");
            // The value is wrapped in literal double-quote characters, which become part of the
            // argument string.
            command.add("\""+classPath+"\"");
        }
        
        if (params.getJadFileName() != null) {
            // The JAD path goes last, quoted the same way, with no option name in front of it.
            command.add("\""+params.getJadFileName()+"\"");
        }
        
        return command;
    }
    
    
    /**
     * MIDlet JAR/JAD checks specific to this platform.
     * @return A list of checks to be performed.
     */
    protected List getJARJARChecks() {
        // Seven checks are added, so the list grows past its initial capacity of 5.
        List l = new ArrayList(5);
        // Each allowed-value array holds a null entry next to the single accepted version string.
        String[] okProfiles = { null, "MIDP-1.0" };
        String[] okConfigurations = { null, "CLDC-1.0" };
        // The JAR size limit and the data size limit are both 63720 bytes.
        l.add(new JARSizeCheck(63720L));
        l.add(new DataSizeCheck(63720L));
        l.add(new JADandJARattribute("MIDlet-Name"));
        l.add(new JADandJARattribute("MIDlet-Vendor"));
        // MIDlet-Version is the only attribute check built with the extra false argument; the name
        // and vendor checks use the one-argument form.
        l.add(new JADandJARattribute("MIDlet-Version", false));
        l.add(new JARattributeOneOf("MicroEdition-Profile", okProfiles));
        l.add(new JARattributeOneOf("MicroEdition-Configuration", okConfigurations));
        return l;
    }


    // usage info
    protected void usage() {
        System.out.print(HelpText);
    }


    // version info
    protected void version() {
        System.out.println(VersionText);
    }

}
