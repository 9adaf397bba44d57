/*
 * Shared helpers for HTTP-related commands: getting the remote HTTP manager, and finding an HTTP
 * service or CA certificate by name. Both lookups scan linearly and compare the given name with
 * each element's remotely fetched name. They return the first match, or throw ServerException with
 * code 1 when the array is null or nothing matches, so callers never get null back.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_RemoteCACertificate;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteHttpService;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public abstract class HttpCommandBase extends CommandBase
{
    protected I_RemoteHttpManager getHttpManager( I_RemoteServerManager serverManager, String sessionId ) 
            throws ServerException, RemoteException
    {
        return serverManager.getRemoteHttpManager(sessionId);
    }

    
    protected I_RemoteHttpService getHttpService( String name, I_RemoteHttpManager httpManager, String sessionId) 
            throws ServerException, RemoteException
    {
        I_RemoteHttpService[] services = httpManager.getServices(sessionId);
        if(services!=null)
        {
            for(int i = 0; i < services.length; i++)
            {
                // equals is called on the given name, so an element whose remote name is null just
                // doesn't match. Each element costs one remote getName call until a match is
                // found.
                if(name.equals(services[i].getName(sessionId)))
                {
                    return services[i];
                }
            }
        }
        throw new ServerException( 1, 
                                   "HTTP service '" + name + "' not found.");
    }

    
    protected I_RemoteCACertificate getCaCertificate(String name, 
            I_RemoteCACertificate[] certificates, String sessionId) 
            throws ServerException, RemoteException
    {
        if(certificates!=null)
        {
            for(int i = 0; i < certificates.length; i++)
            {
                // The caller supplies the certificate array, so the caller decides which set of
                // certificates is searched.
                if(name.equals(certificates[i].getCertificateName(sessionId)))
                {
                    return certificates[i];
                }
            }
        }
        throw new ServerException(1, "CA certificate '" + name+"' not found.");
    }
    
}
