package com.nokia.wtk.devsim.plugin;

import com.nokia.wtk.device.Device;
import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.device.DeviceProperty;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;


/**
 * The Device interface for the device simulator. This class interfaces
 * with the real device implementation classes, which are loaded
 * later using reflection.
 */
public class DevicePlugin implements Device {

    static final String OS_NAME_PROPERTY = "os.name";
    static final String WINDOWS_PLATFORM = "Windows";
    static final String TILDE_ONE        = "~1";

    /**
     * These names must match declared members of the loaded classes exactly. getDeclaredMethod
     * does not search superclasses, so a method that is only inherited there will not be found.
     */
    private static final String DETACH_DEVICE              = "detachDevice";
    private static final String DEVICE_CONFIG_CLASS        = "com.nokia.wtk.devsim.plugin.DeviceConfiguration";
    private static final String DEVICE_PROCESS_CLASS       = "com.nokia.wtk.devsim.plugin.DeviceProcess";
    private static final String DEVICE_QUERY_CLASS         = "com.nokia.wtk.devsim.plugin.DeviceQuery";
    private static final String DEVICE_RESOURCES_CLASS     = "com.nokia.wtk.devsim.plugin.DeviceResources";
    private static final String DEVICE_SERVICES_CLASS      = "com.nokia.wtk.devsim.plugin.DeviceServices";
    private static final String GET_BOOLEAN_CONFIG_VALUE   = "getBooleanConfigurationValue";
    private static final String GET_DEVICE_SERVICE         = "getDeviceService";
    private static final String GET_INSTANCE_ID            = "getInstanceID";
    private static final String INSTANCE_EXISTS            = "instanceExists";
    private static final String QUERY_INSTANCES            = "queryInstances";
    private static final String SET_HOST_SERVICE           = "setHostService";
    private static final String SET_PROPERTIES             = "setProperties";
    private static final String START_PROCESS              = "startProcess";
    private static final String STOP_ALL_PROCESSES         = "stopAllProcesses";
    private static final String STOP_PROCESS               = "stopProcess";
    /**
     * Both the open methods and getInstanceID() compare against this value, so a DeviceProcess
     * that cannot supply an ID must report it as exactly "-1".
     */
    private static final String INVALID_INST_ID            = "-1";

    // device property strings
    private static final String ATTACHABLE                 = "attachable";
    private static final String MULTIPLE_INSTANCES         = "multipleInstances";

    /**
     * Until a handler is set, debug() and error() discard every message, including the errors
     * raised during setup.
     */
    private DeviceMessageHandler messageHandler = null;
    /**
     * This is set only when a DeviceProperty.Set carrying "device.directory" reaches
     * setInstanceOf. The class loader cannot be built before then.
     */
    private File directory;

    /**
     * Each Method handle is filled in only by the getter that creates its owning instance. Any
     * call through one of them must first call that getter, or it invokes a null Method, which
     * throws inside the caller's catch block.
     */
    private Method deviceConfigSetProperties;
    private Method deviceProcessDetachDevice;
    private Method deviceProcessForceStopProcess;
    private Method deviceProcessGetInstanceID;
    private Method deviceProcessStartProcess;
    private Method deviceProcessStartProcessBool;
    private Method deviceProcessStartProcessInstID;
    private Method deviceProcessStopAllProcesses;
    private Method deviceProcessStopProcess;
    private Method deviceQueryInstanceExists;
    private Method deviceQueryQueryInstances;
    private Method deviceResGetBooleanConfigValue;
    private Method deviceServicesGetDeviceService;
    private Method deviceServicesSetHostService;

    /**
     * These are created lazily and cached. A failed creation leaves the field null, so the next
     * access retries the load and reports the error again.
     */
    private Object config;
    private Object process;
    private Object query;
    private Object resources;
    private Object services;


    //loads all the device implementation classes from different JAR's:
    private URLClassLoader urlClassLoader;

