/*
 * A user's name and domain, plus a check of a given password.
 */
package com.nokia.wap.gw.admin.mgmt;

import com.nokia.wap.gw.common.ServerException;

public interface Credentials
{
	public String getDomain();
	public String getUserName();
	public boolean checkPassword( String p_password ) throws ServerException;
}
