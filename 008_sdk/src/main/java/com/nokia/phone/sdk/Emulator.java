package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;
import com.nokia.phone.sdk.util.Logger;
import com.nokia.phone.sdk.util.PortAllocator;
import com.nokia.phone.sdk.util.StreamCopier;
import com.nokia.phone.sdk.util.StringVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Entry point for IDE integrations. It picks a concrete subclass by class name and runs the native
 * emulator as a child process.
 */
public class Emulator implements com.sun.kvem.environment.Emulator {

    private WrapperConfiguration wrapperConfiguration = new WrapperConfiguration(false, false);
    private boolean bWaitOnSocket = true;
    private ServerSocket pPort = null;
    private ServerSocket kPort = null;


    // have this object as variable so one can get temp dir content information
    // if starting emulator crashes
    private static UEIInvocationParameters s_ueiParams = null;

    /**
     * Set only by run(). Other entry points leave it at 0, so isInterfaceWTK is true only after a
     * WTK call. It is static, so all instances share it.
     */
    private static byte IDEinterfaceInUse = 0;
    private static final byte UEI_INTERFACE = 1;
    private static final byte NOB_INTERFACE = 2;
    private static final byte WTK_INTERFACE = 3;

    public Emulator() {
    }

    public Emulator(WrapperConfiguration configuration) {
        wrapperConfiguration = configuration;
    }

    /*
     * This is the execution entry point when the
     * alternative second version of UEI is used.
     */
    public int runFromUEI(String[] args) {
        // Each call replaces the static parameter object, so the previous one is dropped.
        s_ueiParams = null;
        s_ueiParams = new UEIInvocationParameters();

        int returnValue = 1;

        // Initialize parameters
        returnValue = s_ueiParams.initializeFromUEI(args);

        if (returnValue == 0) {
            returnValue = runEmulatorSubClass(s_ueiParams);

            // if Emulator fails to start up and throws exception,
            // the temp_dir will not get deleted
            s_ueiParams.emptyTempDir();
        }

        return returnValue;
    }

    /*
     * This is the execution entry point when
     * the Sun WTK 1.0.3 is used.
     */
    public int run(Properties properties, String[] args) {

        IDEinterfaceInUse = WTK_INTERFACE;

        int returnValue = 1;

        // Initialize parameters
        InvocationParameters params = new InvocationParameters();

        if ((returnValue = params.initializeFromWTK103(properties, args)) != 0) {
            return returnValue;
        }

        if (returnValue == 0) {
            returnValue = runEmulatorSubClass(params);
        }

        return returnValue;
    }


    /*
     * This is the execution entry point when the
     * alternative first version of UEI is used.
     */
    public static void main(String[] args) {
	// Never returns normally: runFromJBuilder5 ends with System.exit.
	Emulator emulator = new Emulator();
        emulator.runFromJBuilder5(args);
    }

