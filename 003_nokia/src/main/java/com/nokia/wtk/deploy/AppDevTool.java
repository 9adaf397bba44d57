/*
 * Runs an interactive console menu over the device deployment library. It lists installed devices
 * and products, starts, stops and closes emulator instances, loads a URI into an instance, imports
 * a device profile directory and switches library logging. The constructor gets the deployment
 * manager, registers a listener that reports closed instances, caches the installed devices keyed
 * by device ID, then enters mainMenu, which loops until System.exit. Options read their arguments
 * one line at a time through read and look devices up in the cached table, which is refilled only
 * at startup and when devices are listed. Library exceptions are caught per operation and printed,
 * so the menu keeps running.
 */
package com.nokia.wtk.deploy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A phone emulator application deployment tool.
 * <p>
 * Using the I_DeviceDeployment interface, information about installed
 * emulators and other products can be obtained and phone emulator
 * instances can be opened, manipulated and closed.
 * <p>
 * The tool provides the user with a command line interface through which they can:
 * <ul>
 *   <li>list installed devices
 *   <li>list installed products
 *   <li>list instances of active devices
 *   <li>start a new instance of a given device
 *   <li>stop a running instance
 *   <li>close all running instances
 *   <li>load a URI into an instance
 *   <li>import a new device
 *   <li>turn on/off debug output
 * </ul>
 *
 */
public class AppDevTool {

    private static final String PROFILE_NAME_DEVICE_NAME = "device.name";
    private static final String PROFILE_NAME_MMS_SUPPORT = "device.mms.support";

    private static final String PROFILE_VALUE_MMS_RECEIVE = "receive";

    // Major options
    private static final int DEVICES  =  1;
    private static final int INSTANCES  =  2;
    private static final int START      =  3;
    private static final int STOP       =  4;
    private static final int LOAD       =  5;
    private static final int STOPALL    =  6;
    private static final int IMPORT     =  7;
    private static final int PRODUCTS	=  8;
    private static final int DEBUG      =  9;
    private static final int EXIT       =  10;

    private static final String DEVICES_STR = ":Devices ";
    private static final String INSTANCES_STR = ":Instances ";
    private static final String START_STR = ":Start ";
    private static final String STOP_STR = ":Stop ";
    private static final String LOAD_STR = ":Load ";
    private static final String EXIT_STR = ":Exit ";
    private static final String STOPALL_STR = ":StopAll ";
    private static final String IMPORT_STR = ":Import ";
    private static final String PRODUCTS_STR = ":Products ";
    private static final String DEBUG_STR = ":Debug ";

    private static final String OPTIONS_ARE_STR = "Options are:\n";
    /**
     * The int constants concatenate as decimal text, so this reads "Options are:\n1:Devices
     * 2:Instances 3:Start …" and the numbers shown always match the switch cases in mainMenu.
     */
    private static final String MAIN_OPTIONS =
        OPTIONS_ARE_STR + DEVICES + DEVICES_STR + INSTANCES + INSTANCES_STR
        + START + START_STR + STOP + STOP_STR + LOAD + LOAD_STR
        + STOPALL + STOPALL_STR + IMPORT + IMPORT_STR + PRODUCTS + PRODUCTS_STR
        + DEBUG + DEBUG_STR + EXIT + EXIT_STR;
    /**
     * One reader over standard input is shared by every prompt, so each answer consumes exactly
     * one input line.
     */
    private static final BufferedReader in =
                               new BufferedReader(new InputStreamReader(System.in));

    /**
     * Held statically and set once in the constructor; every menu action goes through it.
     */
    private static I_DeviceDeployment depLib = null;

    /**
     * Maps device ID strings to InstalledDevice objects; showInstances, doStart, doStop and doLoad
     * read it without refreshing it.
     */
    private Hashtable devices = new Hashtable();

    private boolean debugOn = false;

    /**
     * Never returns normally, because mainMenu loops until the process exits.
     */
    AppDevTool() {
        depLib = DeploymentManager.getDeploymentManager();
        // debugOn is still false here, so logging starts off and can only be switched on later
        // through toggleDebug.
        if (debugOn) {
            depLib.setLogWriter(new LogWriter());
        }

        // register a device state listener for device termination
        depLib.addDeviceStateListener(new DeviceStateListener() {
            public void deviceClosed(ActiveDevice d) {
                DeviceProfile p = d.getInstalledDevice().getDeviceProfile();
                // Reports closures from any cause, including doStop, doStopAll and the exit
                // option, as "<device name> phone emulator instance ID <id> closed. ".
                AppDevTool.this.println((new StringBuffer()).append(p.getValue(PROFILE_NAME_DEVICE_NAME)).
                        append(" phone emulator instance ID ").
                        append(d.getInstanceID()).
                        append(" closed. ").toString());
            }
        });

        setDevices(depLib.getInstalledDevices(null));
        mainMenu();
    }

