/*
 * Exposes gateway administration over Java RMI. The constructor takes management services from the
 * gateway context's attribute holder, wraps each one in a remote sub-manager that is given this
 * object, and then starts a refresh thread and a message poller. Most public operations first pass
 * the caller's session id through validateSession, which looks it up in the table filled by
 * addSession, and then either act on the server manager or return a sub-manager. Attached remote
 * UIs receive integer refresh codes through notifyClients, and the poller turns routed channel 3
 * and alarm messages into such codes.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.common.AttributeHolder;
import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager;
import com.nokia.wap.gw.manager.ProductInfo;
import com.nokia.wap.gw.manager.ServerManagement;
import com.nokia.wap.gw.manager.snmpagent.SnmpAgentController;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.security.SecurityConstants;
import com.nokia.wap.gw.seha.FilterStatus;
import com.nokia.wap.gw.seha.auth.AuthEntryPool;
import com.nokia.wap.gw.seha.auth.AuthStateHolder;
import com.nokia.wap.gw.seha.session.SessionManagement;
import com.nokia.wap.gw.seha.terminal.ProxyStatusProvider;
import com.nokia.wap.gw.seha.terminal.RadiusProxyConfig;
import com.nokia.wap.gw.usermgmt.Attachment;
import com.nokia.wap.gw.usermgmt.UserDatabase2;
import com.nokia.wap.gw.usermgmt.UserManagerInterface;
import com.nokia.wap.gw.util.license.LicenseManagement;
import com.nokia.wap.gw.util.log.LogConfig;
import com.nokia.wap.gw.util.messaging.Message;
import com.nokia.wap.gw.util.messaging.MessageQueue;
import com.nokia.wap.gw.util.messaging.MessageRouter;
import com.nokia.wap.serverimpl.http.HttpClientControl;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.CookieProxyManagement;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Calling the UnicastRemoteObject constructor through super() exports the instance as soon as it
 * is built, so RMI calls can arrive on other threads while later fields are still being set.
 */
public class RemoteServerManagerImpl extends UnicastRemoteObject implements I_RemoteServerManager {

    /**
     * validateSession accepts this id only for calls that do not come in through RMI, and it
     * returns no session object for it; doPriviledgedShutdown logs under it.
     */
    public static final transient String NO_SESSION = "NONE"; // Session id used when no session applies


    private Vector /* I_RemoteUI */ attachedUis;    // Used for posting event callbacks (refresh calls)
    private Hashtable /* keys = sessionIds, values = I_RemoteUI */ uiRegistry;    // Concrete administrative sessions are mapped to the corresponding remote UIs
    /**
     * Every read and write synchronizes on the table itself; an id that is missing here fails
     * validation with code 12003.
     */
    private Hashtable /* keys = sessionIds, values = ManagementSessionImpls */ sessions;
    GatewayContext m_ctx;
    /**
     * The field is static, so every instance shares it, and each construction replaces it;
     * setHandleAlarmMessages checks it for null because it is set only in the constructor.
     */
    static RefreshThread refresher;
    private MessagePoller messagePoller;

    ServerManagement m_serverMgr;
    UserManagerInterface m_userMgr;
    UserDatabase2 m_accessControl;
    CookieProxyManagement m_cookieMgr;
    /**
     * Holds the remote and WAP administration flags, plus the host (label) and port (count) used
     * to find the push gateway manager.
     */
    RemoteUserSettings m_adminMgr;
    SessionLogger m_log;
    RemoteAccessControlImpl m_remoteAccessControl;
    RemoteAlarmManagerImpl m_remoteAlarmMgr;
    RemoteBearerManagerImpl m_remoteBearerMgr;
    RemoteConfigManagerImpl m_remoteConfigMgr;
    RemoteExtensionManagerImpl m_remoteExtensionMgr;
    RemoteLicenseManagerImpl m_remoteLicenseMgr;
    RemoteLogManagerImpl m_remoteLogMgr;
    RemoteSecurityManagerImpl m_remoteSecurityMgr;
    RemoteSNMPManagerImpl m_remoteSNMPMgr;
    RemoteStatisticsManagerImpl m_remoteStatMgr;
    RemoteUserManagerImpl m_remoteUserMgr;
    RemoteCookieProxyManagementImpl m_remoteCookieMgr;
    RemoteHttpManagerImpl m_remoteHttpMgr;
    RemoteContentManagerImpl m_remoteContentMgr;
    RemoteRadiusProxyManagerImpl m_remoteRadiusProxyMgr;
    RemoteAuthenticationManagerImpl m_remoteAuthenticationMgr;

