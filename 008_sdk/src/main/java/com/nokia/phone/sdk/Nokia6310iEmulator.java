/*
 * Builds the argument list that launches an external emulator process with a fixed faceplate file,
 * and defines the deployment checks and messages for that device. formEmulatorCommand emits the
 * binary and faceplate first, then the parent port, optional debugger, proxy, heap and trace
 * switches, and the extra arguments unchanged. It joins the API classpath, the user classpath and
 * the JAR into one path and adds it and the JAD path without surrounding quotes. getJARJARChecks
 * applies a smaller size limit, while usage and version print fixed text.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.StringVector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class Nokia6310iEmulator extends Emulator {
    
    /**
     * Three-line text printed by version(); println supplies the final newline.
     */
    private String versionString = "Profile Spec    : MIDP-1.0\n"+
                                   "Emulator Version: Beta 0.1\n"+
                                   "Configuration   : CLDC-1.0";
    
    /**
     * Help text printed as-is by usage(), which uses print because the text already ends with a
     * newline.
     */
    private String usageString = 
"\nUsage:\n"+
"java -classpath <path> -Demulator.home=<emulator root dir> com.nokia.phone.sdk.Emulator\n"+
"       [options] -Xdescriptor < file>\n\n"+
"where:\n\n"+
"  -help\n"+
"      Shows emulator help text.\n\n"+
"  -version\n"+
"      Shows emulator version.\n\n"+
"  -http_proxy <host>:<port>\n"+
"      Specifies an HTTP proxy to use for networking.\n\n"+
"  -debugger\n"+
"      Runs the application with debugging enabled.\n\n"+
"  -dbg_port <port>\n"+
"      Specifies the TCP/IP port number to be used between\n"+
"      debugger and debug proxy. By default, the emulator\n"+
"      assigns the first unallocated port starting from 2810.\n\n"+
"  -port <port>\n"+
"      TCP/IP port number between VM and debug proxy.\n"+
"      By default, the emulator assigns the first unallocated\n"+
"      port starting from 2810.\n\n"+
"  -classpath <path>\n"+
"      Specifies the directories and JAR files to be searched\n"+
"      for classes. May include both library and application\n"+
"      class directories and JAR packages.\n\n"+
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
"          search from the classpath.\n\n"+
"  -ontop\n"+
"      Keeps the emulator window always on top.\n\n"+
"  -heapsize <size in bytes>\n"+
"      Specifies the Java heap size for the emulator.\n\n"+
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
    //---------
    protected StringVector formEmulatorCommand(InvocationParameters params) {
        StringVector command = new StringVector();
        command.add(params.getEmulatorBinary());
        // The faceplate switch and its file name come right after the binary, before -parent_port.
        command.add("-faceplate");
        command.add("6310i.faceplate");
        command.add("-parent_port");
        command.add(Integer.toString(params.getParentPort()));

        // Debug mode passes the VM port with -port rather than -vm_port.
        if (params.getDebugMode()) {
            command.add("-debugger");
            command.add("-port");
            command.add(Integer.toString(params.getKvmPort()));
        }
        // Added only when a host is set; host and port form one host:port entry.
        if (params.getProxyHost() != null ) {
            command.add("-http_proxy");
            command.add(params.getProxyHost() + ":" + params.getProxyPort());
        }
        // A zero or negative heap size leaves the switch out.
        if ( params.getHeapSize()>0 )
        {
            command.add("-heapsize");
            command.add(Integer.toString(params.getHeapSize()));
        }
        // Method-call tracing uses -tracemethods here, and allocation and verbose call tracing
        // below use -traceallocation and -tracemethodsverbose.
        if (params.getTraceCalls()) command.add("-tracemethods");
        if (params.getTraceNetworking()) command.add("-tracenetworking");
        if (params.getTraceGcVerbose()) command.add("-tracegcverbose");
        if (params.getTraceExceptions()) command.add("-traceexceptions");
        if (params.getTraceStackchunks()) command.add("-tracestackchunks");
        if (params.getTraceFrames()) command.add("-traceframes");
        if (params.getTraceClassVerbose()) command.add("-traceclassloadingverbose");
        if (params.getTraceEvents()) command.add("-traceevents");
        if (params.getTraceAllocation()) command.add("-traceallocation");
        if (params.getTraceStackmaps()) command.add("-tracestackmaps");
        if (params.getTraceClass()) command.add("-traceclassloading");
        if (params.getTraceAll()) command.add("-traceall");
        if (params.getTraceVerifier()) command.add("-traceverifier");
        if (params.getTraceMonitors()) command.add("-tracemonitors");
        if (params.getTraceGc()) command.add("-tracegc");
        if (params.getTraceCallsVerbose()) command.add("-tracemethodsverbose");
        if (params.getTraceThreading()) command.add("-tracethreading");
        if (params.getTraceBytecodes()) command.add("-tracebytecodes");

        // Extra arguments are copied in their original order and reach the binary exactly as
        // given.
        if(params.getOtherParams().size()>0)
        {
            command.addAll(params.getOtherParams());
        }

        // concatenate classpathes
        String clpath = params.getApiClassPath();
        // The API classpath starts the path; the user classpath and then the JAR file follow, each
        // after File.pathSeparator, so api.zip, classes and app.jar on Unix give
        // api.zip:classes:app.jar.
        if( params.getClassPath()!=null && !params.getClassPath().equals("") )
        {
            clpath = clpath.concat(File.pathSeparator+params.getClassPath());
        }
        // A null or empty JAR name adds nothing to the path.
        if( params.getJarFileName()!=null && !params.getJarFileName().equals("") )
        {
            clpath = clpath.concat(File.pathSeparator+params.getJarFileName());
        }

        // The joined path is added as a raw entry with no quote characters around it.
        if(clpath!=null && !clpath.equals(""))
        {
            command.add("-classpath");
            command.add(clpath);
        }

        // The JAD path, when present, is the final entry and is likewise added without quotes.
        if (params.getJadFileName()!=null)
            command.add(params.getJadFileName());
        return command;
    }
    //-------------------------------
    protected List getJARJARChecks()
    {
        // Nokia 6310i: 32kb
        ArrayList out = new ArrayList(5);
        // Allowed values for the two manifest attributes checked below; each array carries a null
        // entry alongside the single version string.
        String[] profiles = new String[]{ null, "MIDP-1.0" };
        String[] configs = new String[]{ null, "CLDC-1.0" };
        // Both the JAR size limit and the data size limit are 32712 - 512, which is 32200.
        out.add( new JARSizeCheck(32712 - 512) );
        out.add( new DataSizeCheck(32712 - 512) );
        out.add( new JADandJARattribute("MIDlet-Name") );
        out.add( new JADandJARattribute("MIDlet-Vendor") );
        out.add( new JADandJARattribute("MIDlet-Version",false) );
        out.add( new JARattributeOneOf("MicroEdition-Profile",profiles) );
        out.add( new JARattributeOneOf("MicroEdition-Configuration",configs) );
        return out;
    }
    //------------------
    protected void usage() {
        System.out.print(usageString);
    }
    //------------------
    protected void version() {
        System.out.println(versionString);
    }
}
