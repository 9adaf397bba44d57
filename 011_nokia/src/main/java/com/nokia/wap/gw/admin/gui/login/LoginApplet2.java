/*
 * Runs the admin console's login flow, either as a browser applet or as a standalone application.
 * It resolves the management server's RMI URL, looks the server up on a background ConnectThread
 * while a TryingDialog is shown, checks the server's interface version and then opens the login
 * window. On login the password is hashed, a management session is created and AdminApplication is
 * built on a new thread. Cancelling or any connection failure stops the applet in applet mode, or
 * reopens the host list in application mode. The static serverUrl and the fields read through the
 * applet reference are shared between the event thread and the connecting thread.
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
import com.nokia.wap.gw.admin.gui.main.AdminApplication;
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

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * The Applet form of the Admin GUI, providing the login screen to the Admin Server
 *
 */
public class LoginApplet2 extends JApplet implements LoginFrame2.LoginListener, HostList.HostListener, TryingDialog.CancelHandler {

    /**
     * Set to true only after a session has been created, so any later onLogin call returns without
     * contacting the server again.
     */
    private boolean loggedIn = false;
    /**
     * True by default. startApplication clears it before any init call, which switches init,
     * onCancel, restart and loadSavedLogin to their application branches.
     */
    private boolean appletMode = true;
    /**
     * Written by init and onHostChosen, and rewritten by ConnectThread when no port is present;
     * the thread reads it directly rather than through the applet.
     */
    private static String serverUrl;
    /**
     * Assigned by ConnectThread after a successful lookup; onLogin relies on it being set, which
     * holds because showLogin is only reached from that thread's success path.
     */
    private I_ManagementServer server;
    LoginFrame2 loginDialog=null;
    SplashWindow mainFrame=null;
    TryingDialog connectDialog=null;
    String host="localhost";
    JFrame frame=null;
    LocalizedResources resources = null;
    private ConnectThread connectThread = null;

    /**
     * Defaults to 1099, the standard RMI registry port; only the applet parameter overrides it.
     */
    private int port = 1099;
    private static final String PORT_PARAM = "NokiaWAPServerAdminPort";

    /**
     * Probed in array order by findRmiPort when serverUrl carries no port.
     */
    private static final int[] candidatePorts = new int[] {1099, 1199, 10874, 28546, 38710, 40198, 59476, 61508};


    /**
     * Compared by exact string equality with the server's getVersion(), so for example "1.3" or
     * "1.2.1" is rejected.
     */
    private final static String requiredVersion = "1.2";

    private AddressConnectFrame mainController = null;

    /**
     * Assigned only in startApplication; in applet mode it stays null and is passed to
     * AdminApplication as null.
     */
    static LoginApplet2 instance = null;

    public LoginApplet2() {

        // The frame is never shown here; it supplies the icon and serves as the parent for some
        // error dialogs. Its corner goes to the screen centre, e.g. 1920x1080 gives (960, 540).
        frame = new JFrame();
        resources = ResourceManager.getLocalizer();
        frame.setIconImage( resources.getAppIcon());
        Dimension screen = frame.getToolkit().getScreenSize();
        frame.setLocation(screen.width/2,screen.height/2);

    }

