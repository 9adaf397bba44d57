/*
 * Remembers which resource consumers registered while a given Axis engine was processing, so all
 * of them can be told to release resources when a client Service on that engine is finished.
 * register files the consumer under the engine of the thread's current MessageContext.
 * releaseResources finds the list through the engine of the given Service. Engines are weak map
 * keys and consumers are held through WeakReference, so the registry keeps neither alive.
 */
package com.nokia.mobile.services.driver.common.wsi.axis;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;
import com.nokia.mobile.services.driver.common.wsi.ResourceConsumer;
import com.nokia.mobile.services.driver.common.wsi.ResourceConsumerRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.rpc.Service;

import org.apache.axis.AxisEngine;
import org.apache.axis.MessageContext;

public class AxisResourceConsumerRegistry extends ResourceConsumerRegistry
{
	private static Logger m_Logger = null;
	private Map m_engine2ConsumerMap = null;
	
	public AxisResourceConsumerRegistry()
	{
		if (DebugFlags.isLogEnabled)
        {
		    m_Logger = Logger.getLogger(getClass().getName());
        }
		m_engine2ConsumerMap = Collections.synchronizedMap(new WeakHashMap());
	}
	
	public void register(Object engine) throws DriverException
	{
		// The key comes from the thread's current MessageContext, not from the argument, which is
		// the consumer being stored.
		AxisEngine axisEngine = MessageContext.getCurrentContext().getAxisEngine();
		synchronized (m_engine2ConsumerMap)
		{
			ArrayList consumers = (ArrayList) m_engine2ConsumerMap.get(axisEngine);
			if (null == consumers)
			{
				consumers = new ArrayList();
				m_engine2ConsumerMap.put(axisEngine, consumers);
			}
			// Registering the same consumer twice stores two references, so it would be released
			// twice.
			consumers.add(new WeakReference(engine));
		}
		if (DebugFlags.isLogEnabled)
        {
		    m_Logger.debug("current number of registered axis engines="
				+ m_engine2ConsumerMap.size());
        }
	}

    public void releaseResources(Service service) throws DriverException
    {
        AxisEngine axisEngine = ((org.apache.axis.client.Service) service).getEngine();
        ArrayList listeners = (ArrayList) m_engine2ConsumerMap.get(axisEngine);
        if (null == listeners)
        {
            return;
        }
        WeakReference[] refs;
        synchronized (m_engine2ConsumerMap)
        {
            // Copying under the lock lets consumers run their release code without holding it.
            refs = (WeakReference[]) listeners.toArray(new WeakReference[0]);
        }
        for (int i = 0; i < refs.length; i++)
        {
            ResourceConsumer engine = (ResourceConsumer) refs[i].get();
            // skip consumers that have already been garbage collected
            if (null != engine)
            {
                engine.releaseResources();
            }
        }
    }

}
