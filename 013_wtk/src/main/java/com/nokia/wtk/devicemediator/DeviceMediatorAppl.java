package com.nokia.wtk.devicemediator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Random;

	public class DeviceMediatorAppl
{
	/**
	 * The chosen port lies in 9100..11999, because nextInt excludes its bound: a draw of 2899
	 * gives 9100 + 2899 = 11999.
	 */
	private static final int MIN_PORT = 9100;
	private static final int MAX_PORT = 12000;

    /**
     * Set by searchRunningInstance. deviceMediatorRunning reads and may delete it, and savePortNum
     * overwrites it.
     */
    private File _deviceMediatorPortFile = null;
    /**
     * Holds the server object once it is created. It stays null if construction throws, and it is
     * reset to null if no port can be registered.
     */
    private static DeviceMediator _deviceMediator = null;

    /**
     * All work happens in searchRunningInstance. The process exits with 0 when another instance
     * answers and with 1 on any setup failure.
     */
    public static void main(String args[])
    {
        DeviceMediatorAppl appl = new DeviceMediatorAppl();
        if (appl == null)
        {
            DMLogger.logFatal("[DeviceMediatorAppl]-Constructor failed, exiting...");
            System.exit(1);
        }
        appl.searchRunningInstance();
    }

    /**
     *
     * C O N S T R U C T O R
     *
     **/
    private DeviceMediatorAppl()
    {
        /*
         * empty
         */
    }

    /**
     * Searches for already running instance of DeviceMediator. If an instance
     * already is running it exits with return code 0. If no
     * instance was running it creates a new one.
     */
    private void searchRunningInstance()
    {
        DMLogger.logDebug("application install dir: " + DMConstants.APPL_INSTALL_DIR);
        DMLogger.logDebug("registry pointer dir: " + DMConstants.REGISTRY_POINTER_DIR);

        // check for pointer file => then we can get the used port number
        String applName = null;
        try
        {
            DMLogger.logDebug("[DeviceMediatorAppl]-Searching for stored RMI port number...");
            // This name must match the one used for the RMI lookup and bind, which pass the same
            // literal.
            applName = "DeviceMediator";
            String registryFileDir = DMConstants.REGISTRY_POINTER_DIR;
            LineNumberReader registryPointerFileReader = null;

            DMLogger.logDebug("[DeviceMediatorAppl]-Reading registry pointer file from: " + registryFileDir);
            // Only the first line of the pointer file is read. It is the directory that holds the
            // port file.
            registryPointerFileReader = new LineNumberReader(new BufferedReader(new FileReader(new File(registryFileDir,"registryPointer"))));
            String portFileDir = registryPointerFileReader.readLine();
            registryPointerFileReader.close();

            DMLogger.logDebug("[DeviceMediatorAppl]-Reading RMI port number file from: " + portFileDir);
            // The path is joined with a backslash. For example, directory X gives
            // X\DeviceMediator_portNum.config.
            _deviceMediatorPortFile = new File(portFileDir + "\\" + applName + "_portNum.config");
            if (_deviceMediatorPortFile == null)
            {
                DMLogger.logDebug("[DeviceMediatorAppl]-Error creating file: " + portFileDir + "\\" + applName
                                        + "_portNum.config. Exiting...");
                System.exit(1);
            }
        }
        catch(FileNotFoundException fe)
        {
            // FileNotFoundException is an IOException, so it must be caught before the general
            // IOException handler or it would never be reached.
            DMLogger.logDebug("[DeviceMediatorAppl]-registryPointer pointer file not found. Exiting...");
            System.exit(1);
        }
        catch(IOException ie)
        {
            DMLogger.logDebug("[DeviceMediatorAppl]-Reading from pointer file failed. Exiting...");
            System.exit(1);
        }

        // Runs only after the port file is known, because the check reads the port from it.
        if (deviceMediatorRunning())
        {
            DMLogger.logInfo("[DeviceMediatorAppl]-DeviceMediator instance already running, exiting...");
            System.exit(0);
        }

        DMLogger.logDebug("[DeviceMediatorAppl]-No running instance of DeviceMediator found, creating new instance...");
        createDMInstance();

        // createDMInstance reports failure only by leaving the field null, so this null check is
        // the only error signal.
        if (_deviceMediator != null)
        {
            DMLogger.logDebug("[DeviceMediatorAppl]-Registering new RMI listener for DeviceMediator application...");
            registerDeviceMediatorRmiListener("DeviceMediator");
        }
        else
        {
            DMLogger.logError("[DeviceMediatorAppl]-Error creating DeviceMediator instance, Exiting...");
            System.exit(1);
        }
    }

