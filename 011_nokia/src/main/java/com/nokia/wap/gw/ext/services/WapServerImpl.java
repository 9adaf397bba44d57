/*
 * Exposes the WAP server to one extension by forwarding almost every call to a shared
 * ExtensionRegistry, tagging log lines with the name of the extension's ExtServerSession.
 * Registration of extension services is the only logic here. A fixed set of interface names is
 * routed to type-checked registry methods, and when the registry accepts an instance the session
 * is told as well, so both sides stay in step. A missing session makes registration refuse
 * outright and makes logging fall back to a placeholder sender.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.ext.mgmt.ExtServerSession;
import com.nokia.wap.server.AckListener;
import com.nokia.wap.server.WapServer;
import com.nokia.wap.server.WapServerStatusListener;
import com.nokia.wap.server.extension.AuthenticationModule;

import java.util.Enumeration;

import javax.servlet.Servlet;

/**
 * An implementation class of com.nokia.wap.server.WapServer interface.
 * This class provides extensions access to the WAP Server where they can use services
 * including registration for various types of extensions, status listeners and acknowledgement listeners.
 * <b>Note:</b>This is not a thread safe class.
 *
 */
public class WapServerImpl implements WapServer
{
    private ExtensionRegistry registry;
    /**
     * May be null; the code treats a null session as an extension with no known identity.
     */
    private ExtServerSession mgmtContext;

    /**
     * Constructs an implementation for <code>com.nokia.wap.server.WapServer</code> interface given an <code>ExtServerSession</code> and <code>ExtensionRegistry</code> instances.
     *
     * @param session
     * @param registry
     */
    public WapServerImpl(ExtServerSession session,ExtensionRegistry registry)
    {
        this.mgmtContext=session;
        this.registry = registry;
    }

    /**
     * Logs messages from extensions into WAP server log.
     *
     * @param level
     * @param msg
     */
    public void log(int level, String msg){
        if(mgmtContext!=null) {
            // The session name becomes the sender label, so log lines can be traced to the
            // extension that wrote them; the registry translates the level.
            registry.logMessage(mgmtContext.getName(),level,msg);
        }
        else{
            registry.logMessage("Unknown",level,msg);
        }

    }

    /**
     * Registers acknowledgement listener from extensions, if one is correctly registered returns true, otherwise false.
     *
     * @param client_servlet
     * @param listener
     * @return <code>true</code> if registered correctly; otherwise <code>false</code>.
     */
    public boolean registerAckListener(Servlet client_servlet, AckListener listener){
        // Fails when the extension manager does not know the servlet or when the listener is null.
        return registry.addAckListener(client_servlet, listener);
    }

    /**
     * Unregisters a registered acknowledgement listener.
     *
     * @param client_servlet
     * @return <code>true</code> if unregistered correctly;otherwise <code>false</code>.
     */
    public boolean unRegisterAckListener(Servlet client_servlet){
        return registry.removeAckListener(client_servlet);
    }

    /**
     * Registers status listener from extensions.
     *
     * @param listener
     * @return <code>true</code> if registered correctly; otherwise <code>false</code>.
     * @see WapServerStatusListener
     */
    public boolean registerStatusListener(WapServerStatusListener listener){
        return registry.addStatusListener(listener);
    }

    /**
     * Unregisters an already registered status listener.
     *
     * @param listener
     * @return <code>true</code> if unregistered correctly; otherwise <code>false</code>.
     */
    public boolean unRegisterStatusListener(WapServerStatusListener listener){
        return registry.removeStatusListener(listener);
    }
    /**
     * This can be used to register any form of extension service that the WAP server supports.
     *
     * @param interfaceName
     * @param instance
     * @return <code>1</code> if registration successful;otherwise integer positive value depending on status.
     */
    public int registerExtensionService(String interfaceName, Object instance){
        // status codes: 1 registered, 2 rejected, 3 failed, 4 wrong type
        if(mgmtContext==null){
            // Without a session nothing is registered, not even in the registry, and the caller
            // gets 2.
            return 2;

        }
        // interfaceName must be non-null, since equals is called on it before any other check.
        if(interfaceName.equals("com.nokia.wap.server.extension.AccessLogWriter")){
            int status = registry.registerAccessLogWriter(instance);
            // The session records the instance only after the registry accepted it with 1, so a
            // rejected or wrong-typed object never reaches the session.
            if(status == 1) mgmtContext.addAccessLogWriter(instance);
            return status;

        }
        if(interfaceName.equals("com.nokia.wap.server.extension.AlarmHandler")){
            int status = registry.registerAlarmHandler(instance);
            if(status == 1) mgmtContext.addListener(instance);
            return status;
        }
        if(interfaceName.equals("com.nokia.wap.server.extension.AuthenticationModule")){
            // The authentication module skips the registry: only the session holds it, and the
            // type check here gives 4 for an object of the wrong type.
            if(instance instanceof AuthenticationModule){
                if(mgmtContext.setAuthModule(instance)) {
                    return 1;
                }
                else {
                    return 3;
                }
            }else{
                return 4;
            }
        }
        if(interfaceName.equals("com.nokia.wap.server.ota.Provisioning")){
            int status = registry.registerProvisioning(instance);
            if(status == 1) mgmtContext.setLogWriter(instance);
            return status;
        }
        if(interfaceName.equals("com.nokia.wap.server.ota.I_KeywordHandler")){
            int status = registry.registerKeywordHandler(instance);
            if(status == 1) mgmtContext.setLogObject(instance);
            return status;
        }
        // Any other name, including the push gateway, goes to the registry's generic path, which
        // accepts a single extension per registry and answers 2 for later ones.
        return registry.registerExtension(interfaceName, instance);
    }

    /**
     * This can be used to access already registered WAP Server Gateway's internal extensions.
     *
     * @param interfaceName
     * @param version
     * @return the registered instance of "com.nokia.wap.server.ppg.PushGateway", "com.nokia.wap.server.ota.Provisioning"
     * or "com.nokia.wap.server.ota.I_KeywordHandler" for those names, the registered extension for its name; else <code>null</code>.
     */
    public Object queryInterface(String interfaceName, String version){
        // The version argument is passed along, but the registry's lookup does not use it.
        return registry.lookupInterface(interfaceName,version);
    }

    /**
     * Returns all interface providers that are supported by WAP Server.
     *
     * @return an Enumeration of the providers; may be <code>null</code>.
     */
    public Enumeration getProviders(String interfaceName){
        // With the registry shown, this is always null.
        return registry.getProviders(interfaceName);
    }

    /**
     * Returns the major version of this WAP Server extension.
     *
     * @return Major version important for extension compatibility.
     */
    public int getMajorVersion(){
        return registry.getMajorVersion();
    }

    /**
     * Returns the minor version of this WAP Server.
     *
     * @return Minor version just for informational purposes.
     */
    public int getMinorVersion(){
        return registry.getMinorVersion();
    }

}
