/*
 * Plugs the 5100 into the shared HTTPLoader base while exposing no host services, cache or
 * cookies. List queries get a fresh empty list, iterator and content queries return null, and the
 * clear calls do nothing.
 */
package com.nokia.wtk.devsim.N5100;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.devsim.specific.HTTPLoader;
import com.nokia.wtk.emulator.DeviceHTTPLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
	N5100HTTPLoader is a stub HTTP loader for the Nokia 5100 device simulator.
 */
public class N5100HTTPLoader extends HTTPLoader {
	private List supportedList = null;

	public N5100HTTPLoader() {
		super();
	}
	
	public N5100HTTPLoader(DeviceHTTPLoader loader) {
		super(loader);
	}

	public List getSupportedHostServices() {
		return new ArrayList();
	}

	/**
	 * Returns null rather than an empty iterator, so callers must null-check before iterating.
	 */
	public Iterator getCacheURLs() throws UnsupportedOperationException {
		return null;
	}

	public DeviceContentReceived getCachedContent(String url) throws UnsupportedOperationException {
		return null;
	}

	public void clearCache() throws UnsupportedOperationException { }

	public Iterator getCookies() throws UnsupportedOperationException {
		return null;
	}

	public void clearCookies() throws UnsupportedOperationException { }

	protected String getBaseName() {
		return "5100";
	}

}
