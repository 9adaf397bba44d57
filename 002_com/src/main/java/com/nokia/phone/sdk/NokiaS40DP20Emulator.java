package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.StringVector;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Builds the emulator command line. Fixed switches come first and the pass-through arguments next.
 * Then come -classpath and the quoted JAD, with any application JAR always last.
 */
class NokiaS40DP20Emulator extends Emulator
{
    private String VersionText;
    private String HelpText;

    public NokiaS40DP20Emulator()
    {
        super(new WrapperConfiguration(true, true));

        VersionText = "Profile Spec    : MIDP-2.0\nEmulator Version: 1.0\nConfiguration   : CLDC-1.0";
        // The text starts and ends with a newline, so usage() prints it with print rather than
        // println.
        HelpText = "\nUsage:\njava -classpath <path> -Demulator.home=<emulator root dir> com.nokia.phone.sdk.Emulator\n       [options] -Xdescriptor < file>\n\nwhere:\n\n  -help\n      Shows emulator help text.\n\n  -version\n      Shows emulator version.\n\n  -http_proxy <host>:<port>\n      Specifies an HTTP proxy to use for networking.\n\n  -debugger\n      Runs the application with debugging enabled.\n\n  -dbg_port <port>\n      Specifies the TCP/IP port number to be used between\n      debugger and debug proxy. By default, the emulator\n      assigns the first unallocated port starting from 2810.\n\n  -port <port>\n      TCP/IP port number between VM and debug proxy.\n      By default, the emulator assigns the first unallocated\n      port starting from 2810.\n\n  -classpath <path>\n      Specifies the directories and JAR files to be searched\n      for classes. May include both library and application\n      class directories and JAR packages.\n\n  -Xdescriptor < file> | -jad < file>\n      Specifies the name of the JAD file to use for finding\n      the JAR to execute. The option must always be supplied.\n      JAR will be searched for using these rules:\n      (1) If JAD contains the entry for MIDlet-Jar-URL, and\n          (1.1) If URL is a relative file URL, look for JAR\n                using location of JAD file as reference.\n          (1.2) If URL is an absolute file URL, look for JAR\n                using the absolute path.\n      (2) If JAD does not contain the entry for MIDlet-Jar-URL,\n          search from the classpath.\n\n  -ontop\n      Keeps the emulator window always on top.\n\n  -heapsize <size in bytes>\n      Specifies the Java heap size for the emulator.\n\n  Tracing options:\n  -tracememoryallocation\n  -tracegarbagecollection\n  -tracegarbagecollectionverbose\n  -traceclassloading\n  -traceclassloadingverbose\n  -traceverifier\n  -tracestackmaps\n  -tracebytecodes\n  -tracemethodcalls\n  -tracemethodcallsverbose\n  -tracestackchunks\n  -traceframes\n  -traceexceptions\n  -traceevents\n  -tracemonitors\n  -tracethreading\n  -tracenetworking\n";
    }
    
    /**
    *  Method to convert MIDPC-specific arguments that are passed in '-X' format
     * to Nokia S40-specific argument form.   MIDPC arguments
     * use the '-X<arg>:<param>' format.  For example, '-Xramsize:65536'.
     * <p>
     * For S40 all MIDPC options have the same name as Emulator options, except
     * preceded by '-X' instead of '-'.
     * </p>
     * <p>
     * Achieve support for -X function by stripping off the -X, prepending '-',
     * and passing the argument parameter as an independent token.
     * </p>
     * @param stringIn
     *   The input argument to convert.
     * @param specifIn
     *   The specific argument to look for (i.e. 'device', 'ramsize')
     * @param stringsAccumu
     *   The accumulator for arguments to the emulator.
     * @return
     *    This function returns 'true' if it consumed the argument, otherwise
     *    it leaves the argument to be processed by the normal mechanisms.
    **/
    protected boolean convertArgument(final String stringIn, final String specifIn, StringVector stringsAccumu)
    {
        // Any argument that begins with "-X<name>" is consumed, including ones with extra
        // characters after the name.
        boolean consu=false;
        // For "phonenumber", "-Xphonenumber:5551234" becomes the two tokens "-phonenumber" and
        // "5551234".
        String xArg = new StringBuffer().append("-X").append(specifIn).toString();
        if(stringIn.startsWith(xArg))
        {
            // Only "ontop" may appear without a parameter. "-Xontop" becomes "-ontop", while a
            // bare "-Xinbox" only prints a warning and adds nothing.
            if(stringIn.compareTo(xArg) == 0 && !specifIn.startsWith("ontop"))
            {
                System.out.println("WARNING: missing : (colon)");
                consu = true;
            } else
            if(stringIn.compareTo(new StringBuffer().append(xArg).append(":").toString()) == 0)
            {
                System.out.println("WARNING: missing argument");
                consu = true;
            } else
            {
                // The switch is added before its parameter, which must follow it as a separate
                // token.
                stringsAccumu.add(new String(new StringBuffer().append("-").append(specifIn).toString()));
                if(stringIn.length() > xArg.length())
                {
                    int pos = xArg.length();
                    // If the character after the name is not ':', only the switch is added and the
                    // rest of the argument is dropped.
                    if(stringIn.charAt(pos) == ':')
                    {
                        String param = stringIn.substring(pos + 1);
                        if(param != null && param.length() != 0)
                            stringsAccumu.add(param);
                    }
                }
                consu = true;
            }
        }
        return consu;
    }


