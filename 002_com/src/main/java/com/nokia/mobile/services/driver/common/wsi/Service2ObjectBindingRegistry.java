package com.nokia.mobile.services.driver.common.wsi;

import com.nokia.mobile.services.api.DriverException;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * WSI technology independent registry to map generic WSI service instances
 * against WSI technology specific implementation class instances
 */
public class Service2ObjectBindingRegistry {

    /** service to implementation class instance Hashtable */
    private static Hashtable m_id2serverMap = new Hashtable();

    /** ReferenceQueue used to identify unused WSI services */
    private static ReferenceQueue m_refQueue = new ReferenceQueue();

    /**
     * private constructor for construction is forbidden for this class
     */
    private Service2ObjectBindingRegistry() {
    }

    /**
     * finds object bound to service
     *
     * @param   id  WSI service identifier to which object is bound
     *
     * @return  object bound to service
     */
    public static Object findBoundObject(WSIServiceIdentifier id) {
        // A null identifier yields null instead of reaching Hashtable.get, which rejects null
        // keys.
        Object obj = (id==null) ? null : m_id2serverMap.get(id);
        // Values are stored as WeakReference, so null is returned once the bound object has been
        // collected.
        return ((obj instanceof WeakReference) ? ((WeakReference) obj).get() : obj);
    }

    /**
     * registers an object instance for a given service identifier
     *
     * @param   serviceName     identifier of the service to which the object
     *                          shall be bound
     * @param   object          object instance which implements the WSI implementation
     *                          class for a dedicated WSI technology
     */
    public static void registerObject(final WSIServiceIdentifier serviceName,
                                      final Object object) {
        // Drops entries whose objects were collected before a new one is added.
        clean();

        // The key copy holds the server weakly too, so the table keeps neither the server nor the
        // object alive. It still equals a plain identifier for the same live server.
        final WSIServiceIdentifier id = new WSIServiceIdentifier(serviceName, true);
        // Registering with m_refQueue makes the reference appear there after collection, which
        // clean relies on.
        final WeakReference ref = new WeakReference(object, m_refQueue);
        // An equal identifier replaces the previous binding.
        m_id2serverMap.put(id, ref);
    }

    /**
     * looks up stored values for the actual notify service
     *
     * @return  services Name
     *
     * @throws  DriverException if any error occurs looking up the name
     */
    public static WSIServiceIdentifier lookupWSIServiceIdentifier()
        throws DriverException
    {
        WSIServiceIdentifier ret = null;

        // keep the map unchanged while its keys are enumerated
        synchronized(m_id2serverMap) {
            Enumeration b = m_id2serverMap.keys();
            // Stops at the first server that reports an identifier. Hashtable key order is
            // unspecified, so with several servers any one may answer. Keys whose server was
            // collected are skipped.
            while (b.hasMoreElements() && (ret == null)) {
                WSIServiceIdentifier id = (WSIServiceIdentifier) b.nextElement();
                if (id.getWSIServer() != null) {
                    ret = id.getWSIServer().lookupServedWSIService();
                }
            }
        }

        return ret;
    }

    /**
     * clean map of unused objects
     */
    private static void clean() {
        synchronized(m_refQueue) {
            Reference ref = null;
            while ((ref = m_refQueue.poll()) != null) {
                Object obj = null;
                for (Enumeration b = m_id2serverMap.keys(); b.hasMoreElements(); ) {
                    obj = b.nextElement();
                    // Values are the WeakReference objects themselves, so an identity check finds
                    // the entry. Iteration stops right after the removal.
                    if (m_id2serverMap.get(obj) == ref) {
                        m_id2serverMap.remove(obj);
                        break;
                    }
                }
            }
        }
    }
}