    /**
     * Opens the device instance.  The behavior of this method depends on
     * the device capabilities.  If the device a simulator and supports
     * multiple device instances the plug-in is expected to start a new device
     * instance.  If the device a simulator that can not have multiple
     * device instances the plug-in is expected to attach to an existing
     * device instance, or if one does not exist, start a new one.  If
     * the device is a hardware device owned and controlled by the WTK
     * the plug-in is expected to attach to this instance.   Note that
     * after this method is called, the plug-in is expected to maintain
     * the handle to the opened instance until closeDevice is called.
     *
     * @exception RuntimeException if unable to start or attach to device
     */
    public void openDevice() throws RuntimeException {
        debug("In openDevice", null);

		// This dumps every system property at debug level, so it runs only when the handler has
		// debug enabled.
		Properties props = System.getProperties();
		for (Enumeration e = props.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			debug(key + " = " + props.getProperty(key), null);
		}
        try {
            Object obj = getDeviceProcess();
            deviceProcessStartProcess.invoke(obj, null);
            // The RuntimeException thrown here is caught by the catch below and rethrown with the
            // same message. Unlike the other open methods, this one fails to the caller rather
            // than only reporting through error().
            if (getInstanceID().equals(INVALID_INST_ID)) {
                throw new RuntimeException("Unable to start/attach the device process");
            }
        } catch (Exception exc) {
            debug("Unable to start/attach the device process", exc);
            throw new RuntimeException("Unable to start/attach the device process");
        }
    }

    /**
     * Opens or attaches to the device instance.  The behavior of this method
     * depends on the device capabilities and the value of the attach
     * parameter.  If the device a simulator and supports  multiple device
     * instances the plug-in is expected to start a new device  instance.
     * If the device a simulator that can not have multiple  device instances
     * the plug-in is expected to attach to an existing  device instance,
     * or if one does not exist, start a new one.  If  the device is a
     * hardware device owned and controlled by the WTK  the plug-in is
     * expected to attach to this instance.  If the attach parameter
     * is true, the plug-in should attach to and existing instance of the
     * device application.  Note
     * that after this method is called, the plug-in is expected to maintain
     * the handle to the opened instance until closeDevice is called.
     *
     * @param attach boolean indicating if the plug-in should
     *                         attach to the device instance
     * @param deviceOptions options string to pass to device
     * @exception RuntimeException if unable to start or attach to device
     */
    public void openDevice(boolean attach, String deviceOptions) throws RuntimeException {
        debug("In openDevice( " + attach + ", " + deviceOptions + " )", null);
        try {
            Object obj = getDeviceProcess();
            // The wrapped Boolean is unboxed to match the primitive boolean parameter looked up in
            // getDeviceProcess().
            deviceProcessStartProcessBool.invoke(obj, new Boolean(attach), deviceOptions);
            // A failure here is only reported. The method still returns normally, even though its
            // contract allows a RuntimeException.
            if (getInstanceID().equals(INVALID_INST_ID)) {
                error("Unable to start/attach the device process", null);
            }
        } catch (Exception exc) {
            debug("Unable to start/attach the device process", exc);
            error("Unable to start/attach the device process", null);
        }
    }

    /**
     * Starts the device instance.  A new process should be started regardless
     * of if the device supports simultaneous instances.  The plug-in should
     * continue to maintain the handle to the opened instance until closeDevice
     * is called.
     *
     * @param deviceOptions options string to pass to device
     * @exception RuntimeException if unable to start or attach to device
     */
    public void newDevice(String deviceOptions) throws RuntimeException {
        debug("In newDevice( " + deviceOptions + " )", null);
        try {
            Object obj = getDeviceProcess();
            deviceProcessStartProcessBool.invoke(obj, Boolean.FALSE, deviceOptions);
            if (getInstanceID().equals(INVALID_INST_ID)) {
                error("Unable to start/attach the device process", null);
            }
        } catch (Exception exc) {
            debug("Unable to start/attach the device process", exc);
            error("Unable to start/attach the device process", null);
        }
    }
    
