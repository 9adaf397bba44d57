/*
 * Holds a local snapshot of one remote extension's attributes, read in a given locale, so the GUI
 * can display them without further remote calls. populate performs all the remote reads, and both
 * the constructor and wrapAll go through it. A static cache keyed by name lets wrapAll reuse the
 * same ExtensionInfo object for an extension across refreshes and update its fields in place.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.common.ServerException;

import java.util.Hashtable;
import java.util.Properties;

public class ExtensionInfo 
{
	private I_RemoteExtension remoteExtension;
	private String name;
	private String type;
	private int servletType;
	private int loadState;
	private int mappedState;
	private Properties properties;
	private String info;
	/**
	 * Shared by all instances and never cleared here; the key is the name as read in the locale
	 * last used for that extension.
	 */
	private static Hashtable cache = new Hashtable();

	public ExtensionInfo(
		I_RemoteExtension	extension,
		String				locale 
	)	
	throws 
		java.rmi.RemoteException, 
		ServerException
	{
		ExtensionInfo.populate(this, extension, locale);
		// Hashtable rejects null keys, so a remote name of null makes this put throw
		// NullPointerException.
		ExtensionInfo.cache.put( this.name, this );
	}
	
	
	public static ExtensionInfo[] wrapAll(
		I_RemoteExtension[] extensions, 
		String              locale 
	)
	throws 
		java.rmi.RemoteException,
		ServerException 
	{
		// A null input yields null rather than an empty array; an empty input yields an empty
		// array.
		if (extensions == null) return null;
		
		ExtensionInfo wrapper = null;
		ExtensionInfo[] wrappers = new ExtensionInfo[extensions.length];
		for (int i = 0; i < extensions.length; i++)
		{
			// The lookup needs its own remote getName call, and populate then reads the name
			// again.
			wrapper = (ExtensionInfo)ExtensionInfo.cache.get(extensions[i].getName(locale));
			
			if (wrapper != null )
			{
				// The existing object is refreshed in place, so any references already held
				// elsewhere, such as rows in a table, see the new values.
				ExtensionInfo.populate(wrapper, extensions[i], locale);
				ExtensionInfo.cache.put(wrapper.getName(), wrapper);
			}
			else
			{
				wrapper = new ExtensionInfo(extensions[i], locale);
			}
			wrappers[i] = wrapper;
		}
		return wrappers;
	
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getType()
	{
		return type;
	}
	
	public int getServletType()
	{
		return servletType;
	}
	
	public int getLoadState()
	{
		return loadState;
	}
	
	public int getMappedState()
	{
		return mappedState;
	}
	
	public Properties getProperties()
	{
		return properties;
	}
	
	public String getInfo()
	{
		return info;
	}
	
	public I_RemoteExtension getRemoteExtension()
	{
		return remoteExtension;
	}
	
	
	/**
	 * Each field is a separate remote call; if one of them throws, the target keeps the fields
	 * already overwritten and the old values of the rest.
	 */
	private static void populate(
		ExtensionInfo		target, 
		I_RemoteExtension	extension, 
		String				requiredLanguage 
	)
	throws
		java.rmi.RemoteException, 
		ServerException
	{
		target.remoteExtension = extension;
		target.name = extension.getName(requiredLanguage);
		target.type = extension.getType(requiredLanguage);
		target.servletType = extension.getServletType(requiredLanguage);
		target.loadState = extension.getLoadState(requiredLanguage);
		target.mappedState = extension.getMappedState(requiredLanguage);
		target.properties = extension.getProperties(requiredLanguage);
		target.info = extension.getInfo(requiredLanguage);
	}
}