    /**
     * Loads "<root>/<root dir name>.properties", e.g. root /opt/emu reads /opt/emu/emu.properties.
     * It returns null, after a stderr message, if root is relative, missing, not a directory or a
     * filesystem root (empty name), or if the file cannot be read.
     */
    public Properties getProperties(String root) {
        Properties locProp = new Properties();
        String propLoc = root;
        File prop = null;
        String propCanonical = null;

        try {
            // Verify to see it exists and is directory
            // and path is absolute
            File dir = new File(propLoc);
            if (!dir.isAbsolute() ||
                ! dir.exists()    ||
                ! dir.isDirectory() ||
                dir.getName().equals("")) {
                System.err.println("Invalid system property " + Constants.PROP_ROOT + ".");
                return( null );
            }

            // form property file name
            String dirName = dir.getName();
            prop = new File(propLoc, dirName + ".properties");
            propCanonical = prop.getCanonicalPath();

        } catch(Exception e) {
            System.err.println("Invalid system property " + Constants.PROP_ROOT + ".");
            return( null );
        }

        // load properties
        FileInputStream in = null;
        try {
            in = new FileInputStream(prop);
            locProp.load(in);
        } catch(Exception e) {
            System.err.println("Cannot read properties from " + propCanonical);
            return( null );
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) { }
            }
        }

        return (locProp);
    }

    /* This is the execution entry point when the
     * old version of UEI is used.
     */
    protected void runFromJBuilder5(String[] args) {
        // Initialize parameters
        InvocationParameters params = new InvocationParameters();
        int returnValue = 1;

        returnValue = params.initializeFromJBuilder5(args);

        if (returnValue == 0) {
            returnValue =  runEmulatorSubClass(params);
        }

        // Exits the JVM with the run result; nothing after this line runs.
        System.exit(returnValue);
    }


    /**
     * The base returns null, which runEmulator reports as exit code 2. Subclasses override this to
     * build the real command.
     */
    protected StringVector formEmulatorCommand(InvocationParameters params) {
        return null;
    }

    /**
     * UEI parameters reuse the InvocationParameters overload. A subclass overriding only that one
     * therefore serves both entry points.
     */
    protected StringVector formEmulatorCommand(UEIInvocationParameters params) {
        return formEmulatorCommand((InvocationParameters) params);
    }

    /**
     * Profile and configuration must each equal the single version reported by UEIConstants.
     */
    protected List getJARJARChecks() {
        List checks = new ArrayList(5);
        String[] profileVersionRequired = {UEIConstants.getProfileVersion()};
        String[] configurationVersionRequired = {UEIConstants.getConfigurationVersion()};
        checks.add(new JARattributeOneOf("MicroEdition-Profile", profileVersionRequired));
        checks.add(new JARattributeOneOf("MicroEdition-Configuration", configurationVersionRequired));
        checks.add(new JADandJARattribute("MIDlet-Name"));
        checks.add(new JADandJARattribute("MIDlet-Version"));
        checks.add(new JADandJARattribute("MIDlet-Vendor"));
        checks.add(new JADandJARattribute("MIDlet-Jar-URL", true, false));
        checks.add(new JADandJARattribute("MIDlet-Jar-Size", true, false));
        checks.add(new JADandJARattribute("MIDlet-1", true, false));
        return checks;
    }

    /**
     * Returns 0 when neither JAD nor JAR is given, and 1 for a JAD without a JAR. Otherwise it
     * returns 0 or 1 from the checks, which are run against the JAD file.
     */
    protected int performJADJARCheck(InvocationParameters params) {
        if (params.getJarFileName() != null) {
            int exitValue =
                JADJARCheck.performChecks(new JAD(params.getJadFileName()), getJARJARChecks());
            if (exitValue == 0) {
                return 0;
            } else {
                return 1;
            }
        } else if ((params.getJarFileName() == null) && // no jar file
                   (params.getJadFileName() != null)) { // but a jad file
            // No jar file was specified for the jad file
            return 1;
        }

        return 0;
    }

    protected void doCleanup() {

    }

    protected void usage() {
    }

    protected void version() {
    }

    protected void buildVersion() {
        System.out.println(UEIConstants.getBuildVersion());

        String configVersion = UEIConstants.getConfigurationVersion();
        System.out.println("Configuration: " + configVersion);

        String profileVersion = UEIConstants.getProfileVersion();
        System.out.println("Profile: " + profileVersion);
    }

    // method to identify if the WTK interface is in use
    protected static boolean isInterfaceWTK () {
        if (IDEinterfaceInUse == WTK_INTERFACE) {
            return true;
        }
        return false;
    }


    /* Method runEmulatorSubClass
     *
     * This is called by first entry method, from old interface, which has
     * arraylist of parameters used. Note: parameters are loaded with
     * "InvocationParameters.initializeFromJBuilder5()" method.
     *
     */
    private int runEmulatorSubClass(InvocationParameters param) {

        // A fresh instance of the named class does the run, so the overrides that take effect are
        // that subclass's, not this object's.
        Emulator emulator = instantiateEmulator(param.emulatorClass);
        if (emulator == null) {
	    System.err.println("Cannot instantiate emulator class: " +
		    param.emulatorClass);
	    return 1;
        } else {
            return emulator.runEmulator(param);
        }
    }

    /* Method runEmulatorSubClass
     *
     * This is called by the UEI entry method. Note: parameters are loaded
     * with "UEIInvocationParameters.initializeFromUEI()" method.
     *
     */
    private int runEmulatorSubClass(UEIInvocationParameters param) {

        Emulator emulator = instantiateEmulator(param.getEmulatorClass());
        if (emulator == null) {
	    System.err.println("Emulator: Cannot instantiate emulator class: " +
		    param.emulatorClass);
	    return 1;
        } else {
            return emulator.runEmulator(param);
        }
    }

    /*
     * instantiateEmulator
     *
     * - instatiate emulator class
     *
     */
    private Emulator instantiateEmulator(String emulator){

    	String className = emulator;
	// A null name, a class that cannot be loaded, a class that is not an Emulator, or one without
	// an accessible no-arg constructor all yield null.
	if (className == null) return null;

    	try {
    	    Class emulClass = Class.forName(className);
    	    return (Emulator) emulClass.newInstance();
	} catch(Exception e) {
            return null;
	}
    }

    /*
     * runEmulator
     *
     * - make command line
     * - execute new process
     * - transfer stdout/stderr
     * - also, now start KDP if option is set on
     *
     */
    private int runEmulator(InvocationParameters param) {

        // Version and help stop before anything is launched; version wins when both are set.
        if (param.getVersionText()) {
            // print version text, but do not run emulator
            version();
            return 0;
        }

        if (param.getHelpText()) {
            // print help text, but do not run emulator
            usage();
            return 0;
        }

        // Run jadjar check only if JAR is explicitly specified in command line
        performJADJARCheck(param);

        // Reserve port for parent, so it's not used by subprocess
        pPort = PortAllocator.reservePort();
        // Reserving the parent port before forming the command keeps the subprocess from being
        // handed the same number.
        param.parentPort = pPort.getLocalPort();

        // reserve the free KVM port if it's needed
        if (param.debugMode && param.kvmPort < 0) {
          // A negative KVM port means none was given. This socket is closed just before exec so
          // the emulator can bind the number.
          kPort = PortAllocator.reservePort();
          param.kvmPort = kPort.getLocalPort();
        }

        // form command line
        StringVector cmdParams = formEmulatorCommand(param);
        if (cmdParams == null) {
            System.err.println("Emulator: Could not form emulator command line.");
            closeReservedPorts();
            return UEIConstants.FAILURE_EMULATOR_COMMAND;
        }

        // working directory
        File emulatorExecutionDir = (new File(param.emulatorBinary)).getParentFile();
        // getParentFile is null for a bare name such as "emulator" with no directory part, giving
        // exit code 3.
        if (emulatorExecutionDir == null) {
            System.err.println("Emulator: Failed to determine emulator working directory.");
            closeReservedPorts();
            return UEIConstants.FAILURE_EMULATOR_DIRECTORY;
        }

        // Debug log and console output
	Logger.println("Emulator command: " + cmdParams.toString());
	System.out.println("Emulator command: " + cmdParams.toString());


        // Exit codes: 2 if no command could be formed, 3 if there is no working directory,
        // otherwise the process's own code, or 1 if launching throws.
        int exitCode = executeNativeEmulator(cmdParams.toStringArray(), emulatorExecutionDir, pPort, param);

        doCleanup();

        return exitCode;
    }

    /**
     * runKDP
     *
     * <p>Starts KDP - the debugging proxy.
     */
    private int runKDP(InvocationParameters params ){
      int exitCode = 0;

      // we need to pass the KDP all the class paths that the KVM uses
      // so we need the api classpath, JAR, and MIDlet's classpath
      // everything separated by the PATH SEPARATOR
      String classPath = params.apiClassPath;
      // KDP needs the same class path the KVM uses. The order is api path, MIDlet class path, then
      // JAR, and empty parts are skipped.
      if ((params.classPath != null ) && !params.classPath.equals("")){
	classPath = classPath.concat(File.pathSeparator + params.classPath);
      }
      if ((params.jarFileName != null ) && !params.jarFileName.equals("")){
	classPath = classPath.concat(File.pathSeparator + params.jarFileName);
      }

      StringVector arguments = new StringVector();
      // KDP listens on debugPort and forwards to the KVM at localhost:kvmPort, so kvmPort must
      // already be set.
      arguments.add("-l");
      arguments.add(Integer.toString(params.debugPort));
      arguments.add("-p");
      arguments.add("-r"); //  the host-to-target KVM
      arguments.add("localhost");
      arguments.add(Integer.toString(params.kvmPort));
      arguments.add("-classpath");
      arguments.add(classPath);

      try {
	Logger.println("Debug proxy command: " + "kdp.KVMDebugProxy " + arguments.toString());
	System.out.println("Debug proxy command: " + "kdp.KVMDebugProxy " + arguments.toString());
        // Runs in this JVM, not as a separate process.
        KVMDebugProxy.main( arguments.toStringArray() );
	Logger.println("Debug proxy threads started...");
      }
      catch (Exception e) {
	exitCode = 1;
      }

      return exitCode;
    }

    /**
     * executeNativeEmulator
     *
     * <p>
     * Execute command with new process, and transfer the streams.
     *
     * After the process terminates, close the server port.
     * </p>
     */
    private int executeNativeEmulator(
        String command[],
        File wrkDirectory,
        ServerSocket pPort_,
        InvocationParameters params)
    {
	try {
            // Frees the reserved KVM port number for the emulator immediately before it starts.
            if (kPort != null) kPort.close();
            Process emulatorProcess = null;

            // A null environment makes the child inherit this process's environment. Its working
            // directory is the binary's own directory.
            emulatorProcess = Runtime.getRuntime().exec(command, null, wrkDirectory);

            // Get streams from process
            StreamCopier stdoutCopier =
        	new StreamCopier(emulatorProcess.getInputStream(), System.out);
            StreamCopier stderrCopier =
        	new StreamCopier(emulatorProcess.getErrorStream(), System.err);

            Thread stdoutCopyThread = new Thread(stdoutCopier);
            Thread stderrCopyThread = new Thread(stderrCopier);

            // Daemon copier threads do not keep the JVM alive once the emulator has exited.
            stdoutCopyThread.setDaemon(true);
            stderrCopyThread.setDaemon(true);

            // Start stream copy threads
            stdoutCopyThread.start();
            stderrCopyThread.start();

	    Logger.println(params.launchKDP + "  " + params.debugMode);
            // KDP is started only after the emulator process exists, since it connects to the KVM
            // port. A KDP failure stops the process and returns.
            if (params.launchKDP && params.debugMode) {
	      int value = runKDP(params);
	      // if it fails to start KDP, then exit
	      if (value != 0) {
		emulatorProcess.destroy();
		closeReservedPorts();
		return value;
	      }
            }

            // set timeout value to accept for 60sec. Additional countermeasure for
	    // eternal sleep
            Socket parentConn = null;
            try {
              // Blocks until the emulator connects back on the parent port or 60000 ms pass. A
              // timeout or any other error is ignored, and waiting continues.
              pPort_.setSoTimeout(60000);
              if (bWaitOnSocket) parentConn = pPort_.accept();
            } catch(Exception e) {

            }

            // wait until the process terminates
            while (true) {
                try {
                    // Interrupts are retried, so this returns only once the process has ended; on a
                    // normal run the parent port is closed here.
                    int exitCode = emulatorProcess.waitFor();
                    if (parentConn != null) {
                        try { parentConn.close(); } catch (IOException e) { }
                    }
                    pPort_.close();
                    return exitCode;
                } catch (InterruptedException e) {
                    continue;
                }
            } // end while waiting for process

	} catch ( Exception e ) {


      // Any exception during launch or setup gives exit code 1.
      closeReservedPorts();
      return 1;
    }
    }

    /**
     * The UEI variant also answers queries without starting the emulator. The finally block prints
     * a blank line and runs doCleanup on every path, including early returns.
     */
    private int runEmulator(UEIInvocationParameters param) {
        int returnVal = 1;

        try {
            if (param.getVersionText()) {
                // print version text, but do not run emulator
                buildVersion();
                return 0;
            }

            if (param.getHelpText()) {
                // print help text, but do not run emulator
                System.out.println(getUEIHelpText());
                return 0;
            }

            // With no device the general property content is printed, otherwise that device's. A
            // null result exits with 1.
            if (param.isQuery()) {
                String value = null;
                String dev = null;

                dev = param.getDevice();
                if (dev == null) {
                    value = param.getUEIPropertyContent();
                } else {
                    value = param.getUEIPropertyContent(dev);
                }
                if (value != null) {
                    // print query results to standard output
                    System.out.println(value);

                    // no errors ! -> return value is 0
                    return 0;
                }
                else {
                    System.err.println("Emulator: Failed to produce query result.");

                    return 1;
                }
            } // end query block

            // Run jadjar check only if JAR is explicitly specified in command line
            performJADJARCheck(param);

            // Reserve port for parent, so it's not used by subprocess
            pPort = PortAllocator.reservePort();
            param.setParentPort(pPort.getLocalPort());

            // reserve the free E-KVM port if it's needed
            if (param.getDebugMode() && param.getKvmPort() < 0) {
                kPort = PortAllocator.reservePort();
                param.setKvmPort(kPort.getLocalPort());
            }

            // form command line
            StringVector cmdParams = formEmulatorCommand(param);
            if (cmdParams == null) {
                System.err.println("Emulator: Could not form emulator command line argument.");
                closeReservedPorts();
                return UEIConstants.FAILURE_EMULATOR_COMMAND;
            }

            // working directory
            File emulatorExecutionDir =
                (new File(param.emulatorBinary)).getParentFile();

            if (emulatorExecutionDir == null) {
                System.err.println("Emulator: Failed to determine emulator working directory.");
                closeReservedPorts();
                return UEIConstants.FAILURE_EMULATOR_DIRECTORY;
            }

            // Debug log and console output
            Logger.println("Emulator command: " + cmdParams.toString());
            System.out.println("Emulator command: " + cmdParams.toString());

            // run emulator
            return executeNativeEmulator(
                cmdParams.toStringArray(), emulatorExecutionDir, pPort, param);

        } catch (Exception e) {
            // Unexpected exceptions are printed and return 1.
            System.err.println("Emulator: " + e.toString());
            return returnVal;
        } finally {

            System.out.println("");

            doCleanup();
        }
    }

    private void closeReservedPorts() {
        try { if (pPort != null) pPort.close(); } catch (IOException e) { }
        try { if (kPort != null) kPort.close(); } catch (IOException e) { }
    }

    void setWaitOnSocket(boolean wait) {
        bWaitOnSocket = wait;
    }

    /**
     * getUEIHelpText
     */
    protected String getUEIHelpText() {
        // Reads "<emulator.home>/<dir name>.help" in full. If the property is unset, new
        // File(null) throws NullPointerException, which the last clause reports as "not set".
        BufferedReader reader = null;
        StringWriter writer = null;
        String homeDir = null;
        File helpFile = null;

        try {
            // Construct the help file object from the root directory.
            homeDir = System.getProperty(Constants.PROP_ROOT);
            File dir = new File(homeDir);
            String dirName = dir.getName();
            helpFile = new File(dir, dirName + ".help");

            reader = new BufferedReader(new FileReader(helpFile));
            writer = new StringWriter();

            try {
                int ch;
                // Copies one character at a time; the BufferedReader keeps this from reading the
                // file per character.
                while ((ch = reader.read()) != -1) {
                    writer.write(ch);
                }
                return writer.toString();
            } finally {
                reader.close();
                writer.close();
            }
        } catch (IOException ioe) {
            return (new String("Emulator: Can't open file " +
                  homeDir + File.separator + helpFile.getName() + "."));
        } catch (Exception e) {
            return "Emulator: System property " + Constants.PROP_ROOT +
                " not set.";
        }
    }


} // end of class