    /**
     * Read by MessagePoller for every channel 2 message; while it is false, alarms cause no
     * refresh.
     */
    static boolean handleAlarmMessages = true;

    /**
     * Each service is fetched by its interface name string and cast to a concrete type, so an
     * attribute of another type raises ClassCastException here. The shared services are read
     * before the sub-managers that take them are built, and the two threads start last, after
     * every field is set.
     */
    public RemoteServerManagerImpl(GatewayContext ctx) throws RemoteException, IOException, ServerException {
        super();
        attachedUis = new Vector();
        uiRegistry = new Hashtable();
        sessions = new Hashtable();

        m_ctx = ctx;
        AttributeHolder ah = m_ctx.getAttributes();
        m_serverMgr = (ServerManagement) ah.getAttribute("com.nokia.wap.gw.manager.I_ServerManagement");
        m_userMgr = (UserManagerInterface) ah.getAttribute("com.nokia.wap.gw.usermgmt.I_UserManagement");
        m_cookieMgr = (CookieProxyManagement) ah.getAttribute("com.nokia.wap.serverimpl.seha.filter.cookieproxy.I_CookieProxyManagement");
        m_accessControl = (UserDatabase2) ah.getAttribute("com.nokia.wap.gw.usermgmt.I_AccessControl");
        m_adminMgr = (RemoteUserSettings) ah.getAttribute("com.nokia.wap.gw.admin.I_AdministrationManagement");
        // The logger receives this manager so it can log events per session id.
        m_log = new SessionLogger(this, m_ctx.getLogger());
        m_remoteAccessControl = new RemoteAccessControlImpl(this, m_ctx, m_accessControl);
        m_remoteAlarmMgr = new RemoteAlarmManagerImpl(this, m_ctx);
        m_remoteBearerMgr = new RemoteBearerManagerImpl(this, m_ctx,
         (BearerManager2) ah.getAttribute("com.nokia.wap.gw.bearermgmt.I_BearerManagement"));

        m_remoteConfigMgr = new RemoteConfigManagerImpl(this,
                                                        m_ctx,
                                                        m_serverMgr,
                                                        (FilterStatus) ah.getAttribute("com.nokia.wap.gw.seha.I_SehaManagement"),
                                                        (SessionManagement) ah.getAttribute("com.nokia.wap.gw.seha.session.I_SessionManagement"),
                                                        (PushSessionControl) ah.getAttribute("com.nokia.wap.gw.proha.I_ProhaManagement"),
                                                        (LicenseManagement) ah.getAttribute("com.nokia.wap.gw.util.license.I_LicenseManagement")
                                                        );
        m_remoteExtensionMgr = new RemoteExtensionManagerImpl(this,
                                                              m_ctx,
                                                              (ExtensionManager) ah.getAttribute("com.nokia.wap.gw.ext.mgmt.I_ExtensionManagement"),
                                                              (HttpClientControl) ah.getAttribute("com.nokia.wap.serverimpl.http.I_HTTPManagement"));
        m_remoteLicenseMgr = new RemoteLicenseManagerImpl(this,
         m_ctx, (LicenseManagement) ah.getAttribute("com.nokia.wap.gw.util.license.I_LicenseManagement"));
        m_remoteLogMgr = new RemoteLogManagerImpl(this, m_ctx, (LogConfig) m_ctx.getLogger());
        m_remoteSecurityMgr = new RemoteSecurityManagerImpl(this,
                                                            m_ctx,
                                                            (SecurityConstants) ah.getAttribute("com.nokia.wap.gw.security.I_SecurityManagement"));
        m_remoteSNMPMgr = new RemoteSNMPManagerImpl(this,
         m_ctx, (SnmpAgentController) ah.getAttribute("com.nokia.wap.gw.manager.snmp.I_SnmpAgentManagement"));
        m_remoteStatMgr = new RemoteStatisticsManagerImpl(this, m_ctx, m_ctx.getStatistics());
        m_remoteUserMgr = new RemoteUserManagerImpl(this, m_ctx, m_userMgr);
        m_remoteCookieMgr = new RemoteCookieProxyManagementImpl(this, m_ctx, m_cookieMgr);
        m_remoteHttpMgr = new RemoteHttpManagerImpl(this, m_ctx);
        m_remoteContentMgr = new RemoteContentManagerImpl(this,
                                                          m_ctx,
                                                          (FilterStatus) ah.getAttribute("com.nokia.wap.gw.seha.I_SehaManagement"));
        m_remoteRadiusProxyMgr = new RemoteRadiusProxyManagerImpl(this,
                                                                  m_ctx,
                                                                  (RadiusProxyConfig)
                                                                  ah.getAttribute("com.nokia.wap.gw.seha.terminalid.I_TerminalIdManagement"),
                                                                  (ProxyStatusProvider)
                                                                  ah.getAttribute("com.nokia.wap.gw.seha.terminalid.I_TerminalIdService"));
        m_remoteAuthenticationMgr = new RemoteAuthenticationManagerImpl(this,
                                                                        m_ctx,
                                                                        (AuthStateHolder)
                                                                        ah.getAttribute("com.nokia.wap.gw.seha.auth.I_AuthenticationManagement"),
                                                                        (AuthEntryPool)
                                                                        ah.getAttribute("com.nokia.wap.gw.seha.auth.I_AuthModuleManagement"));

        // RefreshThread.run broadcasts its current value once when the thread starts; later
        // broadcasts happen through update.
        refresher = new RefreshThread(this);
        refresher.start();
        // The alarm manager serves as the message router; the poller subscribes its own queue to
        // channels 3 and 2.
        messagePoller = new MessagePoller(this, m_ctx.getAlarmManager());
        messagePoller.start();

    }

