/*
 * Simulates the 5100 WML browser on top of the shared WMLBrowser base. It advertises three
 * host-service listener interfaces and rejects every navigation and context operation.
 * getSupportedHostServices builds its list once per instance. It loads each interface class by
 * name through loadClass and caches the Class objects in static fields that all instances share.
 */
package com.nokia.wtk.devsim.N5100;

import com.nokia.wtk.devsim.specific.WMLBrowser;
import com.nokia.wtk.emulator.DeviceWMLBrowser;

import java.util.ArrayList;
import java.util.List;

public class N5100Browser extends WMLBrowser {
	private List supportedList = null;

	public N5100Browser() {
		super();
	}

	public N5100Browser(DeviceWMLBrowser theBrowser) {
		super(theBrowser);
	}	

	public List getSupportedHostServices() {
		// Built on first request and reused afterwards
		if(supportedList == null) {
			// Capacity 3 matches the three interface classes added below.
			supportedList = new ArrayList(3);
			// Each ternary loads the class only while its static field is still null, so later
			// instances reuse the cached Class object.
			supportedList.add(deviceBrowserHistoryListenerClass == null ?
			  (deviceBrowserHistoryListenerClass = loadClass("com.nokia.wtk.device.DeviceBrowserHistoryListener")):
			  deviceBrowserHistoryListenerClass);
			supportedList.add(deviceHTTPContentListenerClass == null ?
			  (deviceHTTPContentListenerClass = loadClass("com.nokia.wtk.device.DeviceHTTPContentListener")) : 
			  deviceHTTPContentListenerClass);
			supportedList.add(deviceWMLBrowserContextListenerClass == null ?
			  (deviceWMLBrowserContextListenerClass = loadClass("com.nokia.wtk.device.DeviceWMLBrowserContextListener")):
			  deviceWMLBrowserContextListenerClass);
		}
		
		// The same list object is returned on every call, so a caller that modifies it changes
		// what later calls see.
		return supportedList; 
	}

	static Class deviceBrowserHistoryListenerClass;
	static Class deviceHTTPContentListenerClass;
	static Class deviceWMLBrowserContextListenerClass;

	/**
	 * Each of the six operations from here to setContextVar throws unconditionally, so callers
	 * must expect UnsupportedOperationException.
	 */
	public void back() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Method back() not supported by 5100");
	}

	public void forward() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Method forward() not supported by 5100");
	}

	public void reload() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Method reload() not supported by 5100");
	}

	public void refresh() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Method refresh() not supported by 5100");
	}

	public void newContext() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Method newContext() not supported by 5100");
	}

	public void setContextVar(String name, String value) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Method setContextVar() not supported by 5100");
	}

	protected String getBaseName() {
		return "5100";
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, keeping only its
	 * message. A missing interface class then escapes handlers that catch only Exception.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
