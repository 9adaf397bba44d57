package com.nokia.wtk.devicemediator;

import com.nokia.wtk.deploy.ActiveDevice;
import com.nokia.wtk.deploy.DeploymentManager;
import com.nokia.wtk.deploy.DeviceException;
import com.nokia.wtk.deploy.DeviceProfile;
import com.nokia.wtk.deploy.DeviceStateListener;
import com.nokia.wtk.deploy.InstalledDevice;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * This class is the core of the DeviceMediator application. It creates the sdks available 
 * at the WTK installation and receive calls from a remote application to create new instances 
 * of installed sdks, send a message to an instance of a sdk and close sdk instances.
 * It also listens any closed sdk instance and send such information to the application.
 */

public class DeviceMediator extends UnicastRemoteObject implements IDeviceMediator, DeviceStateListener {

	/* Instance of Deployment manager to get the list of sdk that are already installed. */
	private DeploymentManager _deployManager = null;
	
	/* List of devices that can be listen for started and stopped instances. */
	private Hashtable _devices = null;

	/* List of remote applications that are listening to DeviceMediator. */
	private Vector _listenerNames = null;

	/* List of sdks that have been started. */
	private StartedDevices _startedDevices = null;

	// File with rmi port
	private File _rmiPortFile = null;
	
	/**
	 * Created only when the last remote listener is removed, and cancelled again when a new one is
	 * added. _timeToExit is the grace period in milliseconds; a negative value disables the
	 * automatic exit.
	 */
	private Timer _exitTimer = null;
	private long _timeToExit = 10000;

	/**
	 * This method obtains the list of installed devices that matches the properties specified 
	 * by the <code>properties</code> param. 
	 * @param properties - The properties the devices must have in order to be returned.  If this is 
	 * <code>null</code> then all of the installed devices will be returned.
	 * @return all devices that matchs the properties specified
	 */
	public ApplDevice[] getInstalledDevices(Properties properties) throws RemoteException {

	    // If there are no devices, return null
	    if (_devices == null) {
	    	// Null means the deployment manager returned no list at startup. An empty array below
	    	// means the list existed but held no device.
	    	return null;
	    }
	    
	    // Is there devices that have the requested profile
	    if (_devices.size() == 0) {
	    	return new ApplDevice[0]; // Cannot return null
	    }
	    
	    int devSize = 0;

	    // Add the devices that match the given profile
	    Vector retVector = new Vector();

		// Temporary variables
		DeviceProfile profile = null; 
		InstalledDevice device = null;
		String id = null;
		String deviceName = null;
	    String key = null;
	    boolean isMulti = false;
	    ListenedDevice listenedDevice = null;
	    	
		// Loop through all devices
		Enumeration keys = _devices.keys();
		// Hashtable enumeration order is unspecified, so the returned array follows no install or
		// name order.
		while (keys.hasMoreElements()) {
			
			// Get the device
			key = (String) keys.nextElement();
			listenedDevice = (ListenedDevice) _devices.get(key);
			if (listenedDevice == null) {
				continue;
			}
			device = listenedDevice.getDevice();
			if (device == null) {
				continue;
			}
			
			// Get the profile
			profile = device.getDeviceProfile();
			
			// Does the profile match the require properties
			if ((profile != null) && profileContainsProperties(profile, properties)) {
				id = device.getID();
				deviceName = profile.getValue("device.name");
				// A device counts as multi-instance only when its profile has device.instance set
				// to multiple.
				isMulti = profile.contains("device.instance", "multiple");
				ApplDevice result = new ApplDevice(id, deviceName, isMulti);
				retVector.add(result);
			}
		}
	    
		// Create device string array to hold the device properties
		devSize = retVector.size();
		ApplDevice[] toReturn = new ApplDevice[devSize];
	    for (int j = 0; j < devSize; j++) {
	    	toReturn[j] = (ApplDevice) retVector.get(j);
	    }
	    
		return toReturn;
	}


