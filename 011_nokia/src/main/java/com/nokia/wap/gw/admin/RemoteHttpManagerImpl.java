/*
 * Exposes the gateway's HTTP client settings, HTTP services and trusted CA certificates to remote
 * administration clients over RMI. Every remote method first validates the session through the
 * server manager, then delegates to components looked up from the gateway context by string key.
 * Changing calls write an admin log event, and changes to the service or certificate lists also
 * notify subscribed clients. Local data objects are handed out as remote wrappers that wrap
 * creates lazily and caches in paired hashtables, one keyed by the data object and one by the
 * wrapper's RemoteRef. Wrappers that clients pass back are mapped to their data objects through
 * unwrap, which scans a table that only wrap creates, so a wrap must come before any unwrap.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager;
import com.nokia.wap.serverimpl.http.HttpClientControl;
import com.nokia.wap.serverimpl.http.ProxySettings;
import com.nokia.wap.serverimpl.http.service.ServiceConfig;
import com.nokia.wap.serverimpl.http.service.ServiceEntry;
import com.nokia.wap.serverimpl.http.service.ServiceManagement;
import com.nokia.wap.serverimpl.ssl.CertificateInfo;
import com.nokia.wap.serverimpl.ssl.SSLServiceProvider;
import com.nokia.wap.serverimpl.ssl.SSLSessionManager;
import com.nokia.wap.serverimpl.ssl.SSLSettings;
import com.nokia.wap.serverimpl.ssl.VectorCertificateStore;
import com.nokia.wap.serverimpl.ssl.X509CertificateInfo;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
* Implementation of I_RemoteHttpmanager interface that enables remote me-
* thod calls for setting various http management operations like cache
* settings, connection timeout, http service management etc.
*/
public class RemoteHttpManagerImpl 
    extends UnicastRemoteObject implements I_RemoteHttpManager 
{
    /**
     * Base of the alias given to each certificate added through createCertificate, which appends a
     * space and a running number.
     */
    public static final String DEFAULT_CERTIFICATE_NAME = "CA Certificate";

    private RemoteServerManagerImpl serverManager;

    private SessionLogger adminLog;

    private GatewayContext context;

    private HttpClientControl httpManagement;

    private ExtensionManager extensionManagement;

    private RemoteProxySettingsImpl proxySettings;

    /**
     * Last ProxySettings instance returned by the HTTP component; getProxySettings compares it by
     * identity to decide whether the cached proxySettings wrapper still matches.
     */
    private ProxySettings currentHttpSettings;

    /**
     * Reference to the component that manages the http service settings. 
     */
    private ServiceManagement httpServiceManagement;

    /**
     * Reference to the component that manages certificates required for SSL. 
     */
    private SSLServiceProvider sslManagement = null;

    /**
     * A hashtable that maps all wrapper remote CA certificate to their 
     * correspondent original objects. 
     */
    private Hashtable certificateWrappers = null;

    /**
     * A hashtable that maps the references associated with the CA certificate 
     * wrappers to their wrapper object. 
     */
    private Hashtable certificateWrappersByRef = null;

    /**
     * A hashtable that maps all wrapper remote HTTP services to their 
     * correspondent original objects. 
     */
    private Hashtable serviceWrappers = null;

    /**
     * A hashtable that maps the references associated with the HTTP service 
     * wrappers to their wrapper objects. 
     */
    private Hashtable serviceWrappersByRef = null;


    /**
     * Each component is fetched from the context attributes by its string key and cast, so a key
     * bound to an object of another type fails here with ClassCastException. The constructor
     * validates no session; the remote methods do that themselves.
     */
    RemoteHttpManagerImpl(RemoteServerManagerImpl sm, GatewayContext ctx) 
        throws RemoteException, ServerException 
    {
        httpManagement = (HttpClientControl)ctx.getAttributes().getAttribute
            ("com.nokia.wap.serverimpl.http.I_HTTPManagement");        

        httpServiceManagement = (ServiceManagement)ctx.getAttributes().getAttribute
            ("com.nokia.wap.serverimpl.http.service.I_HTTPServiceManagement");
        
        extensionManagement = (ExtensionManager)ctx.getAttributes().getAttribute
            ("com.nokia.wap.gw.ext.mgmt.I_ExtensionManagement");
        
        serverManager = sm;
        context = ctx;
        // The logger comes from the server manager, so events from this object go to the same
        // admin log as the rest of the administration code.
        adminLog = sm.getAdminLog();
        sslManagement = (SSLServiceProvider)ctx.getAttributes().getAttribute
            ("com.nokia.wap.serverimpl.ssl.I_SSLManagement");
    }

    /**
     * Method that returns the interface for managing proxy settings remot-
     * ely.
     * @param sessionId the session identification string..
     * @return an instance of the interface for remote proxy settings mang-
     * ement.
     */
    public I_RemoteProxySettings getProxySettings(String sessionId) 
        throws RemoteException, ServerException 
    {
        // Validate current session, if not succesful -> exception.
        serverManager.validateSession(sessionId);
        // The wrapper is rebuilt only when the HTTP component returns a different ProxySettings
        // instance, so repeated calls return the same remote object and clients keep a stable
        // reference.
        ProxySettings hps = httpManagement.getProxySettings();

        if(currentHttpSettings == null || 
            currentHttpSettings != hps) 
        {
            currentHttpSettings = hps;
            proxySettings = new RemoteProxySettingsImpl
                (serverManager, context, hps);
        }
        return proxySettings;
    }

    /**
     * Method that is used for checking whether the result caching is en-
     * abled in the gateway.
     * @param sessionId the session identification string.
     * @return <tt>true<tt> if caching is enabled, false <tt>false<tt> o-
     * therwise.
     */
    public boolean isCacheEnabled(String sessionId) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        return httpManagement.isCacheEnabled();
    }

    /**
     * Method that enables or disables the result caching feature of the 
     * gateway.
     * @param sessionId the session identification string.
     * @param enable is the caching feature to be switched on or off.
     */
    public void enableCache(String sessionId, boolean enable)
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        httpManagement.setCacheEnabled(enable);
        // The event is written only after the setter returns, so a setter that throws leaves no
        // log entry; the new value is logged as text.
        adminLog.logEvent
            (sessionId, 27262982, ""+enable);
    }

    /**
     * Sets the size of the http result cache.
     * @param sessionId the session identification string.
     * @param size the cache size.
     */
    public void setCacheSize(String sessionId, int size) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        httpManagement.setConnectionLimit(size);
        adminLog.logEvent
            (sessionId, 27279366, ""+size);
    }

    /**
     * Method that returns the size of the http result cache.
     * @param sessionId the session identification string.
     * @return the field value.
     */
    public int getCacheSize(String sessionId) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        return httpManagement.getConnectionLimit();
    }

    /**
     * Sets the expiration time for the files in the http result cache.
     * @param sessionId the session identification string.
     * @param time after which files in the cache shall be removed.
     */
    public void setExpirationTime(String sessionId, int time) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        httpManagement.setRequestTimeout(time);
        adminLog.logEvent
            (sessionId, 27283462, ""+time);
    }

    /**
     * Gets the expiration time for the files in the http result cache.
     * @param sessionId the session identification string.
     * @return the expiration time.
     */
    public int getExpirationTime(String sessionId) 
            throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        return httpManagement.getRequestTimeout();
    }

    /**
     * Cache cleanup by maximum age; not implemented, only prints a notice.
     * @param sessionId the session identification string.
     * @param maxAge the max time interval after which files in the cache 
     * are discarded.
     */
    public void cleanupCache(String sessionId, int maxAge) 
        throws RemoteException, ServerException 
    {
        // Validates the session but changes no cache state and writes no admin event; only a
        // console line is printed.
        serverManager.validateSession(sessionId);

        // no adminlogging
        Console.out.println("AdminMgr: Cache cleanup not implemented.");
    }

    /**
     * Method that cleans the files in the result cache.
     * @param sessionId the session identification string.
     * @param timeThreshold is the absolute date in milliseconds if absolute
     * is specified, otherwise the maximum age of cached entries in milli-
     * seconds.
     * @param absolute specifies whether timeThreshold is an absolute date.
     */
    public void cleanupCache(String sessionId, long timeThreshold, 
        boolean absolute) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        // The component takes the flag first and the threshold second, the reverse of this
        // method's parameter order.
        httpManagement.allocate(absolute, timeThreshold);
        Date d = null;
        if (absolute) {
            d = new Date(timeThreshold);   
        }

        // For an absolute threshold the Date's text is logged; otherwise milliseconds are turned
        // into hours by dividing by 3.6E6 and adding 0.5 before truncating, e.g. 5400000 ms gives
        // 1.5 + 0.5 = 2.0, logged as "2 hours".
        adminLog.logEvent
        (
            sessionId, 27287558, 
            (absolute ? ""+d : 
                ""+((int)(timeThreshold/3.6E6 + 0.5)) + " hours")
        );
    }

    /**
     * Sets the desired value for the connection timeout for the gateway's 
     * http interface.
     * @param sessionId the session identification string.
     * @param waitTime is the connection timeout value.
     */
    public void setConnectionTimeout(String sessionId, int waitTime) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        httpManagement.setBufferSize(waitTime);
        adminLog.logEvent
            (sessionId, 27353094, ""+waitTime);
    }

    /**
     * Method that returns value set for the connection timeout parameter i-
     * ncluded in the http interface configuration.
     * @param sessionId the session identification string.
     * @return value of the connection timeout parameter.
     */
    public int getConnectionTimeout(String sessionId) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        return httpManagement.getBufferSize();
    }

    /**
     * Method for checking the http interface's behavior regarding automatic
     * redirection of requests.
     * @param sessionId the session identification string.
     * @return true if http redirection is enabled, and false otherwise.
     */
    public boolean isAutoRedirectEnabled(String sessionId) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        return httpManagement.isAutoRedirectEnabled();
    }

    /**
     * Enables/disables request redirection on the http interface.
     * @param sessionId the session identification string.
     * @param enable true if the interface shall redirect requests, or false
     * otherwise.
     */
    public void enableAutoRedirect(String sessionId, boolean enable) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        httpManagement.setAutoRedirectEnabled(enable);
        adminLog.logEvent
            (sessionId, 27267078, ""+enable);
    }

    /**
     * Method that returns all HTTP services that are defined in the gateway
     * at the moment.
     * @param sessionId the session identification string.
     * @return array of interface references of the defined HTTP services.
     */
    public I_RemoteHttpService[] getServices(String sessionId) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        // Builds one wrapper per entry, in the component's order. Because wrap returns the cached
        // wrapper for an entry it has seen, repeated calls give the same remote objects; a slot is
        // null if the remote object could not be created.
        ServiceEntry[] services = httpServiceManagement.getServices();
        I_RemoteHttpService[] remoteServices = null;
        remoteServices = new I_RemoteHttpService[services.length];

        for (int i = 0; i < remoteServices.length; i++) 
        {
            remoteServices[i] = wrap(services[i]);
        }
        return remoteServices;
    }

    /**
     * Method used for adding a new HTTP servicemto the gateway.
     * @param sessionId the session identification string.
     * @param serviceName tis the name of the HTTP service.
     * @param sslEnabled whether or not ssl support is enabled for this ser-
     * vice.
     * @param useSslv2 whether or not to use sslv2, if sslEnabled.
     * @param enabledCa the collection of CA certificates relevant to the 
     * gateway's identity validation (to be used by the ssl protocol)
     * @return the service description object.
     */
    public I_RemoteHttpService createService
    (
        String sessionId, String serviceName, boolean sslEnabled, 
        boolean useSslv2, I_RemoteCACertificate[] enabledCa
    ) 
    throws RemoteException, ServerException 
    {
        // Delegates to the full overload with clientAuth fixed to false.
        return createService
            (sessionId, serviceName, sslEnabled, false, useSslv2, enabledCa);
    }

    /**
     * Method that should be used for creating HTTP services in the gateway.
     * @param sessionId the session identification string.
     * @param serviceName is the name of the new service.
     * @param sslEnabled tells whether SSL is used for the service.
     * @param sslv2Enabled tells whether the SSL server is of legacy type.
     * @param enabledCa is an array of CA certificates that will be 
     * considered valid for verifying gateway's indentity.
     */
    public I_RemoteHttpService createService
    (
        String sessionId, String serviceName, boolean sslEnabled, 
        boolean clientAuth, boolean sslv2Enabled, 
        I_RemoteCACertificate[] enabledCa
    ) 
    throws RemoteException, ServerException
    {
        // Validate current session, if not succesful -> exception.
        serverManager.validateSession(sessionId);
        ServiceEntry newService = null;
        SSLSettings sslSettingsOfNewService = new SSLSettings();
        
        VectorCertificateStore vcs = new VectorCertificateStore();
        StringBuffer sb = new StringBuffer(""); // for logging
        // Each CA wrapper is mapped back to its CertificateInfo without dropping it from the
        // wrapper tables, added to a fresh store, and its display name appended to the log text
        // with no separator. A null or empty array leaves the store empty and logs "none".
        if (enabledCa != null && enabledCa.length > 0) 
        {
            for (int i = 0; i < enabledCa.length; i++) 
            {
                CertificateInfo certInfo;
                certInfo = unwrap(enabledCa[i], false);
                vcs.addCertificate(certInfo);
                sb.append(certInfo.getDisplayName());
            }
        }
        else 
        {
            sb.append("none");
        }          

        // sslEnabled goes to the verify-peer flag, clientAuth to need-client-auth and sslv2Enabled
        // to the enabled flag; RemoteHttpServiceImpl reads these same three flags back in
        // isSSLEnabled, isSSLV2Enabled and isServerAuthenticationRequired.
        sslSettingsOfNewService.setVerifyPeer(sslEnabled);
        sslSettingsOfNewService.setNeedClientAuth(clientAuth);
        sslSettingsOfNewService.setEnabled(sslv2Enabled);
        // The store built above becomes the new service's session cache, so it holds exactly the
        // CA certificates passed in.
        sslSettingsOfNewService.setSessionCache(vcs);

        httpServiceManagement.addService(serviceName, sslSettingsOfNewService);
        // addService returns nothing, so the full list is read again and searched by name; the
        // first entry whose name equals serviceName is the one wrapped and returned.
        ServiceEntry[] tmp = httpServiceManagement.getServices();
        // Subscribers are told once the service list has changed, before the new entry is looked
        // up and logged.
        serverManager.notifyClients
            (13); // notify subscribers

        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i].getName().equals(serviceName)) {
                newService = tmp[i];
                break;
            }
        }
        adminLog.logEvent
            (
                sessionId, 27291654,
                 new Object[]{serviceName, new Boolean(sslEnabled), 
                    new Boolean(sslv2Enabled), sb.toString()}
            );
        return wrap(newService);
    }

    /**
     * Methode that is used for removing an existing HTTP service from the
     * gateway.
     * @param sessionId the session identification string.
     * @param service the interface reference to the service to be removed.
     */
    public void removeService(String sessionId, I_RemoteHttpService service) 
        throws RemoteException, ServerException 
    {
        serverManager.validateSession(sessionId);
        // The data object is first looked up without removal, since removeService needs it. The
        // wrapper mapping is dropped only after the gateway component has removed the service, so
        // if removeService throws, the wrapper stays resolvable. The name is read beforehand for
        // the log entry.
        ServiceConfig serviceConfig = unwrap(service, false);
        String serviceName = serviceConfig.getName();
        
        httpServiceManagement.removeService(serviceConfig);

        serverManager.notifyClients
            (13); // notify subscribers
        
        unwrap(service, true); // clear hashtables
        adminLog.logEvent
            (sessionId, 27295750, serviceName);
    }


    ////////////////////////////////////////////////////////////////////////
    //  CA certificate management                                         //
    ////////////////////////////////////////////////////////////////////////


    /**
     * Method that is used for getting the collection of trusted CA certif-
     * icates for server identity validation.
     * @param sessionId the session identification string.
     * @return an array of CA certificates.
     */
    public I_RemoteCACertificate[] getCACertificates(String sessionId)
        throws RemoteException, ServerException 
    {
        // Validate current session, if not succesful -> exception.
        serverManager.validateSession(sessionId);
        // Returns null, not an empty array, when there is no session manager or it holds no
        // certificates. Each element is cast to X509CertificateInfo, so any other type in the
        // store fails with ClassCastException.
        I_RemoteCACertificate[] remoteCerts = null;

        SSLSessionManager sessionCache = 
            sslManagement.getSessionManager();
        Vector certs = null;
        if(sessionCache != null)
        {
            certs = sessionCache.getCertificates();           
        }
        if (certs != null && certs.size() > 0) 
        {
            int count = certs.size();
            remoteCerts = new I_RemoteCACertificate[count];
            for(int i = 0; i < count; i++)
            {
                remoteCerts[i] = 
                    wrap((X509CertificateInfo)certs.elementAt(i));
            }
            return remoteCerts;
        }       
        return remoteCerts;
    }

    /**
     * Method that should be used for adding a new CA certificate to the ca-
     * che of trusted certificates.
     * @param certificateData is the binary encoding of the certificate.
     * @return the new CA certificate object.
     */
    public I_RemoteCACertificate createCertificate
        (String sessionId, byte[] certificateData) 
        throws RemoteException, ServerException
    {
        X509CertificateInfo certInfo = null;
        // Validate current session, if not succesful -> exception.
        serverManager.validateSession(sessionId);
        
        SSLSessionManager sessionCache = 
            sslManagement.getSessionManager();

        String aliasStub = DEFAULT_CERTIFICATE_NAME;
        // The number is one more than the current certificate count, e.g. with 2 certificates
        // stored the new alias is "CA Certificate 3". The count changes when certificates are
        // removed, so an alias can be issued again.
        String alias = aliasStub + " " + (sessionCache.getCertificates().size() + 1);
        sessionCache.importCertificate(certificateData, alias);
        serverManager.notifyClients
            (14); // notify subscribers
        adminLog.logEvent
            (sessionId, 27299846, new Object[]{alias, ""});
        // The new certificate is found by matching the alias against display names in the store;
        // findCertificateByName returns the last match.
        return wrap(findCertificateByName(alias));
    }

    /**
     * Method that is used for removing a CA certificate from the trusted c-
     * ache.
     * @param certificate the interface reference to the certificate to be 
     * removed.
     */
    public void removeCACertificate
        (String sessionId, I_RemoteCACertificate certificate) 
        throws RemoteException, ServerException 
    {
        // Validate current session, if not succesful -> exception.
        serverManager.validateSession(sessionId);
        
        SSLSessionManager sessionCache = sslManagement.getSessionManager();
        // All details are read before removeCertificate so they can still be logged afterwards.
        // The wrapper mapping is dropped only after removal succeeds, in the same order as
        // removeService.
        CertificateInfo certInfo = unwrap(certificate, false);
        String subject = certInfo.getDisplayName();
        String owner = certInfo.getSubjectName();
        String from = "" + certInfo.getNotBefore();
        String to = "" + certInfo.getNotAfter();
        sessionCache.trustCertificate(certInfo);
        serverManager.notifyClients
            (14); // notify subscribers
        unwrap(certificate, true); // clear hashtables
        adminLog.logEvent
            (
                sessionId, 27299846, 
                new Object[] {subject, owner, from, to}
            );
    }

    /**
     * Method that creates or retrieves the wrapper remote object for a CA 
     * certificate.
     * @param the original data object.
     * @return the wrapper remote CA certificate.
     */
    I_RemoteCACertificate wrap(CertificateInfo certificate)
    {
        // Both tables are created together on first use, so code that finds one present can rely
        // on the other.
        if (certificateWrappers == null) 
        {
            certificateWrappers = new Hashtable();
            certificateWrappersByRef = new Hashtable();
        }

        I_RemoteCACertificate remoteCert = 
            (I_RemoteCACertificate)certificateWrappers.get(certificate);
        // On RemoteException the failure is only printed and null is returned; nothing is cached,
        // so the next call for the same certificate tries again.
        if (remoteCert == null) 
        {
            try {
                remoteCert = new RemoteCACertificateImpl
                    (serverManager, certificate, context);
                certificateWrappers.put(certificate, remoteCert);
                // The second table is keyed by the wrapper's RemoteRef so that unwrap can match a
                // reference coming back from a client.
                certificateWrappersByRef.put
                    ((((RemoteObject)remoteCert).getRef()), remoteCert);
            }
            catch (RemoteException rex) 
            {  
                Console.out.println(
                    "AdminMgr: Internal error. Could not create remote ins" +
                    "tance of CA Certificate.");
            }
        }
        return remoteCert;
    }
    
    /**
     * Method that maps the wrapper remote object for the CA certificate o-
     * bject that it encapsulates, and removes the wrapper remote object f-
     * rom the stored collection.
     * @param the wrapper remote CA certificate.
     * @param remove defines whether the entry should be removed from remot-
     * e services hash maps.
     * @return the original data object.
     */
    CertificateInfo unwrap
        (I_RemoteCACertificate remoteCert, boolean remove)
    {
        CertificateInfo certInfo = null;
        // A wrapper passed back over RMI may arrive as a stub whose RemoteRef is not the key
        // object stored here. The keys are therefore scanned and compared with remoteEquals rather
        // than looked up directly.
        RemoteRef objectRef = ((RemoteObject)remoteCert).getRef();
        
        RemoteRef matchingRef = null;
        Iterator iterator = certificateWrappersByRef.keySet().iterator();
        while (iterator.hasNext()) 
        {
            RemoteRef curEntry = (RemoteRef)iterator.next();
            if (curEntry.remoteEquals(objectRef)) 
            {
                matchingRef = curEntry;
                break;
            }
        }

        RemoteCACertificateImpl result = (RemoteCACertificateImpl)
            certificateWrappersByRef.get(matchingRef);
        if (result != null) 
        {
            certInfo = result.getLocalCertificate();
        }

        // With remove set, both tables drop the pair, so a later wrap of the same certificate
        // creates a new remote object.
        if (remove == true) 
        {                
            certificateWrappersByRef.remove(matchingRef);
            certificateWrappers.remove(certInfo);
        }
        return certInfo;
    }

    /**
     * Method that creates or retrieves the wrapper remote object for an 
     * HTTP service.
     * @param s the original data object.
     * @return the wrapper remote HTTP service.
     */
    I_RemoteHttpService wrap(ServiceConfig s) 
    {
        // Same lazy pairing of tables as the certificate wrap. Passing this lets each service
        // wrapper wrap and unwrap certificates through the shared tables, so a certificate gets
        // one remote object across both classes.
        if (serviceWrappers == null) 
        {
            serviceWrappers = new Hashtable();
            serviceWrappersByRef = new Hashtable();
        }
        
        I_RemoteHttpService service = 
            (I_RemoteHttpService)serviceWrappers.get(s);
        
        if (service == null) 
        {
            try 
            {
                service = new RemoteHttpServiceImpl
                    (serverManager, context, this, s);
                
                serviceWrappers.put(s, service);

                serviceWrappersByRef.put
                    ((((RemoteObject)service).getRef()), service);                
            } 
            catch (Exception ex) 
            {  
                Console.out.println
                (
                    "AdminMgr: Internal error. Could not create remote " + 
                    "instance of HTTP Service."
                );
            }
        }
        return service;
    }

    /**
     * Method that maps the wrapper remote object for the HTTP service obj-
     * ect that it encapsulates, and removes the wrapper remote object fro-
     * m the stored collection.
     * @param s the wrapper remote HTTP Service.
     * @param remove defines whether the entry should be removed from remot-
     * e services hash maps.
     * @return the HTTP Service data object.
     */
    ServiceConfig unwrap(I_RemoteHttpService s, boolean remove) 
    {
        ServiceConfig service = null;
        // Matched by remoteEquals over all keys, as in the certificate unwrap, because a returned
        // wrapper may carry a different RemoteRef instance.
        RemoteRef objectRef = ((RemoteObject)s).getRef();
        RemoteRef matchingRef = null;
        
        Iterator iterator = serviceWrappersByRef.keySet().iterator();
        while (iterator.hasNext()) 
        {
            RemoteRef curEntry = (RemoteRef)iterator.next();
            if (curEntry.remoteEquals(objectRef)) 
            {
                matchingRef = curEntry;
                break;
            }
        }

        RemoteHttpServiceImpl result = (RemoteHttpServiceImpl)
            serviceWrappersByRef.get(matchingRef);
        if (result != null) 
        {
            service = result.getLocalHttpService();
        }
        // Removing both entries means a later wrap of the same ServiceConfig builds a new remote
        // wrapper.
        if (remove == true) 
        {
            serviceWrappersByRef.remove(matchingRef);
            serviceWrappers.remove(service);
        }
        return service;
    }

    /**
     * Scans every certificate without stopping at the first hit, so the last one whose display
     * name equals alias wins; returns null if none matches.
     */
    private CertificateInfo findCertificateByName(String alias)
    {
        SSLSessionManager sessionCache = 
            sslManagement.getSessionManager();   
        Vector certs = sessionCache.getCertificates();             
        CertificateInfo cert = null;
        for(int i = 0; i < certs.size(); i++)
        {
            if(((CertificateInfo)certs.elementAt(i)).getDisplayName().equals(alias))
                cert = (CertificateInfo)certs.elementAt(i);
        }   
        return cert;
    }
}
