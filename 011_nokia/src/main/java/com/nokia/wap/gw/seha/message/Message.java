/*
 * Declares the accessors a message offers for both sides of an exchange. Request data includes
 * method, target, host, path, query, body and headers. Settings include authorization, referer,
 * user agent and security. Response data includes reason, version, status, realm and length.
 */
package com.nokia.wap.gw.seha.message;

import java.util.Enumeration;

//------------------------------------------------------------------------------
public interface Message extends Response
//------------------------------------------------------------------------------
{
//-------------------------------------
// Public methods of Request
//-------------------------------------

	public String getMethod();

	public String getTarget();

	public byte[] getBody();

	public String getHost();

	public String getPath();

	public String getQuery();

	public String[] getHeaders(String name);

	public Enumeration getHeaderNames();

	public void setAuthorization(String credentials);

	public void setReferer(String referer);

	/**
	 * Sets the client's identification.
	 */
	public void setUserAgent(String userAgent);

	public int getTransactionId();

	public int getMode();

	public String getProtocol();

	public void setSecure(boolean secure);

	/**
	 * Returns true if the request is a secure request.
	 */
	public boolean isSecure();

//-------------------------------------
// Public methods of Response
//-------------------------------------

	public String getReason();

	public String getVersion();

	public int getStatus();

	public String getRealm();

	public int getLength();

} // end of Message