	/**
	 * Throws for an unknown device id. Returns null, not an empty array, when the device reports
	 * no active list.
	 */
	public ApplDeviceInstance[] getActiveInstances(String deviceId) throws RemoteException, DeviceMediatorException {
		ApplDeviceInstance[] retValue = null;
		InstalledDevice device = _deployManager.getInstalledDevice(deviceId);
	    if (device == null) {
			throw new DeviceMediatorException("[DeviceMediator]-InstalledDevice object is null for id: "+deviceId);
	    }
		String deviceName = device.getDeviceProfile().getValue("device.name");
	    ActiveDevice[] activeDevices =device.getActiveDevices();
	    if (activeDevices != null) {
	    	retValue = new ApplDeviceInstance[activeDevices.length];
		    for (int i=0; i<activeDevices.length; i++) {
		    	retValue[i] = new ApplDeviceInstance(deviceId, deviceName, activeDevices[i].getInstanceID());
		    }
	    }
	    return retValue;
	}
	
	
	/**
	 * This method add a remote application to the list of applications listening to DeviceMediator.
	 * @param remoteName
	 * @throws RemoteException
	 */
	public void addRemoteDeviceListener(String remoteName) throws RemoteException {
		Remote listener;
		
		// A new listener cancels a pending exit, so the process survives if an application
		// connects inside the grace period. A later removal of the last listener builds a fresh
		// Timer rather than reusing this cancelled one.
		if (_exitTimer != null) {
			_exitTimer.cancel();
		}
		
		try {
			listener = Naming.lookup(remoteName);
			if (listener != null) {
				// A bound object of another type fails this cast. The failure is caught by the
				// general Exception handler, and the listener is not added.
				IRemoteDeviceListener argListener = (IRemoteDeviceListener) listener;
				// If the listener's properties cannot be fetched, addListenerToDevices attaches it
				// to no device, but its name is still recorded below. It therefore still counts
				// toward keeping the mediator alive.
				addListenerToDevices(new DeviceListener(remoteName, argListener));
				_listenerNames.add(remoteName);
				DMLogger.logInfo("[DeviceMediator]-Added listener: "+remoteName);
			} else {
				DMLogger.logError("[DeviceMediator]-Error looking up : "+remoteName+", remote listener not added");
			}
		} catch (IOException e) {
			// This also covers MalformedURLException and RemoteException from Naming.lookup, since
			// both are IOException subclasses.
			DMLogger.logError("[DeviceMediator]-Error looking up : "+remoteName+", IOException caught: "+e.getMessage()+" remote listener not added");
		} catch (NotBoundException e) {
			DMLogger.logError("[DeviceMediator]-Error looking up : "+remoteName+", NotBoundException caught: "+e.getMessage()+" remote listener not added");
		} catch (Exception e) {
			DMLogger.logError("[DeviceMediator]-Error looking up : "+remoteName+", Exception caught: "+e.getMessage()+" remote listener not added");
		}		
	}

	/**
	 * This method removes a remote application from the list of applications listening to DeviceMediator.
	 * @param remoteName
	 * @throws RemoteException
	 */
	public void removeRemoteDeviceListener(String remoteName) throws RemoteException {
		try {
			// The listener's name is unbound from the RMI registry first. If unbinding fails for
			// any reason the method returns early, so the listener stays attached to its devices,
			// stays counted in _listenerNames, and no exit is scheduled.
			Naming.unbind(remoteName);
		} catch (NotBoundException e) {
			DMLogger.logError("[DeviceMediator]-Error removing remote listener, NotBoundException caught: "+e.getMessage());
			return;
		} catch (MalformedURLException e) {
			DMLogger.logError("[DeviceMediator]-Error removing remote listener, MalformedURLException caught: "+e.getMessage());
			return;
		} catch (RemoteException e) {
			DMLogger.logError("[DeviceMediator]-Error removing remote listener, RemoteException caught: "+e.getMessage());
			return;
		}

		// Remove the listener from all devices
		removeListenerFromDevices(remoteName);
		
		// Remove the listener name to the list
		_listenerNames.remove(remoteName);
		DMLogger.logInfo("[DeviceMediator]-Removed listener: "+remoteName);
		
		// Is the listener list empty
		if (_listenerNames.isEmpty()) {
			// Close all devices that are running
			closeAllDevices();
			// Non-negative delays below 5000 ms are raised to 5000, so 2000 becomes 5000 while the
			// default 10000 is kept. Any negative value skips the timer altogether and the process
			// keeps running with no listeners.
			if ((_timeToExit > -1) && (_timeToExit < 5000)) { 
				_timeToExit = (long) 5000; // 5 seconds 
			} 
			if (_timeToExit > -1) {
				_exitTimer = new Timer();
				DieTask t = new DieTask(this);
				_exitTimer.schedule(t, _timeToExit);
			}
		}
	}

