/*
 * Builds RMI listener wrappers for three device listener interfaces. The constructor fills a map
 * from interface Class to wrapper Class, loading both by name and caching them in static fields.
 * isHostServiceSupported checks for the key, and wrapHostService instantiates the mapped wrapper
 * and hands it the callback through RMIListener.setListener.
 */
package com.nokia.wtk.devsim.N5100;

import com.nokia.wtk.devsim.plugin.DeviceServices;
import com.nokia.wtk.util.RMIListener;

import java.util.HashMap;
import java.util.Map;

/**
	N5100HostServiceSupport maps host service interfaces of the Nokia 5100
	device simulator to their RMI listener wrappers.
 */
public class N5100HostServiceSupport implements DeviceServices.HostServiceSupport {
	/**
	 * Keys are the device listener interfaces and values the RMI wrapper classes, three entries in
	 * all.
	 */
	private Map supportMap = new HashMap(3);

	public N5100HostServiceSupport() {
		// A class is loaded only while its static field is null, so each class is resolved once
		// per class loader and reused by later instances.
		supportMap.put(deviceHTTPContentListenerClass == null ?
		(deviceHTTPContentListenerClass =
		 loadClass("com.nokia.wtk.device.DeviceHTTPContentListener")) :
		 deviceHTTPContentListenerClass, 
		 rmiContentListenerClass == null ?
			 (rmiContentListenerClass =
			  loadClass("com.nokia.wtk.plugin.RMIContentListener")) :
			 rmiContentListenerClass);

		supportMap.put(deviceBrowserHistoryListenerClass == null ?
		(deviceBrowserHistoryListenerClass = 
		 loadClass("com.nokia.wtk.device.DeviceBrowserHistoryListener")) :
		 deviceBrowserHistoryListenerClass, 
		 rmiBrowserHistoryListenerClass == null ?
			(rmiBrowserHistoryListenerClass = 
			 loadClass("com.nokia.wtk.plugin.RMIBrowserHistoryListener")) :
			 rmiBrowserHistoryListenerClass);
			
		supportMap.put(deviceWMLBrowserContextListenerClass == null ?
		(deviceWMLBrowserContextListenerClass = 
		 loadClass("com.nokia.wtk.device.DeviceWMLBrowserContextListener")) :
		 deviceWMLBrowserContextListenerClass, 
		 rmiWMLBrowserContextListenerClass == null ? 
			(rmiWMLBrowserContextListenerClass =
			 loadClass("com.nokia.wtk.plugin.RMIWMLBrowserContextListener")) : 
			 rmiWMLBrowserContextListenerClass);
	}
	
	/**
	 * No null key is ever stored, so a null hostClass or any class outside the three yields false.
	 */
	public boolean isHostServiceSupported(Class hostClass) {
		return supportMap.containsKey(hostClass); 
	}

	public Object wrapHostService(Class hostClass, Object callback) {
		Object retval = null;

		// Null arguments or an unsupported class make the method return null without throwing.
		if(hostClass != null && callback != null && isHostServiceSupported(hostClass)) {
			try {
				Class rmiClass = (Class) supportMap.get(hostClass);
				
				if(rmiClass != null) {
					// Needs an accessible no-argument constructor on the wrapper class, and each
					// call creates a new wrapper.
					retval = rmiClass.newInstance();
					if(retval != null) {
						((RMIListener) retval).setListener(callback);
					}
				}
			}catch(Exception e) {
				// Failure to instantiate, or a wrapper that is not an RMIListener, ends up here.
				// It is rethrown with only the host class named and the cause dropped.
				throw new RuntimeException("Unable to wrap host service: " + hostClass);
			}
		}
	
		return retval;
	}

	/**
	 * Same conversion as elsewhere: a missing class surfaces as a NoClassDefFoundError from the
	 * constructor.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Cached class references, loaded on first use
	static Class deviceHTTPContentListenerClass;
	static Class rmiContentListenerClass;
	static Class deviceBrowserHistoryListenerClass;
	static Class rmiBrowserHistoryListenerClass;
	static Class deviceWMLBrowserContextListenerClass;
	static Class rmiWMLBrowserContextListenerClass;
}
