/*
 * Entry point of the command line client. main parses the flags, reconciles short and long
 * aliases, connects to the management server over RMI and tries a login from the -u/-p flags. It
 * then hands off to script, single-command or interactive mode, and finally disconnects and exits
 * with ConsoleOutput's exit code. Connecting may probe a list of candidate ports, checks the
 * server's version string and retries with a prompted address. Each session is created with a
 * digested password and registers a CLIRemoteUI callback, kept in a static field so disconnect
 * can unregister it later, while connectedHost is shared with InteractiveSession for its prompt.
 */
package com.nokia.wap.gw.admin.cli;

import com.nokia.wap.gw.admin.I_ManagementServer;
import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.cli.commands.CommandBase;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.cli.paramlist.ParseErrorException;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.PermissiveSecurityManager;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;
import com.nokia.wap.gw.security.ShaDigest;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;

/**
 * Class that implements the command line interface of Admin GUI.
 */
public class AdminCli {

    /**
     * Exit status used when no server connection can be made or the host prompt yields no address.
     */
    public static final int RESULT_IO_ERROR = 1;

    /*
     * Flag names. its aliases must be consecutive.
     * We use the first available.
     */
    private static final String[] optionNames = {
        "u", "user", 
        "p", "password", 
        "i", "ip", 
        "s", "script", 
        "o", "output",
        "c", "check", 
        "command",
        "onerror",
        "h", "help",
        "?",
    };
    
    /**
     * isSupportedVersion accepts only this exact string from the server's getVersion.
     */
    private static final String requiredVersion = "1.2";

    /*
     * Number of connection attempts before exit.
     */
    private static final int LINE_LIMIT = 10;

    /**
     * Address of the live connection as host:port, set only after a successful connect and cleared
     * by disconnect.
     */
    private static String connectedHost = null;
    
    /**
     * Tried in this order by findPort; 1099 is the standard RMI registry port.
     */
    private static final int[] candidatePorts = {
        1099,
        1199,
        10874,
        28546,
        38710,
        40198,
        59476,
        61508,
    };
    
    /**
     * Results of probePort, compared by findPort against RESULT_SERVER_RESPONDS.
     */
    public static final int RESULT_UNKNOWN_HOST = 0;
    public static final int RESULT_IO_FAILED = 1;
    public static final int RESULT_NO_SERVER = 2;
    public static final int RESULT_SERVER_RESPONDS = 3;

    /**
     * Callback registered by the latest createSession; disconnect reads the session back from it.
     */
    private static CLIRemoteUI remoteUi = null;
    
    /**
     * Built lazily by getUi.
     */
    private static LocalizedResources ui = null;


    
    /**
     * Looks up the management server in the RMI registry.
     * @param address   Address of the server
     * @param params    Command line parameters.
     * @return The management server object. Exits the program if no
     * connection could be made.
     */
    public static I_ManagementServer connectToServer(String address,
            ParamList params) {

        I_ManagementServer manager;
        int port;
        String rmiName = "";

        // The first pass uses the given address and each later pass asks for a new one; a null
        // answer (script or output mode, or an empty line) exits with RESULT_IO_ERROR.
        for (int i = 0; i < LINE_LIMIT; i++) {
            if (i > 0) {
                // Get new address.
                address = promptHost(params);
                if (address == null) {
                    System.exit(RESULT_IO_ERROR);
                }
            }
            // Without an explicit port the port is discovered and the address rewritten to include
            // it, so connectedHost always carries a port; for example "gw1" becomes "gw1:1099"
            // with the name "//gw1:1099/ManagementServer".
            if (address.indexOf(":") == -1) {
                /* find out a valid port */
                port = findPort(address);
                rmiName = "//" + address + ":" + port + "/" 
                + "ManagementServer";
                address = address + ":" + port;
            } else { 
                rmiName = "//" + address + "/" 
                          + "ManagementServer";
            }

            try {
                manager = (I_ManagementServer) Naming.lookup(rmiName);
                // A version other than the required one skips to the next pass, which prompts for
                // another address.
                if (!isSupportedVersion(manager.getVersion())) {
                    ConsoleOutput.printMessage(
                            "This Acme Gateway Command Prompt (version 2.0 Professional)\n"
                                    + "cannot be used to manage the specified Acme Gateway (version "
                                    + manager.getServerVersion() + ")\n"
                                    + "because of version differencies.",
                                    params);
                    continue;
                }
                // testConnection can throw the gateway's own ServerException, which the last catch
                // clause handles.
                manager.testConnection();
                connectedHost = address;
                return manager;
            } catch (ServerException e) {
                if (e.detail instanceof UnmarshalException) {
                    ConsoleOutput.printMessage("This Acme Gateway Command Prompt (version 2.0 Professional)\n"
                            + "cannot be used to manage the specified Acme Gateway (version 1.0/1.0.x)\n"
                            + "because of version differencies.", params);
                } else {
                    ConsoleOutput.printMessage(
                            "Could not bind to management server.", params);
                }
            } catch (MalformedURLException e) {
                ConsoleOutput.printMessage("Malformed URL: " + rmiName, params);
            } catch (NotBoundException e) {
                ConsoleOutput.printMessage(
                        "Could not locate the management server.", params);
            } catch (RemoteException e) {
                ConsoleOutput.printMessage("Could not bind to management server.", params);
            } catch (com.nokia.wap.gw.common.ServerException e) {
                // Error code 12004 is reported as remote administration being denied; any other
                // code prints its debug text.
                if (e.getErrorCode() == 12004) {
                    ConsoleOutput.printMessage("Remote administration is denied.", params);
                } else {
                    ConsoleOutput.printMessage("Error in connection: "
                            + e.getDebugText(), params);
                }
            }
        }

        // Never returns, since exitWithMessage calls System.exit.
        exitWithMessage(RESULT_IO_ERROR, params);

        // Unreachable.
        return null;

    }

