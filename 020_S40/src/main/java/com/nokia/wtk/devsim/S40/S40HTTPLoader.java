package com.nokia.wtk.devsim.S40;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.devsim.specific.HTTPLoader;
import com.nokia.wtk.emulator.DeviceHTTPLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *	S40 HTTPLoader.
 *
 */
public class S40HTTPLoader extends HTTPLoader
{
	/**
	 *	Create the S40 HTTPLoader.
	 */
	public S40HTTPLoader()
	{
	}

	/**
	 *	Create the S40 HTTPLoader with the corresponding emulator component.
	 *
	 *	@param obj the corresponding emulator component.
	 */
	public S40HTTPLoader(
		DeviceHTTPLoader obj)
	{
        super(obj);
	}

    // HOST SERVICES
	private List supportedList = null;
	/**
	 * A new empty list is returned on every call, so no host listener is offered for this loader.
	 */
	public List getSupportedHostServices()
	{
        // NO HOST SERVICES
        return new ArrayList();
	}
    
    /**
     *  Get an iterator of all cached URLs; not supported here.
     *
     *	@return always null.
     */
    public Iterator getCacheURLs() throws UnsupportedOperationException
    {
		// Returns null rather than throwing, despite the declared exception; callers must check
		// for null before iterating.
		return null;
    }

    /**
     *  Get the cached content for the specified URL; not supported here.
     *
     *	@param url the URL to get cached content for.
     *	@return always null.
     */
    public DeviceContentReceived getCachedContent(
		String url) throws UnsupportedOperationException
    {
		// Null for every URL, including a null one.
		return null;
    }

    /**
     *  Remove all cache entries; does nothing here.
     */
    public void clearCache() throws UnsupportedOperationException
    {
    }

    /**
     *  Get an iterator of all cookie URLs; not supported here.
     *
     *	@return always null.
     */
    public Iterator getCookies() throws UnsupportedOperationException
    {
		// Null here as well, so callers must check before iterating.
		return null;
    }

    /**
     *  Remove all cookie entries; does nothing here.
     */
    public void clearCookies() throws UnsupportedOperationException
    {
    }


	/**
	 *	Get the base name.
	 */
	protected String getBaseName()
	{
		// Every S40 component returns this same base name.
		return "S40";
	}
}
