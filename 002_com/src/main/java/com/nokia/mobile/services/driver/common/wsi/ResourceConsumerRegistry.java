package com.nokia.mobile.services.driver.common.wsi;

import com.nokia.mobile.services.api.DriverException;

import java.util.Hashtable;

import javax.xml.rpc.Service;

/**
 * generic abstract class, whose implementations register all instances implementing
 * the ResourceConsumer inteface to release their resources
 */
abstract public class ResourceConsumerRegistry {
    
    /** registry for resource providing services */
    private static Hashtable m_registry = new Hashtable();

    /**
     * registers an object to the registry
     *
     * @param   resourceConsumer    resource consuming object which can release its resources upon demand
     *
     * @throws  DriverException if any error occurs registering the object
     */
    public abstract void register(Object resourceConsumer) throws DriverException;

    /**
     * releases all resources of a WSI service
     *
     * @param   service WSI service instance whose resources shall be released
     *
     * @throws  DriverException if any error occurs releasing resources of the WSI service
     */
    public abstract void releaseResources(Service service) throws DriverException;

    /**
     * retrieves the ResourceConsumerRegistry instance
     *
     * @param   clazz       Class of instance of the ResourceConsumerRegistry that should be created
     *
     * @return  ResourceConsumerRegistry instance
     *
     * @throws  DriverException if any error occurs retrieving the instance
     */
    public static ResourceConsumerRegistry getRegistry(Class clazz)
                                           throws DriverException
    {
        // One instance per registry class, shared across the JVM through the static table. A null
        // clazz makes Hashtable.get throw NullPointerException.
        ResourceConsumerRegistry ret =
            (ResourceConsumerRegistry) m_registry.get(clazz);

        if (ret == null) {
            try {
                // Needs a public no-argument constructor. A class that is not a
                // ResourceConsumerRegistry fails the cast and is also reported as DriverException.
                ret = (ResourceConsumerRegistry) clazz.newInstance();
            } catch (Exception e) {
                throw new DriverException("could not create ResourceConsumerRegistry instance from class "+clazz.getName());
            }
            // Cached, so later calls with the same class get this same instance.
            m_registry.put(clazz, ret);
        }

        return ret;
    }
}