	/**
	 * Runs on the Timer thread once the grace period passes without any listener. It deletes the
	 * RMI port file before System.exit(0), because nothing in this process runs after the exit
	 * call.
	 */
	static class DieTask extends TimerTask {
		private final DeviceMediator mediator;

		DieTask(DeviceMediator mediator) {
			this.mediator = mediator;
		}
	    public void run() {
			// The delay is in milliseconds and the division is integral, so 10000 logs 10 seconds
			// and 5500 logs 5.
			DMLogger.logInfo("[DeviceMediator]-No remote application has been listening for "+mediator._timeToExit/1000+" seconds");
			if (mediator._rmiPortFile != null) {
				DMLogger.logDebug("[DeviceMediator]-Deleting RMI port file ...");
				mediator._rmiPortFile.delete();
			}
			DMLogger.logInfo("[DeviceMediator]- Exiting...");
			System.exit(0);
	    }
	}
	
	/**
	 * This method is invoked when DeviceMediator receives notification that a device has 
	 * closed. This will notify to all registered applications.
	 * @param device - The device instance that has been closed (whether it was closed by a 
	 * remote application or by itself 
	 * @see IRemoteDeviceListener))
	 */
	public void deviceClosed(ActiveDevice device) {

	    	// Notify closed to remote applications
	    	DMLogger.logInfo("[DeviceMediator]-SDK "+device.getInstalledDevice().getDeviceProfile().getValue("device.name")
			    		+"("+device.getInstanceID()+") closed");
	    	// Listeners are notified before the instance is marked removed in the started list.
	    	notifyClosed(device);
	    	
	    	// Remove it from the started device structure
			_startedDevices.removeDevice(device);
	}
	
	/**
	 * Called from remote application to start a new instance of the selected 
	 * device.
	 * @param deviceAppl - The device to be started; a new instance is created only 
	 * if its instance id is empty or 'new'
	 * @throws RemoteException any communication error between device mediator and 
	 * @throws DeviceMediaotrException any internal error on deployment manager
	 */
	public void startDevice(ApplDeviceInstance deviceAppl) throws RemoteException, DeviceMediatorException {
		
		String deviceName = null;
		String deviceId = deviceAppl.getDeviceId();
		deviceName = deviceAppl.getDeviceName();
		String instanceId = deviceAppl.getInstanceId();
		
		// Get the device
		InstalledDevice instDevice = _deployManager.getInstalledDevice(deviceId);

	    if (instDevice == null) {
			throw new DeviceMediatorException("[DeviceMediator]-Error starting SDK: invalid device id ( "
			    		  				+deviceId+") received");
	    }
	    	    
		// Is the instance id null
		if ((instanceId == null) || instanceId.equals("") || instanceId.equalsIgnoreCase("new")) {
	    	// Use no file path
	    	createNewInstance(instDevice, null);
	    	DMLogger.logInfo("[DeviceMediator] - Created new instance of SDK: "+deviceName);
		}
	}

	/**
	 * Called from remote application to close the specified  
	 * instance of the selected devices.
	 * @param deviceApplInstance - Instance with the deviceId that identify the device and 
	 * the instanceId that specified which instance must be closed. 
	 * @throws RemoteException any communication error between device mediator and 
	 * @throws DeviceMediatorException any internal error on deployment manager
	 */
	public void closeDevice(ApplDeviceInstance deviceApplInstance) throws RemoteException, DeviceMediatorException {
		String deviceId = deviceApplInstance.getDeviceId();
		String deviceName = deviceApplInstance.getDeviceName();
		String instanceId = deviceApplInstance.getInstanceId();
	    
		// If we have not instance id, don't execute anything
		if ((instanceId == null) || instanceId.equals("") || instanceId.equalsIgnoreCase("new")) {
	    	return;
		}
		
		// Get the device
		InstalledDevice instDevice = _deployManager.getInstalledDevice(deviceId);

	    if (instDevice == null) {
			throw new DeviceMediatorException("[DeviceMediator]-Error stopping SDK: invalid device id ( "
			    		  				+deviceId+") received");
	    }

	    // Get the active device
	    ActiveDevice activeDevice = instDevice.getActiveDevice(instanceId); 
	    
	    if (activeDevice == null) {
			throw new DeviceMediatorException("[DeviceMediator] - Error stopping SDK: cannot get instance "
				    		  +instanceId+" for SDK "+deviceId);
	    }
	    // Send close message to the device
	    DMLogger.logDebug("[DeviceMediator]-Closing SDK : "+deviceName+", "+instanceId);
	   	activeDevice.close();
   		
	}

