/*
 * Keeps one service's settings as plain string fields in memory. Each getter returns its field,
 * each setter overwrites one field, and the session id passed to every method is never read. No
 * method is synchronized and nothing is written elsewhere, so the values last only as long as this
 * object. Most setters write the field their getter reads, so check the setter bodies before
 * pairing them.
 */
package com.nokia.wap.gw.admin.mgmt.impl;

import com.nokia.wap.gw.admin.mgmt.ServiceSettings;

public class ServiceSettingsImpl implements ServiceSettings
{
		
	/**
	 * Every field starts with the literal in its initializer and keeps it until a setter replaces
	 * it, so a fresh instance always reports the same starting values.
	 */
	private String configuration = "Konfiguraatio" ;
	private String description = "Descriptio";
	private String serviceName = "Palvelun nimi";
	private String url = "http://gfdgdfghdfhgjkdghdf";
	private String level = "2";
	private String mode = "1";
	private String accountNumber = "56273645252";
	private String address = "129.423.423.543";
	private String timeout = "2";
	private String retries = "2";
	private String index = "2";
	private String nickname = "kissa";
	private String owner = "elikko";
	private String phoneNumber = "45326452364";	
	private String contact ="542398542983";
	
	/**
	 * The explicit super() only runs Object's constructor. The field initializers run after it, so
	 * every field holds its starting literal once construction returns.
	 */
	public ServiceSettingsImpl() {
		super();
	}
	
	/**
	 * Getters return the stored reference as is, which may be null if a setter was given null.
	 */
	public String getConfiguration(String p_sessionId)
	{
		return configuration;
	}
	public String getDescription(String p_sessionId)
	{
		return description;
	}
	public String getServiceName(String p_sessionId)
	{
		return serviceName;
	}
	public String getUrl(String p_sessionId)
	{
		return url;
	}
	public String getLevel(String p_sessionId)
	{
		return level;
	}
	public String getMode(String p_sessionId)
	{
		return mode;
	}
	public String getAccountNumber(String p_sessionId)
	{
		return accountNumber;
	}
	public String getAddress(String p_sessionId)
	{
		return address;
	}
	public String getTimeout(String p_sessionId)
	{
		return timeout;
	}
	public String getRetries(String p_sessionId)
	{
		return retries;
	}
	public String getIndex(String p_sessionId)
	{
		return index;
	}
	public String getNickname(String p_sessionId)
	{
		return nickname;
	}
	public String getOwner(String p_sessionId)
	{
		return owner;
	}
	public String getPhoneNumber(String p_sessionId)
	{
		return phoneNumber;
	}
	public String getContact(String p_sessionId)
	{
		return contact;
	}
	/**
	 * Setters do no validation or trimming, so settings that look numeric, such as level, retries
	 * or index, may hold any text.
	 */
	public void setConfiguration(String p_sessionId, String p_settings)
	{
		configuration = p_settings;
	}
		/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setDescription(String, String)
	 */
	public void setDescription(String p_sessionId, String p_settings)
	{
		description = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setServiceName(String, String)
	 */
	public void setServiceName(String p_sessionId, String p_settings)
	{
		serviceName = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setUrl(String, String)
	 */
	public void setUrl(String p_sessionId, String p_settings)
	{
		// The URL is stored as text without parsing, so a malformed value is accepted and later
		// returned unchanged.
		url = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setLevel(String, String)
	 */
	public void setLevel(String p_sessionId, String p_settings)
	{
		level = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setMode(String, String)
	 */
	public void setMode(String p_sessionId, String p_settings)
	{
		mode = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setAccountNumber(String, String)
	 */
	public void setAccountNumber(String p_sessionId, String p_settings)
	{
		accountNumber = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setAddress(String, String)
	 */
	public void setAddress(String p_sessionId, String p_settings)
	{
		address = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setRetries(String, String)
	 */
	public void setRetries(String p_sessionId, String p_settings)
	{
		retries = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setIndex(String, String)
	 */
	public void setIndex(String p_sessionId, String p_settings)
	{
		index = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setNickname(String, String)
	 */
	public void setNickname(String p_sessionId, String p_settings)
	{
		nickname = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setOwner(String, String)
	 */
	public void setOwner(String p_sessionId, String p_settings)
	{
		owner = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setPhoneNumber(String, String)
	 */
	public void setPhoneNumber(String p_sessionId, String p_settings)
	{
		phoneNumber = p_settings;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ServiceSettings#setContactAddress(String, String)
	 */
	public void setContactAddress(String p_sessionId, String p_settings)
	{
		// This is the setter that changes what getContact returns.
		contact = p_settings;
	}
	/**
	 * Sets the value returned by getTimeout.
	 */
	public void setContact(String p_sessionId, String p_settings)
	{
		timeout = p_settings;
	}
}