    /**
     * Attaches to the device instance given by deviceInstanceId.
     *
     * @param deviceInstanceId The identifer of the device to attach to
     * @exception RuntimeException if unable to attach to device
     */
    public void useDevice(String deviceInstanceId) throws RuntimeException {
        debug("In useDevice( " + deviceInstanceId + " )", null);
        try {
            Object obj = getDeviceProcess();
            deviceProcessStartProcessInstID.invoke(obj, deviceInstanceId);
        } catch (Exception exc) {
            debug("Unable to attach to device process", exc);
            error("Unable to attach to device process", null);
        }
    }

    /**
     * Closes device instance.  If this is a simulator that supports
     * multiple devices the current device instance connection should
     * be closed and the associated device application instance should
     * be terminated.  If this is a simulator that does not support
     * multiple device instances the implementation should shutdown
     * all device application instances.  If this is a hardware device
     * the implementation should not attempt to shutdown the instance,
     * but merely disconnect.  The behavior
     * of this method depends on the device capabilities.
     */
    public void closeDevice() {
        debug("In closeDevice", null);
        try {
            Object obj = getDeviceProcess();
            deviceProcessStopProcess.invoke(obj, null);
        } catch (Exception exc) {
            debug("Unable to stop the device process", exc);
            error("Unable to stop the device process", null);
        }
    }

    /**
     * Closes the device.  This method works like closeDevice with the addition
     * that the force parameter, if true, causes the associated device 
     * application to be terminated, without confirmation from any dialogs
     * (such dialogs should be dismissed).
     */
    public void closeDevice(boolean force) {
        debug("In closeDevice( " + force + " )", null);
        try {
            Object obj = getDeviceProcess();
            deviceProcessForceStopProcess.invoke(obj, new Boolean(force));
        } catch (Exception exc) {
            debug("Unable to stop the device process", exc);
            error("Unable to stop the device process", null);
        }
    }
    
    /**
     * Detach from the current device connection but do not quit the
     *  device application
     */
    public void detachDevice() {
        debug("In detachDevice", null);
        try {
            Object obj = getDeviceProcess();
            deviceProcessDetachDevice.invoke(obj, null);
        } catch (Exception exc) {
            debug("Unable to detach from the device process", exc);
            error("Unable to detach from the device process", null);
        }
    }

    /**
     * Closes all devices.  This method only needs to be implemented
     * if the corresponding device simulator implementation supports
     * multiple device instances.
     */
    public void closeAllDevices() {
        debug("In closeAllDevices", null);
        try {
            Object obj = getDeviceProcess();
            deviceProcessStopAllProcesses.invoke(obj, null);
        } catch (Exception exc) {
            debug("Unable to stop all devices", exc);
            error("Unable to stop all devices", null);
        }
    }

    /**
     * Provides the device service of the given type, as supplied by
     * the device implementation.
     */
    public Object getInstanceOf(Class cls) {
        debug("getInstanceOf: " + (cls != null ? cls.getName() : null), null);
        Object ret = null;
        // A null class is never forwarded, and null is returned without loading DeviceServices.
        if (cls != null) {
            try {
                Object obj = getDeviceServices();
                ret = deviceServicesGetDeviceService.invoke(obj, cls);
            } catch (Exception exc) {
                debug("Unable to get device service: " + cls.getName(), exc);
                error("Unable to get device service: " + cls.getName(), null);
            }
        }
        return ret;
    }