    /**
     * Same as the common command, plus -provisioning and the quoted install URL when a JAM install
     * is requested.
     */
    protected StringVector formEmulatorCommand(UEIInvocationParameters inputInvocationParameters)
    {
        // Reuse the common command processing.
        StringVector command = formEmulatorCommand((InvocationParameters) inputInvocationParameters);

        // Now for the difference.

        // Add any support for JAM.
        if(inputInvocationParameters.isJAMInstall())
        {
            command.add("-provisioning");
            command.add(new StringBuffer().append("\"").append(inputInvocationParameters.getJAMInstallURL()).append("\"").toString());
        }

        return command;
    }


    /**
     * The order is binary, -parent_port, debugger, proxy, heap size, trace switches, other
     * parameters, -classpath, JAD, then JAR.
     */
    protected StringVector formEmulatorCommand(InvocationParameters paramsInput)
    {
        StringVector command = new StringVector();

        command.add(paramsInput.getEmulatorBinary());

        // Add the -parent_port switch, which tells the emulator where to
        // connect to the EmulatorWrapper. After the -parent_port switch is
        // the port number itself.
        command.add("-parent_port");
        command.add(Integer.toString(paramsInput.getParentPort()));

        // Add support for the Debugger.
        if(paramsInput.getDebugMode())
        {
            command.add("-debugger");
            // This emulator takes the VM port with -port.
            command.add("-port");
            command.add(Integer.toString(paramsInput.getKvmPort()));
        }


        // Specify the proxyy host
        if(paramsInput.getProxyHost() != null)
        {
            command.add("-http_proxy");
            // Host and port are joined into one token, e.g. "proxy:8080".
            command.add(new StringBuffer().append(paramsInput.getProxyHost()).append(":").append(paramsInput.getProxyPort()).toString());
        }

        // Support -heapsize
        if(paramsInput.getHeapSize() > 0)
        {
            command.add("-heapsize");
            command.add(Integer.toString(paramsInput.getHeapSize()));
        }

        // -Xtracecalls, -tracenetworking
        if(paramsInput.getTraceCalls())
        {
            // The switch names here differ from the getter names, e.g. getTraceCalls maps to
            // -tracemethodcalls.
            command.add("-tracemethodcalls");
        }
        if(paramsInput.getTraceNetworking())
        {
            command.add("-tracenetworking");
        }

        if(paramsInput.getTraceGcVerbose())
        {
            command.add("-tracegarbagecollectionverbose");
        }

        if(paramsInput.getTraceExceptions())
        {
            command.add("-traceexceptions");
        }


        if(paramsInput.getTraceStackchunks())
        {
            command.add("-tracestackchunks");
        }
        if(paramsInput.getTraceFrames())
        {
            command.add("-traceframes");
        }

        if(paramsInput.getTraceClassVerbose())
        {
            command.add("-traceclassloadingverbose");
        }

        // Now for the overall defaults.
        if(paramsInput.getTraceEvents())
        {
            command.add("-traceevents");
        }
        if(paramsInput.getTraceAllocation())
        {
            command.add("-tracememoryallocation");
        }

        if(paramsInput.getTraceStackmaps())
        {
            command.add("-tracestackmaps");
        }
        if(paramsInput.getTraceClass())
        {
            command.add("-traceclassloading");
        }
        if(paramsInput.getTraceAll())
        {
            command.add("-traceall");
        }

        if(paramsInput.getTraceVerifier())
        {
            command.add("-traceverifier");
        }

        if(paramsInput.getTraceMonitors())
        {
            command.add("-tracemonitors");
        }

        if(paramsInput.getTraceGc())
        {
            command.add("-tracegarbagecollection");
        }
        if(paramsInput.getTraceCallsVerbose())
        {
            command.add("-tracemethodcallsverbose");
        }
        if(paramsInput.getTraceThreading())
        {
            command.add("-tracethreading");
        }
        if(paramsInput.getTraceBytecodes())
        {
            command.add("-tracebytecodes");
        }


        // Loop through all other parameters, not recognized above (Everything but jadParam, classpath)
        String prevParam = null;
        String jarInput = null;

        Enumeration e = paramsInput.getOtherParams().elements();
        while (e.hasMoreElements())
        {
            String thisParam = (String)e.nextElement();
            // A ".jar" argument stays in place only right after "-classpath". Every other ".jar"
            // is held back to go last. For ["-classpath", "lib.jar", "app.jar"], "lib.jar" follows
            // -classpath and "app.jar" is moved to the end.
            if(!thisParam.endsWith(".jar") || (prevParam != null && prevParam.compareTo("-classpath") == 0) && prevParam != null)
            {
                // Handle the non-Jar arguments.
                if(!convertArgument(thisParam, "inbox", command)
                && !convertArgument(thisParam, "outbox", command)
                && !convertArgument(thisParam, "ontop", command)
                && !convertArgument(thisParam, "http_proxy", command)
                && !convertArgument(thisParam, "provisioning", command)
                && !convertArgument(thisParam, "phonenumber", command)
                && !convertArgument(thisParam, "language", command)
                && !convertArgument(thisParam, "security_domain", command))
                {
                    // Arguments that none of the conversions consume are passed through unchanged.
                    command.add(thisParam);
                }
            } else
            {
                // If several JARs are held back, the last one wins.
                jarInput = thisParam;
            }
            prevParam = thisParam;
        }
        String classPathFinal = null;

        // An empty class path is treated like a missing one, so no -classpath switch is added.
        if(paramsInput.getClassPath() != null && !paramsInput.getClassPath().equals(""))
            classPathFinal = paramsInput.getClassPath();

        // Add the -classpath parameter.
        if(classPathFinal != null && !classPathFinal.equals(""))
        {
            command.add("-classpath");
            command.add(new StringBuffer().append("\"").append(classPathFinal).append("\"").toString());
        }

        // Be sure to put the JAD file right before the JAR file.
        if(paramsInput.getJadFileName() != null)
        {
            // The JAD must come right before the JAR.
            command.add(new StringBuffer().append("\"").append(paramsInput.getJadFileName()).append("\"").toString());
        }

        // Add in the JAR name. If null is returned, just leave it out
        if(jarInput != null)
        {
            command.add(jarInput);
        }

        return command;
    }

