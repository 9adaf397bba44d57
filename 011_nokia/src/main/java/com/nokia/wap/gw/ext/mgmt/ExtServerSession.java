/*
 * A loaded extension as the servlet host and the extension services see it; ExtensionHolder
 * implements it. The register methods record what the extension registered so that it is
 * unregistered when the extension's resources are released.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.util.Properties;

public interface ExtServerSession
{
	public String getName();

	public String getServletInfo();

	public boolean isAvailable();

	public Properties getInitArgs();

	public void addAccessLogWriter(Object accessLogWriter);

	public void addListener(Object alarmListener);

	public boolean setAuthModule(Object authenticationModule);

	public void setLogWriter(Object logWriter);

	public void setLogObject(Object logObject);

	// What the administration (RemoteExtensionImpl) reads and edits.
	public String getClassName();

	public String getClassPath();

	public int getType();

	public int setInitArg(String name, String value);

	public int removeInitArg(String name);
}
