/*
 * Turns integer menu action ids into calls on MainController and MenuController, and serves as the
 * callback host for the many GUI controllers whose interfaces it implements. dispatchAction
 * fetches the main frame, switches on the id and reports any Exception from the chosen action in a
 * dialog instead of letting it reach the menu. A large group of ids is accepted but does nothing,
 * and any id without a case gets a not-implemented message. Most refresh callbacks only ask
 * MenuController to update its menu state or view, several host callbacks are empty, and the
 * licence check asks the remote licence manager and yields false on any failure.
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
import com.nokia.wap.gw.admin.gui.http.HttpCacheController;
import com.nokia.wap.gw.admin.gui.http.ProxySettingsController;
import com.nokia.wap.gw.admin.gui.licence.LicenceController;
import com.nokia.wap.gw.admin.gui.log.LogSettingsPanelController;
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
class MainEventHandler extends MainHostCallbacks implements
        AlarmController.AlarmControllerHost,
        BearerController.ControllerListener,
        BearerMgmtController.ManagerHost, CommunityController.HelpBrokerProvider,
        ExtensionManager.ExtensionManagerHost,
        ExtensionController.ExtensionHost,
        ExtensionController3.ExtensionHost,
        UserGroupController.UserGroupHost,
        LicenceController.HelpSource,
        LogViewController.HelpProvider, LogSettingsPanelController.HelpProvider,
        SecurityOptionsPanel.Host,
        SnmpConfigController.MainHelpProvider,
        StatisticsController.HostWindow,
        TrapHostListController.TrapHostHelpProvider,
        AdminUsersController.HelpProvider,
        SessionCookieController.MainWindow,
        GeneralSettingsController.HelpProvider,
        ProxySettingsController.ProxySettingsHost,
        HttpCacheController.HttpCacheHost,
        ContentSettingsController.ContentHelpSource,
        RadiusProxyController.RadiusHost,
        AuthConfigController.HelpProvider
{
    /**
     * Receives the server-level operations (traffic, shutdown, push, about, user guide, exit) and
     * supplies the status, log and HTTP controllers that dispatchAction opens.
     */
    private MainController controller;
    /**
     * Used only by isLicenseValid, to reach the remote licence manager.
     */
    private SSRemoteCommunicationsHandler remoteHandler;
    /**
     * Supplies the main frame that every dialog opened here is parented to, and receives
     * menu-state and view refreshes.
     */
    private MenuController appContext;
    /**
     * Only its licence key is read, in isLicenseValid.
     */
    private LocalizedResources licenseInfo;


    /**
     * Only stores the four references, with no null checks; the main frame is looked up on each
     * call rather than here, so construction never touches the frame.
     */
    MainEventHandler(
            MainController controller,
            LocalizedResources licenseInfo,
            SSRemoteCommunicationsHandler remoteHandler,
            MenuController appContext)
    {
        this.controller = controller;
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
        // Built before the try on every call, even for ignored ids, so an exception from
        // getMainFrame here goes back to the caller instead of into the error dialog below.
        Object [] frameArgs = { appContext.getMainFrame() };
        try {
            switch(actionId)
            {
                // Actions this handler does not support are ignored
                case ACTION_NONE:
                case ACTION_STATISTICS:
                case ACTION_ALARMS:
                case ACTION_ACCESS:
                case ACTION_USER_DETAIL:
                case ACTION_ACCESS_CONTROL:
                case ACTION_SECURITY:
                case ACTION_BEARER:
                case ACTION_BEARER_DETAIL:
                case ACTION_EXTENSION:
                case ACTION_USER:
                case ACTION_SNMP_STATUS:
                case ACTION_SNMP_CONFIG:
                case ACTION_SNMP:
                case ACTION_CONFIG:
                case ACTION_HTTP_SETTINGS:
                case ACTION_CONTENT:
                case ACTION_COOKIE:
                case ACTION_CONFIG_SUB:
                case ACTION_RADIUS:
                case ACTION_AUTH:
                // All labels from ACTION_NONE down to here share this empty block, so those menu
                // items do nothing; an id listed here is dropped silently, while an id with no
                // case at all reaches the default message.
                case ACTION_IGNORED: {
                    break;
                }
                case ACTION_TRAFFIC_ON: {
                    controller.toggleTraffic(true);
                    break;
                }
                case ACTION_TRAFFIC_OFF: {
                    controller.toggleTraffic(false);
                    break;
                }
                case ACTION_SHUTDOWN_SERVER: {
                    controller.shutdownServer();
                    break;
                }
                case ACTION_SHOW_IN_WINDOW: {
                    // showInWindow is empty in this class, so this id has no visible effect.
                    showInWindow( appContext.getMainFrame() );
                    break;
                }
                case ACTION_EXIT: {
                    controller.exitApplication( true );
                    break;
                }
                case ACTION_STATUS: {
                    // The status controller receives a one-element array holding only the parent
                    // frame.
                    controller.getStatusController().submit( frameArgs );
                    break;
                }
                case ACTION_LOG: {
                    // The optional Integer in args[0] is passed on as the second element, or null
                    // when args is null; for example args = {Integer.valueOf(3)} gives {frame, 3}.
                    // An empty args array or a non-Integer first element throws, and the catch
                    // below reports it.
                    Object [] logArgs =
                        { appContext.getMainFrame(),
                          (Integer) ( (args != null) ? args[0]: null ) };
                    controller.getLogController().submit( logArgs );
                    break;
                }
                case ACTION_HTTP: {
                    // A fresh array with the same content as frameArgs.
                    Object [] httpArgs =
                        { appContext.getMainFrame() };
                    controller.getHttpController().submit ( httpArgs );
                    break;
                }
                // Push
                case ACTION_START_PUSH_GATEWAY: {
                    controller.startPushGateway();
                    break;
                }
                case ACTION_STOP_PUSH_GATEWAY: {
                    controller.stopPushGateway();
                    break;
                }
                case ACTION_OPEN_PUSH_MANAGER: {
                    controller.openPushManager();
                    break;
                }
                case ACTION_START_PUSH_INITIATOR:
                {
                    controller.startPushInitiator();
                    break;
                }
                case ACTION_PUSH_SUPPORT:
                {
                    // Push support takes the frame directly instead of an argument array.
                    controller.getPushSupport().launchUpdate( appContext.getMainFrame() );
                    break;
                }
                case ACTION_NEW_GROUP: {
                    // showGroup is empty here, so passing a null group opens nothing.
                    showGroup( (I_RemoteUserGroup) null );
                    break;
                }
                case ACTION_SHOW_WINDOW: {
                    // showWindow is empty here, so no window appears.
                    showWindow(appContext.getMainFrame());
                    break;
                }
                case ACTION_SHOW_WINDOW_TITLED: {
                    // args must be non-null with a String at index 0, otherwise the exception is
                    // reported by the catch below; the title goes to showWindowTitled, which is
                    // empty here.
                    showWindowTitled(appContext.getMainFrame(), (String) args[0]);
                    break;
                }
                // All four about ids open the same about box.
                case ACTION_ABOUT_21:
                case ACTION_ABOUT_22:
                case ACTION_ABOUT_23:
                case ACTION_ABOUT_24: {
                    controller.showAbout();
                    break;
                }
                case ACTION_USER_GUIDE: {
                    controller.openUserGuide();
                    break;
                }
                // Reached by every id without a case, including ACTION_NOT_IMPLEMENTED (41) and
                // the unassigned numbers 4 and 26; the text is looked up under the localized key.
                default: {
                    MessageDialogs.showInformation(appContext.getMainFrame(), "main.error.notImplemented");
                }
            }
        } catch (Exception Ex) {
            // The stack trace is printed first, then the user sees the exception under the generic
            // unexpected-error key; only Exception is caught, so Errors still propagate.
            Ex.printStackTrace();
            MessageDialogs.showException( appContext.getMainFrame(), Ex, "common.error.unexpected" );
        }

    }

    /**
     * Called when gateway is shutdown remotely than  the admin tool is exited.
     */
    public void shutdownRemote() {
        // RMI error dialogs are switched off first so the steps below, which run while the gateway
        // is shutting down, do not report RMI failures.
        MessageDialogs.setShowRmiErrors(false);
        // Monitoring is halted before anything is shown, so no further monitoring runs against the
        // gateway once its shutdown is known.
        controller.stopMonitoring();
        MessageDialogs.showInformation(appContext.getMainFrame(), "main.message.remoteShutdown");
        controller.releaseViews();
        // Ends the JVM, so this method never returns and code after a call to it does not run.
        System.exit(0);
    }


    // ------------------------------------------------------
    // java Help Support
    // ------------------------------------------------------

    /**
     * No help broker is provided by this handler.
     */
    public HelpBroker getHelpBroker() {
        return null;
    }

    /**
     * refreshGroups, refreshStatus and refreshServer all do the same thing here: ask
     * MenuController to update its menu state.
     */
    public void refreshGroups() {
        appContext.updateMenuState();
    }

    /**
     * onShow and onHide are empty here; refreshExtensionData calls MenuController.onShow, not this
     * method.
     */
    public void onShow() {
    }

    public void onHide() {
    }

    public void refreshStatus() {
        appContext.updateMenuState();
    }

    public void refreshServer() {
        appContext.updateMenuState();
    }

    public void refreshBearerData() {
        try {
            // A failed refresh is shown under the bearer refresh key and not rethrown, so callers
            // such as refreshAll continue.
            appContext.refreshView();
        } catch (Exception ex) {
            MessageDialogs.showException(appContext.getMainFrame(), ex, "bearer.error.refresh");
        }
    }

    public void openAdapterWindow(String name, Window parent) {}

    /**
     * The message text is passed as the adapter name to openAdapterWindow, which is empty here, so
     * nothing is displayed.
     */
    public void showMessage(String msg) {
        openAdapterWindow( msg, appContext.getMainFrame() );
    }

    public void refreshBearerList() {
        try {
            // Failures are reported under the same bearer refresh key as refreshBearerData.
            appContext.refreshBearerAdapters();
        } catch (Exception ex) {
            MessageDialogs.showException(appContext.getMainFrame(), ex, "bearer.error.refresh");
        }
    }

    public void refreshExtensionData() {
        try {
            // Extension data is refreshed through MenuController.onShow; errors are shown under
            // the extension refresh key.
            appContext.onShow();
        } catch (Exception ex) {
            MessageDialogs.showException(appContext.getMainFrame(), ex, "extension.error.refresh");
        }
    }

    /**
     * Empty, so refreshAlarmsAll, which only delegates here, also has no effect.
     */
    public void refreshExtensions() {}

    public void refreshAlarmsAll() {
        refreshExtensions();
    }

    /**
     * showWindow, showWindowTitled, showGroup and showUser are empty here, so the dispatch cases
     * that call them open nothing.
     */
    public void showWindow(Window parent) {}

    public void showWindowTitled(Window parent, String title) {}

    public void showGroup(I_RemoteUserGroup group) {}

    public void showUser(I_RemoteUser user) {}

    /**
     * Always false, since this handler tracks no user selection.
     */
    public boolean isUserSelected() {
        return false;
    }

    public void refreshUsers() {
    }

    /**
     * Steps run in order; refreshExtensionData and refreshBearerData catch their own errors, so
     * the outer catch sees failures from refreshGroups, and such a failure skips all later steps
     * and is reported under the user refresh key.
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
            MessageDialogs.showException(appContext.getMainFrame(), ex, "user.error.refresh");
        }
    }

    public void showUserInWindow(I_RemoteUser user, Window parent) {
    }

    public void refreshAlarmList() {
    }

    public void showInWindow(Window parent) {
    }

    /**
     * Menus follow the server state: enabled exactly while MainController reports the server
     * running.
     */
    public boolean isMenuEnabled() {
        return controller.isServerRunning();
    }

    public void onIdle() {

    }

    public void onDisposed() {

    }

    int getRadiusStatus() throws Exception {
        return remoteHandler.getRemoteRadiusManager().getStatus(licenseInfo.getSession());
    }

    /** HttpCacheController's host call to hide a window (the cache window makes none). */
    public void hideWindow(Window w) {
        w.setVisible(false);
    }

    public boolean isLicenseValid(int bitIndex) {
        try {
            // Checks the stored licence key for bitIndex on the remote licence manager; any
            // exception, such as an unreachable server, makes the answer false, so a licensed
            // feature stays off instead of failing.
            return remoteHandler.getRemoteLicenceManager().isLicenseValid( licenseInfo.getLicenseKey(), bitIndex );
        } catch (Exception ex) {
            return false;
        }
    }

    // ------------------------------------------------------
    // Action IDs
    // ------------------------------------------------------

    public static final int ACTION_NONE                = -1;
    /**
     * Ids passed to dispatchAction; 4 and 26 are unassigned, and numbers differ from
     * MainMenuHandler's, for example 31 is ACTION_HTTP there and ACTION_HTTP_SETTINGS here.
     */
    public static final int ACTION_TRAFFIC_ON          = 1;
    public static final int ACTION_TRAFFIC_OFF         = 2;
    public static final int ACTION_SHUTDOWN_SERVER     = 3;
    public static final int ACTION_SHOW_IN_WINDOW      = 5;
    public static final int ACTION_STATISTICS          = 6;
    public static final int ACTION_EXIT                = 7;
    public static final int ACTION_STATUS              = 8;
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
    public static final int ACTION_HTTP_SETTINGS       = 31;
    public static final int ACTION_CONTENT             = 32;
    public static final int ACTION_COOKIE              = 33;
    public static final int ACTION_CONFIG_SUB          = 34;
    public static final int ACTION_START_PUSH_GATEWAY  = 35;
    public static final int ACTION_STOP_PUSH_GATEWAY   = 36;
    public static final int ACTION_OPEN_PUSH_MANAGER   = 37;
    public static final int ACTION_START_PUSH_INITIATOR = 38;
    public static final int ACTION_RADIUS              = 39;
    public static final int ACTION_AUTH                = 40;
    /**
     * Has no case in dispatchAction, so it reaches the not-implemented message.
     */
    public static final int ACTION_NOT_IMPLEMENTED     = 41;
    public static final int ACTION_HTTP                = 42;
    public static final int ACTION_IGNORED             = 43;
    public static final int ACTION_PUSH_SUPPORT        = 44;
    public static final int ACTION_USER_GUIDE          = 45;
    
}