    /**
     * Returns the first candidate port that both answers the socket probe and has a
     * ManagementServer bound in its registry; the looked-up object itself is discarded.
     */
    private static int findPort(String host) {

        for (int i = 0; i < candidatePorts.length; i++) {
            // Only ports whose probe ends in a SocketException get the slower RMI lookup.
            if (probePort(host, candidatePorts[i]) != RESULT_SERVER_RESPONDS) {
                continue;
            }
            String rmiString = "//" + host + ":" + candidatePorts[i] + "/" 
            + "ManagementServer";
            try {
                Naming.lookup(rmiString);
                return candidatePorts[i];
            } catch (NotBoundException e) {
                // Loop again.
            } catch (RemoteException e) {
                // Loop again.
            } catch (MalformedURLException e) {
                // Loop again.
            }
        }

        // At this point, all the candidates have failed. Fall back to 1099.
        return 1099;
    }

    /**
     * Probes a port by sending a test line and reading the answer.
     * 
     * @param host
     * @param port
     * @return RESULT_SERVER_RESPONDS if the connection is reset on reading
     * RESULT_NO_SERVER if an IO error occurs after connecting, or if nothing
     * else is detected
     * RESULT_UNKNOWN_HOST
     * RESULT_IO_FAILED if the connection cannot be opened
     */
    public static int probePort(String host, int port) {

        Socket socket = null;

        try {
            socket = new Socket(host, port);
            
        } catch (java.net.UnknownHostException e) {
            return RESULT_UNKNOWN_HOST;
        } catch (IOException e) {
            return RESULT_IO_FAILED;
        }

        java.io.InputStream is = null;
        java.io.OutputStream os = null;
        
        try {
            // After 2000 ms without data the read fails with an InterruptedIOException and the
            // port counts as no server, so a silent listener cannot block the probe.
            socket.setSoTimeout(2000);
            
            is = socket.getInputStream();
            os = socket.getOutputStream();
        
            new java.io.PrintStream(os).println("Just Testing");
        } catch (IOException e) {
            try { socket.close(); } catch (IOException ignored) { }
            return RESULT_NO_SERVER;
        }

        try {
            // Only a SocketException on read, such as a reset connection, counts as a responding
            // server; data or end of stream falls through to RESULT_NO_SERVER.
            is.read();
        } catch (java.io.InterruptedIOException e) {
            return RESULT_NO_SERVER;

        } catch (java.net.SocketException e) {
            return RESULT_SERVER_RESPONDS;

        } catch (IOException e) {
            return RESULT_NO_SERVER;
        } finally {
            try { socket.close(); } catch (IOException ignored) { }
        }

        try {
            is.close();
            socket.close();
        } catch (Exception e) {
        }

        return RESULT_NO_SERVER;
    }

    static String getConnectedHost() {
        return connectedHost;
    }

