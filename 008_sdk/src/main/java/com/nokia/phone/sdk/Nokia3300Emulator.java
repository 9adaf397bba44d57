/*
 * Builds the argument list that launches an external emulator process, and defines the deployment
 * checks and messages for one device model. formEmulatorCommand(InvocationParameters) emits the
 * binary, the parent port, optional debugger, proxy, heap and trace switches, then each extra
 * argument, rewriting -X<flag>[:value] forms through convertArgument, and finally the quoted
 * classpath and JAD path. The UEIInvocationParameters overload runs that builder first and appends
 * a provisioning switch when a JAM install is requested. getJARJARChecks returns size and
 * manifest-attribute checks, while usage and version print fixed text.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.StringVector;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 *The Nokia 3300 Emulator
 */
class Nokia3300Emulator extends Emulator {
    /**
     * Three-line text printed by version(); it has no trailing newline because version() adds one
     * with println.
     */
    private String VersionText = "Profile Spec    : MIDP-1.0\n"+
                                 "Emulator Version: 1.0\n"+
                                 "Configuration   : CLDC-1.0";
    /**
     * Help text printed as-is by usage(); it already ends with a newline, so usage() uses print
     * rather than println.
     */
    private String HelpText = 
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
    //--------
    protected boolean convertArgument(String argument, String flag, StringVector vector) {
        // Reports whether the argument belonged to this flag; when false the caller tries the next
        // flag or, after the last one, appends the argument unchanged.
        boolean added = false;

        // Extra arguments name device flags with an -X prefix, while the switch emitted uses a
        // single dash, so -Xinbox becomes -inbox.
        String usedFlag = "-X" + flag;
        // Matching is by prefix: -Xontopmost also counts as ontop, and its trailing text is
        // dropped because it does not begin with a colon.
        if (argument.startsWith(usedFlag)) {
            vector.add(new String("-" + flag));
            if (argument.length() > usedFlag.length()) {
                int index = usedFlag.length();
                // Only a colon right after the flag introduces a value; for -Xinbox:C:/mail
                // everything after the first colon, C:/mail, becomes its own entry after -inbox.
                if (argument.charAt(index) == ':') {
                    String option = argument.substring(index + 1);
                    // An empty value, as in -Xinbox:, adds nothing, leaving just the converted
                    // switch.
                    if (option != null && option.length() != 0) {
                        vector.add(option);
                    }
                }
            }
            // Set even when no value follows, so a bare -Xontop still counts as handled and is not
            // appended a second time by the caller.
            added = true;
        }

        return added;
    }
    //--------
    protected StringVector formEmulatorCommand(UEIInvocationParameters params) {
        // The cast makes Java pick the InvocationParameters overload at compile time, so this call
        // builds the base command instead of recursing into itself.
        StringVector command = formEmulatorCommand((InvocationParameters) params);
        if( params.isJAMInstall() )
        {
             // Provisioning goes after the JAD path that the base builder placed last; the URL is
             // wrapped in literal double quotes like the classpath and JAD path.
             command.add("-provisioning");
             command.add("\""+params.getJAMInstallURL()+"\"");
        }
        return command;
    }

