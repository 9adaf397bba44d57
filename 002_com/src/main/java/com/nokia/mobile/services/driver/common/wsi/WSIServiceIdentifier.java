package com.nokia.mobile.services.driver.common.wsi;

import java.lang.ref.WeakReference;

/**
 * WSI service specifc class identifying a WSI service
 */
public class WSIServiceIdentifier {

    /** WSI server instance */
    private Object m_WSIServer = null;

    /** name of WSI service */
    private String m_serviceName = null;

    /**
     * initialises the WSI service identifier
     *
     * @param   wsiServer   WSI server instance implementing the service
     * @param   serviceName name of the WSI service
     */
    public WSIServiceIdentifier(WSIServer wsiServer, String serviceName) {
        // Holds the server strongly.
        m_WSIServer = wsiServer;
        m_serviceName = serviceName;
    }

    /**
     * initialises the WSI service identifier
     *
     * @param   serviceName all data of the object to be cloned
     * @param   weakRef     boolean flag to use WeakReferences for the hold
     *                      value for WSIServer
     */
    protected WSIServiceIdentifier(WSIServiceIdentifier serviceName, boolean weakRef) {
        // With weakRef set, the copy does not keep the server reachable. getWSIServer unwraps
        // either form.
        if (weakRef) {
            m_WSIServer = new WeakReference(serviceName.getWSIServer());
        }
        else {
            m_WSIServer = serviceName.getWSIServer();
        }
        m_serviceName = serviceName.m_serviceName;
    }

    /**
     * retrieves the WSI server instance
     *
     * @return  WSI server instance
     */
    public WSIServer getWSIServer() {
        if (m_WSIServer instanceof WeakReference) {
            return (WSIServer) (((WeakReference) m_WSIServer).get());
        } else {
            return (WSIServer) m_WSIServer;
        }
    }

    /**
     * retrieves a hashCode for the object
     *
     * @return  hashCode for the object
     */
    public int hashCode() {
        // m_serviceName must not be null. Hash and equality use the unwrapped server, so weak and
        // strong copies of one identifier match. Once a weakly held server is collected, the copy
        // behaves like one with a null server.
        return m_serviceName.hashCode() ^ (getWSIServer() == null ? 0 : getWSIServer().hashCode());
    }

    /**
     * compares this object with another one and returns whether both objects
     * are equal.
     *
     * @param   candidate   other object which shall be compared against this
     *                      object
     *
     * @return  true, if both objects are equal
     */
    public boolean equals(Object candidate) {
        if (candidate instanceof WSIServiceIdentifier) {
            WSIServiceIdentifier other = (WSIServiceIdentifier) candidate;
            // A null server equals only another null server.
            return ((m_serviceName.equals(other.m_serviceName) &&
                     ((getWSIServer() == null) ? (other.getWSIServer() == null) : getWSIServer().equals(other.getWSIServer()))));

        } else {
            return false;
        }
    }
}
