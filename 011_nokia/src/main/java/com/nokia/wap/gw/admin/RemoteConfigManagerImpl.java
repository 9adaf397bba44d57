/*
 * Serves remote administration calls that read and change gateway configuration by delegating to
 * management objects handed in at construction. The UnicastRemoteObject constructor exports each
 * instance as a remote object. Every public method first checks the caller's session with
 * serverManager.validateSession. It then reads or writes one value on sehaSettings, prohaSettings,
 * restartManager, wcmpSettings, sessionDataCleaner or serverManager. Every setter records an event
 * in adminLog with the session ID, a numeric event code and the new value after applying the
 * change. Several setters turn the raw result of the change into a small return code for the
 * client.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.manager.ServerManagement;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.seha.FilterStatus;
import com.nokia.wap.gw.seha.session.SessionManagement;
import com.nokia.wap.gw.util.license.LicenseManagement;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;

/**
 * This is a configuration management class used by
 * remote applications.
 */

public class RemoteConfigManagerImpl extends UnicastRemoteObject implements I_RemoteConfigManager {

    /**
     * Supplies session validation, the admin log, the remote and WAP administration flags and
     * getRestartReturnValue. Each dependency is stored as given and never replaced.
     */
    private RemoteServerManagerImpl serverManager = null;
    private SessionLogger           adminLog = null;
    private GatewayContext          serverContext = null;
    /**
     * Backs the thread pool size through getStatusCode and handleError, and request dumping
     * through scheduleRetry and getRetryCount.
     */
    private FilterStatus             sehaSettings;
    /**
     * Backs session cache size, protocol data cleanup and expiry, and both WTLS session settings.
     */
    private PushSessionControl prohaSettings;
    /**
     * Holds only the automatic restart flag.
     */
    private ServerManagement              restartManager;
    /**
     * Holds only the WCMP message sending flag.
     */
    private LicenseManagement wcmpSettings;
    /**
     * Does the actual removal of expired data in the two remove methods.
     */
    private SessionManagement     sessionDataCleaner;

    /**
     * gets hold of management object instances.
     */
    public RemoteConfigManagerImpl(RemoteServerManagerImpl serverManager,
                                   GatewayContext serverContext,
                                   ServerManagement manager,
                                   FilterStatus sehaAdminConfigManager,
                                   SessionManagement sessionDataCleaner,
                                   PushSessionControl prohaAdminConfigManager,
                                   LicenseManagement wcmpAdminConfigManager
                                  ) throws RemoteException, ServerException {
        // UnicastRemoteObject's constructor has already exported this object before these fields
        // are set, which is why the constructor can throw RemoteException.
        this.serverManager = serverManager;
        this.serverContext = serverContext;
        // serverManager must be non-null here; the admin log is fetched from it once and shared by
        // all later logging.
        this.adminLog = serverManager.getAdminLog();
        this.restartManager = manager;
        this.sehaSettings  = sehaAdminConfigManager;
        this.sessionDataCleaner = sessionDataCleaner;
        this.prohaSettings = prohaAdminConfigManager;
        this.wcmpSettings = wcmpAdminConfigManager;
    }


    // CONFIGURATION PARAMETERS
    // --------------------

    /**
     * Returns the thread pool size.
     * @param sessionID currently active RMI session
     * @return thread pool Size
     * @throws RemoteException
     */
    public int getThreadPoolSize(String sessionID)
    throws RemoteException, ServerException {
        // Every method starts with this check. A new method should keep it first, so that no
        // setting is read or changed before the session has been validated.
        serverManager.validateSession(sessionID);
        // The reported thread pool size is whatever sehaSettings.getStatusCode returns.
        return sehaSettings.getStatusCode();
    }