    /**
     * Replaces the whole table rather than merging, so devices missing from the new array
     * disappear; a null array yields an empty table and a repeated ID keeps only the later entry.
     */
    void setDevices(InstalledDevice[] available) {
        int devCount = available == null ? 0 : available.length;

        devices = new Hashtable();
        for (int i = 0; i < devCount; i++) {
            devices.put(available[i].getID(), available[i]);
        }
    }

    /**
     * Main menu
     */
    void mainMenu() {
        while (true) {
            println();
            showMainOptions();
            // The EXIT case calls System.exit, so the fall-through to default is never reached in
            // practice. Entering "3" selects START, while "abc" becomes -1 and prints "Invalid
            // option!".
            switch (getMainOption()) {
                case DEVICES :
                    showDevices();
                    break;
                case INSTANCES :
                    showInstances();
                    break;
                case START :
                    doStart();
                    break;
                case STOP :
                    doStop();
                    break;
                case STOPALL :
                    doStopAll();
                    break;
                case LOAD :
                    doLoad();
                    break;
                case IMPORT :
                    doImport();
                    break;
                case PRODUCTS :
                    showProducts();
                    break;
                case DEBUG :
                    toggleDebug();
                    break;
                case EXIT :
                    // Running instances are closed before the process ends, so no emulator is left
                    // open by exiting.
                    doStopAll();
                    System.exit(0);
                default:
                    println("Invalid option!");
            }
        }
    }

    void showMainOptions() {
        println(MAIN_OPTIONS);
    }

