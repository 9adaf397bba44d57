/*
 * Wraps remote server certificates and keeps each wrapper in a class-wide table keyed by
 * certificate name. Repeated calls to wrap for the same name return the same wrapper object, with
 * its remote reference and name refreshed. The name is stored during update, so getName never
 * makes a remote call.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteServerCertificate;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * A wrapper for an administered server certificate object.
 * 
 *
 */
public class ServerCertificateWrapper {
   
    private I_RemoteServerCertificate certificate;

		/* The name of this certificate */
    private String name;

    /**
     * Shared by all wrappers and keyed by name. Entries are only added or replaced, never removed.
     * Hashtable rejects null, so a null name makes put throw NullPointerException.
     */
    private static Hashtable cache = new Hashtable();

    ServerCertificateWrapper( I_RemoteServerCertificate certificate, String target) throws RemoteException, ServerException {
        // update must run first, because it sets the name used as the cache key.
        update( this, certificate, target );
        cache.put(name, this);
    }

    static ServerCertificateWrapper[] wrap(I_RemoteServerCertificate[] certs, String target) throws RemoteException, ServerException  {
        // A null array gives null, and an empty array gives an empty result.
        if(certs == null)
            return null;

        ServerCertificateWrapper[] wrapped = new ServerCertificateWrapper[certs.length];
        for(int i = 0; i < certs.length;i++) {
            // Each certificate's name is fetched remotely for the lookup, and update fetches it
            // again.
            ServerCertificateWrapper wrapper = (ServerCertificateWrapper)cache.get(certs[i].getName(target));
            if(wrapper != null) {
                update(wrapper, certs[i], target);
                    
                // Stores the wrapper again under the name update just read.
                cache.put(wrapper.getName(), wrapper);
            } else
                wrapper = new ServerCertificateWrapper( certs[i], target );
            wrapped[i] = wrapper;
        }
        return wrapped;
    }

    /**
     * For internal use only.
     */
    /* package */ String getName() { return name; }

    I_RemoteServerCertificate getCertificate() {
       return certificate;
    }
    
    private static void update(ServerCertificateWrapper wrapper, I_RemoteServerCertificate certificate, String target) throws RemoteException, ServerException {
        wrapper.certificate = certificate;
        wrapper.name = certificate.getName( target );
     }
}