    /**
     * Configures the thread pool size.
     * @param sessionID currently active RMI session
     * @param threadPoolSize thread pool Size
     * @throws RemoteException
     */
    public int setThreadPoolSize(String sessionID, int threadPoolSize)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // handleError applies the new size, and its result is translated below; the event is
        // logged whatever that result is.
        int ret = sehaSettings.handleError(threadPoolSize);
        // Thread pool size, session cache size and restoreDefaults share this event code and are
        // told apart by the label in the first array element; the value is logged as a string.
        adminLog.logEvent(sessionID,
                          19922950,
                          new Object[] {
                              "Thread Pool Size",
                              threadPoolSize + ""});
        // Maps the result for the client: 1 becomes 0, 2 becomes 1, and anything else, for example
        // 0 or 3, becomes -1.
        switch (ret) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Returns the Session Cache Size.
     * @param sessionID currently active RMI session
     * @return sessionCacheSize, the Session Cache Size
     * @throws RemoteException
     */
    public int getSessionCacheSize(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // Reads back the value that setSessionCacheSize and restoreDefaults store through
        // setRetries.
        return prohaSettings.getRetries();
    }

    /**
     * Configures the Session Cache Size.
     * @param sessionID currently active RMI session
     * @param sessionCacheSize New Session Cache Size
     * @throws RemoteException
     */
    public int setSessionCacheSize(String sessionID, int sessionCacheSize)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // No range check is made here; the value goes straight to setRetries.
        prohaSettings.setRetries(sessionCacheSize);
        adminLog.logEvent(sessionID,
                          19922950,
                          new Object[] {
                              "Session Cache Size",
                              sessionCacheSize + ""});
        // Always 1, regardless of what setRetries did, unlike setThreadPoolSize, which can return
        // 0, 1 or -1.
        return 1;
    }


    /**
     * Restores default values for the session cache size and thread pool size.
     * @param sessionID currently active RMI session
     * @throws RemoteException
     */
    public void restoreDefaults(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // Writes the same values the two setters would for a session cache size of 1000 and a
        // thread pool size of 10. The handleError result is discarded, so restoreDefaults reports
        // no outcome to the caller.
        prohaSettings.setRetries(1000);
        sehaSettings.handleError(10);
        // Logged once under the shared code with the label All Settings, not once per value.
        adminLog.logEvent(sessionID,
                          19922950,
                          new Object[] {
                              "All Settings",
                              "default"});
    }

    /**
     * Gets Remote access setting.
     * @param sessionID currently active RMI session
     * @return true is set to 'on'
     * @throws RemoteException
     * @throws ServerException
     */
    public boolean isRemoteAdministrationAllowed(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        return serverManager.isRemoteAdministrationAllowed();
    }

    /**
     * Enable/Disable the Remote Administration access.
     * @param sessionID currently active RMI session
     * @param flag, enable/disable Remote Administration access
     * @throws RemoteException
     * @throws ServerException
     */
    public void setRemoteAdministrationAllowed(String sessionID, boolean flag)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // The flag is applied before it is logged, so a setter that throws leaves no log entry.
        serverManager.setRemoteAdministrationAllowed(flag);
        adminLog.logEvent(sessionID,
                          19943430,
                          flag + "");
    }

    /**
     * Is WAP Administration externally allowed?
     * @param sessionID currently active RMI session
     * @throws RemoteException
     * @throws ServerException
     * @return true is set to 'on'
     */
    public boolean isWapAdministrationAllowed(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        return serverManager.isWapAdministrationAllowed();
    }

    /**
     * Enable/Disable the WAP Administration access.
     * @param sessionID currently active RMI session
     * @param flag, enable/disable WAP Administration access
     * @throws RemoteException
     * @throws ServerException
     */
    public void setWapAdministrationAllowed(String sessionID, boolean flag)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        serverManager.setWapAdministrationAllowed(flag);
        // Uses its own event code, separate from remote administration, with the flag as true or
        // false text.
        adminLog.logEvent(sessionID,
                          19988486,
                          flag + "");
    }


    /**
     * removes expired session data.
     * @param sessionID - Remote Session ID
     * @param expirationTimeInSeconds Expiration time
     * @throws RemoteException
     * @throws ServerException
     */
    public void removeOldStorageItems(String sessionID, int expirationTimeInSeconds)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // The expiry setting is stored first, and then expired data is removed using the same
        // number of seconds; both receive the value unchanged.
        prohaSettings.setWindow(expirationTimeInSeconds);
        sessionDataCleaner.removeExpired(expirationTimeInSeconds);
        adminLog.logEvent(sessionID,
                          19947526,
                          expirationTimeInSeconds+"");
    }


    /**
     * removes old protocol data.
     * The logged value is the age of the removed data in days.
     * @param sessionID - Remote Session ID
     * @param removeAll specifies expiration date or expiration time span,
     * 0 for the current time
     * @param allclients true if <tt>removeAll</tt> is a time span
     * @throws RemoteException, ServerException
     */
    public void removeOldProtocolData(String sessionID, long removeAll, boolean allclients)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        prohaSettings.setKeepAlive(allclients, removeAll);
        // Both receivers get the same pair, flag first and time value second, before the logged
        // number is worked out.
        sessionDataCleaner.refreshSession(allclients, removeAll);
        // Milliseconds are converted to whole days by integer division by 86,400,000. The product
        // 24*60*60*1000 fits in an int and is widened to long for the division.
        long days;
        // to date
        if (removeAll == 0) {
            // Zero stands for the current time, so the log gets the whole days since the epoch of
            // the current moment.
            days = (new Date()).getTime() / (24*60*60*1000);
        }
        // days back
        else if (allclients) {
            // A time span is subtracted from now, so a span of 172,800,000 ms logs two days fewer
            // than the current day count.
            days = ((new Date()).getTime() - removeAll) / (24*60*60*1000);
        }
        // specific date
        else {
            // A specific date in epoch milliseconds is converted directly: 864,000,000 logs 10.
            days = removeAll / (24*60*60*1000);
        }
        adminLog.logEvent(sessionID,
                          19947526,
                          days + "");
    }


    /**
     * Is Protocol Data Cleanup enabled?
     * @param sessionID currently active RMI session
     * @throws RemoteException
     * @throws ServerException
     * @return true if Protocol Data Cleanup is enabled
     */
    public boolean isProtocolDataCleanupEnabled(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        return prohaSettings.isSuspended();
    }

    /**
     * Enable/Disable Protocol Data Cleanup.
     * @param sessionID currently active RMI session
     * @param enabled, true to enable cleanup
     * @throws RemoteException
     * @throws ServerException
     */
    public void setProtocolDataCleanupEnabled(String sessionID,
            boolean enabled)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // The enabled flag goes unchanged to setSecure and is logged as true or false.
        prohaSettings.setSecure(enabled);
        adminLog.logEvent(sessionID,
                          19992582,
                          enabled + "");
    }

    /**
     * Returns Protocol Data Expiration Time.
     * @param sessionID currently active RMI session
     * @throws RemoteException
     * @throws ServerException
     * @return protocol data expiration time
     */
    public int getProtocolDataExpirationTime(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // The expiration time is returned as getPriority reports it, with no unit conversion.
        return prohaSettings.getPriority();
    }

    /**
     * Sets Protocol Data Expiration Time.
     * @param sessionID currently active RMI session
     * @throws RemoteException
     * @throws ServerException
     */
    public void setProtocolDataExpirationTime(String sessionID, int secondsToKeepData)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // Seconds are stored through setPriority exactly as passed, with no conversion or range
        // check.
        prohaSettings.setPriority(secondsToKeepData);
        adminLog.logEvent(sessionID,
                          19996678,
                          secondsToKeepData + "");
    }


    /**
     * Sets Automatic Restart flag on/off.
     * @param sessionID currently active RMI session
     * @param enableAutomaticRestart, true if automatic restart enabled
     * @throws RemoteException
     * @throws ServerException
     */
    public void setAutomaticRestartEnabled(String sessionID,
                                           boolean enableAutomaticRestart)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // The restart flag lives in restartManager, not in the SEHA or PROHA settings.
        restartManager.setAutomaticRestart(enableAutomaticRestart);
        adminLog.logEvent(sessionID,
                          19951622,
                          enableAutomaticRestart + "");
    }

    /**
     * Gets Automatic Restart flag.
     * @param sessionID currently active RMI session
     * @return true if automatic restart is enabled.
     * @throws RemoteException
     * @throws ServerException
     */
    public boolean isAutomaticRestartEnabled(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        return restartManager.isAutomaticRestartEnabled();
    }

    /**
     * Set request dumping on/off.
     * @param sessionID currently active RMI session
     * @param flag, true to start dumping requests to the console
     * @throws RemoteException
     * @throws ServerException
     */
    public void setShowRequestOnConsole(String sessionID, boolean flag)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // true is stored as 1 and false as 0, the two values that isShowRequestOnConsole
        // recognises.
        if (flag) {
            sehaSettings.scheduleRetry(1);
        } else {
            sehaSettings.scheduleRetry(0);
        }
        adminLog.logEvent(sessionID,
                          19955718,
                          flag + "");
    }

    /**
     * Is Request Dumping on.
     * @param sessionID currently active RMI session
     * @return true if request dumping is set to on
     * @throws RemoteException
     * @throws ServerException
     */
    public boolean isShowRequestOnConsole(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // Only 0 and 1 are expected. Any other value prints a warning to Console.out and is
        // reported as enabled, so a stored 2 returns true.
        switch(sehaSettings.getRetryCount()) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                Console.out.println("Unknown access dump mode in remote config manager.");
                return true;
        }
    }

    /**
     * Set WCMP message sending on/off.
     * @param sessionID currently active RMI session
     * @param enable, true enables WCMP message sending
     * @throws RemoteException
     * @throws ServerException
     */
    public void setSendWCMPMessages(String sessionID, boolean enable)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // The send flag is written with setEnabled, and isSendWCMPMessages reads it back through
        // isTrial.
        wcmpSettings.setEnabled(enable);
        adminLog.logEvent(sessionID,
                          19959814,
                          enable + "");
    }

    /**
     * Is WCMP messages sending on.
     * @param sessionID currently active RMI session
     * @return true if WCMP message sending is set to on
     * @throws RemoteException
     * @throws ServerException
     */
    public boolean isSendWCMPMessages(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        return wcmpSettings.isTrial();
    }

    /**
     * Gets WTLS Session Time Limited.
     * @param sessionID currently active RMI session
     * @return true if WTLS Session storage is time limited.
     * @throws RemoteException
     * @throws ServerException
     */
    public boolean getWtlsSessionTimeLimited(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        return prohaSettings.isActive();
    }

    /**
     * Configures WTLS Session Time Limited ON/OFF.
     * @param sessionID currently active RMI session
     * @param flag, if true WTLS Session storage is time limited.
     * @return restart return value of the change
     * @throws RemoteException
     * @throws ServerException
     */
    public int setWtlsSessionTimeLimited(String sessionID, boolean flag)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // flush applies the flag. Its raw result is logged first and then passed to
        // serverManager.getRestartReturnValue, which produces the code returned to the client.
        int ret = prohaSettings.flush(flag);
        adminLog.logEvent(sessionID,
                          19963910,
                          flag + "");
        return serverManager.getRestartReturnValue(ret);
    }

    /**
     * Gets WTLS Session Storage Life Time.
     * @param sessionID currently active RMI session
     * @return Life time of WTLS Session Storage
     * @throws RemoteException
     * @throws ServerException
     */
    public int getWtlsSessionLifeTime(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        return prohaSettings.getState();
    }

    /**
     * Configures WTLS Session Storage Life Time.
     * The logged value is the life time divided by 60.
     * @param sessionID currently active RMI session
     * @param ttl, life time of session
     * @return restart return value of the change
     * @throws RemoteException
     * @throws ServerException
     */
    public int setWtlsSessionLifeTime(String sessionID, int ttl)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // reserve receives ttl unchanged while the log gets ttl/60 by integer division, so 150 is
        // logged as 2 and 59 as 0.
        int ret = prohaSettings.reserve(ttl);
        adminLog.logEvent(sessionID,
                          19968006,
                          (ttl/60) + "");
        // Converts the raw result the same way as setWtlsSessionTimeLimited.
        return serverManager.getRestartReturnValue(ret);
    }
}
