/*
 * Handler stage that picks a proxy for each request before the base HttpHandler runs it. When the
 * request has no proxy yet and the settings are present and enabled, the host, port, user and
 * password of the first matching rule are put on the request.
 */
package com.nokia.wap.serverimpl.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The ProxyAwareRequest class applies the proxy rules to
 * <code>HttpRequest</code> objects before they are handled.
 * 
 */
public class ProxyAwareRequest extends HttpHandler {
	
	private ProxySettings proxySettings = null;
	private String host=null;

	public void setProxySettings(ProxySettings proxySettings){
		this.proxySettings = proxySettings;
	}

    /**
     * Applies the proxy configuration to the <code>HttpRequest</code> and
     * then passes it to the base implementation to handle.
     * 
     * @param request The <code>HttpRequest</code> to handle.
     * @param response The <code>HttpResponse</code> to update.
     */
    public void handleRequest(HttpRequest request, HttpResponse response) {
		applyProxy(request);
        super.handleRequest(request, response);
    }

	private void applyProxy(HttpRequest request) {
		if (!request.hasProxy()) {	// Only if the request hasn't already got type of proxy configuration
			if (proxySettings != null && proxySettings.isEnabled()) {
				try {
					URL url = new URL("http://" + request.getUrlString());
				    ProxyRule entry = proxySettings.findRule(url);
        			if (entry != null) {
						request.setProxy(entry.getProxyHost(), entry.getProxyPort(),
							entry.getUser(), entry.getPassword());
        			}
				}
				catch (MalformedURLException e) {}
			}
		}
	}

}