    private static String promptHost(ParamList params) {

        // The user is prompted for IP address only if not using a command
        // script or an output file.
        if (params.hasParam("s") || params.hasParam("script")
                || params.hasParam("o")  || params.hasParam("output")) {
            // Prompting is skipped in script or output mode, so connectToServer exits instead of
            // waiting for input.
            return null;
        }
        
        System.out.print("Give the host address: ");
        String address = InteractiveSession.readLine();
        // An empty line also counts as no answer.
        if (address == null || address.length() == 0) {
            return null;
        }
        
        return address;
    }


    /**
     * Installs a security manager and connects to the server given on the
     * command line.
     */
    private static I_ManagementServer resolveServer(ParamList params) {
        String host = null;

        // The security manager is installed before any RMI lookup is made.
        System.setSecurityManager(new PermissiveSecurityManager());
        // -i takes priority over -ip, and localhost is the default.
        if (params.hasParam("i")) {
            host = params.getParam("i");
        } else if (params.hasParam("ip")) {
            host = params.getParam("ip");
        } else {
            host = "localhost";
        }
        
        if (host != null && host.length() != 0) {
            return connectToServer(host, params);
        }

        host = promptHost(params);

        if (host != null && host.length() != 0) {
            return connectToServer(host, params);
        }

        host = "localhost";

        return connectToServer(host, params);
        
    }

    
    private static I_ManagementSession login(I_ManagementServer manager, ParamList params) {
               
        I_ManagementSession session = null;
        
        String user = null;
        String password = null;
        
        // Short names are checked first; applyAliases has already removed whichever of the pair
        // was given earlier.
        if (params.hasParam("u")) {
            user = params.getParam("u");
        } else if (params.hasParam("user")) {
            user = params.getParam("user");
        }

        if (params.hasParam("p")) {
            password = params.getParam("p");
        } else if (params.hasParam("password")) {
            password = params.getParam("password");
        }
        
        // Returns null unless both user and password were given, leaving login to the mode that
        // runs next.
        if (user != null && password != null) {
            session = createSession(user, password, manager, params);
        }
        
        return session;
    }

    
    static I_ManagementSession createSession(String user, String password,
            I_ManagementServer manager, ParamList params) {
        I_ManagementSession session = null;
        
        // Only the digest of the password produced by ShaDigest is passed to the server.
        try {
            // Create a session with the server.
            session = manager.createManagementSession(user, new ShaDigest()
                    .digestString(password));

            if (session != null) {
                // The callback is kept in remoteUi so disconnect can later unregister it; an
                // exception after the session is created is reported, but the session is still
                // returned.
                remoteUi = new CLIRemoteUI(session);
                session.getRemoteServerManager().register(
                    session.getSessionId(), remoteUi);
            }

        } catch (Exception e) {
            ConsoleOutput.reportError(e, params);
        }
        
        return session;
    }
  

