/*
 * Launches an external emulator process for an application descriptor and returns a numeric
 * result. Both entry points fill an InvocationParameters: run does it for a caller that supplies
 * properties, and main does it from the command line. Each then loads the class named by
 * emulator.class and calls runEmulator on that new instance, so a subclass supplies the command
 * line and the help, version and cleanup hooks. runEmulator reserves listening ports and forms the
 * command, and executeNativeEmulator starts the process, copies its output, waits for one startup
 * connection and then for exit. Codes 2 and 3 are setup failures, and 1 covers the rest.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;
import com.nokia.phone.sdk.util.Logger;
import com.nokia.phone.sdk.util.PortAllocator;
import com.nokia.phone.sdk.util.StreamCopier;
import com.nokia.phone.sdk.util.StringVector;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Properties;

public class Emulator implements com.sun.kvem.environment.Emulator
{
    /**
     * Listening socket reserved in runEmulator; its number reaches the emulator through
     * ip.parentPort, and executeNativeEmulator accepts one connection on it and closes it after
     * the process exits.
     */
    private ServerSocket pPort                  = null;
    /**
     * Reserved only in debug mode when no KVM port was given; it only holds the number and is
     * closed just before the process starts so the process can bind that port.
     */
    private ServerSocket kPort                  = null;

    /**
     * Returns the initializer's nonzero code unchanged, otherwise the launched emulator's result;
     * the emulator runs on a fresh instance of the configured class, not on this object.
     */
    public int run(Properties       properties,
                   String []        commandLineArgs)
    {
        InvocationParameters ip = new InvocationParameters();
        int ret = 0;

        if ((ret = ip.initializeFromWTK103(properties, commandLineArgs)) != 0)
            return ret;

        if (ret == 0)
            ret = runEmulatorSubClass(ip);        

        return ret;
    }

    public static void main(String [] args)
    {
        Emulator emulator;
        emulator = new Emulator();
        // runFromJBuilder5 ends the JVM with System.exit, so nothing after this call runs.
        emulator.runFromJBuilder5(args);
    }

    protected void runFromJBuilder5(String [] args)
    {
        InvocationParameters ip = new InvocationParameters();
        int ret = 0;

        if ((ret = ip.initializeFromJBuilder5(args)) == 0)
            ret = runEmulatorSubClass(ip);

        // Exits even on success, which also stops the daemon output-copying threads.
        System.exit(ret);
    }

    /**
     * Builds the file name from the last element of an absolute, existing directory, e.g.
     * /opt/sdk/phone gives /opt/sdk/phone/phone.properties; each failure prints a message and
     * returns null rather than throwing.
     */
    public Properties getProperties(String emulatorHome)
    {
        Properties properties  = new Properties();
        String     emulatorDir = emulatorHome;
        String     emulatorName = null;
        String     propertyFile = null;
        File       emulatorDirFile = null;

        // Sanity check for emulator.home system property
        try {
                // Check whether the path points to an appropriate directory
                emulatorDirFile = new File(emulatorDir);
                if (!emulatorDirFile.isAbsolute()
                    || !emulatorDirFile.exists()
                    || !emulatorDirFile.isDirectory()) {
                    System.err.println("Invalid system property emulator.home.");
                    return null;
                }
                // Extract the last name in the emulatorDir path
                if ((emulatorName = emulatorDirFile.getName()).equals(""))
                {
                    System.err.println("Invalid system property emulator.home.");
                    return null;
                }
        }
        catch (Exception e) {
                System.err.println("Invalid system property emulator.home.");
                return null;
        }

        propertyFile = emulatorDir + File.separator + emulatorName + ".properties";

        // Read the emulator properties file
        FileInputStream in = null;
        try {
            in = new FileInputStream(propertyFile);
            properties.load(in);
        }
        catch (Exception e) {
            System.err.println("Cannot read properties from " + propertyFile);
            return null;
        }
        finally {
            // A close failure is ignored so that it cannot replace the loaded result or the
            // earlier error.
            try {
                if (in != null)
                    in.close();
            }
            catch (Exception e) {
            }
        }

        return properties;
    }

    int runEmulatorSubClass(InvocationParameters ip)
    {
        Emulator emulator = null;

        // A new object of the configured class, so its pPort and kPort fields are separate from
        // this object's.
        emulator = instantiateEmulator(ip.emulatorClass);

        if (emulator == null)
        {
            System.err.println("Cannot instantiate emulator class: " + ip.emulatorClass);
            return 1;
        }

        return emulator.runEmulator(ip);
    }
    
    /**
     * Returns null for a null name and for any exception, such as a missing class, a class that is
     * not an Emulator subclass, or one without an accessible no-argument constructor; the caller
     * turns null into code 1.
     */
    Emulator instantiateEmulator(String emulatorClass)
    {
        Emulator emulator = null;
        
        if (emulatorClass == null)
            return null;
        
        try {
            emulator = (Emulator)Class.forName(emulatorClass).newInstance();
        }
        catch (Exception e) {
            emulator = null;
        }
        
        return emulator;
    }

    int runEmulator(InvocationParameters ip)
    {
        if (ip.getVersionText())
        {
            version();
            return 0;
        }
        
        if (ip.getHelpText())
        {
            usage();
            return 0;
        }

        // The descriptor checks run only when a JAR file name was resolved from the descriptor
        // during initialization.
        if (ip.getJarFileName() != null)
        {
            JAD jad = new JAD(ip.getJadFileName());

            if (JADJARCheck.performChecks(jad, getJARJARChecks()) != 0)
            {
                // Do we want to prevent the user from launching
                // the jar, or just warn him?
            }
        }
        
        // Reserved before the command is formed so a subclass can put ip.parentPort into the
        // command line.
        pPort = PortAllocator.reservePort();
        ip.parentPort = pPort.getLocalPort();

        // Only debug mode without an explicit port gets an automatically chosen port;
        // initializeFromWTK103 rejects debug mode without -port, so this serves
        // initializeFromJBuilder5.
        if (ip.debugMode)
            // If the port is not specified and we are in debug mode,
            // acquire a temporary port.
            if (ip.kvmPort < 0)
            {
                kPort = PortAllocator.reservePort();
                ip.kvmPort = kPort.getLocalPort();
            }

        // The base class returns null here, so without a subclass override every launch ends with
        // code 2.
        StringVector cmd = formEmulatorCommand(ip);

        if (cmd == null)
        {
            // Both sockets are released on these early exits because executeNativeEmulator, which
            // normally closes them, is not reached; closeQuietly accepts a null kPort.
            System.err.println("Emulator: Could not form emulator command line.");
            closeQuietly(pPort);
            closeQuietly(kPort);
            return 2;
        }

        // The emulator runs in the directory holding its binary; a bare file name has no parent,
        // giving null and code 3.
        File workingDir = (new File(ip.emulatorBinary).getParentFile());

        if (workingDir == null)
        {
            System.err.println("Emulator: Failed to determine emulator working directory.");
            closeQuietly(pPort);
            closeQuietly(kPort);
            return 3;
        }

        Logger.println("Emulator command: " + cmd.toString());
        System.out.println("Emulator command: " + cmd.toString());

        int exitCode = executeNativeEmulator(cmd.toStringArray(),
                                             workingDir,
                                             pPort,
                                             ip);

        // Runs after the process exits, whatever its exit code, but not on the early returns
        // above.
        doCleanup();

        return exitCode;
    }

    /**
     * Appends the user class path and then the JAR to the API library path, skipping null or empty
     * parts; with ':' as separator, /e/lib.zip, app and a.jar give /e/lib.zip:app:a.jar.
     * apiClassPath must be non-null, which initialization ensures.
     */
    int runKDP(InvocationParameters ip)
    {
        StringVector kdpCommand = new StringVector();
        String       classpath = ip.apiClassPath;

        if ((ip.classPath != null) && (!ip.classPath.equals("")))
            classpath = classpath.concat(File.pathSeparator + ip.classPath);

        if ((ip.jarFileName != null) && (!ip.jarFileName.equals("")))
            classpath = classpath.concat(File.pathSeparator + ip.jarFileName);

        // debugPort follows -l, and localhost and kvmPort follow -r, tying the proxy's local port
        // to the emulator's KVM port.
        kdpCommand.add("-l");
        kdpCommand.add(Integer.toString(ip.debugPort));
        kdpCommand.add("-p");
        kdpCommand.add("-r");
        kdpCommand.add("localhost");
        kdpCommand.add(Integer.toString(ip.kvmPort));
        kdpCommand.add("-classpath");
        kdpCommand.add(classpath);

        try {
            // Run KDP in the current JVM
            Logger.println("Debug proxy command: kdp.KVMDebugProxy " + kdpCommand.toString());
            System.out.println("Debug proxy command: kdp.KVMDebugProxy " + kdpCommand.toString());
            // The proxy is started in this JVM; only an exception from its main method counts as
            // failure and gives code 1.
            KVMDebugProxy.main(kdpCommand.toStringArray());
            Logger.println("Debug proxy threads started...");
        }
        catch (Exception e) {
            return 1;
        }

        return 0;
    }

    /**
     * Returns the process exit code, the proxy's failure code, or 1 if anything in the outer try
     * throws.
     */
    int executeNativeEmulator(String []     cmd,
                              File          workingDir,
                              ServerSocket  registerPort,
                              InvocationParameters ip)
    {
        try
        {
            // Free the port so that KVM may use it.
            if (kPort != null)
                kPort.close();

            // A null environment makes the child inherit this JVM's environment.
            Process    processA = Runtime.getRuntime().exec(cmd, null, workingDir);
            // The child's stdout and stderr are drained on separate threads so it cannot stall on
            // a full pipe; as daemons they do not keep the JVM alive.
            StreamCopier outputHandleA = new StreamCopier(processA.getInputStream(), System.out);
            StreamCopier outputHandleB = new StreamCopier(processA.getErrorStream(), System.err);
            Thread       outputThreadA = new Thread(outputHandleA);
            Thread       outputThreadB = new Thread(outputHandleB);
            Process    processB = null;
            int        exitCode = 0;
            Socket     startup = null;

            outputThreadA.setDaemon(true);
            outputThreadB.setDaemon(true);

            outputThreadA.start();
            outputThreadB.start();

            Logger.println(ip.launchKDP + "  " + ip.debugMode);

            // Both flags are needed; launchKDP is set only by initializeFromJBuilder5, where it
            // copies debugMode.
            if (ip.launchKDP && ip.debugMode)
            {
                int ret = runKDP(ip);

                // A proxy failure stops the emulator and returns its code without waiting for it.
                if (ret != 0)
                {
                    closeQuietly(registerPort);
                    processA.destroy();
                    return ret;
                }
            }

            // A timeout or failed accept is ignored. The wait for process exit follows either way,
            // and the accepted socket is kept until the process exits.
            try {
                // Give the emulator time to start up
                registerPort.setSoTimeout(60000);

                startup = registerPort.accept();
            }
            catch (Exception e) {
            }

            // waitFor is retried after an interrupt so the real exit code is always returned; the
            // interrupt itself is dropped.
            while (true)
            {
                try
                {
                    exitCode = processA.waitFor();
                    break;
                }
                catch (InterruptedException e)
                {}
            }

            try {
                if (startup != null)
                    startup.close();
            }
            catch (Exception e) {
            }

            registerPort.close();

            return exitCode;
        }
        catch (Exception e)
        {
            // Releases the register socket when any step throws; kPort may already be closed by
            // then.
            closeQuietly(registerPort);
            return 1;
        }
    }

    private static void closeQuietly(ServerSocket socket)
    {
        try {
            if (socket != null)
                socket.close();
        }
        catch (Exception e) {
        }
    }

    /**
     * Subclass hook returning the argument array passed to Runtime.exec; null makes runEmulator
     * return 2.
     */
    protected StringVector formEmulatorCommand(InvocationParameters ip)
    {
        return null;
    }

    /**
     * Subclass hook run once after the process exits.
     */
    protected void doCleanup()
    {}
    
    /**
     * Called instead of launching when -help was given; runEmulator then returns 0.
     */
    protected void usage()
    {}
    
    /**
     * Called instead of launching when -version was given; it is checked before help.
     */
    protected void version()
    {}
    
    /**
     * Subclass hook supplying the check list passed to JADJARCheck.performChecks.
     */
    protected List getJARJARChecks()
    {
        return null;
    }
}
