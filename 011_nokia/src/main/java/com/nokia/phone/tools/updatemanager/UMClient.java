/*
 * Starts the application while keeping one running copy per user. main sets up tracing and checks
 * the Java version; privateMain then reads a port number from a per-user config file and looks up
 * an earlier instance in an RMI registry on that local port. If that instance accepts execute,
 * this launch exits and the earlier window comes to front. Otherwise a registry is created on a
 * random port, a RemoteUMImpl is bound there, the port is written back to the file and
 * UpdateManagerController is built. The shared static um instance links later remote refresh
 * requests to that controller.
 */
package com.nokia.phone.tools.updatemanager;

import com.nokia.phone.tools.updatemanager.process.UpdateManagerController;
import com.nokia.phone.tools.updatemanager.ui.DialogFactory;
import com.nokia.phone.tools.updatemanager.util.Logger;
import com.nokia.phone.tools.updatemanager.util.ResourceWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Random;

import javax.swing.JFrame;

/**
 * UMClient is the client-tier application entry point. Some rudimentary instance
 * management is done before passing off control to the main portion of the Update
 * Manager.
 */
public class UMClient {

    // range of ports from which the rmi registry port is picked at random
    private static final int MIN_PORT = 1100;

    private static final int MAX_PORT = 5000;

    /**
     * The fully qualified class name; the bind in otherInstanceRunning and the lookup in searchUM
     * append it to the same URL form, so the two must stay in step.
     */
    private static final String RMI_NAME = UMClient.class.getName();

    /**
     * Created once and reused across port attempts; set back to null when no port could be bound.
     */
    private RemoteUM remoteListener = null;

    private File f_portNum = null; //the config file to store rmi port number

    private static final String portFileName = "portNum.config";

    /**
     * Single shared instance through which the static refresh entry point reaches the controller
     * built by privateMain.
     */
    private static UMClient um = new UMClient();

    /**
     * Assigned only in privateMain when no other instance answers; doRefresh relies on it.
     */
    private volatile UpdateManagerController umc = null;

    private static String UI_TRACE_FILE_NAME = "UMClient.log";

    /**
     * The entry point of the UMClient. This method starts a tracer (if needed) and then
     * passes execution to Update Manager.
     * @param args passed in via the command line: typically a pointer to a package metafile
     *             that will be run in batch mode.
     */
    public static void main(String[] args) {

        initTracer();

        try {
            um.checkJREVersion();
            um.privateMain(args);
            // Parks the main thread for good after startup; an interrupt is only logged and the
            // loop goes on.
            while (true) {

                try {
                    Thread.currentThread();
                    Thread.sleep(1000000);
                } catch (InterruptedException e) {
                    Logger.error("Another thread has interrupted the main thread.", e);
                }
            }
        } catch (Throwable e) {
            // Any Throwable during startup ends the process with exit code 1.
            Logger.error("Exception from start single instance checking process", e);
            System.exit(1);
        }
    }

    /**
     * check if JRE version is high enough
     */
    private void checkJREVersion() {

        ResourceWrapper.getResourceBundle();
        String curJRE = System.getProperty("java.version");
        String newJRE = ResourceWrapper.getString("appMiniJavaVersion");

        // Compares the two version texts number by number; when the running one is below the
        // configured minimum, an error dialog is shown and the process exits with code 0.
        if (compareVersions(curJRE, newJRE) < 0) {
            String message = ResourceWrapper.getString("appWrongJREVersionDialog");
            String title = ResourceWrapper.getString("appWrongJREVersionDialogTitle");

            DialogFactory.showErrorDialog(new JFrame(), title, message, null);
            System.exit(0);
        }
    }

    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\D+");
        String[] pb = b.split("\\D+");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long x = (i < pa.length && pa[i].length() > 0) ? Long.parseLong(pa[i]) : 0;
            long y = (i < pb.length && pb[i].length() > 0) ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Sets up the file holding the rmi port number, checks that an existing instance is
     * not already running, and otherwise starts a new instance of Update Manager.
     * @param args a pointer to a package metafile will be passed in this way, via the command line
     *             if Update Manager is run in batch mode.
     */
    private void privateMain(String[] args) {

        // Builds the config path with the platform's separator under a per-user folder below the
        // home directory; only the platform name linux picks forward slashes.
        if (UpdateManagerController.getPlatform().equalsIgnoreCase("linux")) {
            f_portNum = new File(System.getProperty("user.home") + "/.Nokia/um/" + portFileName);
        } else {
            f_portNum = new File(System.getProperty("user.home") + "\\.Nokia\\um\\" + portFileName);
        }
        Logger.log("the name of the config file to store rmi port number is:" + f_portNum);

        // Perform instance management.
        if (!otherInstanceRunning()) {
            Logger.log("No running instance found or failed to attach it, start a new instance");
            umc = new UpdateManagerController(args);
        } else {
            // Another instance accepted the execute call and raises its own window, so this launch
            // stops here.
            System.exit(0);
        }
    }