    /**
     * Used to set instances of objects.  This is used by the WTK to
     * pass objects which implement system services (or are the system
     * service itself in the cases of the:
     *   com.nokia.wtk.device.DeviceMessageHandler
     *   com.nokia.wtk.device.DeviceProperty$Set
     * interfaces) to the device plugin.
     */
    public boolean setInstanceOf(Class cls, Object obj) {
        debug("setInstanceOf: " + (cls != null ? cls.getName() : null), null);
        boolean ret = false;
        if (cls != null) {
            // The handler is kept locally, so debug and error output starts working at once. It
            // reaches DeviceServices only when a DeviceProperty.Set arrives later. A handler set
            // after the property set is therefore not passed on by this branch.
            if (DeviceMessageHandler.class.isAssignableFrom(cls) && obj != null) {
                messageHandler = (DeviceMessageHandler) obj;
                ret = true;
            } else if (DeviceProperty.Set.class.isAssignableFrom(cls) && obj != null) {
                // The "device.directory" value is expected to be a File. Its path is converted
                // before use because the class loader below builds jar URLs from it.
                DeviceProperty prop = ((DeviceProperty.Set) obj).getProperty("device.directory");
                if (prop != null) {
                    directory = new File(convertPath(((File) prop.getValue()).toString()));
                }
                // The directory must be assigned before this call, because
                // getDeviceConfiguration() builds the class loader from getDeviceDirectory().
                try {
                    Object obj2 = getDeviceConfiguration();
                    deviceConfigSetProperties.invoke(obj2, obj);
                    ret = true;
                    //need not set if the message handler is null
                    if (messageHandler != null) {
                        obj2 = getDeviceServices();
                        deviceServicesSetHostService.invoke(obj2, DeviceMessageHandler.class, messageHandler);
                    }
                } catch (Exception exc) {
                    debug("Failed to set DeviceProperty.Set", exc);
                    error("Failed to set DeviceProperty.Set", null);
                }
            } else {
                // Every other service type is delegated to the loaded DeviceServices. Its
                // setHostService result must be a Boolean, or the cast fails and the call reports
                // an error and returns false.
                try {
                    Object obj2 = getDeviceServices();
                    ret = ((Boolean) deviceServicesSetHostService.invoke(obj2, cls, obj)).booleanValue();
                } catch (Exception exc) {
                    debug("Failed to set host service: " + cls.getName(), exc);
                    error("Failed to set host service: " + cls.getName(), null);
                }
            }
        }
        return ret;
    }

    /**
     * Query simulator device instances.  Note that this only needs to be
     * implemented by simulators that support multiple instances.  The
     * behavior of this method depends on the device capabilities.
     *
     * @return a String array of active device instances, empty or
     *              null if no instances exist
     */
    public String[] queryInstances() {
        try {
            Object obj = getDeviceQuery();
            return (String[]) deviceQueryQueryInstances.invoke(obj);
        } catch (Exception exc) {
            debug("Failed to query instances", exc);
            error("Failed to query instances", null);
            return null;
        }
    }

    /**
     * Confirm that the device instance identified by instanceId exists.
     * Note that this only needs to be implemented by simulators that
     * support multiple instances.  The behavior of this method depends
     * on the device capabilities and the implementation of queryInstances.
     *
     * @param instanceId the device instance to look for.
     * @return true if an instance with id instanceId exists
     */
    public boolean instanceExists(String instanceId) {
        try {
            Object obj = getDeviceQuery();
            return ((Boolean) deviceQueryInstanceExists.invoke(obj, instanceId)).booleanValue();
        } catch (Exception exc) {
            debug("Failed to confirm instance exists", exc);
            error("Failed to confirm instance exists", null);
            return false;
        }
    }

    /**
     * Provides access to the device directory.
     *
     * @return the device instance installation directory.  Null if none.
     */
    public File getDeviceDirectory() {
        return directory;
    }

    /**
     * Provides access to the string that identifies an invalid instanceID.
     *
     * @return a string representing an invalid instance id.
     */
    public static String getInvalidInstanceID() {
        return INVALID_INST_ID;
    }

    /**
     * Provides the ID of the current device instance.  Returns
     * getInvalidInstanceID() if the ID can not be obtained.
     *
     * @return the device instance id of the currently connected instance.
     */
    public String getInstanceID() {
        try {
            Object obj = getDeviceProcess();
            // This returns whatever DeviceProcess reports. The invalid ID is substituted only when
            // the reflective call itself fails.
            return (String) deviceProcessGetInstanceID.invoke(obj);
        } catch (Exception exc) {
            debug("Failed to get instance id", exc);
            error("Failed to get instance id", null);
        }
        return INVALID_INST_ID; 
    }