	/**
	 * Tries to send the specified file to the devices specified. If the instance 
	 * id is null, empty or 'new', a new instance is started for the device and the 
	 * message is sent to it.
	 * 
	 * @param filePath - Path of the file relative to the java virtual machine that 
	 * runs DeviceMediatorService
	 * @param to - Array of device instances to which we want to send the file.
	 * @throws RemoteException If a communication error occur.
	 */
	public void sendFileToDevice(String filePath, ApplDeviceInstance[] to)
		throws RemoteException, DeviceMediatorException {
		
		String deviceId = null;
		String deviceName = null;
		String instanceId = null;
		InstalledDevice instDevice = null;
		File frompath = null;
		
		// Do the validation of the delivery parameters
		frompath = validateDeliveryParameters(filePath, to);
		if (frompath == null) {
			throw new DeviceMediatorException("file is null!");
		}

		// Send the message to the all the devices in the start array
		for (int i=0; i<to.length; i++) {
			
			// Is the to instance a new SDK to launch
			deviceId = to[i].getDeviceId();
			instanceId = to[i].getInstanceId();

			// Get the device
	   		instDevice = _deployManager.getInstalledDevice(deviceId);

		    if (instDevice == null) {
		    	throw new DeviceMediatorException("[DeviceMediator]-Error sending message: invalid device id ( "
	    		  				+deviceId+") received");
		    }

		    // A null, empty or "new" instance id (case-insensitive) becomes null, which makes
		    // sendMessage launch a fresh instance and load the file there.
		    if ((instanceId == null) || instanceId.equals("") || instanceId.equalsIgnoreCase("new")) {
		    	instanceId = null;
		    }
		    // Send message to the device
		    sendMessage(filePath, instDevice, instanceId);
		} 
	}
	
	public void setRmiPortFile(File rmiPortFile)
	throws RemoteException {
		_rmiPortFile = rmiPortFile; 
	}

	/**
	 * The device state listener is registered before the device table and the listener and
	 * started-instance lists are built.
	 */
	public DeviceMediator() throws RemoteException, DeviceMediatorException  {

		_deployManager = DeploymentManager.getDeploymentManager();
		if (_deployManager == null) {
			throw new DeviceMediatorException("error getting DeploymentManager instance, instance is null");
		}

		_deployManager.addDeviceStateListener(this);
		initializeDevices();
		_listenerNames = new Vector();
		_startedDevices = new StartedDevices();
	}
	

	/**
	 * The empty body is enough: a remote call that returns without error shows the mediator is
	 * reachable.
	 */
	public void areYouThere() throws RemoteException {
	}
	/**
	 * This method intializes the structure that holds the list of 
	 * installed devices. 
	 */
	private void initializeDevices() {
		// The installed devices are read once, here. Devices installed later are never listened
		// to. A null result leaves _devices null, which getInstalledDevices reports as null.
		InstalledDevice[] devices = _deployManager.getInstalledDevices(null);
	    if (devices == null) {
	    	_devices = null;
	    	return;
	    }
		_devices = new Hashtable();
		ListenedDevice device = null;
		if (devices.length != 0) {
			DMLogger.logInfo("[DeviceMediator]- List of installed SDKs:");
			for (int j = 0; j < devices.length; j++) {
				device = new ListenedDevice(devices[j]);
				_devices.put(devices[j].getID(), device);
				DMLogger.logInfo("[DeviceMediator]- "+devices[j].getDeviceProfile().getValue("device.name"));
			}
		} else {
			DMLogger.logInfo("[DeviceMediator]- No SDK installed");
		}
	}