    /**
     * Returns -1 for any input that is not an integer. A null line at end of input returns EXIT,
     * since no further option can be read. Otherwise mainMenu reports an invalid option.
     */
    int getMainOption() {
        int ret = -1;
        print("\nEnter Option:");
        try {
            // If readLine fails, read returns "", which parseInt rejects, so an I/O error also
            // yields -1.
            String line = read();
            if (line == null) {
                return EXIT;
            }
            ret = Integer.parseInt(line);
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    void showDevices() {
        String deviceName;

        println("ID\tName:");
        // re-read the installed devices in case of new imports

        setDevices(depLib.getInstalledDevices(null));
        // Hashtable enumeration order is unspecified, so rows may appear in any order.
        Enumeration keys = devices.keys();
        while (keys.hasMoreElements()) {
            String deviceID = (String)keys.nextElement();
            deviceName = (((InstalledDevice)devices.get(deviceID)).getDeviceProfile()).
                         getValue(PROFILE_NAME_DEVICE_NAME);
            println(deviceID+"\t"+deviceName);
        }
    }

    void showProducts() {
        // Writes straight to System.out rather than the print helpers; each product prints a block
        // of five fields followed by a blank line.
        I_DeviceDeployment.InstalledProduct [] productList = depLib.getInstalledProducts();
        System.out.println("Product count:" + productList.length);
        for (int i = 0; i < productList.length; i++)
        {
            System.out.println("Name: " + productList[i].getName());
            System.out.println("Type: " + productList[i].getType());
            System.out.println("Version: " + productList[i].getVersion());
            // getLocation is treated as a File and printed as an absolute path.
            System.out.println("Location: " + productList[i].getLocation().getAbsolutePath());
            System.out.println("Executable: " + productList[i].getExecutable());
            System.out.println();
        }
    }

    void showInstances() {
        String deviceName;
        String deviceID;
        InstalledDevice d;
        ActiveDevice [] devList;
        Enumeration keys = devices.keys();
        int devCnt;

        // Uses the cached table, so a device imported since the last listing is not shown until
        // showDevices runs.
        while (keys.hasMoreElements()) {
            deviceID = (String) keys.nextElement();
            d = (InstalledDevice) devices.get(deviceID);
            deviceName = (d.getDeviceProfile()).getValue(PROFILE_NAME_DEVICE_NAME);
            println("Device ID\tName:");
            println(deviceID + "\t" + deviceName);
            println();
            devList = d.getActiveDevices();
            devCnt = devList == null ? 0 : devList.length;
            println(devCnt + " instances found. Instance IDs are:");

            if (devCnt == 0) {
                println("None.");
            }
            for (int i=0; i<devCnt; i++) {
                // Every ID is followed by a comma, so two instances print as "3,5," on one line.
                print(devList[i].getInstanceID() + ",");
            }
            println();
        }
    }

    void doStart() {
        // get device identifier
        print("Enter Device ID:");
        String deviceID = read();

        // The raw input line is the key, so surrounding spaces or a different case fail the
        // lookup.
        InstalledDevice d = (InstalledDevice) devices.get(deviceID);
        if (d == null) {
            println("Invalid Device ID!");
            return;
        }
        try {
            // Use the simple version of device creation with a timeout of 60
            d.createActiveDevice(60);
        } catch (DeviceException e) {
            println("Start failed! " + e.getMessage());
        } catch (InterruptedException e) {
            println("Start Interrupted! " + e.getMessage());
        }
    }

    void doStop() {
        String instID;
        print("Enter Device ID:");
        String deviceID = read();
        InstalledDevice d = (InstalledDevice) devices.get(deviceID);
        if (d == null) {
            println("Invalid Device ID!");
            return;
        }
        print("Enter Instance ID:");
        instID = read();

        //
        // The ActiveDevice is looked up by its instance ID string.
        //
        ActiveDevice ad = d.getActiveDevice(instID);
        if (ad == null) {
            println("Invalid Instance ID!");
            return;
        }
        try {
            ad.close();
        } catch (DeviceException e) {
            println("Stop failed! " + e.getMessage());
        }
    }

    void doStopAll() {
        try {
            // Shared by the StopAll option and by EXIT; a failure is printed and leaves the
            // remaining instances to the library.
            depLib.closeAllDevices();
        } catch (DeviceException e) {
            println("StopAll failed! " + e.getMessage());
        }
    }

    void doLoad() {
        print("Enter Device ID:");
        String deviceID = read();

        InstalledDevice d = (InstalledDevice) devices.get(deviceID);
        if (d == null) {
            println("Invalid Device ID!");
            return;
        }
        print("Enter Instance ID:");
        String instID = read();

        ActiveDevice ad = d.getActiveDevice(instID);
        if (ad == null) {
            println("Invalid Instance ID!");
            return;
        }
        print("Enter URI:");
        String uriStr = read();

        try {
            // The URI text is handed over unparsed; only a DeviceException from the instance is
            // reported.
            ad.load(uriStr);
        } catch (DeviceException e) {
            println("Load failed! " + e.getMessage());
        }
    }

    void doImport() {
        println("Enter Device Profile Directory:");
        String impFilePath = read();
        // The path is not checked here; any problem with the directory appears only as the
        // DeviceException message.
        File impFileLocation = new File(impFilePath);
        try {
            // The new device is not added to the cached table; choosing option 1 afterwards makes
            // it available to Start, Stop and Load.
            depLib.addInstalledDevice(impFileLocation);
        } catch (DeviceException e) {
            println(e.getMessage());
        }
    }

    void toggleDebug() {
        if (debugOn) {
            // Passing null turns logging off; the flag is flipped only after the writer has been
            // changed.
            depLib.setLogWriter(null);
            println("Debug off!");
        } else {
            depLib.setLogWriter(new LogWriter());
            println("Debug on!");
        }
        debugOn = !debugOn;
    }

    /**
     * Returns null at end of input and "" if reading throws an IOException.
     */
    String read() {
        String cmdline = "";
        try {
            cmdline = in.readLine();
        } catch (IOException ioe) {
        }
        return cmdline;
    }

    void println() {
        // Unlike the one-argument form, this does not flush.
        System.out.println("");
    }

    void println(String s) {
        System.out.println(s);
        System.out.flush();
    }

    void print(String s) {
        System.out.print(s);
        System.out.flush();
    }

    public static void main(String argv[]) {
        new AppDevTool();
    }

    /**
     * Routes library log lines to standard output; only println(String) is overridden, so any
     * other PrintWriter call writes into the unused StringWriter buffer.
     */
    static class LogWriter extends PrintWriter {

        LogWriter() {
            super(new StringWriter());
        }

        public void println(String s) {
            System.out.println(s);
            System.out.flush();
        }
    }

}
