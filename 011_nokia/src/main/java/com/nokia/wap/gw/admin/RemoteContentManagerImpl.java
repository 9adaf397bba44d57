/*
 * Lets remote administration clients switch HTML and text conversion and choose the error response
 * handling mode. Each call checks the session with serverManager.validateSession before touching
 * the FilterStatus object given at construction. Setters apply the change and log it in the admin
 * log with their own event code, the value wrapped as Boolean or Integer. They then map the raw
 * result 1 to 0, 2 to 1 and anything else to -1.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.seha.FilterStatus;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This is a content administration class used by
 * remote applications.
 */
public class RemoteContentManagerImpl extends UnicastRemoteObject implements I_RemoteContentManager {

    /**
     * Provides session validation and, through getAdminLog, the shared admin log.
     */
    private RemoteServerManagerImpl serverManager = null;
    private SessionLogger           adminLog      = null;
    private GatewayContext          serverContext = null;
    /**
     * All conversion and error-mode settings are read and written through this one object.
     */
    private FilterStatus             sehaSettings;


    /**
     * Constructor.
     * @param serverManager RemoteServerManager object
     * @param serverContext Server context
     * @param sehaAdminConfigManager SEHA config manager
     * @throws RemoteException, ServerException
     */
    public RemoteContentManagerImpl(RemoteServerManagerImpl serverManager,
                                    GatewayContext serverContext,
                                    FilterStatus sehaAdminConfigManager)
    throws RemoteException, ServerException {
        this.serverManager = serverManager;
        this.serverContext = serverContext;
        this.sehaSettings = sehaAdminConfigManager;
        // serverManager must be non-null; the admin log is fetched from it once here.
        this.adminLog = serverManager.getAdminLog();
    }


    /**
     * Enables HTML conversion.
     * @param sessionID currently active RMI session
     * @param flag, enable/disable HTML conversion.
     * @return 0 or 1 depending on the configuration result, -1 for any
     *      other result
     * @throws RemoteException, ServerException
     */
    public int enableHTMLtoWMLConversion(String sessionID, boolean flag)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // The flag goes to applyRedirectPolicy, and the event is logged before the result is
        // mapped, so unsuccessful changes are logged too.
        int ret = sehaSettings.applyRedirectPolicy(flag);
        adminLog.logEvent(sessionID,
                          27316230,
                          new Object[] {new Boolean(flag)});
        // For example, a result of 2 returns 1, and a result of 0 falls through to -1.
        switch(ret) {
            case 1:
                return 0;
            case 2:
                return 1;
        }
        return -1;
    }

    /**
     * Is HTML conversion enabled?
     * @param sessionID currently active RMI session
     * @return true of HTML conversion is 'on'
     * @throws RemoteException, ServerException
     */
    public boolean isHTMLtoWMLConversionEnabled(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        return sehaSettings.isTerminated();
    }


    /**
     * Enables Text conversion.
     * @param sessionID currently active RMI session
     * @param flag, enable/disable Text conversion.
     * @return 0 or 1 depending on the configuration result, -1 for any
     *      other result
     * @throws RemoteException, ServerException
     */
    public int enableTexttoWMLConversion(String sessionID, boolean flag)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        // Text conversion is switched through applyTimeoutPolicy and read back by
        // isTexttoWMLConversionEnabled through isAborted.
        int ret = sehaSettings.applyTimeoutPolicy(flag);
        adminLog.logEvent(sessionID,
                          27320326,
                          new Object[] {new Boolean(flag)});
        switch(ret) {
            case 1:
                return 0;
            case 2:
                return 1;
        }
        return -1;
    }


    /**
     * Is Text conversion enabled?
     * @param sessionID currently active RMI session
     * @return true of Text conversion is 'on'
     * @throws RemoteException, ServerException
     */
    public boolean isTexttoWMLConversionEnabled(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        return sehaSettings.isAborted();
    }


    /**
     * Sets the error response handling mode.
     * @param sessionID currently active RMI session
     * @param errorConfig, a mode from 1 to 4; any other value is passed on as -1
     * @return 0 or 1 depending on the configuration result, -1 for any
     *      other result
     * @throws RemoteException, ServerException
     */
    public int setErrorResponseHandling(String sessionID, int errorConfig)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        int config = -1;
        // Keeps only modes 1 to 4. Any other input, for example 0 or 7, leaves config at -1, which
        // is what translateError receives and what is logged.
        switch (errorConfig) {
            case 1:
                config = 1;
                break;
            case 2:
                config = 2;
                break;
            case 3:
                config = 3;
                break;
            case 4:
                config = 4;
                break;
        }

        int ret = sehaSettings.translateError(config);
        // The logged value is the filtered config, not the raw errorConfig.
        adminLog.logEvent(sessionID,
                          27324422,
                          new Object[] {new Integer(config)});
        switch(ret) {
            case 1:
                return 0;
            case 2:
                return 1;
        }
        return -1;
    }

    /**
     * Get the error response handling mode.
     * @param sessionID currently active RMI session
     * @return current mode from 1 to 4, or -1 if unknown
     * @throws RemoteException, ServerException
     */
    public int getErrorResponseHandling(String sessionID)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionID);
        int config = -1;
        // The stored mode from getElapsedTime goes through the same 1 to 4 filter, so an
        // unexpected stored value is reported as -1 rather than passed through.
        switch (sehaSettings.getElapsedTime()) {
            case 1:
                config = 1;
                break;
            case 2:
                config = 2;
                break;
            case 3:
                config = 3;
                break;
            case 4:
                config = 4;
                break;
        }

        return config;
    }


}