    /**
     * Provides access to a DeviceConfiguration.
     */
    public Object getDeviceConfiguration() {
        if (config == null) {
            try {
                // The loaded class is resolved through the plugin's own loader as parent. As a
                // result, DeviceProperty.Set and DevicePlugin in these signatures are the same
                // Class objects the plugin uses, and the lookups can match.
                Class cls = getClassLoader().loadClass(DEVICE_CONFIG_CLASS);
                // Unlike the other implementation classes, DeviceConfiguration is constructed
                // through an Object parameter rather than DevicePlugin.
                Constructor c = cls.getDeclaredConstructor(new Class[]{Object.class});
                // Methods are looked up before the instance is created. If construction fails, the
                // handles stay set but config stays null, so the next call repeats the lookup.
                deviceConfigSetProperties = cls.getDeclaredMethod(SET_PROPERTIES, new Class[]{DeviceProperty.Set.class});
                config = c.newInstance(new Object[]{this});
            } catch (Exception e) {
                error("Unable to get a " + "DeviceConfiguration instance.", e);
            }
        }
        return config;
    }

    /**
     * Provides access to a DeviceResources.
     */
    public Object getDeviceResources() {
        if (resources == null) {
            try {
                Class cls = getClassLoader().loadClass(DEVICE_RESOURCES_CLASS);
                Constructor c = cls.getDeclaredConstructor(new Class[]{DevicePlugin.class});
                deviceResGetBooleanConfigValue = cls.getDeclaredMethod(GET_BOOLEAN_CONFIG_VALUE, new Class[]{String.class});
                resources = c.newInstance(new Object[]{this});
            } catch (Exception e) {
                error("Unable to get a " + "DeviceResources instance.", e);
            }
        }
        return resources;
    }

    /**
     * Provides access to a DeviceServices.
     */
    public Object getDeviceServices() {
        if (services == null) {
            try {
                Class cls = getClassLoader().loadClass(DEVICE_SERVICES_CLASS);
                Constructor c = cls.getDeclaredConstructor(new Class[]{DevicePlugin.class});
                deviceServicesSetHostService = cls.getDeclaredMethod(SET_HOST_SERVICE, new Class[]{Class.class, Object.class});
                deviceServicesGetDeviceService = cls.getDeclaredMethod(GET_DEVICE_SERVICE, new Class[]{Class.class});
                services = c.newInstance(new Object[]{this});
            } catch (Exception e) {
                error("Unable to get a " + "DeviceServices instance.", e);
            }
        }
        return services;
    }

    /**
     * Provides access to a DeviceProcess.
     */
    public Object getDeviceProcess() {
        if (process == null) {
            try {
                Class cls = getClassLoader().loadClass(DEVICE_PROCESS_CLASS);
                Constructor c = cls.getDeclaredConstructor(new Class[]{DevicePlugin.class});
                // All overloads of startProcess and stopProcess are resolved here. If any one of
                // them is missing, no DeviceProcess is created and every process operation fails.
                deviceProcessGetInstanceID = cls.getDeclaredMethod(GET_INSTANCE_ID, null);
                deviceProcessStartProcess = cls.getDeclaredMethod(START_PROCESS, null);
                deviceProcessStartProcessBool = cls.getDeclaredMethod(START_PROCESS, new Class[]{boolean.class, String.class});
                deviceProcessStartProcessInstID = cls.getDeclaredMethod(START_PROCESS, new Class[]{String.class});
                deviceProcessStopProcess = cls.getDeclaredMethod(STOP_PROCESS, null);
                deviceProcessForceStopProcess = cls.getDeclaredMethod(STOP_PROCESS, new Class[]{boolean.class});
                deviceProcessStopAllProcesses = cls.getDeclaredMethod(STOP_ALL_PROCESSES, null);
                deviceProcessDetachDevice = cls.getDeclaredMethod(DETACH_DEVICE, null);
                process = c.newInstance(new Object[]{this});
            } catch (Exception e) {
                error("Unable to get a " + "DeviceProcess instance.", e);
            }
        }
        return process;
    }