    /**
     * A second put with the same id replaces the earlier session.
     */
    void addSession(String sessionId, ManagementSessionImpl m) {
        synchronized (sessions) {
            sessions.put(sessionId, m);
        }
    }

    boolean isRemoteAdministrationAllowed() {
        // The remote administration flag is the admin settings' enabled state; validateSession
        // consults it for remote sessions.
        return m_adminMgr.isEnabled();
    }

    void setRemoteAdministrationAllowed(boolean val) {
        // The new value is stored before code 18 is broadcast, so UIs that refresh read the new
        // setting.
        m_adminMgr.setEnabled(val);
        notifyClients(18);
    }

    boolean isWapAdministrationAllowed() {
        // Reports the admin settings' locked state as the WAP administration flag; validateSession
        // does not consult it.
        return m_adminMgr.isLocked();
    }

    void setWapAdministrationAllowed(boolean val) {
        m_adminMgr.setLocked(val);
        notifyClients(15);
    }

    /**
     * Returns null when the id is unknown, because Hashtable.remove returns null for a missing
     * key.
     */
    ManagementSessionImpl removeSession(String sessionId) {
        Object res = null;
        synchronized (sessions) {
            res = sessions.remove(sessionId);
        }
        return (ManagementSessionImpl) res;
    }

    /**
     * Records the UI both in the broadcast list and under its session id, without validating the
     * session. Registering the same UI twice appends it twice, so it gets every refresh twice. A
     * RemoteException from the isAlive callback is ignored, so the registration stands even if the
     * callback fails.
     */
    public void register(String sessionId, I_RemoteUI ui) throws RemoteException {

        String host = "<Unknown>";
        attachedUis.addElement(ui);
        uiRegistry.put(sessionId, ui);
        try {
            ui.isAlive();
        } catch (RemoteException e) {}
    }

    /**
     * getClientHost throws ServerNotActiveException outside an RMI call, which selects the
     * abnormal-termination text; any other exception keeps "<Unknown>". The event is logged with
     * the host, and then the UI, the session and the registry entry are dropped. Vector.remove
     * drops only the first equal entry.
     */
    public void disconnect(String sessionId, I_RemoteUI ui) throws RemoteException {

        String host = "<Unknown>";
        try {
            host = RemoteServer.getClientHost();
        } catch (ServerNotActiveException e) {
            host = "<Client has been killed abnormally>";
        } catch (Exception e) {}
        Console.out.println("AdminMgr: Admin connection to host " + host + " closed.");
        m_log.logEvent(sessionId, 16781318, host);
        attachedUis.remove(ui);
        removeSession(sessionId);
        uiRegistry.remove(sessionId);
    }


    /**
     * Iterates the live Vector; RefreshThread copies it instead so it can broadcast while the list
     * changes.
     */
    Iterator /* I_RemoteUI */ getAttachedUis() {
        return attachedUis.iterator();
    }