	/**
	 * This auxiliary method verifies that the parameters passed to send a message to 
	 * one or more devices are valid. 
	 * @param filePath - Path of the file to send to the devices.
	 * @param from - Identifier of the application used to send the message.
	 * @param to - Array of destinations to where the message will be sent.
	 * @return the file object
	 */
	private File validateDeliveryParameters(String filePath, String from,
											Object[] to)
	throws DeviceMediatorException {
		File frompath = null;
		if (from == null) {
			throw new DeviceMediatorException("Error sending message: parameter 'from' is null.");
		}
		if (from.equals("")) {
			throw new DeviceMediatorException("Error sending message: parameter 'from' is empty.");
		} 
		frompath = validateDeliveryParameters(filePath, to);
		return frompath;
	}

	/**
	 * This auxiliary method verifies that the parameters passed to send a message to 
	 * one or more devices are valid. 
	 * @param filePath - Path of the file to send to the devices.
	 * @param to - Array of destinations to where the message will be sent.
	 * @return the file object	 
	 */
	private File validateDeliveryParameters(String filePath, Object[] to)
	throws DeviceMediatorException {
		File destfile = null;
		if (filePath == null) {
			throw new DeviceMediatorException("Error sending message: parameter 'filename' is null.");
		}
		if (filePath.equals("")) {
			throw new DeviceMediatorException("Error sending message: parameter 'filename' is empty.");
		}
		if (to == null) {
			throw new DeviceMediatorException("Error sending message: parameter 'to' is null.");
		}
		if (to.length == 0) {
			throw new DeviceMediatorException("Error sending message: parameter 'to' is empty.");
		}
		destfile = new File(filePath);
		if (destfile == null) {
			throw new DeviceMediatorException("Error sending message: " +
					"file: "+filePath+" could not be created");
		}
		// Rejects a path that does not exist, and through isFile also rejects a directory.
		if (!destfile.exists() ) {
			throw new DeviceMediatorException("Error sending message: " +
					"file "+filePath+" does not exist");
		}
		if (!destfile.isFile()) {
			throw new DeviceMediatorException("Error sending message: " +
					"file "+filePath+" is not a file");
		}			
		return destfile;
	}

	/**
	 * This auxiliary method is used to notify all remote application that listen to 
	 * device mediator that a particular device has closed.
	 * @param device - Device instance that has been closed
	 */
	private void notifyClosed(ActiveDevice device) {

		InstalledDevice installedDevice = device.getInstalledDevice();
		String deviceId = installedDevice.getID();
		String name = installedDevice.getDeviceProfile().getValue("device.name");
		String instanceId = device.getInstanceID();
		ApplDeviceInstance deviceIfno = new ApplDeviceInstance(deviceId, name, instanceId);
		
		String remoteError = null;
		IRemoteDeviceListener remoteListener = null;
		Vector listeners = null;
		InstalledDevice temp = device.getInstalledDevice();
		DeviceListener listener = null;
		ListenedDevice listenedDevice = (ListenedDevice) _devices.get(deviceId);
		
		// Matches by reference, not by id. Listeners are told only when the closed instance
		// belongs to the same InstalledDevice object stored at startup; otherwise an error is
		// logged and nobody is notified.
		if (listenedDevice.getDevice() == temp) {
			listeners = listenedDevice.getListeners();
			if ((listeners != null) && !listeners.isEmpty()) {
				for (int i=0; i<listeners.size(); i++) {
					listener = (DeviceListener) listeners.get(i);
					remoteListener = listener.getListener();
					// A listener that fails is logged and skipped, so the remaining listeners are
					// still notified. The failing one stays registered.
					try {
						remoteListener.remoteDeviceClosed(deviceIfno);
					} catch (RemoteException e) {
						remoteError = "Cannot notify remote device listener:RemoteException caught: "
										+e.getMessage();
						DMLogger.logError(remoteError);						
						continue;
					}
					DMLogger.logDebug("[DeviceMediator]-Notified "+listener.getName()+" about SDK closed");				
				}
			}
		} else {
			DMLogger.logError("[DeviceMediator]-Cannot notify listeners: mismatch of InstalledDevice objects");
		}
	}


