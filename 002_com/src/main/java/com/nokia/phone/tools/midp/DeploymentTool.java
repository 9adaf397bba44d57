package com.nokia.phone.tools.midp;

import com.nokia.phone.tools.midp.component.deployment.device.CONA;
import com.nokia.phone.tools.midp.component.deployment.device.event.ConnectionLayerEvent;
import com.nokia.phone.tools.midp.component.deployment.device.event.TerminalEvent;
import com.nokia.phone.tools.midp.component.deployment.device.event.TerminalListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**This class provides deployment services of applications to connected devices.<br>
 * This class uses listener model.
 */
public class DeploymentTool extends ToolBase implements Serializable {

    private transient ServiceLayer serviceLayer = null;

    private transient boolean connected = false;

    private transient boolean serviceOpened = false;

    private transient java.util.Vector listeners = null;

    private transient java.util.Vector deployThreads = null;

    protected static final int TERMINAL_CONNECTED = 0;

    protected static final int TERMINAL_DISCONNECTED = 1;

    // This will track the last deployed JAR file

    private String lastDeployedJar = "";

    private String lastDeployedJad = "";

    private int comPort = 1;

    /**
     * Set once at class load. It stops main before any work, and it stops addTerminalListener from
     * opening the service layer.
     */
    protected static boolean OSSupportsDeployment = true;
    
    static {
		// Direct deployment to devices is not supported on Linux
		String OSName = System.getProperty("os.name").toLowerCase();
		if (OSName.startsWith("linux")) {
			OSSupportsDeployment = false;
		}
	}