    /**
     * Checks to see if there is another instance of Update Manager already running.
     * If there is not a pre-existing instance, then a new Registry is built for
     * further instance management.
     * @return true if another instance is running on this system.
     */
    private boolean otherInstanceRunning() {

        String portNum = readPortNum();
        // readPortNum gives an empty string when the file is missing and null when it is empty;
        // both skip the lookup and go straight to creating a registry.
        if (portNum != null && portNum.length() > 0) {
            RemoteUM remote = searchUM(portNum);

            Logger.log("remote object is created successfully.");
            if (remote != null) {
                try {
                    // A successful call makes the running instance refresh and come to front; if
                    // it throws, the error is logged and the code falls through to start a new
                    // instance.
                    remote.execute();
                    return true;
                } catch (Exception e) {
                    Logger.error(
                        "Fail to attach to existing running instance. Exception thrown during executing remote method",
                        e);
                }
            }
        }

        // Otherwise, no instance is running. We are going to start a new one.
        // We'll setup the registry for instance management while we are at it.
        Random random = new Random();
        boolean successful = false;
        int port = 0;
        int i = 0;
        // Up to 1000 random ports are tried; the first one where a registry can be created and the
        // name bound is kept.
        while (i < 1000) {

            //get a port number from MIN_PORT to MAX_PORT
            port = MIN_PORT + random.nextInt(MAX_PORT - MIN_PORT);

            try {
                // Throws a RemoteException when the port cannot host a registry, which is caught
                // below and leads to another try.
                LocateRegistry.createRegistry(port);

                if (remoteListener == null) {
                    remoteListener = new RemoteUMImpl();
                }

                String name = "rmi://127.0.0.1:" + port + "/" + RMI_NAME;
                Logger.log("the rmi name is: " + name);

                // Failures here other than RemoteException, such as the name already being bound,
                // are printed by the generic catch and also lead to another port.
                Naming.bind(name, remoteListener);
                // The port file is written only after a successful bind.
                savePortNum(port);
                successful = true;
                break;
            } catch (RemoteException re) {
                // port not usable, try another one
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        // Even when every try failed, false is returned, so a new instance still starts, but later
        // launches cannot find it and the port file keeps its old value.
        if (!successful) {
            remoteListener = null;
        } else {
            System.out.println("RMI port: " + port);
        }

        return false;
    }

    /**
     * @param portNum The rmi port number on which to search for an existing instance of Update Manager.
     * @return A reference to a running Update Manager application if one is found. Null is returned if
     *         there isn't a running instance of Update Manager present.
     */
    private static RemoteUM searchUM(String portNum) {

        RemoteUM remote;
        // Same URL form as the bind in otherInstanceRunning, with the port text taken from the
        // file as it is.
        String name = "rmi://127.0.0.1:" + portNum + "/" + RMI_NAME;
        try {
            Logger.log("Using existing rmi instance" + name);
            remote = (RemoteUM) Naming.lookup(name);
            return remote;
        } catch (IOException | NotBoundException e) {
            // no reachable instance on this port
        } catch (Exception e) {
            // An unreachable registry or an unbound name means no instance on that port and
            // returns null quietly; any other failure is logged as an error but also gives null.
            Logger.error("Exception from searching existing UM", e);
        }
        Logger.log("Using existing rmi instance fails" + name);
        return null;
    }

    /**
     * save rmi port number to file
     * @param port - a random integer between MIN_PORT and MAX_PORT
     */
    private void savePortNum(int port) {
        try {
            FileWriter fw = new FileWriter(f_portNum);
            PrintWriter out = new PrintWriter(fw);
            // Written as decimal text with no line end; readPortNum reads it back as the first
            // line.
            out.print(port);
            out.close();
            fw.close();
            Logger.log("the port number is saved successfully");
        } catch (FileNotFoundException e) {
            Logger.error("save port number fails", e);
        } catch (IOException e) {
            Logger.error("save port number fails", e);
        }
    }

    /**
     * read rmi port number from file
     * @return - the port number get from file
     */
    private String readPortNum() {
        String result = "";
        try {
            if (f_portNum == null || !f_portNum.exists()) {
                return result;
            }

            FileReader fr = new FileReader(f_portNum);
            BufferedReader in = new BufferedReader(fr);
            // Only the first line is used; readLine gives null for an empty file, which the caller
            // treats like a missing one.
            String s = in.readLine();
            result = s;
            fr.close();
            in.close();
            Logger.log("port number read successfully");
        } catch (FileNotFoundException e) {
            Logger.error("reading port number fails", e);
        } catch (IOException e) {
            Logger.error("reading port number fails", e);
        }
        return result;
    }

    /**
     * Starts the tracer if UI debugging has been enabled through the
     * "um.enableTrace" system property: "1" enables console debug, "2"
     * enables file debug and "3" enables both.
     */
    private static void initTracer() {
        String traceLocation = null;
        traceLocation = System.getProperty("um.enableTrace");
        // An unset property leaves tracing off, and values other than 1, 2 or 3 are ignored; for
        // example -Dum.enableTrace=2 sends the trace to UMClient.log only.
        if (traceLocation != null) {
            if (traceLocation.compareTo("1") == 0) {
                Logger.enableConsoleDebug();
            } else if (traceLocation.compareTo("2") == 0) {
                Logger.enableFileDebug(UI_TRACE_FILE_NAME);
            } else if (traceLocation.compareTo("3") == 0) {
                Logger.enableFileDebug(UI_TRACE_FILE_NAME);
                Logger.enableConsoleDebug();
            }
        }
    }

    /**
     * do refresh
     */
    public static void refresh() {
        // Reached from the task RemoteUMImpl queues when another launch attaches; forwards to the
        // controller through the shared instance.
        um.doRefresh();
    }

    /**
     * do refresh
     */
    public void doRefresh() {
        UpdateManagerController c = umc;
        if (c != null) {
            c.refresh();
        }
    }
}