    /**
     * returns true if a DeviceMediator instance is running
     */
    private boolean deviceMediatorRunning()
    {
        // The result is "" when the file is absent or unreadable, and null when the file exists
        // but is empty. Both cases fall through to the else branch.
        String readPort = readPortNum(_deviceMediatorPortFile);
        if ((readPort != null) && (readPort.length() > 0))
        {
            IDeviceMediator instance = searchDeviceMediator(readPort, "DeviceMediator");
            if (instance != null)
            {
                return true;
            }
            else
            {
                // A port was recorded but nothing answers there, so the record is removed before a
                // new instance is started.
                _deviceMediatorPortFile.delete();
                return false;
            }
        }
        else if (_deviceMediatorPortFile != null)
        {
            // An empty or unreadable port file is deleted as well, so only a valid port is ever
            // read back.
            if (_deviceMediatorPortFile.exists())
            {
                _deviceMediatorPortFile.delete();
            }
        }
        return false;
    }

    /**
     * Searches for a running DeviceMediator instance.
     * @param portNum The port number used.
     * @param applName The name of the DeviceMediator.
     * @return An instance to the running DeviceMediator, null if not found.
     */
    private IDeviceMediator searchDeviceMediator(String portNum, String applName)
    {
        IDeviceMediator instance = null;
        String RMIserverName = "rmi://127.0.0.1:" + portNum + "/" + applName;
        try
        {
            // The cast fails with ClassCastException if the bound object is not an
            // IDeviceMediator. That case lands in the general Exception handler and the method
            // returns null.
            Object remote = Naming.lookup(RMIserverName);
            instance = (IDeviceMediator) remote;
        }
        catch (IOException ioe)
        {
        }
        catch (NotBoundException nbe)
        {
            DMLogger.logError("[DeviceMediatorAppl]-NotBoundException from searching existing DeviceMediator: " + nbe.getMessage());
        }
        catch(Exception ex)
        {
            DMLogger.logError("[DeviceMediatorAppl]-Exception from searching existing DeviceMediator: " + ex.getMessage());
        }
        return instance;
    }

    /**
     * Reads the port number from the specified file.
     *
     * @param portNumFile
     *            The file to read port number from.
     */
    private String readPortNum(File portNumFile)
    {
        try
        {
            // A null or missing file skips reading and yields "".
            if ((portNumFile != null) && (portNumFile.exists()))
            {
                FileReader portReader = new FileReader(portNumFile);
                BufferedReader portBuffered = new BufferedReader(portReader);
                // Only the first line is used, with no parsing. The raw text goes straight into
                // the RMI URL.
                String port = portBuffered.readLine();
                portReader.close();
                portBuffered.close();
                DMLogger.logDebug("[DeviceMediatorAppl]-Port number read successfully from file: " + portNumFile.getName());
                return port;
            }
        }
        catch (FileNotFoundException fnfe)
        {
                DMLogger.logError("[DeviceMediatorAppl]-Reading port number fails: " + fnfe.getMessage());
        }
        catch (IOException ioe)
        {
                DMLogger.logError("[DeviceMediatorAppl]-Reading port number fails: " + ioe.getMessage());
        }
        return "";
    }

