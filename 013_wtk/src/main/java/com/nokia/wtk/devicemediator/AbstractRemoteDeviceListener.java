package com.nokia.wtk.devicemediator;

import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.SubProcess;
import com.nokia.wtk.util.Utils;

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
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The abstract implementation of the IRemoteDeviceListener interface.
 * <p>
 * An IRemoteDeviceListener provides an interface for other processes, such as IDE, to learn about
 * ApplDeviceInstances that have been created by a Device Mediator.
 *
 * @see IRemoteDeviceListener
 */
public abstract class AbstractRemoteDeviceListener extends UnicastRemoteObject
		implements IRemoteDeviceListener {

	/** Maximum port number */
	protected static final int MAX_PORT = 9000;

	/** Minimum port number */
	protected static final int MIN_PORT = 5100;

	/** Remote Listener Port File Name */
	protected String _remoteListenerPortFileName = null;

	/** Remote Listener Port File */
	protected File _remoteListenerPortFile = null;

	/** Unique RMI name under which to register this IRemoteDeviceListener */
	protected String _myRmiName = null;

	/** Unique RMI name for the DM to register under */
	protected String _dmRmiName = null;

	/** Name of the listener, ex: "Springboard", "Terminal", "Designer", etc. */
	protected String _myListenerName = null;

	/** RMI port number from which this listener is running */
	protected int _myRmiPort = 0;

	/** If allow multiple instances of server running */
	protected boolean _allowMultiple = false;

	/** Device Mediator */
	protected IDeviceMediator _deviceMediator = null;

	/** The device properties of this listener. */
	protected Properties _deviceProperties = null;

	/** Directory holding the RMI port number files, read from the registry pointer file. */
	protected String _regPointer = null;

	/**
	 * Time to wait for device mediator to start, in milliseconds.
	 */
	protected static final long WAIT_FOR_DM_TIME = 5000L;

	/**
	 * Timer to delay the check for a newly started Device Mediator. If the DM cannot be attached to
	 * when the timer fires, an error is logged and dmReady(false) is called.
	 */
	protected Timer _checkDMTimer = null;


	/**
	 * Gets an array of ApplDevice objects that are compatible with this Device Mediator and are
	 * installed on this system.
	 *
	 * @return An array of ApplDevice objects, one for each compatible device that is installed,
	 *     or null if none installed.
	 *
	 * @throws RemoteException if there is an error in RMI communication.
	 */
	public ApplDevice[] getInstalledDevices() throws RemoteException {
		// Get the installed devices
		return _deviceMediator.getInstalledDevices(_deviceProperties);
	}

	/**
	 * Gets the ApplDeviceInstances for a particular device type (SDK id)
	 *
	 * @param deviceId  Specific device ID
	 *
	 * @return Array of ApplDeviceInstance objects, or null if no instances found
	 *
	 * @throws RemoteDeviceListenerException if there is an error in communicating with the Device Mediator.
	 * @throws RemoteException if there is an error in RMI communication.
	 */
	public ApplDeviceInstance[] getActiveInstances(String deviceId) throws RemoteException, RemoteDeviceListenerException {
		ApplDeviceInstance[] result = null;

		try {
			// Only DeviceMediatorException is wrapped; a RemoteException from the DM reaches the
			// caller unchanged.
			result = _deviceMediator.getActiveInstances(deviceId);
		}
		catch (DeviceMediatorException ex) {
			throw new RemoteDeviceListenerException("DeviceMediatorException caught: " + ex.getMessage());
		}

		return result;
	}


	/**
	 * Starts a ApplDeviceInstance
	 *
	 * @param deviceInstance The ApplDeviceInstance to start
	 *
	 * @throws RemoteDeviceListenerException if there is an error in communicating with the Device Mediator.
	 * @throws RemoteException if there is an error in RMI communication.
	 */
	public void startDevice(ApplDeviceInstance deviceInstance) throws RemoteException, RemoteDeviceListenerException {
		try {
			// No areYouThere check is made here, so an unreachable DM shows up as a
			// RemoteException.
			_deviceMediator.startDevice(deviceInstance);
		}
		catch (DeviceMediatorException ex) {
			throw new RemoteDeviceListenerException("DeviceMediatorException caught: " + ex.getMessage());
		}
	}

	/**
	 * Closes a ApplDeviceInstance
	 *
	 * @param deviceInstance The ApplDeviceInstance to close
	 *
	 * @throws RemoteDeviceListenerException if there is an error in communicating with the Device Mediator.
	 * @throws RemoteException if there is an error in RMI communication.
	 */
	public void closeDevice(ApplDeviceInstance deviceInstance) throws RemoteException, RemoteDeviceListenerException {
		// Unlike startDevice, this checks first that the DM answers. Any failure, including
		// runtime exceptions, is turned into a RemoteDeviceListenerException that keeps only the
		// message text.
		try {
			// Make sure DM is there before doing any operations
			_deviceMediator.areYouThere();

			_deviceMediator.closeDevice(deviceInstance);
		}
		catch (IOException ex) {
			throw new RemoteDeviceListenerException("IOException caught: " + ex.getMessage());
		}
		catch (DeviceMediatorException ex) {
			throw new RemoteDeviceListenerException("DeviceMediatorException caught: " + ex.getMessage());
		}
		catch (Exception ex) {
			throw new RemoteDeviceListenerException("Exception caught: " + ex.getMessage());
		}
	}


	/**
	 * Sends a file to the specified ApplDeviceInstance.
	 *
	 * @param filePath Full path to the file to send
	 * @param destinationDeviceInstances The ApplDeviceInstances to which to send the file
	 *
	 * @throws RemoteDeviceListenerException if there is an error in communicating with the Device Mediator.
	 * @throws RemoteException if there is an error in RMI communication.
	 */
	public void sendFileToDevice(String filePath, ApplDeviceInstance[] destinationDeviceInstances)
		throws RemoteException, RemoteDeviceListenerException {

		// This checks that the DM answers before the send. IOException also catches
		// RemoteException from either call.
		try {
			_deviceMediator.areYouThere();
			_deviceMediator.sendFileToDevice(filePath, destinationDeviceInstances);
		}
		catch (IOException ex) {
			throw new RemoteDeviceListenerException("IOException caught: " + ex.getMessage());
		}
		catch (DeviceMediatorException ex) {
			throw new RemoteDeviceListenerException("DeviceMediatorException caught: " + ex.getMessage());
		}
		catch (Exception ex) {
			throw new RemoteDeviceListenerException("Exception caught: " + ex.getMessage());
		}
	}


	/**
	 * This method is called on an already running listener when another instance of
	 * the same listener is started.
	 *
	 * @throws RemoteException if there is an error in RMI communication.
	 */
	public abstract void execute() throws RemoteException;



	/**
	 * Informs the Device Mediator that this RemoteDeviceListener is no longer available to be notified
	 * about ApplDeviceInstances of interest.
	 *
	 * @throws RemoteException if there is an error in RMI communication.
	 * @throws RemoteDeviceListenerException if there is an error in communicating with the Device Mediator.
	 */
	public void stopListening()	throws RemoteException, RemoteDeviceListenerException {
		// delete the port number file
		if (_remoteListenerPortFile != null) {
			// The port file is deleted before the DM call, so a later start no longer finds this
			// listener even if deregistration fails. The result of delete() is ignored.
			_remoteListenerPortFile.delete();
		}

		//remove listener from the registered list of devicemediator
		if (_myRmiName != null && _deviceMediator != null) {
			try {
				// Only the message of the RemoteException is kept in the wrapper.
				this._deviceMediator.removeRemoteDeviceListener(this._myRmiName);
			}
			catch (RemoteException ex) {
				throw new RemoteDeviceListenerException("RemoteException caught: " + ex.getMessage());
			}
		}
	}

	/**
	 * Called by the Device Mediator when a ApplDeviceInstance has been started.
	 *
	 * @param newInstance The newly started ApplDeviceInstance
	 *
	 * @throws RemoteException if there is an error in RMI communication.
	 */
	public void remoteDeviceStarted(ApplDeviceInstance newInstance) throws RemoteException {
		// newInstance must not be null.
		logInfo("AbstractRemoteDeviceListener]- Received notification about new instance: " + newInstance.getInstanceId() +
			" of SDK: " + newInstance.getDeviceId());
	}

	/**
	 * Called by the Device Mediator when a ApplDeviceInstance has been closed.
	 *
	 * @param oldInstance The ApplDeviceInstance that has been closed
	 *
	 * @throws RemoteException if there is an error in RMI communication.
	 */
	public void remoteDeviceClosed(ApplDeviceInstance oldInstance) throws RemoteException {
		logInfo("AbstractRemoteDeviceListener]- Received notification about termination of instance: " +
			oldInstance.getInstanceId() + " of SDK: " + oldInstance.getDeviceId());
	}

	/**
	 * Gets the device properties of this listener.
	 *
	 * @return The device properties given to this listener, possibly null.
	 */
	public Properties getDeviceProperties() throws RemoteException {
		return _deviceProperties;
	}

	/**
	 * Creates an info listener for a particular DeviceMediator.
	 *
	 * @param listenerName Name of the listener, ex: "Springboard", "Terminal", "Designer", etc.
	 * @param deviceProperties The device properties for this listener, or null to not use properties.
	 * @param allowMultiple If allow multiple instances of the server running
	 */
	protected AbstractRemoteDeviceListener(String listenerName, Properties deviceProperties, boolean allowMultiple)
		throws RemoteException {

		// The UnicastRemoteObject superclass constructor has already exported this object before
		// these fields are set. That export is where the RemoteException can come from.
		_myListenerName = listenerName;
		_deviceProperties = deviceProperties;
		_allowMultiple = allowMultiple;
	}

	/**
	 * Logging hooks implemented by subclasses.
	 */
	protected abstract void logDebug(String message);
	protected abstract void logInfo(String message);
	protected abstract void logWarning(String message);
	protected abstract void logError(String message);
	protected abstract void logFatal(String message);


	/**
	 * Initializes this RemoteDeviceListener.
	 *
	 * @return True if successful
	 */
	public boolean initialize() {
		// The registry pointer has to be read first, because every port file path is built from
		// _regPointer.
		getRegistryPointer();

		if (_regPointer == null) {
			handleFailure();
			return false;
		}

		// Register this IRemoteDeviceListener with the RMI registry.
		String deviceListenerRmiName = registerListener();

		if (deviceListenerRmiName == null) {
			handleFailure();
			return false;
		}

		// This must be set before registerListenerWithDeviceMediator, which passes it to the DM.
		_myRmiName = deviceListenerRmiName;

		// First we check if an instance of DeviceMediator is running.
		// If it is, then all we need to do is register this IRemoteDeviceListener with the DM.
		if (! deviceMediatorRunning()) {
			// if it is not running, start a DM and register once it is up
			if (startDMProcess() == null) {
				handleFailure();
				return false;
			}

			// Start a timer for checking for DM
			_checkDMTimer = new Timer();
			// This is a one-shot check after WAIT_FOR_DM_TIME (5000 ms). The result reaches the
			// subclass through dmReady(), not through this method's return value.
			CheckDMTask checkDMTask = new CheckDMTask(this);
			_checkDMTimer.schedule(checkDMTask, WAIT_FOR_DM_TIME);
		}
		else {
			try {
				registerListenerWithDeviceMediator();
				logDebug("[AbstractRemoteDeviceListener]-Attached to DeviceMediator");
				return true;
			}
			catch (RemoteDeviceListenerException rdex) {
				handleFailure();
				return false;
			}
		}

		// Reached only when a DM was just launched. false here means not attached yet, not failed;
		// the outcome comes later through dmReady().
		return false;
	}


	/*
	 * Task to perform in case of failure, to null everything out, don't leave files around, etc.
	 */
	protected void handleFailure() {
		// Failed to attach to DM.
		logError("[AbstractRemoteDeviceListener]-Unable to attach to DeviceMediator");

		// A failure before registerListener leaves this null, so nothing is deleted.
		if (_remoteListenerPortFile != null && _remoteListenerPortFile.exists()) {
			_remoteListenerPortFile.delete();
		}
	}

	/**
	 * If allow only one instance of server at each time:
	 *  if there is an existing instance running, send it a notify, then exit.
	 *  Otherwise,	record the port number, which will be a filename read by new server instance.
	 *
	 * @return String unique name of the new IRemoteDeviceListener for RMI, or null if failed.
	 */
	protected String registerListener() {
		// If will only allow one instance of the server to run
		if (! _allowMultiple) {
			if (listenerAlreadyRunning() == true) { // found a running instance of this listener
				// For this one listener name a duplicate start does not exit the JVM. It returns
				// null instead, so initialize() reports failure.
				if (_myListenerName.equalsIgnoreCase("NdsForMms-golive")) {
					return null;
				}
				logWarning("[AbstractRemoteDeviceListener]-Exiting...");
				// The whole process ends here, so initialize() never returns to its caller.
				System.exit(0);
			}
		}

		return registerRemoteDeviceListener();
	}


	protected boolean listenerAlreadyRunning() {
		// Listener Port File Name,
		_remoteListenerPortFileName = _myListenerName + "_portNum.config";

		// This also sets _remoteListenerPortFile, which saveListenerPortNum, handleFailure and
		// stopListening use later. The path is built with a backslash separator, the same way as
		// the DeviceMediator port file.
		_remoteListenerPortFile = new File(_regPointer + "\\" + _remoteListenerPortFileName);

		// Read the port number of an existing listener, if any
		String portNum = readPortNum(_remoteListenerPortFile);

		// readPortNum returns "" for a missing or unreadable file and null for an empty one. Both
		// count as no running instance.
		if ((portNum != null) && (portNum.length() > 0)) {
			IRemoteDeviceListener existingRemoteListener = searchRemoteListener(portNum);

			if (existingRemoteListener != null) {
				logWarning("[AbstractRemoteDeviceListener]-Listener: " + _myListenerName + " is already running!");

				try {
					// The running instance is told that another start happened. Returning true
					// makes registerListener stop this process. If execute() fails, this start
					// carries on as a new listener and later overwrites the port file.
					existingRemoteListener.execute();
					return true;
				}
				catch (RemoteException rex) {
					logError("[AbstractRemoteDeviceListener]-RemoteException caught from remoteListener: " +
						rex.getMessage());
					return false;
				}
			}
			else {
				logInfo("[AbstractRemoteDeviceListener]-No running instance of: " + _myListenerName + " found, or failed to attach, " +
					"starting new listener...");
				return false;
			}
		}

		return false;
	}

	// Try to lookup existing listener
	protected IRemoteDeviceListener searchRemoteListener(String portNum) {
		IRemoteDeviceListener existingRemoteListener = null;

		// String of port number + listener name
		String existingRemoteNameRMI = "rmi://127.0.0.1:" + portNum + "/" + _myListenerName;

		logDebug("[" + "AbstractRemoteDeviceListener]- Looking for existing DeviceRemoteListener on port " + portNum + "...");

		try {
			// IOException also covers RemoteException, such as a refused connection on a stale
			// port, and a malformed URL. Those cases return null without logging.
			existingRemoteListener = (IRemoteDeviceListener) Naming.lookup(existingRemoteNameRMI);
		}
		catch (IOException ex) {
		}
		catch (NotBoundException nbex) {
			logError("AbstractRemoteDeviceListener]- NotBoundException from searching existingRemoteDeviceListener: " + nbex.getMessage());
		}
		catch (Exception ex) {
			logError("[AbstractRemoteDeviceListener]- Exception from searching existingRemoteDeviceListener: " + ex.getMessage());
		}

		return existingRemoteListener;
	}

	/**
	 * Save the port number in the file so next time when server running, in case only allow instance of an instance running
	 * it can obtain pointer to the first instance and call execute method on it.
	 * @params int portNum, the server is running at
	 * @return True if everything works good
	 */
	protected boolean saveListenerPortNum(int portNum) {

		try {
			// save the port number in the file here
			FileWriter fileWriter = new FileWriter(_remoteListenerPortFile);
			PrintWriter pwriter = new PrintWriter(fileWriter, true);
			pwriter.println(portNum);
			pwriter.flush();
			pwriter.close();
			fileWriter.close();
			// The port is recorded only after the file is written, so _myRmiPort is nonzero only
			// in single-instance mode.
			_myRmiPort = portNum;
			return true;
		}
		catch (FileNotFoundException ex) {
			logError("[AbstractRemoteDeviceListener]-Save port number fails, FileNotFoundException thrown: " + ex.getMessage());
		}
		catch (IOException ex) {
			logError("[AbstractRemoteDeviceListener]-Save port number fails, IOException thrown: " + ex.getMessage());
		}

		return false;
	}

	/**
	 * Read the port number from the port file.
	 * @params the portNum file
	 * @return String the port number
	 */
	protected String readPortNum(File portFile) {

		// A null file is treated like a missing one and gives "".
		if (portFile == null) {
		   return "";
		}

		if (portFile.exists()) {
			try {
				FileReader fileReader = new FileReader(portFile);
				BufferedReader buffReader = new BufferedReader(fileReader);
				// Only the first line is read. saveListenerPortNum writes the number with println,
				// so that line holds the whole value.
				String portNum = buffReader.readLine();
				// close the streams
				fileReader.close();
				buffReader.close();			

				return portNum;
			}
			catch (FileNotFoundException ex) {
				logError("[AbstractRemoteDeviceListener]-Reading port number fails: " + ex.getMessage());
			}
			catch (IOException ex) {
				logError("[AbstractRemoteDeviceListener]-Reading port number fails: " + ex.getMessage());
			}
		}

		return "";
	}

	/**
	 * Register this listener with port number between MIN_PORT and MAX_PORT
	 *
	 * @return String unique name of the new IRemoteDeviceListener for RMI, or null if failed.
	 */
	protected String registerRemoteDeviceListener() {
		int portNum = 0;

		Random rand = new Random();

		String nameRMI = null;

		logDebug("[AbstractRemoteDeviceListener]-Registering new RemoteDeviceListener...");

		// Trying up to 1000 times to register the IRemoteDeviceListener
		for (int i = 0; i < 1000; i++) {
			// Get random port number between MIN_PORT and MAX_PORT.
			portNum = MIN_PORT + rand.nextInt(MAX_PORT-MIN_PORT);

			// Each attempt uses a new port drawn from 5100 to 8999, because nextInt(3900) yields
			// 0..3899 and MAX_PORT itself is never picked. If createRegistry fails with a
			// RemoteException, for example because the port is taken, the loop moves on to another
			// port. After 1000 failed attempts the method returns null.
			Registry registry = null;
			try {
				// Create a RMI registry on this host for the specified port number.
				registry = LocateRegistry.createRegistry(portNum);

				// The name has the same form that searchRemoteListener builds. A later instance
				// can therefore find this one from the port number alone.
				nameRMI = "rmi://127.0.0.1:" + portNum + "/" + _myListenerName;

				// If the name is already bound, bind throws AlreadyBoundException. That is not a
				// RemoteException, so the generic catch below handles it and a new port is tried.
				Naming.bind(nameRMI, this);

				logDebug("[AbstractRemoteDeviceListener]-"
					+ "Registered new RemoteDeviceListener: RMI port= " + portNum +
					", RMI name = " + nameRMI);

				// The port file is written only in single-instance mode. With multiple instances
				// allowed, _remoteListenerPortFile stays null and _myRmiPort stays 0.
				if (!_allowMultiple) { // Save the port number.
					if (saveListenerPortNum(portNum) == false) {
						logError("[AbstractRemoteDeviceListener]-Cannot start remote device listener");

						// Unbinding here means no name stays bound whose port was never recorded.
						// The null return makes initialize() fail.
						Naming.unbind(nameRMI);
						unexportRegistry(registry);
						return null;
					}
				}

				return nameRMI;
			}
			catch (RemoteException rex) {
				logError("[AbstractRemoteDeviceListener]- RemoteException caught: " + rex.getMessage());
				unexportRegistry(registry);
				continue;
			}
			catch (Exception ex) {
				logError("[AbstractRemoteDeviceListener]- Exception caught: " + ex.getMessage());
				unexportRegistry(registry);
				continue;
			}
		}

		return null;
	}

	/**
	 * Unexports a registry created by registerRemoteDeviceListener, if any.
	 */
	private void unexportRegistry(Registry registry) {
		if (registry == null) {
			return;
		}
		try {
			UnicastRemoteObject.unexportObject(registry, true);
		}
		catch (RemoteException ex) {
			logError("[AbstractRemoteDeviceListener]- RemoteException caught: " + ex.getMessage());
		}
	}

	/**
	 * Reads the registry pointer, the directory in which the RMI port number files are kept.
	 */
	protected void getRegistryPointer() {
		BufferedReader registryIn = null;
		try {
			String regPointerDirName = getRegPointerDir();

			logDebug("[AbstractRemoteDeviceListener]-Reading registry pointer file from: " + regPointerDirName);

			registryIn = new LineNumberReader(
				new BufferedReader(
					new FileReader(new File(regPointerDirName, "registryPointer"))));

			// Only the first line is used. An empty file gives null, which makes initialize()
			// fail.
			_regPointer = registryIn.readLine();

			logDebug("[AbstractRemoteDeviceListener]-Reading RMI port number files from: " + _regPointer);
		}
		catch (FileNotFoundException fnfEx) {
			logDebug("[AbstractRemoteDeviceListener]-FileNotFoundException caught: " + fnfEx.getMessage());
			_regPointer = null;
		}
		catch (IOException ex) {
			logDebug("[AbstractRemoteDeviceListener]-IOException caught: " + ex.getMessage());
			_regPointer = null;
		}
		finally {
			if (registryIn != null) {
				try {
					registryIn.close();
				}
				catch (IOException ex) {
				}
			}
		}
	}


	/**
	 * Finds an already running Device Mediator
	 *
	 * @return True if a DM was found, false if not.
	 */
	protected boolean deviceMediatorRunning() {
		// Read in the port number for the DM and look for the DM at that port number in the registry
		String portNum = readPortNum(new File(_regPointer + "\\" + "DeviceMediator_portNum.config"));

		// The DM publishes its port under the same <name>_portNum.config convention as the
		// listeners.
		if ((portNum != null) && (portNum.length() > 0)) {
			logDebug("[AbstractRemoteDeviceListener]-Looking for DeviceMediator on port " + portNum + "...");

			// This replaces _deviceMediator even on failure, so a failed search leaves it null.
			_deviceMediator = searchDeviceMediator(portNum);

			if (_deviceMediator != null) {
				logDebug("[AbstractRemoteDeviceListener]-Found DeviceMediator on port " + portNum);
			}
			else {
				logInfo("[AbstractRemoteDeviceListener]-DeviceMediator not found on port " + portNum);
				return false;
			}
		}
		else {
			logError("[AbstractRemoteDeviceListener]-No RMI port found for DeviceMediator, cannot attach.");
			return false;
		}

		return true;
	}

	// Lookup object by name
	protected IDeviceMediator searchDeviceMediator(String portNum) {
		String namerRMI = "rmi://127.0.0.1:" + portNum + "/" + "DeviceMediator";
		Remote dm = null;

		try {
			dm = Naming.lookup(namerRMI);
			// _dmRmiName is non-null only while a successful lookup is held.
			_dmRmiName = namerRMI;

			// If the bound object is not an IDeviceMediator, the ClassCastException is caught
			// below and null is returned.
			return (IDeviceMediator)dm;
		}
		catch (IOException ex) {
		}
		catch (NotBoundException nbex) {
		}
		catch (Exception ex) {
			logError("[AbstractRemoteDeviceListener]-Exception caught: " + ex.getMessage());
		}

		_dmRmiName = null;

		return null;
	}

	/**
	 * Registers this IRemoteDeviceListener with the Device Mediator so that it can be notified
	 * about ApplDeviceInstances of interest.
	 *
	 * @throws RemoteDeviceListenerException if there is an error in communicating with the Device Mediator.
	 */
	protected void registerListenerWithDeviceMediator()
		throws RemoteDeviceListenerException {

		if (_deviceMediator == null) {
			// The port file is removed so that a later start does not try to reach a listener that
			// never attached.
			if (_remoteListenerPortFile != null && _remoteListenerPortFile.exists()) {
				_remoteListenerPortFile.delete();
			}

			logError("[AbstractRemoteDeviceListener]-DeviceMediator object is null");
			throw new RemoteDeviceListenerException("Error getting DeviceMediator instance");
		}

		try {
			_deviceMediator.addRemoteDeviceListener(_myRmiName);
			logDebug("[AbstractRemoteDeviceListener]-Registered RemoteDeviceListener with DeviceMediator");
		}
		catch (RemoteException rex) {
			throw new RemoteDeviceListenerException("RemoteException caught: " + rex.getMessage());
		}
	}


	/**
	 * Starts a separate process in which the Device Mediator runs.
	 *
	 * @return The instance of the process created, or null if an error occured.
	 */
	protected Process startDMProcess() {
		Process mediatorProcess = null;

		String deviceMediatorClass = IDeviceMediator.DM_MAIN_CLASS;

		logDebug("[AbstractRemoteDeviceListener]-Starting DeviceMediator process...");

		String DMClasspath = getDMClasspath();

		// Without a classpath no process is started, and initialize() reports failure.
		if (DMClasspath == null) {
			logError("[AbstractRemoteDeviceListener]-Unable to get location of DeviceMediator classes");
			return null;
		}

		try {
			// Build the command and start remote DM process
			ArrayList cmdList = new ArrayList();

			cmdList.add(Utils.getJavaPath());
			cmdList.add("-classpath");
			cmdList.add(DMClasspath);
			cmdList.add("-Dnokia.deploy.debug=true");
			cmdList.add(deviceMediatorClass);

			// Passing an array keeps each element, such as a classpath containing spaces, as a
			// single argument.
			String[] cmdArray = (String[]) cmdList.toArray(new String[cmdList.size()]);

			logDebug("[AbstractRemoteDeviceListener]-" + StringUtils.toString(cmdArray, "", " ", ""));

			// The DM runs with the install directory as its working directory and inherits this
			// process's environment.
			mediatorProcess = Runtime.getRuntime().exec(cmdArray, null, new File(getApplInstallDir()));
			new SubProcess(mediatorProcess, System.out, System.err);

			logDebug("[AbstractRemoteDeviceListener]-Device Mediator process created");

			return mediatorProcess;
		}
		catch (IOException ex) {
			logError("[AbstractRemoteDeviceListener]-Exception caught: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Abstract method to obtain the classpath with which the DM can be started.
	 *
	* @return String The DM classpath
	 */
	protected abstract String getDMClasspath();

	/**
	 * Abstract method to get the directory where the Application server is installed
	 *
	 * @return String The Application server installation directory
	 */
	protected abstract String getApplInstallDir();

	/**
	 * Abstract method to get the directory where the pointer to the registry is found.
	 *
	 * @return String The registry pointer directory
	 */
	protected abstract String getRegPointerDir();

	/**
	 * Method to be called when DM is ready to start accepting commands.
	 * @param success True if DM started successfully.
	 */
	public abstract void dmReady(boolean success) throws RemoteException;

	/**
	 * Timer task to check whether a Device Mediator process started and register this
	 * IRemoteDeviceListener. If the DM did not start properly, then an error is logged,
	 * _remoteListenerPortFile is deleted and dmReady(false) is called.
	 */
	static class CheckDMTask extends TimerTask {
		// Private data
		private final AbstractRemoteDeviceListener listener;

		/**
		 * Creates a new CheckDMTask.
		 */
		CheckDMTask(AbstractRemoteDeviceListener listener) {
			this.listener = listener;
		}

		/**
		 * run
		 * The timer task to be run.
		 */
		public void run() {
			// The task runs once. Cancelling ends the Timer's thread, which would otherwise keep
			// running as a non-daemon thread.
			if (listener._checkDMTimer != null) {
				listener._checkDMTimer.cancel();
			}

			// If DM started successfully, then register IRemoteDeviceListener with DM
			if (listener.deviceMediatorRunning()) {
				try {
					listener.registerListenerWithDeviceMediator();
					listener.logDebug("[AbstractRemoteDeviceListener]-Attached to DeviceMediator");
					listener.dmReady(true);
				}
				catch (RemoteDeviceListenerException rdex) {
					checkDMFailure();
				}
				catch (RemoteException rdex) {
					checkDMFailure();
				}
			}
			else {
				checkDMFailure();
			}
		}

		private void checkDMFailure() {
			// Failed to attach to DM.
			listener.logError("[AbstractRemoteDeviceListener]-Unable to attach to DeviceMediator");
			if (listener._remoteListenerPortFile != null && listener._remoteListenerPortFile.exists()) {
				listener._remoteListenerPortFile.delete();
			}

			// This runs on the timer thread, so any exception from the subclass is only logged
			// here and not thrown.
			try {
				listener.dmReady(false);
			}
			catch (Exception ex) {
				listener.logError("[AbstractRemoteDeviceListener]-Exception caught: " + ex.getMessage());
			}
		}

	}	//end static class CheckDMTask


}
