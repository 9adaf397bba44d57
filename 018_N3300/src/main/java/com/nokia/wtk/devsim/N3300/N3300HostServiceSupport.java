/*
 * Maps each supported device listener interface to an RMI wrapper class and builds wrappers on
 * request. The constructor looks up five pairs of classes by name, caches them in static fields
 * shared across instances, and puts them into a per-instance map. isHostServiceSupported checks
 * that map's keys. wrapHostService instantiates the mapped wrapper and hands it the host object
 * through RMIListener.setListener.
 */
package com.nokia.wtk.devsim.N3300;

import com.nokia.wtk.devsim.plugin.DeviceServices;
import com.nokia.wtk.util.RMIListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements HostServiceSupport for Nokia-3300 plug-in services
 */
public class N3300HostServiceSupport implements DeviceServices.HostServiceSupport
{
	/**
	 * A class missing from the classpath makes this constructor throw NoClassDefFoundError, so no
	 * instance ends up with a partial map.
	 */
	public N3300HostServiceSupport()
	{
		// The key is the device-side type that callers pass to wrapHostService, and the value is
		// the wrapper class created for it.
		supportMap.put(
			deviceHTTPContentListenerClass == null
				? deviceHTTPContentListenerClass = loadClass(
					"com.nokia.wtk.device.DeviceHTTPContentListener")
				: deviceHTTPContentListenerClass,
			rmiContentListenerClass == null
				? rmiContentListenerClass = loadClass(
					"com.nokia.wtk.plugin.RMIContentListener")
				: rmiContentListenerClass);
	
		supportMap.put(
			deviceBrowserHistoryListenerClass == null
				? deviceBrowserHistoryListenerClass = loadClass(
					"com.nokia.wtk.device.DeviceBrowserHistoryListener")
				: deviceBrowserHistoryListenerClass,
			rmiBrowserHistoryListenerClass == null
				? rmiBrowserHistoryListenerClass = loadClass(
					"com.nokia.wtk.plugin.RMIBrowserHistoryListener")
				: rmiBrowserHistoryListenerClass);
	
		supportMap.put(
			deviceWMLBrowserContextListenerClass == null
				? deviceWMLBrowserContextListenerClass = loadClass(
					"com.nokia.wtk.device.DeviceWMLBrowserContextListener")
				: deviceWMLBrowserContextListenerClass,
			rmiWMLBrowserContextListenerClass == null
				? rmiWMLBrowserContextListenerClass = loadClass(
					"com.nokia.wtk.plugin.RMIWMLBrowserContextListener")
				: rmiWMLBrowserContextListenerClass);
	
		supportMap.put(
			deviceMessageListenerClass == null
				? deviceMessageListenerClass = loadClass(
					"com.nokia.wtk.device.DeviceMessageListener")
				: deviceMessageListenerClass,
			rmiMessageListenerClass == null
				? rmiMessageListenerClass = loadClass(
					"com.nokia.wtk.plugin.RMIMessageListener")
				: rmiMessageListenerClass);
	
		supportMap.put(
			deviceSocketListenerClass == null
				? deviceSocketListenerClass = loadClass(
					"com.nokia.wtk.device.DeviceSocketListener")
				: deviceSocketListenerClass,
			rmiSocketListenerClass == null
				? rmiSocketListenerClass = loadClass(
					"com.nokia.wtk.plugin.RMISocketListener")
				: rmiSocketListenerClass);
	}

	/**
	 * Returns true if host service type is supported by plugin
	 */
	public boolean isHostServiceSupported(Class c)
	{
		// Class objects compare by identity, so a subtype or a class from another loader counts as
		// unsupported.
		return supportMap.containsKey(c);
	}

	/**
	 * Wraps the host services with RMI if supported
	 */
	public Object wrapHostService(Class c, Object hostService)
	{
		Object result = null;

		// A null class, a null host object or an unmapped class each give null instead of an
		// exception.
		if (c != null && hostService  != null && isHostServiceSupported(c)) {
			try {
				Class newClass = (Class)supportMap.get(c);
				if (newClass != null) {
					// The wrapper needs an accessible no-argument constructor and must implement
					// RMIListener, or the cast below fails.
					result = newClass.newInstance();
					if (result != null) {
						((RMIListener)result).setListener(hostService);
					}
				}
			} catch (Exception e) {
				// Instantiation, access and cast failures all end here, and the message names the
				// requested class.
				throw new RuntimeException(
					"Unable to wrap host service: " + c);
			}
		}

		return result;
}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError carrying only its message, so the
	 * constructor needs no try block.
	 */
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Only the constructor fills this map, with five entries.
	 */
	private Map supportMap = new HashMap(3);
	/**
	 * Shared by all instances and assigned on first construction, so later constructors skip the
	 * name lookup.
	 */
	static Class deviceHTTPContentListenerClass;
	static Class rmiContentListenerClass;
	static Class deviceBrowserHistoryListenerClass;
	static Class rmiBrowserHistoryListenerClass;
	static Class deviceWMLBrowserContextListenerClass;
	static Class rmiWMLBrowserContextListenerClass;
	static Class deviceMessageListenerClass;
	static Class rmiMessageListenerClass;
	static Class deviceSocketListenerClass;
	static Class rmiSocketListenerClass;
}
