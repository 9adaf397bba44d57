/*
 * Turns integer menu action ids into calls on AdminApplication, which starts and stops the server
 * and push services and hands out the panels, and acts as callback host for the GUI controllers
 * whose interfaces it implements. Each panel is opened through open(Object[]) with the main frame,
 * or a given parent window, as the first element and optional extra values after it. Refresh
 * callbacks generally shut down the affected panels and then ask MainWindowController to rebuild
 * the matching menu or status display, catching errors and reporting them under a localized key.
 * Remote shutdown disables RMI error reporting, stops monitoring, informs the user, disposes the
 * panels and exits the JVM.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.gui.alarms.AlarmController;
import com.nokia.wap.gw.admin.gui.bearer.BearerController;
import com.nokia.wap.gw.admin.gui.bearer.BearerMgmtController;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.dialogs.AdminUsersController;
import com.nokia.wap.gw.admin.gui.dialogs.ContentSettingsController;
import com.nokia.wap.gw.admin.gui.dialogs.GeneralSettingsController;
import com.nokia.wap.gw.admin.gui.dialogs.RadiusProxyController;
import com.nokia.wap.gw.admin.gui.dialogs.SessionCookieController;
import com.nokia.wap.gw.admin.gui.extension.ExtensionController;
import com.nokia.wap.gw.admin.gui.extension.ExtensionController3;
import com.nokia.wap.gw.admin.gui.extension.ExtensionManager;
import com.nokia.wap.gw.admin.gui.http.HttpSettingsController;
import com.nokia.wap.gw.admin.gui.licence.LicenceController;
import com.nokia.wap.gw.admin.gui.log.LogSettingsController;
import com.nokia.wap.gw.admin.gui.log.LogViewController;
import com.nokia.wap.gw.admin.gui.security.AuthConfigController;
import com.nokia.wap.gw.admin.gui.security.SecurityOptionsPanel;
import com.nokia.wap.gw.admin.gui.snmp.CommunityController;
import com.nokia.wap.gw.admin.gui.snmp.SnmpConfigController;
import com.nokia.wap.gw.admin.gui.snmp.TrapHostListController;
import com.nokia.wap.gw.admin.gui.statistics.StatisticsController;
import com.nokia.wap.gw.admin.gui.user.UserGroupController;

import java.awt.Window;

import javax.help.HelpBroker;

/**
 * Handles menu commands and controller notifications.
 */