    /**
     * If startTraffic throws, the second log event and the code 0 broadcast are skipped and the
     * exception reaches the caller.
     */
    public void startup(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        m_log.logEvent(sessionId, 16785414, null);
        m_serverMgr.startTraffic();
        m_log.logEvent(sessionId, 16789510, null);
        notifyClients(0);
    }

    /**
     * A failed stop logs the failure event and rethrows the same exception. Code 0 is broadcast
     * only after a successful stop.
     */
    public void stopNice(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        m_log.logEvent(sessionId, 16793606, null);
        try {
            m_serverMgr.stopTraffic();
        } catch (ServerException e) {
            m_log.logEvent(sessionId, 16797699, null);
            throw e;
        }
        m_log.logEvent(sessionId, 16801798, null);
        notifyClients(0);

    }

    /**
     * Follows the same log, rethrow and notify sequence as stopNice, but calls stopTrafficNow.
     */
    public void stopImmediate(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        m_log.logEvent(sessionId, 16805894, null);
        try {
            m_serverMgr.stopTrafficNow();
        } catch (ServerException e) {
            m_log.logEvent(sessionId, 16797699, null);
            throw e;
        }
        m_log.logEvent(sessionId, 16801798, null);
        notifyClients(0);
    }


    /**
     * Only logs and delegates; no refresh code is broadcast.
     */
    public void shutdownNice(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        m_log.logEvent(sessionId, 16822278, null);
        m_serverMgr.stopAndShutdown();
    }

    public void shutdownImmediate(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        m_log.logEvent(sessionId, 16826374, null);
        m_serverMgr.shutdown();
    }

    /**
     * Example: state 33 returns SERVER_STARTING and state 65 returns SERVER_STOPPING_IMMEDIATE.
     */
    public long getServerStatus(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        long cmgrStatus = m_serverMgr.getState();
        // Maps the server manager's state codes to the remote status codes
        if (cmgrStatus == 1L) {
            return SERVER_STOPPED;
        } else
        if (cmgrStatus == 17L) {
            return SERVER_FAILED;
        } else
        if (cmgrStatus == 2L) {
            return SERVER_RUNNING;
        } else
        if (cmgrStatus == 33L) {
            return SERVER_STARTING;
        } else
        if (cmgrStatus == 49L) {
            return SERVER_STOPPING_NICE;
        } else
        if (cmgrStatus == 65L) {
            return SERVER_STOPPING_IMMEDIATE;
        } else
        if (cmgrStatus == 81L) {
            return SERVER_SHUTTING_DOWN;
        } else {
            // Any state not listed above, 0 included, is reported as SERVER_STOPPED, the same as
            // state 1.
            return SERVER_STOPPED;
        }
    }

    public String getReleaseString(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_serverMgr.getVersion();
    }

    /**
     * The build id comes from ProductInfo statically and does not depend on the server manager.
     */
    public String getBuildId(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return ProductInfo.getBuildNumber();
    }

    /**
     * Like the getters below, this returns the one instance built in the constructor, so every
     * valid session gets the same sub-manager.
     */
    public I_RemoteAccessControl getRemoteAccessControl(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteAccessControl;
    }