	/**
	 * This auxiliary method is used to notify all remote application that listen to 
	 * device mediator that a particular device has started.
	 * @param device - Device instance that has been started
	 */
	private synchronized void notifyStarted(InstalledDevice device, String instanceId) {
		
		String remoteError = null;
		IRemoteDeviceListener remoteListener = null;
		Vector listeners = null;
		DeviceListener listener = null;
		String deviceId = device.getID();
		String deviceName = device.getDeviceProfile().getValue("device.name");
		
		ListenedDevice listenedDevice = (ListenedDevice) _devices.get(deviceId);
		if (listenedDevice.getDevice() == device) {
			listeners = listenedDevice.getListeners();
			if ((listeners != null) && !listeners.isEmpty()) {
				 for (int i=0; i<listeners.size(); i++) {
					listener = (DeviceListener) listeners.get(i);
					remoteListener = listener.getListener();
					try {
						remoteListener.remoteDeviceStarted(new ApplDeviceInstance(deviceId, deviceName, instanceId));
					} catch (RemoteException e) {
						remoteError = "[DeviceMediatpr]-Cannot notify remote device listener:RemoteException caught: "
										+e.getMessage();
						DMLogger.logError(remoteError);						
						continue;
					}
					DMLogger.logDebug("[DeviceMediator]-Notified "+listener.getName()+" about SDK started");
				}
			}
		} else {
			DMLogger.logError("[DeviceMediator]-Cannot notify listeners: mismatch of InstalledDevice objects");
		}
	}

	/**
	 * Starting an instance runs on its own thread, so startDevice and sendFileToDevice return
	 * before the instance exists. A failure here is only logged and never reaches the remote
	 * caller.
	 */
	static class DeviceLaunch extends Thread {
		private final DeviceMediator mediator;
		InstalledDevice device = null;
		String filename = null;
		
		public DeviceLaunch(DeviceMediator mediator, InstalledDevice device, String filename) {
			this.mediator = mediator;
			this.device = device;
			this.filename = filename;
		}
		
		public void run() {
			ActiveDevice activeDevice = null;
			String instanceId = null;
			
			try {
				activeDevice = device.createActiveDevice(50);
				if (activeDevice != null) {
					instanceId = activeDevice.getInstanceID();
					// Listeners learn the new instance id before the instance is tracked for
					// closeAll and before any file is loaded. A failed load is only logged, and
					// the instance stays running and tracked.
					mediator.notifyStarted(device, instanceId);
					mediator._startedDevices.addDevice(activeDevice);
					if ((filename != null) && !filename.equals("")) {
						// Do the load (or send message)
						String deviceName = device.getDeviceProfile().getValue("device.name");
						activeDevice.load(filename);
						DMLogger.logInfo("[DeviceMediator]- Message: "+filename+" sent to SDK: "+
											deviceName+",instance: "+instanceId);
					}
				}
			} catch (InterruptedException e) {
				DMLogger.logError("[DeviceMediator]- InterruptedException caught: "+e.getMessage());
			} catch (DeviceException e) {
				DMLogger.logError("[DeviceMediator]-DeviceException caught: "+e.getMessage());
			}
		}
	}

	/**
	 * This auxiliary method is used to create a new instance of device.
	 * After the instance is started, it sends notification to the remote application 
	 * about the creation if the new device instance. If a file path is received, 
	 * then a message is sent to the newly created instance.
	 * @param device - The device to be instantiated
	 * @param filename - Path of the file to be sent the new instance after creation. It 
	 * is send only if this value is not null.
	 */
	private void createNewInstance(InstalledDevice device, String filename) {
		DeviceLaunch launch = new DeviceLaunch(this, device, filename);
		launch.start();
	}
	