    protected StringVector formEmulatorCommand(InvocationParameters params) {
        StringVector command = new StringVector();
        // The binary path is the first entry; every switch that takes a value is added as two
        // entries, the switch and then its value.
        command.add(params.getEmulatorBinary());
        command.add("-parent_port");
        command.add(Integer.toString(params.getParentPort()));

        // In debug mode the VM port is passed with -vm_port after -debugger.
        if (params.getDebugMode()) {
            command.add("-debugger");
            command.add("-vm_port");
            command.add(Integer.toString(params.getKvmPort()));
        }
        // The proxy is added only when a host is set; host and port are joined into one entry, so
        // localhost and 8080 give localhost:8080.
        if (params.getProxyHost() != null ) {
            command.add("-http_proxy");
            command.add(params.getProxyHost() + ":" + params.getProxyPort());
        }
        // A zero or negative heap size leaves the switch out entirely.
        if ( params.getHeapSize()>0 )
        {
            command.add("-heapsize");
            command.add(Integer.toString(params.getHeapSize()));
        }
        // Each enabled trace option adds its own switch independently, so several can appear
        // together in this fixed order.
        if (params.getTraceCalls()) command.add("-tracemethodcalls");
        if (params.getTraceNetworking()) command.add("-tracenetworking");
        if (params.getTraceGcVerbose()) command.add("-tracegcverbose");
        if (params.getTraceExceptions()) command.add("-traceexceptions");
        if (params.getTraceStackchunks()) command.add("-tracestackchunks");
        if (params.getTraceFrames()) command.add("-traceframes");
        if (params.getTraceClassVerbose()) command.add("-traceclassloadingverbose");
        if (params.getTraceEvents()) command.add("-traceevents");
        if (params.getTraceAllocation()) command.add("-tracememoryallocation");
        if (params.getTraceStackmaps()) command.add("-tracestackmaps");
        if (params.getTraceClass()) command.add("-traceclassloading");
        if (params.getTraceAll()) command.add("-traceall");
        if (params.getTraceVerifier()) command.add("-traceverifier");
        if (params.getTraceMonitors()) command.add("-tracemonitors");
        if (params.getTraceGc()) command.add("-tracegc");
        if (params.getTraceCallsVerbose()) command.add("-tracemethodcallsverbose");
        if (params.getTraceThreading()) command.add("-tracethreading");
        if (params.getTraceBytecodes()) command.add("-tracebytecodes");

        // convert -X<flag>[:value] parameters, pass the rest through unchanged
        for (Enumeration e = params.getOtherParams().elements(); e.hasMoreElements();) {
            String argument = (String) e.nextElement();
            boolean added = false;

            // iterate  through flags
            added = convertArgument(argument, "protocol",  command);
            // The chain stops at the first flag that claims the argument, so each argument is
            // converted at most once; for -Xlanguage:fi all eight earlier flags are tried before
            // language matches.
            if( !added ) added = convertArgument(argument, "wap_gateway", command);
            if( !added ) added = convertArgument(argument, "inbox",  command);
            if( !added ) added = convertArgument(argument, "outbox",     command);
            if( !added ) added = convertArgument(argument, "ontop",      command);
            if( !added ) added = convertArgument(argument, "http_proxy", command);
            if( !added ) added = convertArgument(argument, "provisioning", command);
            if( !added ) added = convertArgument(argument, "phonenumber", command);
            if( !added ) added = convertArgument(argument, "language", command);

            // Anything no flag claimed, such as -Xfoo or a plain option, is appended verbatim in
            // its original position among the extra arguments.
            if (! added) command.add(argument);
        }

        String clpath = null;
        // Only a non-null, non-empty classpath is used; otherwise no -classpath switch is emitted.
        if(params.getClassPath()!=null && !params.getClassPath().equals(""))
        {
            clpath = params.getClassPath();
        }
        if(clpath!=null && !clpath.equals(""))
        {
            command.add("-classpath");
            command.add("\""+clpath+"\"");
        }
        // The JAD path, when present, is the last entry of the base command, wrapped in double
        // quotes.
        if (params.getJadFileName()!=null)
            command.add("\""+params.getJadFileName()+"\"");
        return command;
    }
    //-------------------------------
    protected List getJARJARChecks()
    {
        // Nokia 3300: 64kb
        ArrayList out = new ArrayList(5);
        // Allowed values for the two manifest attributes checked below; each array carries a null
        // entry alongside the single version string.
        String[] profiles = new String[]{ null, "MIDP-1.0" };
        String[] configs = new String[]{ null, "CLDC-1.0" };
        // Both the JAR size limit and the data size limit are 64712-992, which is 63720.
        out.add( new JARSizeCheck(64712-992) );
        out.add( new DataSizeCheck(64712-992) );
        out.add( new JADandJARattribute("MIDlet-Name") );
        out.add( new JADandJARattribute("MIDlet-Vendor") );
        out.add( new JADandJARattribute("MIDlet-Version",false) );
        out.add( new JARattributeOneOf("MicroEdition-Profile",profiles) );
        out.add( new JARattributeOneOf("MicroEdition-Configuration",configs) );
        return out;
    }
    //--------
    protected void usage() {
        System.out.print(HelpText);
    }
    //--------
    protected void version() {
        System.out.println(VersionText);
    }
}
