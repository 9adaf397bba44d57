package com.nokia.wtk.devsim.N3300;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.devsim.specific.HTTPLoader;
import com.nokia.wtk.emulator.DeviceHTTPLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of HTTPLoader for Nokia 3300 device.
 */
public class N3300HTTPLoader extends HTTPLoader
{
	/** Empty constructor */
	public N3300HTTPLoader()
	{
	}

	/** Constructor for N3300 device */
	public N3300HTTPLoader(DeviceHTTPLoader loader)
	{
		super(loader);
	}

	/**
	 * Returns the list of supported host services for this
	 * service.
	 */
	public List getSupportedHostServices()
	{
		// Returns a new empty list on every call, so this loader advertises no host services, and
		// changes to the returned list have no lasting effect.
		return new ArrayList();
	}

	/**
	 * Returns an Iterator to enumerate the URLs
	 * in the HTTP loader cache.
	 */
	public Iterator getCacheURLs()
		throws UnsupportedOperationException
	{
		// The cache and cookie queries return null rather than an empty Iterator, so callers must
		// check for null. The clear methods do nothing.
		return null;
	}

	/**
	 * Gets the HTTP response corresponding to the
	 * cached URL.
	 */
	public DeviceContentReceived getCachedContent(String url)
		throws UnsupportedOperationException
	{
		// Returns null for every url, including null.
		return null;
	}

	/** Empties the HTTP Loader cache. */
	public void clearCache()
		throws UnsupportedOperationException
	{
	}

	/**
	 * Gets the cookies stored by the HTTP loader.
	 */
	public Iterator getCookies()
		throws UnsupportedOperationException
	{
		return null;
	}

	/** Clears the cookies database. */
	public void clearCookies()
		throws UnsupportedOperationException
	{
	}

	/**
	 * Returns the "base" name for plugin services.
	 */
	protected String getBaseName()
	{
		return "3300";
	}

	private List supportedList = null;
}
