/*
 * String-valued settings of one service, each with a getter and a setter keyed by session id.
 * ServiceSettingsImpl keeps them as plain fields and ignores the session id. The setter names do
 * not map one to one onto the getters: in ServiceSettingsImpl, setContactAddress is the setter
 * that changes what getContact returns, so check which field a setter writes before relying on it.
 */
package com.nokia.wap.gw.admin.mgmt;

public interface ServiceSettings{
	public String getConfiguration(String p_sessionId);
	public String getDescription(String p_sessionId);
	public String getServiceName(String p_sessionId);
	public String getUrl(String p_sessionId);
	public String getLevel(String p_sessionId);
	public String getMode(String p_sessionId);
	public String getAccountNumber(String p_sessionId);
	public String getAddress(String p_sessionId);
	public String getTimeout(String p_sessionId);
	public String getRetries(String p_sessionId);
	public String getIndex(String p_sessionId);
	public String getNickname(String p_sessionId);
	public String getOwner(String p_sessionId);
	public String getPhoneNumber(String p_sessionId);
	public String getContact(String p_sessionId);
	
	/**
	 * Each setter takes the new value as p_settings; the implementation stores the reference as
	 * given, including null.
	 */
	public void setConfiguration(String p_sessionId, String p_settings);
	public void setDescription(String p_sessionId, String p_settings);
	public void setServiceName(String p_sessionId, String p_settings);
	public void setUrl(String p_sessionId, String p_settings);
	public void setLevel(String p_sessionId, String p_settings);
	public void setMode(String p_sessionId, String p_settings);
	public void setAccountNumber(String p_sessionId, String p_settings);
	public void setAddress(String p_sessionId, String p_settings);
	public void setContact(String p_sessionId, String p_settings);
	public void setRetries(String p_sessionId, String p_settings);
	public void setIndex(String p_sessionId, String p_settings);
	public void setNickname(String p_sessionId, String p_settings);
	public void setOwner(String p_sessionId, String p_settings);
	public void setPhoneNumber(String p_sessionId, String p_settings);
	public void setContactAddress(String p_sessionId, String p_settings);
}