     /**
      * Get the Nokia type checks.
      * @return
      *   the type checks
      */
    protected List getJARJARChecks()
    {
       List checks = new ArrayList(5);
       // Add the JAR attribute checks

       // null means missing IS acceptable.
       String[] profileChoices =
       {
          null, //
          "MIDP-1.0", //
          "MIDP-2.0", //
       };

       // A missing attribute is accepted. Otherwise the profile must be MIDP-1.0 or MIDP-2.0, and
       // the configuration CLDC-1.0 or CLDC-1.1.
       String[] configChoices =
       {
          null, //
          "CLDC-1.0", //
          "CLDC-1.1", //
       };
      // The JAR size and the data size share the 63720 limit.
      checks.add(new JARSizeCheck(63720L));
      checks.add(new DataSizeCheck(63720L));
      checks.add(new JADandJARattribute("MIDlet-Name"));
      checks.add(new JADandJARattribute("MIDlet-Vendor"));
      checks.add(new JADandJARattribute("MIDlet-Version", false));  // !present in JAR is ok.
      checks.add(new JARattributeOneOf("MicroEdition-Profile", profileChoices));
      checks.add(new JARattributeOneOf("MicroEdition-Configuration", configChoices));
       return checks;
    }

    protected void usage()
    {
        System.out.print(HelpText);
    }

    protected void version()
    {
        System.out.println(VersionText);
    }
}
