/*
 * Starts the administration GUI, either as an applet that looks up the server on its code-base
 * host or as an application given a host name. Each path ends in onHostChosen or init, which start
 * a ConnectThread. That thread resolves the RMI URL and, if the URL names no port, probes a fixed
 * port list. It then looks up the management server, checks its version and tests the connection.
 * On success it calls showMainWindow on the event thread, which creates the splash window and runs
 * onLogin to open a session and build the MainController on a new thread. Every failure is
 * reported through MessageDialogs on the event thread and followed by onCancel. serverUrl and
 * instance are static and are shared by the connect thread and the GUI code.
 */
package com.nokia.wap.gw.admin.gui.login;

import com.nokia.wap.gw.admin.I_ManagementServer;
import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.PermissiveSecurityManager;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.MainController;
import com.nokia.wap.gw.admin.gui.main.SplashWindow;
import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.ShaDigest;

import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.registry.Registry;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.UIManager;

/**
 * Login applet and application entry point for the WAP Server administration GUI.
 */
public class LoginApplet extends JApplet implements LoginFrame2.LoginListener, HostList.HostListener,
        TryingDialog.CancelHandler {

    /**
     * Set once a session is created; onLogin returns early afterwards, so repeated calls do not
     * open a second session.
     */
    private boolean connected = false;
    private boolean appletMode = true;

    /**
     * Static and read and rewritten by ConnectThread.run, which adds a port to it when it has
     * none.
     */
    private static String serverUrl;
    private I_ManagementServer managementServer;

    SplashWindow mainWindow = null;
    String host = "localhost";
    JFrame ownerFrame = null;
    JFrame loginFrame = null;
    LocalizedResources messages = null;

    private ConnectThread connectThread = null;
    /**
     * Changed only in applet mode from the port parameter; it is used only to build the URL in
     * init.
     */
    private int port = Registry.REGISTRY_PORT;
    private static final String portParameterName = "NokiaWAPServerAdminPort";
    /** These ports are probed for the server when the server URL has no port */
    private static final int[] knownPorts = { 1099, 1199, 10874, 28546, 38710, 40198, 59476, 61508 };
    private static final String requiredVersion = "1.2";

    /**
     * Passed to MainController; main and the two-argument constructor set it before any connection
     * starts.
     */
    static LoginApplet instance = null;
    /**
     * probePort returns one of these values; only RESULT_SERVER_FOUND leads findPort to try a
     * lookup.
     */
    public static final int RESULT_UNKNOWN_HOST = 0;
    public static final int RESULT_UNREACHABLE = 1;
    public static final int RESULT_NO_RESPONSE = 2;
    public static final int RESULT_SERVER_FOUND = 3;

    /**
     * Creates the LoginApplet
     */
    public LoginApplet() {
        ownerFrame = new JFrame();
        loginFrame = new JFrame();
        LocalizedResources localizer = ResourceManager.getLocalizer();
        messages = localizer;
        ownerFrame.setIconImage(localizer.getAppIcon());

        // Place ownerFrame to centre of screen.
        Dimension screenSize = ownerFrame.getToolkit().getScreenSize();
        // The frame's top-left corner, not its middle, is placed at the screen midpoint.
        ownerFrame.setLocation(screenSize.width / 2, screenSize.height / 2);
    }

    /**
    * Creates the application
    * @param startInApplicationMode true if the application is started in
    * application mode, false for applet mode.
    *
    */
    public LoginApplet(String host, boolean startInApplicationMode) {
        this();
        // instance must be set before onHostChosen starts the connection, since onLogin hands it
        // to MainController.
        instance = this;
        // appletMode must be set before onHostChosen calls init, because init branches on it.
        appletMode = ! startInApplicationMode;
        onHostChosen(host);
    }

    /**
     * Initializes the Login Applet
     */
    public void init() {
        if (appletMode) {
            // make sure that we are in applet mode for resource loader
            ResourceManager.setMode(0);
            ResourceManager.setApplet(this);

            JRootPane rootPane = this.getRootPane();

            // A bad value prints a message and leaves both port and portPart as they were, so the
            // URL gets no port and the server is found by probing.
            String portStr = getParameter(portParameterName);
            String portPart = "";
            if (portStr != null) {
                try {
                    port = Integer.parseInt(portStr);
                    portPart = ":" + port;
                }
                catch (NumberFormatException nfe) {
                    System.out.println("Invalid port, using default");
                }
            }

            rootPane.putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            // the server is looked up on the host the applet was loaded from
            host = this.getCodeBase().getHost();
            // E.g. code-base host "hostA" with parameter "5000" gives
            // "//hostA:5000/ManagementServer"; with no parameter it gives
            // "//hostA/ManagementServer", which ConnectThread then probes.
            serverUrl = "//" + host + portPart + "/" + "ManagementServer";
        } else {
            Console.out.println("About to install GUISecurityManager");
            // Application mode installs this security manager before the connect thread performs
            // RMI lookups.
            System.setSecurityManager(new PermissiveSecurityManager());
        }
        startConnectThread();
    }

    public void showMainWindow() {
        // mainWindow must exist before onLogin, which focuses and shows it.
        mainWindow = new SplashWindow(loginFrame, messages, "", false);
        onLogin();
    }

    /**
     * Event handler for the login frame login button.
     */
    public void onLogin()  {
        String username = "fake";
        String password = "fake";

        // A second call after a successful login does nothing.
        if (connected) return;

        try {
            // Only the SHA digest of the password is sent to createManagementSession.
            byte[] digestedPassword = new ShaDigest().digestString(password);
            final I_ManagementSession session = managementServer.createManagementSession(username, digestedPassword);
            final I_RemoteServerManager remoteServerManager = session.getRemoteServerManager();
            mainWindow.requestFocus();
            mainWindow.setVisible(true);
            WindowUtils.setTitleSuffix(host);
            (new Thread() {
                public void run() {
                    Console.out.println("Creating MainController");
                    MainController mainController = new MainController(messages, session,
                                                                       remoteServerManager, mainWindow, host,
                                                                       instance);
                }
            }).start();

            // Set after the controller thread starts, so the early return above blocks any later
            // login.
            connected = true;

            // Save the username.
            saveUser(username);
        }
        catch (ServerException serverException) {
            // Only error code 12011 shows the exception details; other server errors show just the
            // text message.
            if (serverException.getErrorCode() == 12011) { //@todo fix hardcoded number
                MessageDialogs.showException(loginFrame, serverException, "login.error.loginIncorrect");
            }
            else {
                MessageDialogs.showText(loginFrame, "login.error.loginIncorrect");
            }
        }
        catch (RemoteException re) {
            MessageDialogs.showException(loginFrame, re, "login.error.connection");
        }
        catch (Exception exception) {
            MessageDialogs.showException(loginFrame, exception, "login.error.login");
        }
    }

    // on cancel
    public void onCancel() {
        // In application mode a cancel does nothing here.
        if (appletMode) {
            this.stop();
        }
    }

    /**
     * The main routine for the application.
     */
    public static void main(String args[]) {
        // application mode for resource loader
        ResourceManager.setMode(1);

        // Look-and-feel
        try {
            String laf = UIManager.getSystemLookAndFeelClassName();
            // A system look and feel whose class name contains "Motif" is replaced by the
            // cross-platform one; any failure only prints a stack trace.
            if (laf.indexOf("Motif") != -1) {
                laf = UIManager.getCrossPlatformLookAndFeelClassName();
            }
            UIManager.setLookAndFeel(laf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        instance = new LoginApplet();
        // appletMode is cleared before onHostChosen, so init takes the application branch.
        instance.appletMode = false;
        if (args.length > 0) {
            instance.onHostChosen(args[0]);
        } else {
            instance.onHostChosen("localhost");
        }
    }

    /////////////////////////////////////////////////////////////////////////
    //
    // HOST CHOOSER
    //
    /////////////////////////////////////////////////////////////////////////

    public void launch(String serverHost) {
        if (! appletMode) {
            // In application mode this runs main, which builds a new LoginApplet rather than
            // reusing this one.
            main(new String [] {serverHost});
        } else {
            init();
        }
    }

    public void onChooserReady(AddressConnectFrame chooser) {
    }

    public void onHostChosen(String host) {
        this.host = host;
        // Without a port, the URL has no ':' unless the host string holds one. E.g. "hostA" leads
        // ConnectThread to probe ports, while "hostA:2000" is looked up directly.
        serverUrl = "//" + host + "/" + "ManagementServer";
        init();
        start();
    }

    // launch a separate thread for trying RMI connection
    private void startConnectThread() {
        connectThread = new ConnectThread(this);
        // The lookup and probing run at minimum priority, off the calling thread.
        connectThread.setPriority(Thread.MIN_PRIORITY);
        connectThread.start();
    }

    public void cancel() {
        // The flag is cleared before the interrupt, so any running check the thread reaches
        // afterwards suppresses its dialogs.
        connectThread.cancel();
        connectThread.interrupt();
    }

    /**
     * Reports that no server was found on the host and cancels.
     */
    void showServerNotFound() {
        MessageDialogs.showMessageWithParams(loginFrame, "login.error.serverNotFound", new String[] {host});
        onCancel();
    }

    /**
     * Saves the user in to the admin.txt file.
     * @param username Username for example "admin".
     */
    private void saveUser(String username) {
        // The file is overwritten each time, so it holds only the latest username; a null or empty
        // name leaves it untouched.
        try {
            if (username != null && username.length() > 0) {
                DataOutputStream logFile = new DataOutputStream
                                                      (new BufferedOutputStream
                                                       (new FileOutputStream("admin.txt")));
                try {
                    // Chosen username is written to the beginning of the file
                    logFile.writeBytes(username + "\n");
                } finally {
                    // The finally clause closes the stream even when the write fails.
                    logFile.close();
                }
            }
        } catch (IOException e) {
          System.out.println( "IOExecption in saving: admin.txt\n" + e.getMessage() );
        }
    }

    /**
     * Checks if given version (which is version number that management server reports) is supported
     */
    private boolean isVersionSupported(String versionLoggingIn) {
        boolean retValue = false;
        // Exact string match: "1.2" passes, and "1.2.1" or "1.20" fail. A null version throws here
        // and ends in ConnectThread's general catch.
        if (versionLoggingIn.equals(requiredVersion)) {
            retValue = true;
        }
        return retValue;
    }


    /**
     * If user had entered just the host name, we have to probe our best to find out the port we are going to use
     */
    public static int findPort(String host) {
        // Ports are tried in array order, and the first one that passes both the probe and a
        // registry lookup wins.
        for (int i = 0; i < knownPorts.length; i++) {
            if (probePort(host, knownPorts[i]) == RESULT_SERVER_FOUND) {
                String url = "//" + host + ":" + knownPorts[i] + "/" + "ManagementServer";
                //
                // since above check is not guaranteed, at least try to lookup
                //
                Object server;
                try {
                    // A lookup that fails with any of the three exceptions moves on to the next
                    // port.
                    server = Naming.lookup(url);
                }
                catch (NotBoundException nbe) {
                    continue;
                }
                catch (RemoteException re) {
                    continue;
                }
                catch (MalformedURLException mue) {
                    continue;
                }
                return knownPorts[i];
            }
        }
        // If no listed port is confirmed, the default RMI registry port is returned.
        return Registry.REGISTRY_PORT;
    }

    /**
     * Connects to the given port, writes a test line and tries to read a reply.
     * A SocketException while reading is taken to mean that the server port was found.
     */

    public static int probePort(String host, int port) {
        Socket socket = null;
        try {
            // UnknownHostException is caught first because it is also an IOException; any other
            // connect failure counts as unreachable.
            socket = new Socket(host, port);
        } catch (UnknownHostException uhe) {
            return RESULT_UNKNOWN_HOST;
        } catch (IOException ioe) {
            return RESULT_UNREACHABLE;
        }

        try {
            InputStream is = null;
            try {
                // A read with no reply ends after 2000 ms with an InterruptedIOException, which
                // gives RESULT_NO_RESPONSE instead of blocking.
                socket.setSoTimeout(2000);
                is = socket.getInputStream();
                OutputStream os = socket.getOutputStream();
                new PrintStream(os).println("Just Testing");
            }
            catch (IOException ioexc) {
                return RESULT_NO_RESPONSE;
            }

            try {
                // The two specific catches must come before IOException, which they both extend.
                // Data or end-of-stream without an exception falls through to RESULT_NO_RESPONSE.
                is.read();
            }
            catch (InterruptedIOException iioe) {
                return RESULT_NO_RESPONSE;
            } catch (SocketException se) {
                return RESULT_SERVER_FOUND;
            } catch (IOException ioe) {
                return RESULT_NO_RESPONSE;
            }

            try {
                is.close();
                socket.close();
            } catch (Exception e) {
            }

            return RESULT_NO_RESPONSE;
        } finally {
            // The socket is closed on every return path, including the early ones inside the try;
            // close errors are ignored.
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }


    /////////////////////////////////////////
    // Connection handling
    /////////////////////////////////////////

    static class ConnectThread extends Thread {
        /**
         * Checked before each result is reported, so a cancelled attempt shows no dialog and opens
         * no main window.
         */
        private boolean running;
        final LoginApplet applet;

        private ConnectThread(LoginApplet applet) {
            this.applet = applet;
            this.running = true;
        }

        public void cancel() {
            running = false;
        }

        public void run() {
            try {

                // The check runs on the URL before the "rmi:" prefix is added, so any ':' means an
                // explicit port.
                if (serverUrl.indexOf(":")==-1) {
                    int foundPort = findPort(applet.host);
                    serverUrl = "//" + applet.host + ":" + foundPort + "/" + "ManagementServer";
                }
                // The looked-up server is stored even when the attempt was cancelled, but it is
                // used only when running is still true.
                applet.managementServer = (I_ManagementServer)Naming.lookup("rmi:" + serverUrl);
                if (running) {

                    String version = applet.managementServer.getVersion();
                    final String serverVersion = applet.managementServer.getServerVersion();
                    // A mismatch reports the server's own version string in the dialog and
                    // cancels.
                    if (!applet.isVersionSupported(version)) {
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                MessageDialogs.showMessageWithParamsAndDetail(
                                    applet.loginFrame,
                                    "common.error.notSupported",
                                    new String[] { "2.0 Professional", serverVersion },
                                    "login.error.connection");
                                applet.onCancel();
                            }
                        });
                    } else {

                        // this should cause an UnmarshallException if the management server doesn't support login().
                        applet.managementServer.testConnection();

                        // GUI work is posted to the event thread, because this code runs on the
                        // connect thread.
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                applet.showMainWindow();
                            }
                        });
                    }
                }

            }
            catch (MalformedURLException mue) {
                if  (running) {
                    Console.out.println("Could not connect to " + serverUrl);
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialogs.showMessageWithDetail(applet.loginFrame,
                                "common.error.exception.url", "login.error.connection");
                            applet.onCancel();
                        }
                    });
                }
            }
            catch (NotBoundException nbe) {
                // An unbound name and an RMI ConnectException both give the same server-not-found
                // message.
                if  (running) {
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            applet.showServerNotFound();
                        }
                    });
                }
            }
            catch (ConnectException ce) {
                if  (running) {
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            applet.showServerNotFound();
                        }
                    });
                }
            }
            catch (final java.rmi.ServerException se) {
                // An UnmarshalException wrapped in the RMI ServerException gives the fixed
                // not-supported message; any other cause shows the exception itself.
                if (se.detail instanceof UnmarshalException) {
                    if  (running) {
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                MessageDialogs.showMessageWithParamsAndDetail(
                                    applet.loginFrame,
                                    "common.error.notSupported",
                                    new String[] { "2.0 Professional", "1.0/1.0.x" },
                                    "login.error.connection");
                                applet.onCancel();
                            }
                        });
                    }

                }
                else {
                    if  (running) {
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                MessageDialogs.showException(
                                    applet.ownerFrame, se, "login.error.connection");
                                applet.onCancel();
                            }
                        });
                    }
                }
            }
            catch (final Exception e) {
                // Catches everything else, including runtime errors from the version check, and
                // reports it against ownerFrame.
                if (running) {
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialogs.showException(applet.ownerFrame, e, "login.error.connection");
                            applet.onCancel();
                        }
                    });
                }
            }
        }
    }  // End of ConnectThread


}
