/*
 * Holds the references the SNMP side uses to reach other gateway components, as plain fields with
 * matching getters and setters and no logic of its own. SnmpAgentManager creates one instance in
 * its constructor. It sets the server context during init and the six component references during
 * pause, so each getter returns null until the matching phase has run. Nothing checks the values,
 * so a component that was not registered is stored, and later returned, as null.
 */
package com.nokia.wap.gw.manager.snmpagent;

import com.nokia.wap.gw.admin.RemoteUserSettings;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager;
import com.nokia.wap.gw.manager.ServerManagement;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.seha.FilterStatus;

/**
 * The interface for getting various interfaces to the other components in the
 * server.
 */
public class ManagementServicesImpl implements ManagementServices {

	/**
	 * The server context.
	 */
	private GatewayContext serverContext;

	/**
	 * The server manager interface.
	 * 
	 * @see com.nokia.wap.gw.manager.ServerManagement
	 */
	private ServerManagement serverManager;

	/**
	 * The administration interface.
	 * 
	 * @see com.nokia.wap.gw.admin.RemoteUserSettings
	 */
	private RemoteUserSettings administration;

	/**
	 * The SEHA interface.
	 * 
	 * @see com.nokia.wap.gw.seha.FilterStatus
	 */
	private FilterStatus seha;

	/**
	 * The PROHA interface.
	 * 
	 * @see com.nokia.wap.gw.proha.PushSessionControl
	 */
	private PushSessionControl proha;

	/**
	 * The bearer management interface.
	 * 
	 * @see com.nokia.wap.gw.bearermgmt.BearerManager2
	 */
	private BearerManager2 bearerManagement;

	/**
	 * The extension management interface.
	 * 
	 * @see com.nokia.wap.gw.ext.mgmt.ExtensionManager
	 */
	private ExtensionManager extensionManagement;

	/**
	 * Default constructor.
	 */
	public ManagementServicesImpl() {
	}

	/**
	 * Return the server context.
	 * 
	 * @return the GatewayContext object
	 * 
	 * @see com.nokia.wap.gw.common.GatewayContext
	 */
	public GatewayContext getServerContext() {
		// Set during the owner's init phase, so it is available before the component references
		// that pause fills in.
		return serverContext;
	}

	/**
	 * Return an instance of the server manager.
	 * 
	 * @return the ServerManagement object
	 * 
	 * @see com.nokia.wap.gw.manager.ServerManagement
	 */
	public ServerManagement getServerManager() {
		// Holds whatever pause cast from the server-management attribute, or null before pause or
		// when that attribute was absent.
		return serverManager;
	}

	/**
	 * Return an instance of the administration system.
	 * 
	 * @return the
	 *         RemoteUserSetting object
	 * 
	 * @see com.nokia.wap.gw.admin.RemoteUserSettings
	 */
	public RemoteUserSettings getAdministration() {
		return administration;
	}

	/**
	 * Return an instance of the SEHA system.
	 * 
	 * @return the SehaManagement
	 *         object
	 * 
	 * @see com.nokia.wap.gw.seha.FilterStatus
	 */
	public FilterStatus getSeha() {
		// Callers receive exactly the object stored by setSeha, with no copy or wrapping.
		return seha;
	}

	/**
	 * Return an instance of the PROHA system.
	 * 
	 * @return the ProhaManagement object
	 * 
	 * @see com.nokia.wap.gw.proha.PushSessionControl
	 */
	public PushSessionControl getProha() {
		return proha;
	}

	/**
	 * Return an instance of the bearer management system.
	 * 
	 * @return the BearerManagement
	 *         object
	 * 
	 * @see com.nokia.wap.gw.bearermgmt.BearerManager2
	 */
	public BearerManager2 getBearerManagement() {
		// Returns the object stored by setBearerManagement, typed as BearerManager2, or null if
		// none was stored.
		return bearerManagement;
	}

	/**
	 * Return an instance of the extension manager system.
	 * 
	 * @return the ExtensionManagement
	 *         object
	 * 
	 * @see com.nokia.wap.gw.ext.mgmt.ExtensionManager
	 */
	public ExtensionManager getExtensionManagement() {
		return extensionManagement;
	}

	/**
	 * Sets the server context object.
	 * 
	 * @param serverContext
	 *            the server context object
	 * 
	 * @see com.nokia.wap.gw.common.GatewayContext
	 */
	public void setServerContext(GatewayContext serverContext) {
		// Each setter simply replaces its field. Calling it again, for example if pause runs
		// twice, overwrites the earlier reference without any check.
		this.serverContext = serverContext;
	}

	/**
	 * Sets the <code>ServerManager</code> instance.
	 * 
	 * @param serverManager
	 *            the <code>ServerManager</code> instance
	 * 
	 * @see com.nokia.wap.gw.manager.ServerManagement
	 */
	public void setServerManager(ServerManagement serverManager) {
		// Passing null clears the reference, and later getServerManager calls return null.
		this.serverManager = serverManager;
	}

	/**
	 * Sets the <code>RemoteUserSettings</code> object.
	 * 
	 * @param administration
	 *            the object to set
	 * 
	 * @see com.nokia.wap.gw.admin.RemoteUserSettings
	 */
	public void setAdministration(RemoteUserSettings administration) {
		this.administration = administration;
	}

	/**
	 * Sets the <code>FilterStatus</code> object.
	 * 
	 * @param seha
	 *            the object to set
	 * 
	 * @see com.nokia.wap.gw.seha.FilterStatus
	 */
	public void setSeha(FilterStatus seha) {
		this.seha = seha;
	}

	/**
	 * Sets the <code>PushSessionControl</code> object.
	 * 
	 * @param proha
	 *            the object to set
	 * 
	 * @see com.nokia.wap.gw.proha.PushSessionControl
	 */
	public void setProha(PushSessionControl proha) {
		this.proha = proha;
	}

	/**
	 * Sets the <code>BearerManager2</code> object.
	 * 
	 * @param bearerManagement
	 *            the object to set
	 * 
	 * @see com.nokia.wap.gw.bearermgmt.BearerManager2
	 */
	public void setBearerManagement(BearerManager2 bearerManagement) {
		this.bearerManagement = bearerManagement;
	}

	/**
	 * Sets the <code>ExtensionManager</code> object.
	 * 
	 * @param extensionManagement
	 *            the object to set
	 * 
	 * @see com.nokia.wap.gw.ext.mgmt.ExtensionManager
	 */
	public void setExtensionManagement(ExtensionManager extensionManagement) {
		// This is the last reference pause sets, after the bearer management one. The order has no
		// effect here because the fields are independent.
		this.extensionManagement = extensionManagement;
	}
}