	/**
	 * This auxiliary method is used to send a message to a running instance of a device.
	 * @param filename - Path of the file to be sent the new instance if its instance id is 
	 * not null
	 * @param device - The device to which the message will be sent
	 * @param instanceId - The instance of the device to which the message will be sent. 
	 * If null is valued, then this invocation would be equivalent to 'createNewInstance'
	 * method.
	 * @throws DeviceMediatorException if any error occur on ActiveDevice instance.
	 */
	private void sendMessage( String filename, InstalledDevice device,
							  String instanceId)
	throws DeviceMediatorException {		
		String remoteError = null;
		
		// Should we create a new instance
		if (instanceId == null) {
			// Should create the new instance
			createNewInstance(device, filename);
		} else { 
			// Send the message to existing instance
			String deviceName = device.getDeviceProfile().getValue("device.name");
			ActiveDevice activeDevice = device.getActiveDevice(instanceId);
			
			if (activeDevice == null) {
				throw new DeviceMediatorException("[DeviceMediator]-Error sending message to "+deviceName+
									": invalid instance Id ( "+instanceId+")");
			}
			try {
				activeDevice.load(filename);
				DMLogger.logInfo("[DeviceMediator]- Message: "+filename+" sent to SDK: "+deviceName+
									",instance: "+instanceId);
			} catch (DeviceException e) {
				// DeviceException from an existing instance is rewrapped so remote callers see
				// only DeviceMediatorException.
				remoteError = "DeviceException caught: "+e.getMessage();
				throw new DeviceMediatorException(remoteError);
			}
		}	
	}


	/**
	 * Auxiliary method to close all started and remaining devices 
	 */
	private void closeAllDevices() {
		
		// Closes only the instances this mediator launched and tracked in _startedDevices.
		// Instances started any other way keep running.
		DMLogger.logInfo("[DeviceMediator]-No application listening, closing all running SDKs...");
		// Close all devices
		if (_startedDevices != null) {
			if (!_startedDevices.isEmpty()) {
				_startedDevices.closeAll();
			}
		}
	}

	//**************************************************************
	// Auxiliary functions
	//**************************************************************
	
	private boolean profileContainsProperties(DeviceProfile deviceProfile, Properties properties) {
		
		// Is the property null, then always true
		if ((properties == null) || (properties.size() == 0)) {
			return true;
		}

		String propertyName = null;
		Enumeration propertyNames = null;
		
		// Check all properties
		propertyNames = properties.propertyNames();
		while (propertyNames.hasMoreElements()) {
			
			// Get property name
			propertyName = (String) propertyNames.nextElement();
			
			// Does the profile contain the property
			if (!deviceProfile.contains(propertyName, properties.getProperty(propertyName))) {
				return false;
			}
		}
		
		return true;
	}
	
	private void addListenerToDevices(DeviceListener listener) {
		
		DeviceProfile deviceProfile = null; 
		Properties properties = null;
		InstalledDevice device = null;
		try {
			properties = listener.getListener().getDeviceProperties();
		} catch (RemoteException e) {
			// When the listener's properties cannot be read remotely, it is attached to no device.
			return;
		}
			
	    if ((_devices == null) || (_devices.size() == 0)) {
	    	return;
	    }
	    
		// Loop through all devices
		Vector deviceListeners = null;
		ListenedDevice listenedDevice2 = null;
		String key = null;
		Enumeration keys = _devices.keys();
		while (keys.hasMoreElements()) {
			
			// Get the device
			key = (String) keys.nextElement();
			listenedDevice2 = (ListenedDevice) _devices.get(key);
			if (listenedDevice2 == null) {
				continue;
			}
			device = listenedDevice2.getDevice();
			if (device == null) {
				continue;
			}
			
			// Get the profile
			deviceProfile = device.getDeviceProfile();
			
			// Does the profile match the require properties
			if ((deviceProfile != null) && profileContainsProperties(deviceProfile, properties)) {
				deviceListeners = listenedDevice2.getListeners();
				// A device's listener vector is created on first use, so getListeners may return
				// null for devices nobody has subscribed to.
				if (deviceListeners == null) {
					deviceListeners = new Vector();
					listenedDevice2.setListeners(deviceListeners);
				}
				deviceListeners.add(listener);
			}
		}
	}	
	
	private void removeListenerFromDevices(String name) {
		
	    if ((_devices == null) || (_devices.size() == 0)) {
	    	return;
	    }
	    
		// Loop through all devices
		ListenedDevice listenedDevice = null;
		String key = null;
		Enumeration keys = _devices.keys();
		while (keys.hasMoreElements()) {
			
			// Get the device
			key = (String) keys.nextElement();
			listenedDevice = (ListenedDevice) _devices.get(key);
			if (listenedDevice == null) {
				continue;
			}
			
			// Get the listeners to remove the listener
			Vector listeners = listenedDevice.getListeners();
			if ((listeners != null) && (listeners.size() != 0)) {
				// Only the first entry with a matching name is removed per device, and the break
				// avoids indexing past an element removed mid-loop. A name registered twice needs
				// two removals, matching Vector.remove on _listenerNames, which also drops only
				// the first occurrence.
				for (int i = 0; i < listeners.size(); i++) {
					DeviceListener deviceListener = (DeviceListener) listeners.get(i);
					String remoteName = deviceListener.getName();
					if ((remoteName == null) || !remoteName.equals(name)) {
						continue;
					}
					listeners.remove(deviceListener);
					break;
				}
			}
		}
	}

