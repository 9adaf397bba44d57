/*
 * Credentials built from a stored attachment: the attachment's name becomes the user name and its
 * data is kept as the stored password hash.
 */
package com.nokia.wap.gw.admin.mgmt.impl;

import com.nokia.wap.gw.admin.mgmt.Credentials;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.ShaDigest;
import com.nokia.wap.gw.usermgmt.Attachment;

import java.security.MessageDigest;

public class CredentialsImpl implements Credentials
{
	private String userName;
	private byte[] passwordHash;
	
	public CredentialsImpl( Attachment p_anAttachment )
	{
		userName = p_anAttachment.getName();
		passwordHash = p_anAttachment.getData();
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.Credentials#getDomain()
	 */
	public String getDomain()
	{
		return "";
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.Credentials#getUserName()
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * @see com.nokia.wap.gw.admin.mgmt.Credentials#checkPassword(String)
	 */
	public boolean checkPassword( String p_password )
		throws ServerException
	{
		ShaDigest digest = new ShaDigest();
		// The candidate password is hashed with ShaDigest.digestString, as createSession in
		// ManagementSessionFacadeImpl also does, and MessageDigest.isEqual compares the two byte
		// arrays. A null on either side returns false before any comparison happens.
		byte[] shaFromPasswordCompare = digest.digestString(p_password);
		if (shaFromPasswordCompare != null && passwordHash != null
			&& MessageDigest.isEqual(shaFromPasswordCompare, passwordHash))
		{
			return true;
		} 
		else
		{
			return false;
		}
	}
}