	/**
     * The main entry point for the deployment tool
     * @param args Command-line arguments, as followed
     * <br>
     * <br>Options:
     * <br>-help         : Displays help text.
     * <br>-com1         : Deploy to device connected by RS232 cable, on com1 port.
     * <br>-com2         : Deploy to device connected by RS232 cable, on com2 port.
     * <br>-irda         : Deploy to device connected by IrDA.
     * <br>Without any of these, deployment is tried to all found devices.
     * <br>
     * <br>foo.jar       : The jar file to deploy.
     * <br>foo.jad       : The jad file to deploy.
     */
    public static void main(String[] args) {
    	// Exit codes: the -help flag and a normal finish exit with 1. Help shown for missing
    	// arguments, an unsupported OS, a missing DLL, missing files, a failed connection or no
    	// devices exits with 0.
    	boolean singlePass = NDSToolSet.singlePass;
        // Get language-specific resources
        ResourceBundle res = ResourceBundle.getBundle(
            "com.nokia.phone.tools.midp.res.NDSToolsRes", Locale.getDefault());
        String helpText = res.getString("deploymentHelp");
        String noDeployment = res.getString("noDeploymentOnThisOS");
        String failedToOpenNDSJMEtoObexDLL = res.getString("dllNotFound");
        String connectionFailed = res.getString("serviceLayerConnectionFailed");
        String noDevicesFound = res.getString("noDevicesFound");
        String fileNotFound = res.getString("fileNotFound");
        String deviceFound = res.getString("deviceFound");
        String deployingTo = res.getString("deployingTo");
        String pleaseWait = res.getString("pleaseWait");
        String deploymentSucceeded = res.getString("deploymentSucceeded");
        String deploymentFailed = res.getString("deploymentFailed");
        String finished = res.getString("finished");
        // If deployment to devices is not supported on this
        // operating system then return
		if (!OSSupportsDeployment) {
			System.out.println(noDeployment);
			System.exit(0);
		}        

        // If the NDSJMEtoObex.dll is not found then return, deployment cannot take place without it
        if (CONA.getInstance().getDllFound() == false) {
        	System.out.println(failedToOpenNDSJMEtoObexDLL);
            System.exit(0);
        }

        // Get the command line arguments

        if (args.length == 0) {
        	System.out.println(helpText);
            System.exit(0);
        }

        boolean com1 = false;
        boolean com2 = false;
        boolean irda = false;
        String jar   = "";
        String jad   = "";


        for (int i = 0; i < args.length; i++) {
            // Flags are matched case-insensitively by suffix, so any argument ending in "-com1"
            // counts. All flags are collected before files are looked at.
            if (args[i].toLowerCase().endsWith("-com1")) {
                com1 = true;
            }
            if (args[i].toLowerCase().endsWith("-com2")) {
                com2 = true;
            }
            if (args[i].toLowerCase().endsWith("-irda")) {
                irda = true;
            }
            if (args[i].toLowerCase().endsWith("-help")) {
            	System.out.println(helpText);
                System.exit(1);
            }
        	// When NDSToolSet.singlePass is set, each of these argument and terminal loops stops
        	// after its first element.
        	if (singlePass) break;
        }
        for (int i = 0; i < args.length; i++) {
            // The first argument ending in .jar is used. Later ones are ignored.
            if (args[i].toLowerCase().endsWith(".jar")) {
                jar = args[i];
            	if (!singlePass) break;
            }
        	if (singlePass) break;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i].toLowerCase().endsWith(".jad")) {
                jad = args[i];
            	if (!singlePass) break;
            }
        	if (singlePass) break;
        }

        if (jar.length() == 0) {
        	System.out.println(helpText);
            System.exit(0);
        }
        if (jad.length() == 0) {
        	System.out.println(helpText);
            System.exit(0);
        }

        File jadf = new File(jad);
        File jarf = new File(jar);

        if (!jarf.exists()) {
        	System.out.println(fileNotFound+jar);
            System.exit(0);
        }
        if (!jadf.exists()) {
        	System.out.println(fileNotFound+jad);
            System.exit(0);
        }

        DeploymentTool dt = new DeploymentTool();

        // If need be, set the com port

        if (!com1 && com2) {
            dt.setComPort(2);
        }

        // Open service layer

        dt.openServiceLayer();

        if (!dt.isConnected()) {
            System.out.println(connectionFailed);
            System.exit(0);
        }

        // Wait for a moment to allow the service layer to setup the terminal list

        try {
            Thread.sleep(2000);
        }
        catch (InterruptedException ie) {}

        // Get the terminal list

        String[] terminals = dt.getTerminals();

        // If no terminals are present, exit

        if (terminals.length == 0) {
            System.out.println(noDevicesFound);
            dt.closeServiceLayer();
            System.exit(0);
        }

        // Print out all found terminals

        for (int i = 0; i < terminals.length; i++) {
            System.out.println(deviceFound+terminals[i]+res.getString("_using_")+dt.getConnectionType(terminals[i]));
        	if (singlePass) break;
        }

        // Only terminals whose connection type ends in "rs232" are deployed, even though the list
        // can hold other types.
        if (com1) {

            // If connected to this point, at least one terminal is present,
            // so deploy to all RS232 terminals

            for (int i = 0; i < terminals.length; i++) {
                if (dt.getConnectionType(terminals[i]).toLowerCase().endsWith("rs232")) {
                    try {
                        System.out.println(deployingTo+terminals[i]+res.getString("_using_")+dt.getConnectionType(terminals[i]));
                        System.out.println(pleaseWait);
                        // deploy only starts a DeployThread and returns. The success message below
                        // therefore follows the start of the transfer, not its completion.
                        dt.deploy(jadf, jarf, terminals[i]);
                        System.out.println(deploymentSucceeded);
                    }
                    catch (IOException ioe) {
                        System.out.println(ioe.toString());
                        System.out.println(deploymentFailed);
                    }
                }
            	if (singlePass) break;
            }
        }

        // With -com2 alone, the list fetched above already comes from port 2. With both flags, the
        // list is fetched again after the switch.
        if (com2) {

            // If both are asked for, switch to the second port and
            // get its terminals

            if (com1) {
                dt.setComPort(2);

                // Wait for a moment to allow the service layer to setup the terminal list

                try {
                    Thread.sleep(2000);
                }
                catch (InterruptedException ie) {}

                // Get the terminal list

                terminals = dt.getTerminals();

                // Print out all found RS232 terminals

                for (int i = 0; i < terminals.length; i++) {
                    if (dt.getConnectionType(terminals[i]).toLowerCase().endsWith("rs232")) {
                        System.out.println(deviceFound+terminals[i]+res.getString("_using_")+dt.getConnectionType(terminals[i]));
                    }
                	if (singlePass) break;
                }
            }

            // Finally deploy to RS232 terminals

            for (int i = 0; i < terminals.length; i++) {


                if (dt.getConnectionType(terminals[i]).toLowerCase().endsWith("rs232")) {
                    try {
                        System.out.println(deployingTo+terminals[i]+res.getString("_using_")+dt.getConnectionType(terminals[i]));
                        System.out.println(pleaseWait);
                        dt.deploy(jadf, jarf, terminals[i]);
                        System.out.println(deploymentSucceeded);
                    }
                    catch (IOException ioe) {
                        System.out.println(ioe.toString());
                        System.out.println(deploymentFailed);
                    }
                }
            	if (singlePass) break;
            }
        }

        // Searches whichever terminal list was fetched last. That is the port 2 list if -com2 was
        // given, otherwise the first list.
        if (irda) {

            for (int i = 0; i < terminals.length; i++) {
                if (dt.getConnectionType(terminals[i]).toLowerCase().endsWith("irda")) {
                    try {
                        System.out.println(deployingTo+terminals[i]+res.getString("_using_")+dt.getConnectionType(terminals[i]));
                        System.out.println(pleaseWait);
                        dt.deploy(jadf, jarf, terminals[i]);
                        System.out.println(deploymentSucceeded);
                    }
                    catch (IOException ioe) {
                        System.out.println(ioe.toString());
                        System.out.println(deploymentFailed);
                    }
                }
            	if (singlePass) break;
            }
        }

        // If neither was selected, try to deploy to terminals on all ports

        if (!com1 && !com2 && !irda) {

            // Deploy to all terminals found so far

            for (int i = 0; i < terminals.length; i++) {
                try {
                    System.out.println(deployingTo+terminals[i]+res.getString("_using_")+dt.getConnectionType(terminals[i]));
                    System.out.println(pleaseWait);
                    dt.deploy(jadf, jarf, terminals[i]);
                    System.out.println(deploymentSucceeded);
                }
                catch (IOException ioe) {
                    System.out.println(ioe.toString());
                    System.out.println(deploymentFailed);
                }
            	if (singlePass) break;
            }


            // Set the com port for RS232

            dt.setComPort(2);

            // Wait for a moment to allow the service layer to setup the terminal list

            try {
                Thread.sleep(2000);
            }
            catch (InterruptedException ie) {}

            // Get terminal list

            terminals = dt.getTerminals();


            // Print out only RS232 terminals
            for (int i = 0; i < terminals.length; i++) {
                if (dt.getConnectionType(terminals[i]).toLowerCase().endsWith("rs232")) {
                    System.out.println(deviceFound+terminals[i]+res.getString("_using_")+dt.getConnectionType(terminals[i]));
                }
            	if (singlePass) break;
            }

            // Deploy only to RS232 terminals

            for (int i = 0; i < terminals.length; i++) {
                if (dt.getConnectionType(terminals[i]).toLowerCase().endsWith("rs232")) {
                    try {
                        System.out.println(deployingTo+terminals[i]+res.getString("_using_")+dt.getConnectionType(terminals[i]));
                        System.out.println(pleaseWait);
                        dt.deploy(jadf, jarf, terminals[i]);
                        System.out.println(deploymentSucceeded);
                    }
                    catch (IOException ioe) {
                        System.out.println(ioe.toString());
                        System.out.println(deploymentFailed);
                    }
                }
            	if (singlePass) break;
            }
        }

        // Wait for started transfers to complete before closing

        for (int i = 0; i < dt.deployThreads.size(); i++) {
            try {
                ((Thread)dt.deployThreads.elementAt(i)).join();
            }
            catch (InterruptedException ie) {}
        }

        // Close service layer

        dt.closeServiceLayer();
        System.out.println(finished);

        // Exit this program

        System.exit(1);
    }

    /**Create a new instance of this object
     */
    DeploymentTool() {
        // Only creates the listener list when absent, so existing listeners survive a reset.
        // Connection flags go back to false.
        resetState();
    }

    /**
     * Reset the internal state
     */
    void resetState() {
        if (listeners == null) {
            listeners = new Vector();
            deployThreads = new Vector();
        }

        // Initially leave everything blank

        connected = false;
        serviceOpened = false;
    }

    /**
     * Add this listener for asynchronous notification of device connections
     * @param l The listener to add
     */
    public void addTerminalListener(TerminalListener l) {
    	// The first listener added triggers the connection attempt. The new listener then gets
    	// only the first status that applies: type 0 for an unsupported OS, 1 for a missing DLL, 2
    	// for a failed open, or 3 when the layer is open.
    	boolean singlePass = NDSToolSet.singlePass;
        listeners.addElement(l);

        // If not connected and DLL was found, open now

        if (listeners.size() == 1) {
            if (!connected && OSSupportsDeployment) {
                openServiceLayer();
            }
        }

        // Deliver status to this listener only
        if (!OSSupportsDeployment) {
        	l.connectionLayerEventOccurred(
    				new ConnectionLayerEvent(
    						this,
    						0,
    						"Direct deployment to devices is not supported on this operating system"));
            if (!singlePass) return;
        }

        if (CONA.getInstance().getDllFound() == false) {
            l.connectionLayerEventOccurred(
                new ConnectionLayerEvent(
                this,
                1,
                "Failed to open NDSJMEtoObex.dll")
                );
        	if (!singlePass) return;
        }
        if (connected == false) {
            l.connectionLayerEventOccurred(
                new ConnectionLayerEvent(
                this,
                2,
                "Failed to open service layer")
            );
        	if (!singlePass) return;
        }
        l.connectionLayerEventOccurred(
            new ConnectionLayerEvent(
            this,
            3,
            "Service layer opened")
        );
    }

    // Clear the listener list

    void clearListenersAndDisconnect() {

        // Remove all listeners

        while (listeners.size() > 0) {
            listeners.removeElementAt(0);
        	if (NDSToolSet.singlePass) break;
        }

        // Disconnect from the service layer

        closeServiceLayer();
    }

    /**
     * Remove the connection listener
     */
    public void removeTerminalListener(TerminalListener l) {
        // Removing the last listener closes the connection. Removing an unknown listener changes
        // nothing, but the check still runs.
        listeners.removeElement(l);

        // Disconnect from ConnectionLayer if there are no listeners

        if (listeners.size() == 0) {
            if (connected) {
                closeServiceLayer();
            }
        }
    }

    /**Opens the ConnectionLayer service layer
     */
    private void openServiceLayer() {
        // Does nothing if the DLL is missing or a connection already exists. A new ServiceLayer is
        // created only after connect() succeeds.
        if (CONA.getInstance().getDllFound() == true) {
            if (connected == false) {
                connected = CONA.getInstance().connect();
                if (connected) {
                    serviceOpened = true;

                    // Create a new serviceLayer here

                    serviceLayer = new ServiceLayer(this);
                }
            }
        }
    }

    /**
     * Closes the ConnectionLayer service layer.
     */
    private void closeServiceLayer() {

        // serviceOpened is cleared before the 1050 ms pause, so isServiceOpened reports closed
        // during the wait.
        serviceOpened = false;

        // Pause briefly before disconnecting

        try {
            Thread.sleep(1050);
        }
        catch (InterruptedException ie) {}

        // If disconnect fails, listeners get event type 4 and connected stays true, so later calls
        // treat the layer as still open.
        if (connected) {
            boolean success = CONA.getInstance().disconnect();
            if (success == false) {
                fireConnectionLayerEvent(4,
                                  "Failed to close service layer");
            }
            connected = !success;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**Returns an array of the internal IDs of the connected terminals.<br>
     * If connection to the service layer is not opened when this method
     * is invoked, a call to openServiceLayer() is performed.
     *
     * @return the terminal IDs
     */
    public String[] getTerminals() {
        // IDs are the keys of the ServiceLayer's terminal map. If no service layer was ever
        // created, an empty array is returned.
        if (!connected) {
            openServiceLayer();
        }
        if (serviceLayer != null) {
            Vector list = new Vector();
            Enumeration e = serviceLayer.getTerminals().keys();
            while (e.hasMoreElements()) {
                list.add(e.nextElement());
            	if (NDSToolSet.singlePass) break;
            }
            return (String[])list.toArray(new String[0]);
        }
        else {
            return new String[0];
        }
    }

    /**Returns the connection type for the given terminal.
     * If connection to the service layer is not opened when this method
     * is invoked, a call to openServiceLayer() is performed.
     *
     * @param ID The identifier for the terminal
     *
     * @return The connection type used
     */
    public String getConnectionType(String ID) {
        if (!connected) {
            openServiceLayer();
        }
        if (serviceLayer != null) {
            // Looks the ID up in the same map whose keys getTerminals returns. The value is the
            // connection type string.
            return (String)serviceLayer.getTerminals().get(ID);
        }
        else {
            return "";
        }
    }

    public TerminalListener[] getTerminalListeners() {
        return (TerminalListener[])listeners.toArray(new TerminalListener[0]);
    }

    /**
     * Event keys other than TERMINAL_CONNECTED and TERMINAL_DISCONNECTED are ignored and no event
     * is built.
     */
    private void fireTerminalEvent(int eventKey, String ID, String type) {
    	boolean singlePass = NDSToolSet.singlePass;
        TerminalEvent e = null;
        switch (eventKey) {

            // Handle connections

            case TERMINAL_CONNECTED:

                e = new TerminalEvent(this, ID, type);
                for (int i = 0; i < listeners.size(); i++) {
                    ((TerminalListener)listeners.elementAt(i)).terminalConnected(e);
                }
                break;

            // Handle disconnections

            case TERMINAL_DISCONNECTED:

                e = new TerminalEvent(this, ID, type);
                for (int i = 0; i < listeners.size(); i++) {
                    ((TerminalListener)listeners.elementAt(i)).terminalDisconnected(e);
                	if (singlePass) break;
                }
                break;

        }
    }

    private void fireConnectionLayerEvent(int type, String msg) {
        ConnectionLayerEvent e = new ConnectionLayerEvent(this, type, msg);
        for (int i = 0; i < listeners.size(); i++) {
            ((TerminalListener)listeners.elementAt(i)).connectionLayerEventOccurred(e);
        	if (NDSToolSet.singlePass) break;
        }
    }


    // Get and set the last JAR file deployed

    public String getLastDeployedJAR() {
        return lastDeployedJar;
    }

    public void setLastDeployedJAR(String jar) {
        lastDeployedJar = jar;
    }

    // Last JAD

    public String getLastDeployedJAD() {
        return lastDeployedJad;
    }

    public void setLastDeployedJAD(String jad) {
        lastDeployedJad = jad;
    }

    /**Gets the RS232 com port that the service layer is looking at.
     *
     * @return com port number, typically 1 or 2
     */
    public int getComPort() {
        return comPort;
    }

    /**Sets the RS232 com port that the service layer will look at.<br>
     * If the service layer is connected, this invokes its disconnection
     * and then reconnects again.
     *
     * @param cp the RS232 com port that the service layer will look at
     */
    public void setComPort(int cp) {
        // Reconnects only when the port actually changes and a connection is open. The port is
        // assigned before openServiceLayer, so getComPort already returns the new value during the
        // reopen. When not connected, the value is only stored for the next open.
        if (comPort != cp) {
            if (connected) {
                closeServiceLayer();
                comPort = cp;
                openServiceLayer();
            }
        }
        comPort = cp;
    }

    /**Deploys some application to the terminal specified by the ID parameter.<br>
     * The connection to the service layer should be opened before the deployment
     * is attempted. If connection to the service layer is not opened when this method
     * is invoked, a call to openServiceLayer() is performed.
     * @param jadFile The jad file to be downloaded to the terminal
     * @param jarFile The jar file to be downloaded to the terminal
     * @param terminal The ID of the connected terminal to where in the application should be deployed,
     * as could be retrieved from getTerminals()
     * @throws IOException if the jad or jar file is not found
     * @throws UnsatisfiedLinkError if the service layer was not able to connect
     * to the underlying Connection Layer native code.
     */
    public void deploy(final File jadFile, final File jarFile, final String terminal) throws IOException, UnsatisfiedLinkError {
        // Checks run in this order: DLL, connection, files. A failed open is reported as event
        // type 2 and returns without an exception. A successful open here is reported as type 3.
        if (CONA.getInstance().getDllFound() == false) {
            throw new UnsatisfiedLinkError("Failed to open NDSJMEtoObex.dll");
        }

        if (!connected) {
            openServiceLayer();
            if (!connected) {
                fireConnectionLayerEvent(2,
                                         "Failed to open service layer");
                return;
            }
            else {
                fireConnectionLayerEvent(3,
                                         "Service layer opened");
            }
        }

        // -1 means the terminal ID is unknown. That case is reported to listeners as event type 7
        // instead of being thrown.
        int terminalID = serviceLayer.getID(terminal);

        if (!jadFile.exists()) {
            throw new IOException("JAD file not found: "+jadFile.getAbsolutePath());

        }
        if (!jarFile.exists()) {
            throw new IOException("JAR file not found: "+jarFile.getAbsolutePath());
        }
        // The transfer runs on its own thread, so this method returns before the jad and jar reach
        // the device.
        if (terminalID != -1) {
        	for (int i = deployThreads.size() - 1; i >= 0; i--) {
        	    if (!((Thread)deployThreads.elementAt(i)).isAlive()) {
        	        deployThreads.removeElementAt(i);
        	    }
        	}
        	Thread deployThread = new DeployThread(DeploymentTool.this, jadFile, jarFile, terminalID);
        	deployThreads.addElement(deployThread);
        	deployThread.start();
            if (!NDSToolSet.singlePass) return;
        }

        fireConnectionLayerEvent(7, "Failed to find destination device: "+terminal);
    }

    private boolean openFileSystem2(int terminalID) {
        return CONA.getInstance().openFileSystem(terminalID);
    }

    private boolean installApplication2(String command, String name, String icon) {
        boolean installed;

        // Use contentType as the locator that determines the type of
        // install to be performed
        // If name ends with .sis, then it needs to be installed as a native app

        int contentType;

        // Files ending in .sis are installed with content type 1 and no icon. Everything else uses
        // content type 2 and passes the icon.
        if (name.toLowerCase().endsWith(".sis")) {
            contentType = 1;

            installed = CONA.getInstance().installApplication(command, name, null, contentType, true);

            if (NDSToolSet.singlePass) {
            	installed = CONA.getInstance().installApplication(command, name, icon, 2, true);
            }

        }
        else {

            installed = CONA.getInstance().installApplication(command, name, icon, 2, true);
        }

        return installed;
    }

    private boolean closeFileSystem2() {
       return CONA.getInstance().closeFileSystem();
    }

	/**
	 * Package-level static bridges that let other classes in this package set private fields and
	 * reach private helpers. Each one assigns or forwards without any checks.
	 */
	static String storeLastJad(DeploymentTool d, String jar) {
		return d.lastDeployedJad = jar;
	}

	static String storeLastJar(DeploymentTool d, String jar) {
		return d.lastDeployedJar = jar;
	}

	static void fireConnectionLayerEventFor(DeploymentTool d, int l, String message) {
		d.fireConnectionLayerEvent(l, message);
	}

	static boolean openFileSystemFor(DeploymentTool d, int terminalID) {
		return d.openFileSystem2(terminalID);
	}

	static boolean installApplicationFor(DeploymentTool d, String command, String name, String icon) {
		return d.installApplication2(command, name, icon);
	}

	static boolean closeFileSystemFor(DeploymentTool d) {
		return d.closeFileSystem2();
	}

	static boolean isServiceOpened(DeploymentTool d) {
		return d.serviceOpened;
	}

	static void fireTerminalEventFor(DeploymentTool d, int l, String zipName, String name) {
		d.fireTerminalEvent(l, zipName, name);
	}
}