    public static void disconnect(ParamList params) {
        try {
            I_ManagementSession session;
            
            // Does nothing when no callback is registered, and a successful disconnect clears
            // remoteUi, so a second call, from main or from the timeout thread, does nothing.
            if (remoteUi != null) {
                session = remoteUi.getSession();
                if (session != null) {
                    session.getRemoteServerManager().disconnect(
                            session.getSessionId(), remoteUi);
                    remoteUi = null;
                    connectedHost = null;
                }
            }
        } catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("Error in disconnecting from server manager.", params);
        }
    }

    public static I_ManagementSession connectFromCommand(String command,
            I_ManagementServer manager, ParamList params) {

        I_ManagementSession session = null;
        
        String user = null;
        String password = null;

        // For "connect alice secret" the words after connect, as split by CommandBase.split, give
        // user alice and password secret; missing words become empty strings, and text not
        // starting with connect returns null without contacting the server.
        if (command.startsWith("connect")) {
            String[] userPass = CommandBase.split(command, "connect");
            
            user = "";
            password = "";
            
            if (userPass.length > 0) {
                user = userPass[0];
            }
            if (userPass.length > 1) {
                password = userPass[1];
            }
        }
        
        if (user != null && password != null) {
            session = createSession(user, password, manager, params);
        }
        
        return session;
    }
    
    
    private static void exitWithMessage(int returnCode, ParamList params) {
        ConsoleOutput.printMessage("Exiting...", params);
        try {
            // Pauses three seconds before exiting; the method never returns.
            Thread.currentThread().sleep(3000); // 3 seconds
        } catch (InterruptedException e) {
        }
        System.exit(returnCode);
    }

    public static LocalizedResources getUi() {
        // Mode 1 is set on ResourceManager before the first getLocalizer call, and the result is
        // cached for later calls.
        if (ui == null) {
            ResourceManager.setMode(1);
            ui = ResourceManager.getLocalizer();
        }
        return ui;
    }

    private static boolean isSupportedVersion(String version) {
        // Exact string comparison, so "1.2.1" or "1.20" is rejected.
        if (version.equals(requiredVersion)) {
            return true;
        }
        
        return false;
    }
    
    private static void printUsage() {
        System.out.println("ServerAdmin [<parameters>]\n");
        System.out.println("Command line interface for Acme Gateway "
                + "management.\n");     
        System.out.println("Parameters:");
        System.out.println("    -u[ser]=<username>       Sets the username.");
        System.out.println("    -p[assword]=<password>   Sets the password.");
        System.out.println("    -i[p]=<address>          Sets the IP-address "
                + "of the server.");
        System.out.println("                             Otherwise localhost "
                                                       + "is used.");
        System.out.println("    -s[cript]=<filename>     Sets scripting mode "
                                                       + "and a script file name.");
        System.out.println("    -o[utput]=<filename>     Directs output to a file.");
        System.out.println("    -c[heck]                 Check syntax only "
                                                       + "in scripting mode.");
        System.out.println("    -command=\"<command>\"     Executes a command");
        System.out.println("    -onerror=continue|stop   If script execution "
                + "terminates when there is some error.");
        System.out.println("    -h[elp]                  Shows this help message.");
        System.out.println("    -?                       Shows this help message.");        
    }

    /**
     * If both the short and the long name are given, removes the one given
     * earlier. The last occurrence gets priority. 
     * @param params
     * @param commandLine 
     */
    private static void applyAliases(ParamList params, String[] commandLine) {
        
        // Covers the six short/long pairs at the start of optionNames (u, p, i, s, o, c), which
        // relies on each pair being stored short name first.
        for (int i = 0; i < 6; i++) {
            String shortName = optionNames[2 * i];
            String longName = optionNames[2 * i + 1];
            if (params.hasParam(shortName) && params.hasParam(longName)) {
                // Scans from the last argument backwards and keeps whichever alias appears last;
                // for example {"-u=a", "-user=b"} removes u and keeps user.
                for (int j = commandLine.length - 1; j >= 0; j--) {
                    // The long name is checked first because "-user" also starts with "-u".
                    if (commandLine[j].startsWith("-" + longName)) {
                        params.removeParam(shortName);
                        break;
                    }
                    // Arguments starting with -command or -output are passed over so that, for
                    // example, -command=... is not taken as the short flag -c.
                    if (commandLine[j].startsWith("-command") || commandLine[j].startsWith("-output")) {
                        continue;
                    }
                    if (commandLine[j].startsWith("-" + shortName)) {
                        params.removeParam(longName);
                        break;
                    }
                }
            }
        }
    }
    
    public static void main(String[] argv) {
        try {
            ParamList params = null;
            try {
                // A parse error prints its debug text and exits with status 1.
                params = new ParamList(argv, optionNames, true);
            } catch (ParseErrorException e) {
                System.out.println(e.getDebugText());
                System.exit(1);
            }
            
            applyAliases(params, argv);
            
            // Help is handled after alias reconciliation and before any connection attempt.
            if (params.hasParam("h") || params.hasParam("help")
                    || params.hasParam("?")) {
                printUsage();
                System.exit(0);
            }
            
            ConsoleOutput.printMessage(
                    "Command line interface for Acme Gateway management.\n", params);

            // Returns only after a successful connection; otherwise connectToServer exits the
            // program.
            I_ManagementServer manager = resolveServer(params);
            I_ManagementSession session = login(manager, params);
            
            
            // Script mode takes precedence over -command, and interactive mode runs when neither
            // flag is given.
            if (params.hasParam("s") || params.hasParam("script")) {
                ScriptRunner.execute(params, manager, session);

            } else if (params.hasParam("command")) {
                CommandRunner.execute(params, manager, session);
                
            } else {
                InteractiveSession.runSession(params, manager, session);
            }
            
            // Every mode returns here, and the exit code is whatever ConsoleOutput has recorded.
            disconnect(params);
            System.exit(ConsoleOutput.getExitCode());
        } catch (Throwable e) {
            System.out.println(e.getClass().getName());
            System.out.println(e.getMessage());
            System.out.println("Exiting because of unexpected error.");
            System.exit(1);
        }
    }

}