    private void createDMInstance()
    {
        // create DeviceMediator instance
        try
        {
            // The field is assigned only if the constructor returns. If it throws, the field keeps
            // its previous value, which is null on this path.
            _deviceMediator = new DeviceMediator();
            if(_deviceMediator == null)
            {
                DMLogger.logError("[DeviceMediatorAppl]-Cannot create an instance of DeviceMediator");
            }
            else
            {
                DMLogger.logDebug("[DeviceMediatorAppl]-Instance of DeviceMediator successfully created");
            }
        }
        catch(DeviceMediatorException dme)
        {
            DMLogger.logError("[DeviceMediatorAppl]-DeviceMediatorException thrown: " + dme.getMessage());
        }
        catch(Exception ex)
        {
            DMLogger.logError("[DeviceMediatorAppl]-Exception thrown: " + ex.getMessage());
            StackTraceElement [] stack = ex.getStackTrace();
            // Each stack frame is logged as its own line.
            for (int l=0;l<=stack.length-1;l++)
            {
                DMLogger.logError("[DeviceMediatorAppl]-" + stack[l].toString());
            }
        }
    }

    private void registerDeviceMediatorRmiListener(String applName)
    {
        if (_deviceMediator == null)
        {
            DMLogger.logError("DeviceMediator instance is null, cannot register");
            return;
        }
        Random rand = new Random();
        boolean ok = false;
        int port = 0;
        // Tries at most 1000 random ports and stops at the first one where both the registry and
        // the bind succeed.
        for (int i = 0; (i < 1000) && !ok; ++i)
        {
            port = MIN_PORT + rand.nextInt(MAX_PORT - MIN_PORT);
            try
            {
                // create registry at the randomly chosen port
                LocateRegistry.createRegistry(port);

                String RMIserverName = "rmi://127.0.0.1:" + String.valueOf(port) + "/" + applName;
                DMLogger.logDebug("[DeviceMediatorAppl]-RMI name for " + applName + ": " + RMIserverName);
                // A bind failure that is not a RemoteException, such as a name that is already
                // bound, reaches the general Exception handler and the loop continues.
                Naming.bind(RMIserverName, _deviceMediator);
                // ok is set before the port is saved, so the loop ends either way. If saving
                // fails, the process exits here rather than retrying.
                ok = true;
                if (!savePortNum(port))
                {
                    DMLogger.logError("[DeviceMediatorAppl]-Cannot start RMI registry");
                    // Unbinds before exiting, because other processes could not find this port
                    // without the saved file.
                    Naming.unbind(RMIserverName);
                    System.exit(1);
                }
                DMLogger.logDebug("[DeviceMediatorAppl]-RMI port for " + applName + ": " + String.valueOf(port));
                DMLogger.logDebug("[DeviceMediatorAppl]-RMI port number saved successfully");
                DMLogger.logDebug("[DeviceMediatorAppl]-RMI registration completed");
            }
            catch (RemoteException e)
            {
                DMLogger.logError("[DeviceMediatorAppl]- RemoteException caught: " + e.getMessage());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (!ok)
        {
            DMLogger.logError("[DeviceMediatorAppl]-Cannot start RMI registry");
            // Clears the mediator to signal that all 1000 attempts failed.
            _deviceMediator = null;
        }
    }

    /**
     * Saves the port number to the port number file.
     *
     * @param port
     *            The port number to store.
     */
    private boolean savePortNum(int port)
    {
        try
        {
            // FileWriter replaces any existing content. The file ends up holding the port in
            // decimal plus a line separator, for example "9123".
            FileWriter portWriter = new FileWriter(_deviceMediatorPortFile);
            PrintWriter portPrinter = new PrintWriter(portWriter, true);
            portPrinter.println(port);
            portPrinter.flush();
            portPrinter.close();
            portWriter.close();
            // The mediator learns which port file it owns only after the file has been written
            // successfully.
            _deviceMediator.setRmiPortFile(_deviceMediatorPortFile);
        }
        catch (FileNotFoundException fnfe)
        {
            DMLogger.logError("[DeviceMediatorAppl]-Save port number fails, FileNotFoundException thrown: " + fnfe.getMessage());
            // Returning false makes the caller unbind and exit with 1.
            return false;
        }
        catch (IOException ioe)
        {
            DMLogger.logError("[DeviceMediatorAppl]-Save port number fails, IOException thrown: " + ioe.getMessage());
            return false;
        }
        return true;
    }
}
