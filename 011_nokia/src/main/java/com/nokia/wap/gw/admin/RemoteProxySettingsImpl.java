/*
 * Server-side remote object that lets an administration client read and change the gateway's HTTP
 * proxy configuration. Every method first passes the caller's session id to the shared server
 * manager, then works on the ProxySettings object supplied at construction. The two methods that
 * change settings record an event in the admin session log; the read methods log nothing.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.http.ProxyRule;
import com.nokia.wap.serverimpl.http.ProxySettings;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

public class RemoteProxySettingsImpl extends UnicastRemoteObject
    implements I_RemoteProxySettings {

	private RemoteServerManagerImpl serverManager;
	private SessionLogger adminLog;
	
	private GatewayContext serverConfig;
	private ProxySettings proxyManager;


	public RemoteProxySettingsImpl(RemoteServerManagerImpl sm,
			GatewayContext gc, ProxySettings ind) throws RemoteException {
		super();
		proxyManager = ind;
		serverManager = sm;
		serverConfig = gc;

		// The log is fetched once from the server manager and reused, so the manager must already
		// be able to supply it when this constructor runs.
		adminLog = serverManager.getAdminLog();
	}

    public void setProxySettings (String sid, String host, int port,
        String user, String password, String[] domains)
        throws RemoteException, ServerException {
        
        // Validation comes before any change, so a call that does not return normally leaves the
        // proxy rules untouched and logs nothing.
        serverManager.validateSession(sid);
        ProxyRule rule = new ProxyRule(null, host, port, user, password);        
        // Builds one rule from the given host, port and credentials (null as its first value) and
        // hands it to the settings with the domain list.
        proxyManager.setRuleDomains(rule, domains);
        adminLog.logEvent(sid, 27271174, null);
    }

    public void enableProxy (String sid, boolean enabled) 
        throws RemoteException, ServerException {

        serverManager.validateSession(sid);
    	proxyManager.setEnabled(enabled);
        // The boolean is appended to an empty string, so the log detail is "true" or "false".
        adminLog.logEvent(sid, 27275270, enabled+"");
    }

    public boolean isProxyEnabled(String sid)
        throws RemoteException, ServerException {
        
        serverManager.validateSession(sid);
        return proxyManager.isEnabled();
    }

    public String [] getDirectDomains (String sid) 
        throws RemoteException, ServerException {

        serverManager.validateSession(sid);
        // Copies the enumeration into an array. When getProxyAddresses yields nothing, the result
        // is an empty array, not null.
        Enumeration g = proxyManager.getProxyAddresses();
        Vector v = new Vector();
        while (g.hasMoreElements()) {
            v.addElement(g.nextElement());
        }
        String[] r = new String[v.size()];
        v.copyInto(r);
        return r;
    }

    public String getHost (String sid) 
        throws RemoteException, ServerException {

        serverManager.validateSession(sid);
        // All four getters read the default rule, not the per-domain rules.
        return proxyManager.getDefaultRule().getProxyHost();
    }

    public int getPort (String sid) 
        throws RemoteException, ServerException {

        serverManager.validateSession (sid);
        return proxyManager.getDefaultRule().getProxyPort();
    }

    public String getUsername (String sid) 
        throws RemoteException, ServerException {

        serverManager.validateSession(sid);
        return proxyManager.getDefaultRule().getUser();
    }

    public String getPassword (String sid) 
        throws RemoteException, ServerException {

        serverManager.validateSession(sid);
        return proxyManager.getDefaultRule().getPassword();
    }
}
