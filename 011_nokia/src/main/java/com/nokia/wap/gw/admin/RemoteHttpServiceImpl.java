/*
 * Remote wrapper around a single HTTP service's ServiceConfig. RemoteHttpManagerImpl.wrap creates
 * and caches it and passes itself in so certificate wrappers are shared. Every remote method
 * validates the session first. Getters read the service's SslConfig directly; setters change that
 * object in place and write an admin log event, and only setName also pushes the change to the
 * HTTP service component. The manager reads the wrapped object back through getLocalHttpService
 * when unwrapping.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.http.service.ServiceConfig;
import com.nokia.wap.serverimpl.http.service.ServiceManagement;
import com.nokia.wap.serverimpl.ssl.CertificateInfo;
import com.nokia.wap.serverimpl.ssl.SslConfig;
import com.nokia.wap.serverimpl.ssl.VectorCertificateStore;
import com.nokia.wap.serverimpl.ssl.X509CertificateInfo;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

/**
* This class implements the interface that is used for remotely updating and 
* removing individual http services, together with the collection of CA cert-
* ificates that are enabled for ssl authentication of each one of the servi-
* ces. 
*/
public class RemoteHttpServiceImpl 
    extends UnicastRemoteObject implements I_RemoteHttpService 
{
    /**
     * Reference to the local object implementing the Remote interface that 
     * declares the methods to be remotely accessible. It is the embedding i-
     * mplementation of the remote interface for servers. 
     */
    RemoteServerManagerImpl m_manager;

    /**
     * Reference to the HTTP manager that wraps and unwraps the remote 
     * objects for services and CA certificates.
     */
    RemoteHttpManagerImpl m_httpManager;

    /**
     * Reference to the context information of the gateway. Used for access
     * to gateway components.
     */
    GatewayContext m_context;

    /**
     * Reference to the actual data object of the service.
     */
    ServiceConfig m_service;

    /**
     * A local reference to the administration logger, used to write account-
     * able sessions.
     */
    private SessionLogger adminLog;

    /**
     * This is a reference to the gateway component that manages the http s-
     * ervices. It is used for propagating changes in the service parameters 
     * along to the component.
     */
    private ServiceManagement httpServiceManagement;

    /**
     * Constructor
     * @param sm reference to the management part of the server, used for
     * accessing shared resources
     * @param ctx reference to the context information of the gateway
     * @param httpMgr reference to the HTTP manager
     * @param s reference to the actual data context of the service
     */
    public RemoteHttpServiceImpl
    (
        RemoteServerManagerImpl sm, GatewayContext ctx, 
        RemoteHttpManagerImpl httpMgr, ServiceConfig s
    )
        throws RemoteException, ServerException
    {
        m_service = s;
        m_manager = sm;
        m_httpManager = httpMgr;
        m_context = ctx;
        adminLog = sm.getAdminLog();
        // The service component is looked up again by the same key the manager uses rather than
        // passed in, so a binding of the wrong type fails here with ClassCastException.
        httpServiceManagement = (ServiceManagement)ctx.getAttributes().getAttribute
            ("com.nokia.wap.serverimpl.http.service.I_HTTPServiceManagement");
    }


    /**
     * Method that is used for retrieving the CA certificates of an indivi-
     * dual service.
     * @param sessionId the session identification string.
     * @return an array of CA certificates that are enabled for use with ssl
     * support for the current HTTP service.
     */
    public I_RemoteCACertificate[] getEnabledCertificates(String sessionId)
        throws RemoteException, ServerException 
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        SslConfig sslSettings = m_service.getSslConfig();
        I_RemoteCACertificate[] remoteCerts = null;

        // Returns null when the service has no SSL config, no certificate store, or an empty
        // store. Certificates are wrapped through the manager, so a certificate gets the same
        // remote object here as in getCACertificates.
        if (sslSettings != null && sslSettings.getSessionCache() != null) 
        {
            Vector certs = sslSettings.getSessionCache().getCertificates();      
            if (certs != null && certs.size() > 0) 
            {
                int count = certs.size();
                remoteCerts = new I_RemoteCACertificate[count];
                for(int i = 0; i < count; i++)
                {
                    remoteCerts[i] = m_httpManager.wrap
                        ((X509CertificateInfo)certs.elementAt(i));
                }
                return remoteCerts;
            }
        }
        return remoteCerts;
    }

    /**
     * Method that enables the use of a new CA certificate for the current 
     * HTTP service within ssl (as identity verifcator).
     * @param sessionId the session identification string.
     * @param cert that is to be used if the HTTP service 
     */
    public void addEnabledCertificate
        (String sessionId, I_RemoteCACertificate cert)
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        // Only prints a console notice; the service's certificates and the admin log are left
        // unchanged.
        Console.out.println
            (
                "AdminMgr: Certificate addition to services not " + 
                "implemented, use setEnabledCertificates()"
            );
    }

    /**
     * Method that is used for disabling the use of a cetain CA certificate
     * for verifying server identity.
     * @param sessionId the session identification string.
     * @param cert that is no longer to be used by the HTTP service 
     */
    public void removeEnabledCertificate
        (String sessionId, I_RemoteCACertificate cert)
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        // Like addEnabledCertificate, only prints a notice and leaves the service's certificate
        // store unchanged.
        Console.out.println
            (
                "AdminMgr: Certificate removal from services not " + 
                "implemented, use setEnabledCertificates()"
            );
    }

    /**
     * Explicit setting of the certificate colletion from which the ssl pr-
     * otocol shall take trusted CA certificates.
     * @param sessionId the session identification string.
     * @param certificates that contains the certificates needed for server 
     * identification
     */
    public void setEnabledCertificates
        (String sessionId, I_RemoteCACertificate[] certificates)
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);

        // Replaces rather than merges: a new store is built from the given wrappers, so null or an
        // empty array leaves the service with an empty store.
        VectorCertificateStore vcs = new VectorCertificateStore();
        String service = m_service.getName();
        // for logging:
        StringBuffer sb = new StringBuffer();
        if (certificates != null && certificates.length > 0) 
        {
            for (int i = 0; i < certificates.length; i++) 
            {
                CertificateInfo certInfo;
                certInfo = m_httpManager.unwrap(certificates[i], false);
                vcs.addCertificate(certInfo);
                // Every name is followed by " ," and the "none  " placeholder is padded to the
                // same two extra characters. The cut below therefore gives "A ,B" for names A and
                // B, and "none" when nothing is given.
                sb.append(certInfo.getDisplayName() + " ,");
            }
        }
        else 
        {
            sb.append("none  ");
        }          
        // drop the trailing two-character separator
        String certs = sb.substring(0, sb.length() - 2);

        // The store is installed on the SslConfig object shared with the service entry; unlike
        // setName, no updateService call is made.
        m_service.getSslConfig().setSessionCache(vcs);
        adminLog.logEvent
            (
                sessionId, 27312134, 
                new Object[] {service, "CA Certificates", certs}
            );
    }


    ////////////////////////////////////////////////////////////////////////
    //  Individual service management                                     //
    ////////////////////////////////////////////////////////////////////////


    /**
     * Getter method for the name of the service. Acts as a unique identif-
     * ication key for each service.
     * @param sessionId the session identification string.
     * @return the name of the HTTP service.
     */
    public String getName(String sessionId) 
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        return m_service.getName();
    }

    /**
     * Setter for the name attribute of a HTTP service.
     * @param sessionId the session identification string.
     * @param newName is the name that is to be set for the HTTP service.
     */
    public void setName(String sessionId, String newName) 
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        // The old name is kept because updateService is called with it next to the changed object,
        // and because the log entry records the change from it.
        String service = m_service.getName();
        m_service.setLabel(newName);
        httpServiceManagement.updateService(service, m_service);
        adminLog.logEvent
        (
            sessionId, 27312134, 
            new Object[] {service, "Name", newName}
        );
    }

    /**
     * Checks whether ssl is enabled for the http service.
     * @param sessionId the session identification string.
     * @return true if the ssl support is enabled and false otherwise.
     */
    public boolean isSSLEnabled(String sessionId) 
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        // SSL enabled is read from the verify-peer flag, the same flag createService sets from its
        // sslEnabled argument.
        return m_service.getSslConfig().isVerifyPeer();
    }

    /**
     * Enables the support for the ssl protocol for the http service.
     * @param sessionId the session identification string.
     * @param enable true if the ssl support is to be enabled.
     */
    public void setSSLEnabled(String sessionId, boolean enable) 
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        // Changed in place on the service's SslConfig without an updateService call.
        m_service.getSslConfig().setVerifyPeer(enable);

        adminLog.logEvent
        (
            sessionId, 27312134, 
            new Object[] {m_service.getName(), "Enable SSL", 
            new Boolean(enable)}
        );
    }

    /**
     * Checks whether sslv2 is enabled for the http service.
     * @param sessionId the session identification string.
     * @return true if the sslv2 support is enabled and false otherwise.
     */
    public boolean isSSLV2Enabled(String sessionId) 
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        // The SSLv2 state is read from the client-auth flag, which createService sets from its
        // clientAuth argument.
        return m_service.getSslConfig().isClientAuthRequired();
    }

    /**
     * Enables the support for the sslv2 protocol for the http service.
     * @param sessionId the session identification string.
     * @param enable true if the sslv2 support is to be enabled.
     */
    public void setSSLV2Enabled(String sessionId, boolean enable) 
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        // Writes the need-client-auth flag, the same one isSSLV2Enabled reads.
        m_service.getSslConfig().setNeedClientAuth(enable);

        adminLog.logEvent
        (
            sessionId, 27312134, 
            new Object[] {m_service.getName(), "Enable SSLV2", 
            new Boolean(enable)}
        );
    }

    /**
     * Checks whether origin server authentication is required for the http
     * service.
     * @param sessionId the session identification string.
     * @return true is the requirement is activated.
     */
    public boolean isServerAuthenticationRequired(String sessionId) 
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        // Read from the SslConfig enabled flag, which createService sets from its sslv2Enabled
        // argument.
        return m_service.getSslConfig().isEnabled();
    }

    /**
     * Sets the requirement for origin server authentication for the http 
     * service.
     * @param sessionId the session identification string.
     * @param enable true if origin server authentication is required.
     */
    public void setServerAuthenticationRequired
        (String sessionId, boolean enable) 
        throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        m_manager.validateSession(sessionId);
        // Writes the enabled flag, the same one isServerAuthenticationRequired reads; like the
        // other setters it is not pushed to the service component.
        m_service.getSslConfig().setEnabled(enable);

        adminLog.logEvent
        (
            sessionId, 27312134, 
            new Object[] {m_service.getName(), 
            "Require origin server authentication", 
            new Boolean(enable)}
        );
    }

   
    /**
     * Method for returning the local reference to the data object of the 
     * HTTP service.
     * @return reference to service data.
     */
    ServiceConfig getLocalHttpService() 
    {
        // Returns the instance held since construction; RemoteHttpManagerImpl.unwrap uses it to
        // map a client's wrapper back to its data object.
        return m_service;
    }
}
