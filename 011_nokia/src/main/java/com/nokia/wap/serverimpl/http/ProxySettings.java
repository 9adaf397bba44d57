/*
 * Declares the operations on an ordered list of proxy rules and their on/off switch.
 * ProxyAwareRequest calls isEnabled and findRule for each request, and HttpClientManager exposes
 * the instance through getProxySettings.
 */
package com.nokia.wap.serverimpl.http;

import java.net.URL;
import java.util.Enumeration;

/**
 * The interface to the rules of HTTP proxy requests.
 *
 */
public interface ProxySettings {
	
	public void setEnabled(boolean enabled);
	
	public boolean isEnabled();
	
	public Enumeration getRules();
	
	public void addRule(ProxyRule newData, ProxyRule refId)
												throws HTTPClientException;

	public ProxyRule removeRule(ProxyRule data)
											throws HTTPClientException;
	
	public void replaceRule(ProxyRule aNewRule, ProxyRule aOldRule) throws HTTPClientException;
	
	public void moveRule(ProxyRule data, ProxyRule refId) throws HTTPClientException;
	
	public ProxyRule getDefaultRule();
	
	public Enumeration getProxyAddresses();
	
	public void setRuleDomains(ProxyRule defaultRule, String[] domains) throws HTTPClientException;
	
	public ProxyRule findRule(URL aUrl);
}
