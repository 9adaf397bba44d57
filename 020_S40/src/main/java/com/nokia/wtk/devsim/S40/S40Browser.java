package com.nokia.wtk.devsim.S40;

import com.nokia.wtk.device.DeviceBrowserHistoryListener;
import com.nokia.wtk.device.DeviceHTTPContentListener;
import com.nokia.wtk.device.DeviceWMLBrowserContextListener;
import com.nokia.wtk.devsim.specific.WMLBrowser;
import com.nokia.wtk.emulator.DeviceWMLBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 *	S40 Browser.
 *
 */
public class S40Browser extends WMLBrowser
{
	/**
	 *	Create the S40 Browser class.
	 */
	public S40Browser()
	{
	}

	/**
	 *	Create the S40 Browser class with the corresponding emulator component.
	 *
	 *	@param obj the corresponding emulator component.
	 */
	public S40Browser(
		DeviceWMLBrowser obj)
	{
		super(obj);
	}

    // HOST SERVICES
	private List supportedList = null;
	/**
	 * Built on the first call and cached; later calls return the same list, which offers the
	 * history, HTTP content and WML context listeners, in that order.
	 */
	public List getSupportedHostServices()
	{
		if (supportedList == null)
		{
			supportedList = new ArrayList(3);
			supportedList.add(DeviceBrowserHistoryListener.class);
			supportedList.add(DeviceHTTPContentListener.class);
			supportedList.add(DeviceWMLBrowserContextListener.class);
		}
		return supportedList;
	}

	/**
	 *	Perform a back operation.
	 *
	 *	@exception UnsupportedOperationException on unsupported method.
	 */
	public void back() throws UnsupportedOperationException
	{
		// S40 offers no navigation: this method and forward, stop, reload and refresh always
		// throw, so callers must expect UnsupportedOperationException.
		throw new UnsupportedOperationException("Method back() not supported by S40");
	}

	/**
	 *	Perform a forward operation.
	 *
	 *	@exception UnsupportedOperationException on unsupported method.
	 */
	public void forward() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException("Method forward() not supported by S40");
	}

	/**
	 *	Stop the loading of content.
	 *
	 *	@exception UnsupportedOperationException on unsupported method.
	 */
	public void stop() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException("Method stop() not supported by S40");
	}

	/**
	 *	Reload the current content (by ignoring cached data).
	 *
	 *	@exception UnsupportedOperationException on unsupported method.
	 */
	public void reload() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException("Method reload() not supported by S40");
	}

	/**
	 *	Refresh the current content (by observing cached data).
	 *
	 *	@exception UnsupportedOperationException on unsupported method.
	 */
	public void refresh() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException("Method refresh() not supported by S40");
	}

	/**
	 *	Create a new browser context.
	 *
	 *	@exception UnsupportedOperationException on unsupported method.
	 */
	public void newContext() throws UnsupportedOperationException
	{
		// Creating a context always throws as well, so no new context is ever made here.
		throw new UnsupportedOperationException("Method newContext() not supported by S40");
	}

	/**
	 *	Set the value of a global variable in the browser.
	 *
	 *	@param name the name of the variable.
	 *	@param value the value to set.
	 *	@exception UnsupportedOperationException on unsupported method.
	 */
	public void setContextVar(
		String name,
		String value) throws UnsupportedOperationException
	{
		// The arguments are never read; a null name or value ends in the same exception.
		throw new UnsupportedOperationException("Method setContextVar() not supported by S40");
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
