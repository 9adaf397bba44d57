package com.nokia.wap.gw.manager.snmpagent;

import com.nokia.wap.gw.admin.RemoteUserSettings;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager;
import com.nokia.wap.gw.manager.ServerManagement;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.seha.FilterStatus;

/**
 * Interface for getting various interfaces to the other components in the
 * server.
 * 
 * @see com.nokia.wap.gw.admin.RemoteUserSettings
 * @see com.nokia.wap.gw.bearermgmt.BearerManager2
 * @see com.nokia.wap.gw.ext.mgmt.ExtensionManager
 * @see com.nokia.wap.gw.proha.PushSessionControl
 * @see com.nokia.wap.gw.seha.FilterStatus
 */
public interface ManagementServices {

    /**
     * Return the sever context.
     * 
     * @return the GatewayContext object
     * 
     * @see com.nokia.wap.gw.common.GatewayContext
     */
    public GatewayContext getServerContext();

    /**
     * Return an instance of the server manager.
     * 
     * @return the ServerManagement object
     * 
     * @see com.nokia.wap.gw.manager.ServerManagement
     */
    public ServerManagement getServerManager();

    /**
     * Return an instance of the administration system.
     * 
     * @return the
     *         RemoteUserSetting object
     * 
     * @see com.nokia.wap.gw.admin.RemoteUserSettings
     */
    public RemoteUserSettings getAdministration();

    /**
     * Return an instance of the SEHA system.
     * 
     * @return the SehaManagement
     *         object
     * 
     * @see com.nokia.wap.gw.seha.FilterStatus
     */
    public FilterStatus getSeha();

    /**
     * Return an instance of the PROHA system.
     * 
     * @return the ProhaManagement object
     * 
     * @see com.nokia.wap.gw.proha.PushSessionControl
     */
    public PushSessionControl getProha();

    /**
     * Return an instance of the bearer management system.
     * 
     * @return the BearerManagement
     *         object
     * 
     * @see com.nokia.wap.gw.bearermgmt.BearerManager2
     */
    public BearerManager2 getBearerManagement();

    /**
     * Return an instance of the extension manager system.
     * 
     * @return the ExtensionManagement
     *         object
     * 
     * @see com.nokia.wap.gw.ext.mgmt.ExtensionManager
     */
    public ExtensionManager getExtensionManagement();

    /**
     * Sets the server context object.
     * 
     * @param serverContext
     *            the server context object
     * 
     * @see com.nokia.wap.gw.common.GatewayContext
     */
    public void setServerContext(GatewayContext serverContext);

    /**
     * Sets the <code>ServerManager</code> instance.
     * 
     * @param serverManager
     *            the <code>ServerManager</code> instance
     * 
     * @see com.nokia.wap.gw.manager.ServerManagement
     */
    public void setServerManager(ServerManagement serverManager);

    /**
     * Sets the <code>RemoteUserSettings</code> object.
     * 
     * @param administration
     *            the object to set
     * 
     * @see com.nokia.wap.gw.admin.RemoteUserSettings
     */
    public void setAdministration(RemoteUserSettings administration);

    /**
     * Sets the <code>FilterStatus</code> object.
     * 
     * @param seha
     *            the object to set
     * 
     * @see com.nokia.wap.gw.seha.FilterStatus
     */
    public void setSeha(FilterStatus seha);

    /**
     * Sets the <code>PushSessionControl</code> object.
     * 
     * @param proha
     *            the object to set
     * 
     * @see com.nokia.wap.gw.proha.PushSessionControl
     */
    public void setProha(PushSessionControl proha);

    /**
     * Sets the <code>BearerManager2</code> object.
     * 
     * @param bearerManagement
     *            the object to set
     * 
     * @see com.nokia.wap.gw.bearermgmt.BearerManager2
     */
    public void setBearerManagement(BearerManager2 bearerManagement);

    /**
     * Sets the <code>ExtensionManager</code> object.
     * 
     * @param extensionManagement
     *            the object to set
     * 
     * @see com.nokia.wap.gw.ext.mgmt.ExtensionManager
     */
    public void setExtensionManagement(ExtensionManager extensionManagement);
}