class MainMenuHandler extends MainHostCallbacks implements
        AlarmController.AlarmControllerHost,
        BearerController.ControllerListener,
        BearerMgmtController.ManagerHost, CommunityController.HelpBrokerProvider,
        ExtensionManager.ExtensionManagerHost,
        ExtensionController.ExtensionHost,
        ExtensionController3.ExtensionHost,
        UserGroupController.UserGroupHost,
        LicenceController.HelpSource,
        LogViewController.HelpProvider, LogSettingsController.HelpProvider,
        SecurityOptionsPanel.Host,
        SnmpConfigController.MainHelpProvider,
        StatisticsController.HostWindow,
        TrapHostListController.TrapHostHelpProvider,
        AdminUsersController.HelpProvider,
        SessionCookieController.MainWindow,
        GeneralSettingsController.HelpProvider,
        HttpSettingsController.HttpSettingsHost,
        ContentSettingsController.ContentHelpSource,
        RadiusProxyController.RadiusHost,
        AuthConfigController.HelpProvider
{
    /**
     * Starts and stops the server and push services and hands out every panel opened or shut down
     * here.
     */
    private AdminApplication menuActions;
    /**
     * Used only by isLicenseValid to reach the remote licence manager.
     */
    private RemoteCommunicationsHandler remoteHandler;
    /**
     * Supplies the main frame and help broker, and rebuilds the server status, bearer, servlet and
     * extension menus after refreshes.
     */
    private MainWindowController appContext;
    /**
     * Only its licence key is read, in isLicenseValid.
     */
    private LocalizedResources licenseInfo;


    /**
     * Stores the four references without checks; the frame is fetched from appContext on each
     * call, not here.
     */
    MainMenuHandler(
            AdminApplication menuActions,
            LocalizedResources licenseInfo,
            RemoteCommunicationsHandler remoteHandler,
            MainWindowController appContext)
    {
        this.menuActions = menuActions;
        this.licenseInfo = licenseInfo;
        this.remoteHandler = remoteHandler;
        this.appContext = appContext;
    }


    //
    // INSTANCE METHODS
    //

    /**
     * Handle menu notifications
     *
     * @param actionId is the id of the action to be performed, see class constants
     * @param args optional
     */
    public void dispatchAction(int actionId, Object [] args) {
        // Evaluated before the try, so a failure of getFrame reaches the caller rather than the
        // error dialog.
        Object [] frameArgs = { appContext.getFrame() };
        try  {
            switch(actionId)
            {
                // ACTION_NONE is the only id that is accepted and ignored.
                case ACTION_NONE: {
                    break;
                }
                case ACTION_START_SERVER: {
                    // Start and stop share toggleServer, differing only in the flag.
                    menuActions.toggleServer( true );
                    break;
                }
                case ACTION_STOP_SERVER: {
                    menuActions.toggleServer( false );
                    break;
                }
                case ACTION_SHUTDOWN_SERVER: {
                    menuActions.shutdownServer();
                    break;
                }
                case ACTION_SHOW_IN_WINDOW: {
                    // showInWindow opens the licence panel, so this id opens it parented to the
                    // main frame.
                    showInWindow( appContext.getFrame() );
                    break;
                }
                case ACTION_STATISTICS: {
                    menuActions.getStatisticsPanel().submit( frameArgs );
                    break;
                }
                case ACTION_EXIT: {
                    menuActions.exitApplication( true );
                    break;
                }
                case ACTION_LOG_STATS: {
                    menuActions.getLogStatsPanel().submit( frameArgs );
                    break;
                }
                case ACTION_LOG: {
                    // The optional Integer in args[0] becomes the second element, or null when
                    // args is null; for example args = {Integer.valueOf(2)} gives {frame, 2}. An
                    // empty array or a non-Integer value throws and is reported by the catch
                    // below.
                    Object [] logArgs =
                        { appContext.getFrame(),
                          (Integer) ( (args != null) ? args[0]: null ) };
                    menuActions.getLogPanel().submit( logArgs );
                    break;
                }
                case ACTION_ALARMS: {
                    menuActions.getAlarmPanel().submit( frameArgs );
                    break;
                }
                case ACTION_ACCESS: {
                    menuActions.getAccessPanel().submit( frameArgs );
                    break;
                }
                case ACTION_USER_DETAIL: {
                    menuActions.getUserDetailPanel().submit( frameArgs );
                    break;
                }
                case ACTION_NEW_GROUP: {
                    // showGroup opens the user auth panel with null as the group.
                    showGroup( (I_RemoteUserGroup) null );
                    break;
                }
                case ACTION_ACCESS_CONTROL: {
                    menuActions.getAccessControlPanel().submit( frameArgs );
                    break;
                }
                case ACTION_SECURITY: {
                    menuActions.getSecurityPanel().submit( frameArgs );
                    break;
                }
                case ACTION_BEARER: {
                    menuActions.getBearerPanel().submit( frameArgs );
                    break;
                }
                case ACTION_BEARER_DETAIL: {
                    // args must be non-null with the adapter name as a String at index 0; the
                    // array {frame, name} has the same shape that openAdapterWindow builds.
                    menuActions.getBearerDetailPanel().submit( new Object [] { appContext.getFrame(), (String) args[0] } );
                    break;
                }
                case ACTION_EXTENSION: {
                    menuActions.getExtensionPanel().submit( frameArgs );
                    break;
                }
                case ACTION_SHOW_WINDOW: {
                    showWindow(appContext.getFrame());
                    break;
                }
                case ACTION_SHOW_WINDOW_TITLED: {
                    showWindowTitled(appContext.getFrame(), (String) args[0]);
                    break;
                }
                case ACTION_ABOUT_21:
                case ACTION_ABOUT_22:
                case ACTION_ABOUT_23:
                case ACTION_ABOUT_24: {
                    menuActions.showAbout();
                    break;
                }
                case ACTION_USER: {
                    // Unlike the other panels, the user panel gets null instead of an array
                    // holding the frame.
                    menuActions.getUserPanel().submit( null );
                    break;
                }
                // SNMP
                case ACTION_SNMP_STATUS: {
                    menuActions.getSnmpStatusPanel().submit( frameArgs );
                    break;
                }
                case ACTION_SNMP_CONFIG: {
                    menuActions.getSnmpConfigPanel().submit( frameArgs );
                    break;
                }
                case ACTION_SNMP: {
                    menuActions.getSnmpPanel().submit( frameArgs );
                    break;
                }
                case ACTION_CONFIG: {
                    // Builds its own one-element array with the same content as frameArgs; the
                    // HTTP, content, cookie, config-sub, RADIUS and authentication cases do the
                    // same.
                    menuActions.getConfigPanel().submit( new Object [] { appContext.getFrame() } );
                    break;
                }
                case ACTION_HTTP: {
                    menuActions.getHttpPanel().submit( new Object [] { appContext.getFrame() } );
                    break;
                }
                case ACTION_CONTENT: {
                    menuActions.getContentPanel().submit( new Object [] { appContext.getFrame() } );
                    break;
                }
                case ACTION_COOKIE: {
                    menuActions.getCookiePanel().submit( new Object [] { appContext.getFrame() } );
                    break;
                }
                case ACTION_CONFIG_SUB: {
                    menuActions.getConfigSubPanel().submit( new Object [] { appContext.getFrame() } );
                    break;
                }
                // Push
                case ACTION_START_PUSH_GATEWAY: {
                    menuActions.startPushGateway();
                    break;
                }
                case ACTION_STOP_PUSH_GATEWAY: {
                    menuActions.stopPushGateway();
                    break;
                }
                case ACTION_LAUNCH_PUSH_MANAGER: {
                    menuActions.launchPushManager();
                    break;
                }
                case ACTION_START_PUSH_INITIATOR:
                {
                    menuActions.startPushInitiator();
                    break;
                }
                case ACTION_RADIUS:
                {
                    menuActions.getRadiusPanel().submit( new Object [] { appContext.getFrame() } );
                    break;
                }
                case ACTION_AUTH:
                {
                    menuActions.getAuthPanel().submit( new Object [] { appContext.getFrame() } );
                    break;
                }
                // Reached by ACTION_NOT_IMPLEMENTED (41), the unassigned 4 and 26, and any number
                // above 41, such as 42.
                default: {
                    MessageDialogs.showInformation(appContext.getFrame(), "main.error.notImplemented");
                }
            }
        } catch (Exception Ex) {
            // The stack trace is printed, then the exception is shown under the generic
            // unexpected-error key; Errors are not caught.
            Ex.printStackTrace();
            MessageDialogs.showException( appContext.getFrame(), Ex, "common.error.unexpected" );
        }
    }

    /**
     * Called when gateway is shutdown remotely than  the admin tool is exited.
     */
    public void shutdownRemote() {
        // RMI error dialogs are switched off first so the remaining steps, which run while the
        // gateway is shutting down, do not report RMI failures.
        MessageDialogs.setShowRmiErrors(false);
        menuActions.stopThreads();
        MessageDialogs.showInformation(appContext.getFrame(), "main.message.remoteShutdown");
        menuActions.disposePanels();
        // Ends the JVM after the panels are disposed, so this method never returns.
        System.exit(0);
    }


    // ------------------------------------------------------
    // java Help Support
    // ------------------------------------------------------

    /**
     * Returns the help broker of the main window.
     */
    public HelpBroker getHelpBroker() {
        return appContext.getHelpBroker();
    }

    /**
     * Refreshes the bearer list, the server status and the extensions, in that order; the bearer
     * and extension steps catch their own errors, but a failure in refreshServerStatus propagates
     * to the caller.
     */
    public void refreshGroups() {
        refreshBearerList();
        appContext.refreshServerStatus();
        refreshExtensions();
    }

    /**
     * refreshConfigPanel and refreshConfigPanelAndStatus have the same body: refresh the
     * configuration panel, then the server status.
     */
    public void refreshConfigPanel() {
        menuActions.getConfigPanel().refresh();
        appContext.refreshServerStatus();
    }

    public void refreshConfigPanelAndStatus() {
        menuActions.getConfigPanel().refresh();
        appContext.refreshServerStatus();
    }

    public void refreshStatus() {
        appContext.refreshServerStatus();
    }

    public void refreshServer() {
        appContext.refreshServerStatus();
    }

    /**
     * Shuts the bearer panel, reloads the controllers of the bearer detail panel and rebuilds the
     * bearer menu; the first exception skips the remaining steps and is shown under the bearer
     * refresh key.
     */
    public void refreshBearerData() {
        try {
            menuActions.getBearerPanel().shutdown();
            menuActions.getBearerDetailPanel().reload();
            appContext.refreshBearerMenu();
        } catch (Exception ex) {
            MessageDialogs.showException(appContext.getFrame(), ex, "bearer.error.refresh");
        }
    }

    /**
     * Opens the bearer detail panel with {parent, name}, the same array shape ACTION_BEARER_DETAIL
     * uses.
     */
    public void openAdapterWindow(String name, Window parent) {
        menuActions.getBearerDetailPanel().submit( new Object [] { parent, name } );
    }

    /**
     * The message text is used as the adapter name, so this opens the detail panel for an adapter
     * of that name.
     */
    public void showMessage(String msg) {
        openAdapterWindow( msg, appContext.getFrame() );
    }

    /**
     * Unlike refreshBearerData, both bearer panels are shut down and nothing is reloaded before
     * appContext refreshes the bearers.
     */
    public void refreshBearerList() {
        try {
            menuActions.getBearerPanel().shutdown();
            menuActions.getBearerDetailPanel().shutdown();
            appContext.refreshBearers();
        } catch (Exception ex) {
            MessageDialogs.showException(appContext.getFrame(), ex, "bearer.error.refresh");
        }
    }

    /**
     * Shuts the extension and servlet panels but reloads the extensions panel, then rebuilds the
     * servlet menu; refreshExtensions instead shuts all three and refreshes the extension menu.
     */
    public void refreshExtensionData() {
        try {
            menuActions.getExtensionPanel().shutdown();
            menuActions.getExtensionsPanel().loadExtensions();
            menuActions.getServletPanel().shutdown();
            appContext.refreshServletMenu();
        } catch (Exception ex) {
            MessageDialogs.showException(appContext.getFrame(), ex, "extension.error.refresh");
        }
    }

    public void refreshExtensions() {
        try {
            menuActions.getExtensionPanel().shutdown();
            menuActions.getExtensionsPanel().shutdown();
            menuActions.getServletPanel().shutdown();
            appContext.refreshExtensions();
        } catch (Exception ex) {
            MessageDialogs.showException(appContext.getFrame(), ex, "extension.error.refresh");
        }
    }

    /**
     * Refreshes extensions, not alarms; the alarm panel is handled by refreshAlarmList.
     */
    public void refreshAlarmsAll() {
        refreshExtensions();
    }

    /**
     * Opens the servlet panel, which is what ACTION_SHOW_WINDOW shows.
     */
    public void showWindow(Window parent) {
        menuActions.getServletPanel().submit( new Object [] { parent } );
    }

    /**
     * Opens the extensions panel with the title as the second array element.
     */
    public void showWindowTitled(Window parent, String title) {
        menuActions.getExtensionsPanel().submit( new Object [] { parent, title } );
    }

    /**
     * The group may be null, as ACTION_NEW_GROUP passes.
     */
    public void showGroup(I_RemoteUserGroup group) {
        menuActions.getUserAuthPanel().submit( new Object [] { appContext.getFrame(), group } );
    }

    public void showUser(I_RemoteUser user) {
        menuActions.getUserSearchPanel().submit( new Object [] { appContext.getFrame(), user } );
    }

    public boolean isUserSelected() {
        // Selection state comes from the user search panel.
        return menuActions.getUserSearchPanel().isViewVisible();
    }

    public void refreshUsers() {
        // Shut down all user panels
        try {
            // Panels are shut down in this order; an exception skips the rest and is reported
            // under the user refresh key.
            menuActions.getUserSearchPanel().shutdown();
            menuActions.getUserAuthPanel().shutdown();
            menuActions.getUserDetailPanel().shutdown();
            menuActions.getAccessPanel().shutdown();
            menuActions.getAccessControlPanel().shutdown();
        } catch (Exception ex) {
            MessageDialogs.showException(appContext.getFrame(), ex, "user.error.refresh");
        }
    }

    /**
     * Trace: refreshGroups and refreshAlarmsAll both reach refreshExtensions, so the extension
     * panels are shut down twice before refreshExtensionData reloads them, and refreshBearerList
     * shuts the bearer panels before refreshBearerData reloads its controllers. Inner steps catch
     * their own errors; the outer catch mainly sees the unguarded refreshServerStatus call in
     * refreshGroups, which also stops the later steps.
     */
    public void refreshAll() {
        try {
            refreshGroups();
            refreshAlarmsAll();
            refreshAlarmList();
            refreshUsers();
            refreshExtensionData();
            refreshBearerData();
        } catch (Exception ex) {
            MessageDialogs.showException(appContext.getFrame(), ex, "user.error.refresh");
        }
    }

    public void showUserInWindow(I_RemoteUser user, Window parent) {
        // The user search panel shows the user with the given parent window.
        menuActions.getUserSearchPanel().showUser( user, parent );
    }

    /**
     * The server status is refreshed before the alarm panel is shut down; both are inside the
     * catch.
     */
    public void refreshAlarmList() {
        try {
            appContext.refreshServerStatus();
            menuActions.getAlarmPanel().shutdown();
        } catch (Exception ex) {
            MessageDialogs.showException(appContext.getFrame(), ex, "alarm.error.refresh");
        }
    }

    public void showInWindow(Window parent) {
        // Opens the licence panel with the given parent.
        menuActions.getLicencePanel().submit( new Object [] { parent } );
    }

    /**
     * Menus are enabled exactly while AdminApplication reports the server running.
     */
    public boolean isMenuEnabled() {
        return menuActions.isServerRunning();
    }

    /**
     * refreshHttp and refreshHttpPanel both just reload the HTTP panel.
     */
    public void refreshHttp() {
        menuActions.getHttpPanel().refresh4();
    }

    public void refreshHttpPanel() {
        menuActions.getHttpPanel().refresh4();
    }

    int getRadiusStatus() throws Exception {
        return remoteHandler.getRemoteRadiusManager().getStatus(licenseInfo.getSession());
    }

    /** The HTTP settings window's Mappings button: the mappings window over the given one. */
    public void attachWindow(Window w) {
        showWindow(w);
    }

    public boolean isLicenseValid(int bitIndex) {
        try {
            // Checks the stored licence key for bitIndex remotely; any exception, such as an
            // unreachable server, yields false.
            return remoteHandler.getRemoteLicenceManager().isLicenseValid( licenseInfo.getLicenseKey(), bitIndex );
        } catch (Exception ex) {
            return false;
        }
    }

    // ------------------------------------------------------
    // Action IDs
    // ------------------------------------------------------

    // No action
    public static final int ACTION_NONE                = -1;
    /**
     * Ids for dispatchAction; 4 and 26 are unassigned, and only ACTION_NONE (-1) is negative.
     */
    public static final int ACTION_START_SERVER        = 1;
    public static final int ACTION_STOP_SERVER         = 2;
    public static final int ACTION_SHUTDOWN_SERVER     = 3;
    public static final int ACTION_SHOW_IN_WINDOW      = 5;
    public static final int ACTION_STATISTICS          = 6;
    public static final int ACTION_EXIT                = 7;
    public static final int ACTION_LOG_STATS           = 8;
    public static final int ACTION_LOG                 = 9;
    public static final int ACTION_ALARMS              = 10;
    public static final int ACTION_ACCESS              = 11;
    public static final int ACTION_USER_DETAIL         = 12;
    public static final int ACTION_NEW_GROUP           = 13;
    public static final int ACTION_ACCESS_CONTROL      = 14;
    public static final int ACTION_SECURITY            = 15;
    public static final int ACTION_BEARER              = 16;
    public static final int ACTION_BEARER_DETAIL       = 17;
    public static final int ACTION_EXTENSION           = 18;
    public static final int ACTION_SHOW_WINDOW         = 19;
    public static final int ACTION_SHOW_WINDOW_TITLED  = 20;
    public static final int ACTION_ABOUT_21            = 21;
    public static final int ACTION_ABOUT_22            = 22;
    public static final int ACTION_ABOUT_23            = 23;
    public static final int ACTION_ABOUT_24            = 24;
    public static final int ACTION_USER                = 25;
    public static final int ACTION_SNMP_STATUS         = 27;
    public static final int ACTION_SNMP_CONFIG         = 28;
    public static final int ACTION_SNMP                = 29;
    public static final int ACTION_CONFIG              = 30;
    public static final int ACTION_HTTP                = 31;
    public static final int ACTION_CONTENT             = 32;
    public static final int ACTION_COOKIE              = 33;
    public static final int ACTION_CONFIG_SUB          = 34;
    public static final int ACTION_START_PUSH_GATEWAY  = 35;
    public static final int ACTION_STOP_PUSH_GATEWAY   = 36;
    public static final int ACTION_LAUNCH_PUSH_MANAGER = 37;
    public static final int ACTION_START_PUSH_INITIATOR = 38;
    public static final int ACTION_RADIUS              = 39;
    public static final int ACTION_AUTH                = 40;
    /**
     * Has no case in dispatchAction, so it reaches the not-implemented message.
     */
    public static final int ACTION_NOT_IMPLEMENTED     = 41;
    
}