    /**
     * Provides access to a DeviceQuery.
     */
    public Object getDeviceQuery() {
        if (query == null) {
            try {
                Class cls = getClassLoader().loadClass(DEVICE_QUERY_CLASS);
                Constructor c = cls.getDeclaredConstructor(new Class[]{DevicePlugin.class});
                deviceQueryQueryInstances = cls.getDeclaredMethod(QUERY_INSTANCES, null);
                deviceQueryInstanceExists = cls.getDeclaredMethod(INSTANCE_EXISTS, new Class[]{String.class});
                query = c.newInstance(new Object[]{this});
            } catch (Exception e) {
                error("Unable to get a " + "DeviceQuery instance.", e);
            }
        }
        return query;
    }

    /**
     * Returns the class loader that loads the implementation classes
     */
    private URLClassLoader getClassLoader() {
        if (urlClassLoader == null) {
            try {
                // A null directory throws here. The error is reported and the loader stays null,
                // so each getter's loadClass call then fails and is reported in turn.
                String pathname = getDeviceDirectory().toString();
                File f1 = new File(pathname + File.separator + "rmicomm.jar");
                File f2 = new File(pathname + File.separator + "interface.jar");
                File f3 = new File(pathname + File.separator + "wtkdev.jar");
                // The three jars are searched in this order after the parent loader. A class
                // present in more than one jar is taken from the first jar that has it.
                urlClassLoader = new URLClassLoader(new URL[]{
                    f1.toURL(), f2.toURL(), f3.toURL() }, getClass().getClassLoader());
            } catch (Exception e) {
                error("Unable to construct an " + "URLClassLoader.", e);
            }
        }
        return urlClassLoader;
    }

    /**
     * Debug output is produced only when a handler is set and reports debug as enabled.
     */
    private void debug(String message, Throwable e) {
        if (messageHandler != null && messageHandler.isDebugEnabled()) {
            messageHandler.debug(message, e);
        }
    }

    /**
     * Errors are passed on whenever a handler is set. Callers pass null as the Throwable once the
     * same exception has been given to debug(), so the stack trace appears only in debug output.
     */
    private void error(String message, Throwable e) {
        if (messageHandler != null) {
            messageHandler.error(message, e);
        }
    }

    /**
     * Any failure, including a missing DeviceResources or a non-Boolean result, yields false, so
     * false cannot be told apart from an error.
     */
    private boolean readBooleanProperty(String property) {
        try {
            Object obj = getDeviceResources();
            return ((Boolean) deviceResGetBooleanConfigValue.invoke(obj, property)).booleanValue();
        } catch (Exception exc) {
            error("Failed to read boolean property", exc);
            return false;
        }
    }

    /**
     * On MS Windows, paths with spaces will fail when used as class
     * paths. Each path element containing a space is therefore replaced
     * by its first six non-space characters followed by ~1, as in
     * "Documents and Settings" => "Docume~1". On other platforms the
     * path is returned unchanged.
     */
    static String convertPath(String dirStr) {
        // Only an os.name value beginning with "Windows" triggers the conversion.
        if (System.getProperty(OS_NAME_PROPERTY).startsWith(WINDOWS_PLATFORM)) {
            // need to parse into tokens and then convert back
            StringTokenizer t = new StringTokenizer(dirStr, File.separator);
            StringBuffer b = new StringBuffer();
            String str;
            while (t.hasMoreTokens()) {
                str = t.nextToken();
                // Only elements that contain a space are shortened. The first six non-space
                // characters are kept and "~1" is always appended, with no check for other names
                // that share the same six characters.
                if (str.indexOf(' ') != -1) {
                    str = str.replace(" ", "");
                    b.append(str.substring(0, Math.min(6, str.length())));
                    b.append(TILDE_ONE);
                } else {
                    b.append(str);
                }
                // A separator is added only between elements, so a trailing separator in the input
                // is dropped.
                if (t.hasMoreTokens()) {
                    b.append(File.separator);
                }
            }
            return b.toString();
        } else {
            return dirStr;
        }
    }
}
