package com.nokia.wtk.device.plugin;

import java.net.URLClassLoader;

/**
 * This class is used for loading the com.nokia.wtk.device.plugin.DevicePluginImpl
 * class. Classes are looked up in this loader's own URLs first and only
 * then delegated to the parent loader.
 *
 */
class DeviceClassLoader extends URLClassLoader {

    DeviceClassLoader(URLClassLoader loader)
    {
	// Uses the same URLs as the given loader and makes that loader the parent, so classes on those
	// URLs are defined again by this loader.
	super(loader.getURLs(), loader);
    }

    /**
     * Load a named class, trying this loader before the parent.
     */
    protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {

	Class clazz = findLoadedClass(name);
		
	// A failed local lookup falls through to the parent; other throwables are reported only under
	// detail tracing.
	if (clazz == null) {
	    try {
		clazz = findClass(name);
		if (DevicePlugin.details) {
		    System.out.println("PLUGIN: [" + name + "]");
		}
	    } catch (ClassNotFoundException e) {
		// OK
	    } catch (NoClassDefFoundError e) {
		// OK
	    } catch (Throwable e) {
		if (DevicePlugin.details) {
		    System.out.println("PLUGIN: cannot load " + name);
		    e.printStackTrace(System.out);
		}
	    }
	}

	if (clazz != null) {
	    if (resolve) {
		resolveClass(clazz);
	    }
	    return clazz;
	}

	if (DevicePlugin.details) {
	    System.out.println("PLUGIN: <" + name + ">");
	}

	// Reached only when this loader could not find or define the class.
	return super.loadClass(name, resolve);
    }
}
