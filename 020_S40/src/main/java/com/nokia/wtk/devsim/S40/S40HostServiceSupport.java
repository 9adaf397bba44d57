package com.nokia.wtk.devsim.S40;

import com.nokia.wtk.device.DeviceBrowserHistoryListener;
import com.nokia.wtk.device.DeviceHTTPContentListener;
import com.nokia.wtk.device.DeviceMessageListener;
import com.nokia.wtk.device.DeviceSocketListener;
import com.nokia.wtk.device.DeviceWMLBrowserContextListener;
import com.nokia.wtk.devsim.plugin.DeviceServices;
import com.nokia.wtk.plugin.RMIBrowserHistoryListener;
import com.nokia.wtk.plugin.RMIContentListener;
import com.nokia.wtk.plugin.RMIMessageListener;
import com.nokia.wtk.plugin.RMISocketListener;
import com.nokia.wtk.plugin.RMIWMLBrowserContextListener;
import com.nokia.wtk.util.RMIListener;

import java.util.HashMap;
import java.util.Map;

/**
 *	S40 HostServiceSupport.
 *	This implementation wraps the host services that are supported.
 *
 */
public class S40HostServiceSupport implements DeviceServices.HostServiceSupport
{
	// host service class to wrapper class
	private Map supportMap = new HashMap(3);
	
	/**
	 *	Construct the supported host service.
 	 */
	public S40HostServiceSupport()
	{
		// Keys are host listener interfaces and values are the RMI wrapper classes built for them;
		// only these five types can be wrapped.
		supportMap.put(DeviceHTTPContentListener.class, RMIContentListener.class);
		supportMap.put(DeviceBrowserHistoryListener.class, RMIBrowserHistoryListener.class);
		supportMap.put(DeviceWMLBrowserContextListener.class, RMIWMLBrowserContextListener.class);
		supportMap.put(DeviceMessageListener.class, RMIMessageListener.class);
		supportMap.put(DeviceSocketListener.class, RMISocketListener.class);
	}
	
	/**
	 *	Check if a host service type is supported.
	 *
	 *	@param serviceClass the host service class.
	 *	@return returns true if host service is supported; otherwise false.
	 */
	public boolean isHostServiceSupported(Class serviceClass)
	{
		// A null class, or any type not keyed in the constructor, gives false.
		return (supportMap.containsKey(serviceClass));
	}
	
	/**
	 *	Wrap a host service for exporting.
	 *
	 *	@param serviceClass the class of the host service.
	 *	@param listener the host service.
	 *	@return the wrapper instance; or null if not supported.
	 */
	public Object wrapHostService(Class serviceClass, Object listener)
	{
		Object wrapper = null;
		// A null class, a null listener or an unsupported type yields null rather than an
		// exception.
		if (serviceClass != null && listener != null && isHostServiceSupported(serviceClass))
		{
			try
			{
				// get appropriate class holder
				Class wrapperClass = (Class)supportMap.get(serviceClass);
				if (wrapperClass != null)
				{
					// The wrapper class needs an accessible no-argument constructor; every call
					// builds a new wrapper instance.
					wrapper = wrapperClass.newInstance();
					if (wrapper != null)
					{
						((RMIListener)wrapper).setListener(listener);
					}
				}
			}
			catch (Exception ex)
			{
				// Any failure while wrapping, including a wrapper that is not an RMIListener,
				// becomes an unchecked exception naming the service class.
				throw new RuntimeException("Unable to wrap host service: " + serviceClass);
			}
		}
		return wrapper;
	}
}