	class DeviceListener {
		String rmiName = null;
		IRemoteDeviceListener remoteListener = null;
		
		public DeviceListener(String name, IRemoteDeviceListener listener) {
			rmiName = name;
			remoteListener = listener;
		}
		
		public String getName() {
			return rmiName;
		}
		
		public IRemoteDeviceListener getListener() {
			return remoteListener;
		}
	}
	
	/**
	 * Entries are never deleted one by one. A closed instance is only flagged through setRemoved,
	 * and the vector is emptied solely by closeAll once every entry carries the flag.
	 */
	class StartedDevices {
		Vector _stDevices = null;
		
		public StartedDevices() {
			_stDevices = new Vector();
		}
		
		/**
		 * Compares ActiveDevice references and ignores entries already marked removed, so a second
		 * close notification for the same instance changes nothing.
		 */
		public StartedDevice contains(ActiveDevice device) {
			if ((_stDevices == null) || (_stDevices.isEmpty())) {
				return null;
			}

			StartedDevice startedDevice = null;
			
			for (int i=0; i<_stDevices.size(); i++) {
				startedDevice = (StartedDevice) _stDevices.get(i);
				if ((startedDevice.getActiveDevice() == device) && !startedDevice.isRemoved()) {
					return startedDevice;
				}
			}
			
			return null;
		}
	
		public void addDevice(ActiveDevice device) {
			StartedDevice sd = new StartedDevice(device);
			if (_stDevices == null) {
				_stDevices = new Vector();
			}
			_stDevices.add(sd);		
		}
	
		public boolean isEmpty() {
			return _stDevices.isEmpty();
		}
		
		/**
		 * Closing happens in two passes. The first asks every entry not yet marked removed to
		 * close, logging any DeviceException and carrying on with the rest. The second clears the
		 * list only when every entry is marked removed. Entries are marked only through
		 * removeDevice, which deviceClosed calls, so any entry still unmarked keeps the whole list
		 * intact.
		 */
		public void closeAll() {
			if ((_stDevices == null) || (_stDevices.isEmpty())) {
				return;
			}
			
			StartedDevice startedDevice = null;;
			for (int i = 0; i < _stDevices.size(); i++) {
				startedDevice = (StartedDevice) _stDevices.get(i);
				// Is it removed
				if (startedDevice.isRemoved()) {
					continue;
				} 
				
				// Close the device 
				ActiveDevice activeDevice = startedDevice.getActiveDevice();
				try {
					activeDevice.close();
				} catch (DeviceException e) {
					DMLogger.logError("[DeviceMediator]-DeviceException caught: "+e.getMessage());
				}
			}
					
			// Wait until all is removed before deleting all elements in the vector
			for (int i = 0; i < _stDevices.size(); i++) {
				startedDevice = (StartedDevice) _stDevices.get(i);
				// Is it removed
				if (startedDevice.isRemoved()) {
					continue;
				} 
				
				// There is devices that cannot be removed and can not be closed from this application
				return;
			}					
						
			// Remove all pointers
			_stDevices.clear();			
		}
		
		public void removeDevice(ActiveDevice device) {
			StartedDevice sd = contains(device);
			if (sd != null) {
				sd.setRemoved(true);
			}
		}		
	}

	class StartedDevice {
		boolean _removed = false;
		ActiveDevice _activeDevice = null;
		
		public StartedDevice(ActiveDevice activeDevice) {
			_activeDevice = activeDevice;
			_removed = false;
		}
		
		public ActiveDevice getActiveDevice() {
			return _activeDevice;
		}
		
		public void setActiveDevice(ActiveDevice device) {
			_activeDevice = device;
		}
		
		public boolean isRemoved() {
			return _removed;
		}
		public void setRemoved(boolean newValue) {
			_removed = newValue;
		}
	}
}
