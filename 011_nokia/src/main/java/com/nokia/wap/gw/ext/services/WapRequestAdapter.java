/*
 * Adapts a SEHA Request to the WapRequest interface by forwarding each accessor to one method of
 * the wrapped Request and returning its value unchanged. The only lookups of its own are the
 * bearer, fetched from the BearerManager2 by the request's scheme, and the WSP session id, read
 * from the session metadata. Both references are fixed at construction.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.b.Metadata;
import com.nokia.wap.gw.bearermgmt.BearerAdapterHolder;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.server.Bearer;
import com.nokia.wap.server.WapRequest;

public class WapRequestAdapter implements WapRequest 
{
    private Request session;
    private BearerManager2 bearerManager;

    public WapRequestAdapter(Request session,BearerManager2 bearerManager) 
    {
        this.session = session;
        this.bearerManager = bearerManager;
    }
	
    public boolean isConnectionMode() 
	{
		return session.hasBody();
	}
	
	public int getSecureClass() 
	{
		return session.getSecurityClass();
	}
	
	public Bearer getBearerAdapter()
	{
           String scheme = session.getScheme();
           BearerAdapterHolder holder = bearerManager.getBearer(scheme);
           // A new BearerWrapper is built on every call, around whatever holder the manager
           // returns for the scheme.
           return new BearerWrapper(holder);
	}
	
	public int getUserId() 
	{
            return session.getLength();
	}
	
	public String getUserName() 
	{
		return session.getSessionKey();
	}
	
	public int getAuthenticationType() 
	{
		return session.getRetries();
	}
	
	public String getExternalUserId()
	{
		return session.getRealm();
	}
	
	public String getRemoteAddress() 
	{
		return session.getUser();
	}

        public String getMSISDN()
        {
               return session.getMsisdn();
        }
	
	public void abortRequest() 
	{
		session.abort();
	}
	
	public void setAccessLogData(String s) 
	{
		session.setHeader(s);
	}

	public int getWSPSessionId() 
	{
            Metadata meta = session.getRequestInfo().getCapabilities();
            // Without session metadata the id is reported as 0.
            if ( meta != null)
            {
                return meta.getSessionId();
            } else return 0;
        }

	public String getWTLSSessionId() 
	{
		return session.getVersion();
		}

}