    public I_RemoteAlarmManager getRemoteAlarmManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteAlarmMgr;
    }

    public I_RemoteBearerManager getRemoteBearerManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteBearerMgr;
    }

    public I_RemoteConfigManager getRemoteConfigManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteConfigMgr;
    }

    public I_RemoteExtensionManager getRemoteExtensionManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteExtensionMgr;
    }

    public I_RemoteHttpManager getRemoteHttpManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteHttpMgr;
    }

    public I_RemoteRadiusProxyManager getRemoteRadiusProxyManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteRadiusProxyMgr;
    }

    public I_RemoteLicenseManager getRemoteLicenseManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteLicenseMgr;
    }

    public I_RemoteLogManager getRemoteLogManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteLogMgr;
    }

    public I_RemoteSecurityManager getRemoteSecurityManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteSecurityMgr;
    }

    public I_RemoteSNMPManager getRemoteSNMPManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteSNMPMgr;
    }

    public I_RemoteStatisticsManager getRemoteStatisticsManager(String sessionId) throws
            RemoteException,
            ServerException {
        validateSession(sessionId);
        return m_remoteStatMgr;
    }

    public I_RemoteUserManagement getRemoteUserManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteUserMgr;
    }

    public I_RemoteCookieProxyManagement getRemoteCookieProxyManagement(String sessionId) throws
            RemoteException,
            ServerException {
        validateSession(sessionId);
        return m_remoteCookieMgr;
    }

    public I_RemoteContentManager getRemoteContentManager(String sessionId) throws RemoteException, ServerException {
        validateSession(sessionId);
        return m_remoteContentMgr;
    }

    public I_RemoteAuthenticationManager getRemoteAuthenticationManager(String sessionId) throws
            RemoteException,
            ServerException {
        validateSession(sessionId);
        return m_remoteAuthenticationMgr;
    }


    public PushGatewayMGRRemoteInterface getRemotePushGatewayManager(String sessionId) throws
            RemoteException,
            ServerException {
        validateSession(sessionId);
        String pgwMgrHost = m_adminMgr.getLabel();
        int pgwMgrPort = m_adminMgr.getCount();
        String rmiUrl = "rmi://" + pgwMgrHost + ":" + pgwMgrPort + "/" + "PushGatewayManagement";

        try {
            return (PushGatewayMGRRemoteInterface) Naming.lookup(rmiUrl);
        } catch (Exception e) {
            String exceptionString = e.getClass().getName() + "\n" + e.getMessage();
            ServerException se = new ManagementException(12014,
             "Push Gateway Manager is not found on RMI registry:\n" + rmiUrl +
             "\nCheck that Push Gateway is running.\n" +
             "Exception: " + exceptionString,
             new String[] {rmiUrl, exceptionString});
            se.embedException(e);
            throw se;
        }
    }

    public void immediatePushGatewayShutdown(String sessionId) throws RemoteException, ServerException {
        // Session validation happens inside getRemotePushGatewayManager. Code 17 is broadcast only
        // if the remote shutdown call returns normally.
        getRemotePushGatewayManager(sessionId).immediateShutdown();
        notifyClients(17);
    }

    public void nicePushGatewayShutdown(String sessionId) throws RemoteException, ServerException {
        // Uses the same lookup and notify path as the immediate variant, but requests a nice
        // shutdown.
        getRemotePushGatewayManager(sessionId).niceShutdown();
        notifyClients(17);
    }

    /**
     * Both an unknown user and a wrong hash raise code 12002 and differ only in message text; no
     * session is checked here.
     */
    Attachment authenticateAdmin(String username, byte[] hash) throws ServerException {
        String userNotFound = "User not found";
        String badPass = "Incorrect password";
        Attachment a = null;

        try {
            // Any ServerException from the lookup is replaced, and its cause is dropped.
            a = m_userMgr.getAdmin(username);
        } catch (ServerException e) {
            throw new ManagementException(12002, userNotFound);
        }

        // The supplied hash is compared with the data stored in the admin's attachment.
        boolean result = m_accessControl.compareKeys(hash, a.getData());
        if (true != result) {
            throw new ManagementException(12002, badPass);
        }

        return a;
    }

    public void removeCalendarUser(String sessionId, String userName) throws RemoteException, ServerException {

    }

    void notifyClients(int notification) {
        // update runs the broadcast on the caller's thread, so this returns only after every
        // attached UI's refresh call has returned or failed.
        refresher.update(notification);
    }

    static void setHandleAlarmMessages(boolean flag) {
        // Disabling takes effect at once. Enabling while a refresher exists waits 10 seconds on a
        // new thread, then sets the flag and broadcasts code 6. An interrupted sleep just ends the
        // wait early.
        if (flag && (refresher != null)) {
            // Copied into a final local so the anonymous thread can read it.
            final boolean handle = flag;
            // Re-enables alarm handling after a delay and then refreshes the clients
            Thread t = new Thread() {
                public void run() {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException icp) {}
                    handleAlarmMessages = handle;
                    refresher.update(6);
                }
            };

            t.start();
        } else {
            handleAlarmMessages = flag;
        }
    }


    /**
     * Checks that the given session credentials are valid.
     */
    ManagementSessionImpl validateSession(String sessionId) throws ManagementException {
        if (sessionId == null) {
            throw new ManagementException(12003, "Session authentication failed.");
        } else if (sessionId.equals(NO_SESSION)) {
            if (isRemoteCall()) {
                throw new ManagementException(12003, "Session authentication failed.");
            }
            return null;  // No session
        } else {
            Object res = null;
            synchronized (sessions) {
                res = sessions.get(sessionId);
            }
            if (res == null) {
                throw new ManagementException(12003,
                 "Session authentication failed.");
            } else {
                ManagementSessionImpl client = (ManagementSessionImpl) res;
                // Non-remote sessions pass even while remote administration is disabled.
                if (!isRemoteAdministrationAllowed() && client.isRemoteSession()) {
                    throw new ManagementException(12004, "Remote administration denied.");
                } else {
                    return client;
                }
            }
        }
    }

    /**
     * getClientHost succeeds only on a thread that is serving an RMI call, so success means the
     * call is remote.
     */
    private static boolean isRemoteCall() {
        try {
            RemoteServer.getClientHost();
            return true;
        } catch (ServerNotActiveException e) {
            return false;
        }
    }

    SessionLogger getAdminLog() {
        return m_log;
    }

    /**
     * Logs the same event code as shutdownImmediate under NO_SESSION and skips session validation.
     */
    void doPriviledgedShutdown() throws ServerException {
        m_log.logEvent(NO_SESSION, 16826374, null);
        m_serverMgr.shutdown();
    }

    /**
     * Maps restart type 1 to 0 and 2 to 1; any other type, such as 3, gives -1.
     */
    int getRestartReturnValue(int restartType) {
        switch (restartType) {
        case 1:
            return 0;
        case 2:
            return 1;
        default:
            return -1;
        }
    }


    /**
     * Holds the last refresh code and sends it to every attached UI. A broadcast runs either once
     * when the thread starts or inside update on the caller's thread.
     */
    static class RefreshThread extends Thread {

        private final RemoteServerManagerImpl server;
        private int value;

        private RefreshThread(RemoteServerManagerImpl server) {
            this.server = server;
            value = 0;
        }

        /**
         * Locking on the thread object makes concurrent updates broadcast one at a time, so value
         * cannot change during a broadcast.
         */
        public void update(int value) {
            synchronized (this) {
                this.value = value;
                run();
            }
        }

        public void run() {
            // Copied once so the whole broadcast uses a single code.
            int task = value;
            // Copying the Vector takes a snapshot, so register and disconnect during a broadcast
            // do not disturb the iteration.
            for (Iterator iter = new Vector(server.attachedUis).iterator(); iter.hasNext(); ) {
                try {
                    I_RemoteUI client = (I_RemoteUI) iter.next();
                    // Exceptions are swallowed per client, so one failing UI does not stop the
                    // rest from being refreshed.
                    client.refresh(task);
                } catch (Exception e) {}
            }
        }


    }

    /**
     * Turns routed messages into refresh codes. The constructor subscribes a private queue to
     * channels 3 and 2, and run loops forever, taking each message, mapping it and broadcasting
     * any code other than NO_MESSAGE.
     */
    static class MessagePoller extends Thread {

        /**
         * A sentinel that is never passed to notifyClients.
         */
        private static final int NO_MESSAGE = -1;
        private final RemoteServerManagerImpl server;
        MessageQueue messageQueue;

        public MessagePoller(RemoteServerManagerImpl server, MessageRouter messageRouter) {
            this.server = server;
            messageQueue = new MessageQueue();
            messageRouter.addListener((byte) 3, messageQueue);
            messageRouter.addListener((byte) 2, messageQueue);
        }

        public void run() {
            while (true) {
                Message m = messageQueue.take();

                int msgType = mapMessage(m);
                if (msgType != MessagePoller.NO_MESSAGE) {
                    server.notifyClients(msgType);
                }
            }
        }

        /**
         * Channel 3 ids map to 0, 2 or 3 by group; for example, id 12 gives 2, id 10 gives 3 and
         * id 8 gives NO_MESSAGE. Channel 2 gives 6 only while handleAlarmMessages is set. Any
         * other channel gives NO_MESSAGE.
         */
        private int mapMessage(Message m) {
            short ind = m.getId();
            byte chn = m.getChannel();

            if (chn == 3) {
                switch (ind) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    return 0;

                case 2:
                case 12:
                case 13:
                case 14:
                    return 2;

                case 10:
                case 11:
                    return 3;

                default:
                    return NO_MESSAGE;

                }
            } else if (chn == 2) { // Alarms
                // The static flag is read for every alarm, so a change made by
                // setHandleAlarmMessages applies to the next message.
                if (RemoteServerManagerImpl.handleAlarmMessages) {
                    return 6;
                } else {
                    return NO_MESSAGE;
                }
            } else {
                return NO_MESSAGE;
            }

        }

    }



}
