/*
 * Wraps a Device implementation that is created at runtime by reflection, and passes calls on to
 * it. Before opening, setInstanceOf collects the two services that the implementation's
 * constructor needs: a DeviceProperty.Set and a DeviceMessageHandler. openDevice requires the
 * property set, loads the implementation through a child-first DeviceClassLoader when its own
 * loader is URL-based, and constructs it with both services. After that, setInstanceOf,
 * getInstanceOf and closeDevice forward to the loaded device.
 */
package com.nokia.wtk.device.plugin;

import com.nokia.wtk.device.Device;
import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.device.DeviceProperty;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;

/**
 *  This class is used to implement the device interface as a plugin.  It
 *  expects its implementation class to be loadable from the same class
 *  path as this class and to be named "<code>com.nokia.wtk.device.plugin.DevicePluginImpl</code>". The implementation
 *  class should have a two-argument constructor:
 *  <pre>
 *      public DevicePluginImpl(<i>DeviceProperty.Set</i> device, <i>DeviceMessageHandler</i> handler);
 *  </pre>
 */
public class DevicePlugin
    implements Device
{
    private static final String IMPLEMENTATION_CLASS =
        "com.nokia.wtk.device.plugin.DevicePluginImpl"; // $NON-NLS-1$


    /**
     * Each flag is on only when its system property is exactly "true", and details also needs
     * verbose.
     */
    final static boolean verbose = "true".equals(System.getProperty("nokia.wtk.device.verbose")); // $NON-NLS-1$ // $NON-NLS-2$
    final static boolean details = verbose && "true".equals(System.getProperty("nokia.wtk.device.detailTrace")); // $NON-NLS-1$ // $NON-NLS-2$


    private Device                     device;
    private DeviceProperty.Set         devicePropertySet;
    private DeviceMessageHandler       deviceMessageHandler;

    /**
     * Resolved lazily through classFor on first use, and shared by every instance.
     */
    static Class propertySetClass;
    static Class messageHandlerClass;

    public void openDevice()
    {
	if (devicePropertySet == null) {
	    throw new RuntimeException("no properties?");
	}

	ClassLoader cl = getClass().getClassLoader();
	
	if (verbose) {
	    System.out.println("PLUGIN: class loader " + cl);
	}

	if (cl instanceof URLClassLoader) {
	    URLClassLoader loader = (URLClassLoader) cl;
	    URL urls[] = loader.getURLs();
	    if (verbose) {
		for (int i = 0; i < urls.length; ++i) {
		    System.out.println("   " + urls[i]);
		}
	    }
	    // Wrapping the loader makes the implementation class be found in these same URLs before
	    // the parent is asked, so the new loader defines it.
	    cl = new DeviceClassLoader(loader);
	}

	try {
	    Constructor ctor = cl.loadClass(IMPLEMENTATION_CLASS)
	                         .getConstructor(propertySetClass == null
				                 ? (propertySetClass = classFor("com.nokia.wtk.device.DeviceProperty$Set"))
						 : propertySetClass,
					 messageHandlerClass == null
					         ? (messageHandlerClass = classFor("com.nokia.wtk.device.DeviceMessageHandler"))
						 : messageHandlerClass);
	    ctor.setAccessible(true);
	    device = (Device) ctor.newInstance(devicePropertySet, deviceMessageHandler);

	} catch (RuntimeException e) {
	    // Runtime exceptions pass through unchanged.
	    throw e;
	} catch (Throwable e) {
	    // Checked failures, such as a missing class or constructor or a constructor that threw,
	    // are printed and rethrown keeping only their message.
	    e.printStackTrace();
	    throw new RuntimeException(e.getMessage());
	}
    }

    public void closeDevice()
    {
	if (device != null) {
	    device.closeDevice();
	}
    }

    public Object
	getInstanceOf(Class cl)
    {
	// Only valid after openDevice has set device.
	return device.getInstanceOf(cl);
    }

    public boolean
    setInstanceOf(Class cl, Object service)
    {
	// Once the device exists, every service goes to it, including a new property set or handler.
	if (device != null) {
	    return device.setInstanceOf(cl, service);
	}
	if ((propertySetClass == null
	     ? (propertySetClass = classFor("com.nokia.wtk.device.DeviceProperty$Set"))
	     : propertySetClass).isAssignableFrom(cl)) 
	{
	    devicePropertySet = (DeviceProperty.Set) service;
	} else if ((messageHandlerClass == null
		    ? (messageHandlerClass = classFor("com.nokia.wtk.device.DeviceMessageHandler"))
		    : messageHandlerClass).isAssignableFrom(cl))
	{
	    deviceMessageHandler = (DeviceMessageHandler) service;
	} else {
	    if (verbose) {
		System.out.println("PLUGIN: unexpected service " + cl.getName());
	    }
	    // Before opening, any other service type is refused.
	    return false;
	}
	return true;
    }

    static Class
    classFor(String name) 
    {
        try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    // Turns the checked exception into an Error so callers need not declare it.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