    public void init() {

        if (appletMode) {
            ResourceManager.setMode(0);
            ResourceManager.setApplet(this);
            JRootPane root = getRootPane();

            // A non-numeric value keeps port at 1099 but val stays non-null, so "abc" still yields
            // "//host:1099/ManagementServer"; with no parameter the URL has no port and
            // ConnectThread scans candidatePorts instead.
            String val = getParameter(PORT_PARAM);
            if (val != null) {
                try {
                    port = Integer.parseInt(val);
                } catch (NumberFormatException e) {
                    System.out.println("Invalid port, using default");
                }
            }

            root.putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
            try {
                javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In applet mode the server is always looked up on the host the applet was loaded
            // from.
            host = getCodeBase().getHost();
            serverUrl = "//" + host + (val != null ? ":" + port : "") + "/" + "ManagementServer";
        } else {

            Console.out.println("About to install GUISecurityManager");
            // Installed before startConnecting, so the RMI lookup on the connecting thread runs
            // under this security manager.
            System.setSecurityManager(new PermissiveSecurityManager());
        }

        // Both branches end here, so every init call, including those from restart and
        // onHostChosen, creates a new TryingDialog and starts another ConnectThread.
        startConnecting();

    }

    /**
     * Called on the event thread by ConnectThread after testConnection succeeds. The splash window
     * is created before loadSavedLogin, and the stored username is filled in before the dialog
     * appears.
     */
    public void showLogin() {
        loginDialog = new LoginFrame2(this, resources);
        mainFrame = new SplashWindow(loginDialog, resources, "", false);
        loadSavedLogin();
        loginDialog.setVisible(true);
    }

        public void onLogin() {

        String password = loginDialog.getPassword();
        String username = loginDialog.getUsername();
        if (loggedIn) return;


                    try {

                        // Only the SHA digest of the password is sent to createManagementSession,
                        // never the plain text.
                        byte[] digest = new ShaDigest().digestString(password);

                        // A rejected login surfaces as a ServerException and is handled in the
                        // first catch below.
                        final I_ManagementSession session = server.createManagementSession(username, digest);

                        final I_RemoteServerManager remoteServerManager = session.getRemoteServerManager();

                        // The window switch happens here, but AdminApplication is built on a
                        // separate thread, so onLogin returns without waiting for it.
                        loginDialog.setVisible(false);
                        mainFrame.requestFocus();
                        mainFrame.setVisible(true);
                        WindowUtils.setTitleSuffix(host);


                        new Thread() {
                            public void run() {

                              Console.out.println("Creating MainController...");
                              new AdminApplication(resources, session, remoteServerManager, mainFrame, host, instance);
                            }
                          }.start();

                        // Reached only after the session is created, so a failed login neither
                        // records the host nor overwrites the saved username.
                        loggedIn = true;
                        HostList.saveHosts(host);
                        saveLogin(username);

                    } catch (ServerException e) {

                        // The login dialog is hidden while the message shows and then reshown for
                        // another attempt. Error code 12011 shows the exception details; any other
                        // code shows only the text.
                        loginDialog.setVisible(false);

                        if( e.getErrorCode() == 12011 ) {
                            MessageDialogs.showException(loginDialog, e, "login.error.loginIncorrect");
                        } else {
                            MessageDialogs.showText(loginDialog, "login.error.loginIncorrect");
                        }
                        loginDialog.setVisible(true);
                    } catch (RemoteException e) {
                        // In these two cases the dialog stays visible and loggedIn stays false, so
                        // the user can retry.
                        MessageDialogs.showException(loginDialog, e, "login.error.connection");
                    } catch (Exception e) {
                        MessageDialogs.showException(loginDialog, e, "login.error.login");
                    }


                }

    /**
     * In applet mode this stops the applet. Otherwise it hides any login dialog and returns to the
     * host list, which is also where every connection error ends.
     */
    public void onCancel() {

        if (appletMode) {
            stop();
        } else {

            if( loginDialog != null )
                loginDialog.setVisible(false);

            HostList.show(this);
        }

    }

    /**
     * Starts the administration window as an application, as a browser's applet host would start
     * it: with a host (host or host:port) the login window opens for it, without one the host list.
     */
    public static void main(String[] args) {
        // Only argv[0] is used.
        startApplication(args);
    }

    public static void startApplication(String[] argv) {

        // Mode 1 is set before any LoginApplet2 is built; a Motif system look and feel is replaced
        // with the cross-platform one.
        ResourceManager.setMode(1);
        try{
                String lafName = javax.swing.UIManager.getSystemLookAndFeelClassName();
                if(lafName.indexOf("Motif") != -1)
                    lafName = javax.swing.UIManager.getCrossPlatformLookAndFeelClassName();
                javax.swing.UIManager.setLookAndFeel(lafName);
            }catch(Exception e){
               e.printStackTrace();
            }


        LoginApplet2 applet = new LoginApplet2();
        // Reassigned on every call, so restart in application mode makes instance point to the
        // fresh LoginApplet2.
        instance = applet;
        applet.appletMode = false;

        // The argument may include a port, e.g. "gw:1199" gives "//gw:1199/ManagementServer", and
        // then ConnectThread skips the port scan.
        if (argv.length > 0) applet.onHostChosen(argv[0]);
        else HostList.show(applet);

    }

    /**
     * In application mode the host argument starts a whole new LoginApplet2. In applet mode it is
     * not used, and init reconnects to the codebase host.
     */
    public void restart(String host) {
        if( ! appletMode )
            startApplication( new String[]{host} );
        else {
            init();
        }

    }

    public void onChooserReady(AddressConnectFrame controller) {
        // Stored and passed to the TryingDialog created by the next startConnecting call.
        mainController = controller;
    }

    public void onHostChosen(String host) {
        this.host = host;
        // The URL is built without a port unless the host string includes one; init then starts
        // connecting, because appletMode is false in this path.
        serverUrl = "//" + host + "/" + "ManagementServer";
        init();
        start();
    }


    /**
     * Each call replaces connectDialog and connectThread, so cancel acts only on the most recent
     * attempt; minimum priority keeps the lookup behind the UI threads.
     */
    private void startConnecting() {

       connectDialog = new TryingDialog(this, mainController, resources);

       connectThread = new ConnectThread(this);
       connectThread.setPriority(Thread.MIN_PRIORITY);
       connectThread.start();

    }

    public void cancel() {
        // Clearing active first means any result the thread produces afterwards is dropped, and
        // neither a login window nor an error dialog appears.
        connectThread.stopConnecting();
        connectThread.interrupt();
        connectDialog.setVisible(false);
        // In applet mode too, cancelling the connect dialog opens the host list rather than
        // stopping the applet.
        HostList.show(this);
    }

    /**
     * A static nested class that reaches the applet only through its applet field; every UI change
     * after the lookup is posted with invokeLater.
     */
    static class ConnectThread extends Thread {

            private final LoginApplet2 applet;

            /**
             * Volatile because cancel writes it on the event thread while run reads it on this
             * thread.
             */
            private volatile boolean active;

            private ConnectThread(LoginApplet2 applet) {
                this.applet = applet;
                active = true;
            }

            public void stopConnecting() {
                active= false;
            }

            public void run() {

              try {

                Console.out.println("Naming.lookup(" + serverUrl + ");");

                applet.connectDialog.showHost(applet.host);

                SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                      applet.connectDialog.setVisible(true);
                  }
                });


                // serverUrl always starts with "//host", so it only contains a colon when a port
                // was added explicitly by the applet parameter or a host:port string.
                if( serverUrl.indexOf(":") == -1 ) { // Look for the admin server by checking common ports

                    // findRmiPort falls back to 1099 when no candidate is confirmed, so the lookup
                    // below then reports the failure.
                    int port = findRmiPort(applet.host);
                    serverUrl = "//" + applet.host + ":" + port + "/" + "ManagementServer";
                }


                applet.server = (I_ManagementServer) Naming.lookup("rmi:" + serverUrl);

                // Checked once after the lookup; a cancel during the version calls or
                // testConnection is not seen until the later steps.
                if (active) {

                  final String version = applet.server.getVersion();
                  final String serverVersion = applet.server.getServerVersion();


                  // On a mismatch the message shows the server's own version string, and onCancel
                  // then returns to the host list.
                  if( ! applet.isVersionSupported(version) ) {


                      SwingUtilities.invokeLater(new Runnable() {
                          public void run() {
                              MessageDialogs.showMessageWithParamsAndDetail(applet.connectDialog, "common.error.notSupported", new String[] { "2.0 Professional", serverVersion }, "login.error.connection");
                              applet.connectDialog.setVisible(false);
                              applet.onCancel();
                          }
                      });

                  } else {

                    // Any failure here falls to the generic catch and is reported as a connection
                    // error.
                    applet.server.testConnection();

                    SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                        applet.connectDialog.setVisible(false);
                        applet.showLogin();
                      }
                    });

                  }

                 }



              } catch (MalformedURLException e) {

                  // Every catch below shows its message only while active is set, so a cancelled
                  // attempt fails silently.
                  if (active) {

                    Console.out.println("Could not connect to " + serverUrl);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialogs.showMessageWithDetail(applet.connectDialog, "common.error.exception.url", "login.error.connection");
                            applet.connectDialog.setVisible(false);
                            applet.onCancel();
                        }
                    });

                  }

              } catch (NotBoundException e) {

                  // NotBoundException means a registry answered but has nothing bound under
                  // ManagementServer; ConnectException means no registry answered. Both give the
                  // same server-not-found message.
                  if (active) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                          applet.showServerNotFound();
                        }
                    });

                  }

              } catch (ConnectException e) {

                  if (active) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            applet.showServerNotFound();
                        }
                    });

                  }

              } catch (java.rmi.ServerException e) {


                   // A wrapped UnmarshalException is treated as an older server and reported with
                   // fixed version parameters.
                   if( e.detail instanceof UnmarshalException ) { // this suggests the server is running the old version
                        if (active) {
                          SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                MessageDialogs.showMessageWithParamsAndDetail(applet.connectDialog, "common.error.notSupported", new String[] { "2.0 Professional", "1.0/1.0.x" }, "login.error.connection");
                                applet.connectDialog.setVisible(false);
                                applet.onCancel();
                              }
                          });
                        }
                   } else {
                        if (active) {
                          SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                // Other server-side exceptions are shown with their details,
                                // parented to the hidden frame.
                                MessageDialogs.showException(applet.frame, e, "login.error.connection");
                                applet.connectDialog.setVisible(false);
                                applet.onCancel();
                              }
                          });
                        }
                   }

              } catch (Exception e) {
                  // Covers failures not caught above, including a NullPointerException from
                  // isVersionSupported when the server returns a null version.
                  if (active) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                          MessageDialogs.showException(applet.frame, e, "login.error.connection");
                          applet.connectDialog.setVisible(false);
                          applet.onCancel();
                        }
                    });

                  }
              }


            }

        }

        /**
         * Application mode only. Reads the first line of admin.txt in the working directory; a
         * missing file or an empty first line leaves the username field as it was.
         */
        private void loadSavedLogin() {

          if (appletMode) return;

          try (java.io.BufferedReader adminFile = new java.io.BufferedReader(new java.io.FileReader("admin.txt"))) {


                String line = adminFile.readLine();

                if (line != null && line.length() > 0 && loginDialog != null) loginDialog.setUsername(line);

                adminFile.close();

            } catch (java.io.FileNotFoundException e) {
                return;
            } catch (java.io.IOException e) {
                System.out.println("IOExeption: admin.txt\n" + e.getMessage());
                return;
            }

        }

        /**
         * Overwrites admin.txt with the name and a newline. A null or empty name writes nothing,
         * so the previously saved name remains.
         */
        private void saveLogin(String username) {
            try {

                if (username != null && username.length() > 0) {

                    DataOutputStream dataFile = new DataOutputStream(
                            new BufferedOutputStream(
                                    new FileOutputStream("admin.txt")));

                    try {
                        dataFile.writeBytes(username + "\n");
                    } finally {
                        dataFile.close();
                    }

                }

            } catch (IOException e) {
                System.out.println("IOExecption in saving: admin.txt\n" + e.getMessage());
            }
        }

        /**
         * Runs on the event thread through invokeLater; shows the host in the message and then
         * follows the cancel path.
         */
        void showServerNotFound() {
            MessageDialogs.showMessageWithParams(connectDialog,"login.error.serverNotFound",new String[]{host});
            connectDialog.setVisible(false);
            onCancel();
        }

        private boolean isVersionSupported(String serverVersion) {
            if( serverVersion.equals(requiredVersion) ) {
                return true;
            } else {
                return false;
            }
        }

         /**
          * A port is accepted only if probePort classifies it as an admin server and a
          * ManagementServer lookup on it succeeds; lookup failures move on to the next candidate.
          * For example, if 1099 refuses the connection and 1199 passes both checks, 1199 is
          * returned.
          */
         private static int findRmiPort(String serverHost) {

                for( int i = 0; i < candidatePorts.length; i++ ) {
                    if( probePort(serverHost, candidatePorts[i]) == LoginApplet2.RESULT_ADMIN_SERVER ) {
                        String url = "//" + serverHost + ":" + candidatePorts[i] + "/" + "ManagementServer";
                        try {
                            Naming.lookup(url);
                            return candidatePorts[i];
                        } catch (NotBoundException e) {
                        } catch (RemoteException e) {
                        } catch (MalformedURLException e) {
                        }
                    }

                }

                return 1099;

        }


         /**
          * Outcomes of probePort; findRmiPort compares only against RESULT_ADMIN_SERVER.
          */
         public static final int RESULT_UNKNOWN_HOST = 0;
         public static final int RESULT_UNREACHABLE = 1;
         public static final int RESULT_NOT_ADMIN_SERVER = 2;
         public static final int RESULT_ADMIN_SERVER = 3;


         /**
          * Connects, sends one text line and waits for a byte. A connection reset counts as an
          * admin server; an unknown host, a refused connection, a timeout, another I/O error, or a
          * byte or end of stream count as something else.
          */
         public static int probePort(String hostname, int portNum) {

            Socket socket = null;

            try {
                socket = new Socket(hostname, portNum);
            } catch (UnknownHostException e) {
                return RESULT_UNKNOWN_HOST;
            } catch (IOException e) {
                return RESULT_UNREACHABLE;
            }

            InputStream in = null;
            OutputStream out = null;

            try {
                // The 2000 ms timeout applies to the read below, so each candidate that accepts
                // but stays silent costs up to two seconds, or about 16 seconds across all eight.
                socket.setSoTimeout(2000);
                in = socket.getInputStream();
                out = socket.getOutputStream();

                PrintStream ps = new PrintStream(out);

                // PrintStream reports write errors through checkError rather than throwing, so a
                // failed send still reaches the read below.
                ps.println("Just Testing");

            } catch (IOException e) {
                closeSocket(socket);
                return RESULT_NOT_ADMIN_SERVER;
            }

            try {
                in.read();
            } catch (InterruptedIOException e) {  // read timed out
                return RESULT_NOT_ADMIN_SERVER;
            } catch (SocketException e) {         // reset by peer
                return RESULT_ADMIN_SERVER;
            } catch (IOException e) {
                return RESULT_NOT_ADMIN_SERVER;
            } finally {
                // Runs on every path out of the read, including the returns in the catches, so the
                // socket is already closed when execution continues below.
                closeSocket(socket);
            }

            try {
                in.close();
                socket.close();
            } catch (Exception e) {
            }

            // Reached when the read returns a byte or end of stream without an exception.
            return RESULT_NOT_ADMIN_SERVER;

        }

        /**
         * Close failures are ignored, because the probe result has already been decided.
         */
        private static void closeSocket(Socket socket) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

}
