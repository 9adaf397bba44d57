/*
 * Builds and runs the gateway administration client after a successful login: it wires one
 * communications handler, the main window and the menu handler together, then creates every
 * feature controller with its remote managers and the main frame as dialog parent. Construction
 * must finish in order, because each step needs the objects made before it, and two low-priority
 * background threads start only once everything exists. One thread periodically refreshes all
 * views through the menu handler. The other polls the server and, after repeated failures, offers
 * a reconnect through the login applet or exits. The remaining methods handle server start, stop
 * and shutdown, push gateway servlets, the about box and exit.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteLicenseManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.gui.alarms.AlarmController;
import com.nokia.wap.gw.admin.gui.bearer.BearerController;
import com.nokia.wap.gw.admin.gui.bearer.BearerMgmtController;
import com.nokia.wap.gw.admin.gui.common.ChoiceDialog;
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
import com.nokia.wap.gw.admin.gui.ldap.LdapImportController;
import com.nokia.wap.gw.admin.gui.licence.LicenceController;
import com.nokia.wap.gw.admin.gui.log.LogSettingsController;
import com.nokia.wap.gw.admin.gui.log.LogViewController;
import com.nokia.wap.gw.admin.gui.login.LoginApplet2;
import com.nokia.wap.gw.admin.gui.security.AuthConfigController;
import com.nokia.wap.gw.admin.gui.security.SecurityOptionsPanel;
import com.nokia.wap.gw.admin.gui.security.TerminalAccessPanel;
import com.nokia.wap.gw.admin.gui.security.UrlAccessController;
import com.nokia.wap.gw.admin.gui.snmp.CommunityController;
import com.nokia.wap.gw.admin.gui.snmp.SnmpConfigController;
import com.nokia.wap.gw.admin.gui.snmp.TrapHostListController;
import com.nokia.wap.gw.admin.gui.statistics.StatisticsController;
import com.nokia.wap.gw.admin.gui.user.UserController;
import com.nokia.wap.gw.admin.gui.user.UserEditPresenter;
import com.nokia.wap.gw.admin.gui.user.UserGroupController;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * AdminApplication is the core of the gateway administration GUI. It
 * handles the interaction between the various controllers and the
 * remote system components.
 */
public class AdminApplication {
    /**
     * The main window controller; besides showing data it supplies the frame used as parent for
     * every dialog and controller created here, so it must exist before any of them.
     */
    MainWindowController view;  // view

    /**
     * Taken from the communications handler once during construction; only stopPushGateway uses
     * this cached stub, while the other methods ask the handler for the manager on each call.
     */
    private I_RemoteServerManager serverManager;  // RMI remote server manager stub instance

    /**
     * Single source of every remote manager stub; the poller thread reads this field directly on
     * each poll, so it must be set before the threads start.
     */
    RemoteCommunicationsHandler communications;  // abstract RMI API
    /**
     * Passed as the command handler to every feature controller, and called by the refresh thread
     * through refreshAll on each active cycle.
     */
    MainMenuHandler controller;                      // menu command handler

    /**
     * Its session key is passed to every remote call in this class and in the poller thread, so
     * the session id and username are stored in it before any controller is built.
     */
    private LocalizedResources context; // client session context; language handling and session ID
    
    // client components
    private UrlAccessController accessControlPanel;
    /**
     * Each feature controller is created exactly once in the constructor; a field stays null if
     * startup fails before its line is reached.
     */
    private AlarmController alarmPanel;
    private BearerMgmtController bearerPanel;
    private CommunityController snmpPanel;
    private UserEditPresenter userSearchPanel;
    private ExtensionController extensionPanel;
    private ExtensionController3 servletPanel;
    private LdapImportController userPanel;
    private LicenceController licencePanel;
    private LogViewController logPanel;
    private LogSettingsController logStatsPanel;
    private SecurityOptionsPanel securityPanel;
    private SnmpConfigController snmpStatusPanel;
    private StatisticsController statisticsPanel;
    private TerminalAccessPanel accessPanel;
    private TrapHostListController snmpConfigPanel;
    private UserGroupController userAuthPanel;
    private UserController userDetailPanel;
    private BearerController bearerDetailPanel;
    private ExtensionManager extensionsPanel;
    private AdminUsersController configPanel;
    private SessionCookieController cookiePanel;
    private GeneralSettingsController configSubPanel;
    private HttpSettingsController httpPanel;
    private ContentSettingsController contentPanel;
    private RadiusProxyController radiusPanel;
    private AuthConfigController authPanel;
    
    private static String[] pendingMessages = null;

    /**
     * Static, although assigned through this in the constructor, so one value is shared by every
     * instance in the VM; shutdownServer and reconnect read it to name the node and to restart the
     * login.
     */
    private static String serverAddress; // current server address

    /**
     * Created lazily by showAbout and then reused, so the release text shown is the one fetched
     * the first time.
     */
    private PopupWindow releaseDialog = null; // about dialog, created on first use

    // refresh interval for the refresh thread
    private static final int REFRESH_INTERVAL_MS = 10000;

    // polling interval for the polling thread
    private static final int POLL_INTERVAL_MS = 750;

    // reference to the refresher thread object
    private RefreshThread refreshThread;

    // reference to the polling thread
    private PollerThread pollerThread;

    // reference back to the LoginApplet instance used for restart
    private LoginApplet2 loginCallback = null;
    
    
    /**
     * Creates a new instance of this application; the passed manager
     * must be initialized and connected before calling this
     * constructor.
     *
     * @param context language handling context
     * @param session a remote session reference
     * @param serverManager a remote server manager instance
     * @param progressWindow a progress window reference
     * @param remoteServerAddress server address to connect to
     * @param loginApplet reference to the main login applet instance
     **/
    public AdminApplication(LocalizedResources context,
                            I_ManagementSession session,
                            I_RemoteServerManager serverManager,
                            SplashWindow progressWindow,
                            String remoteServerAddress,
                            LoginApplet2 loginApplet) {

        // Kept so that reconnect can hand the server address back to the login applet and start a
        // fresh session.
        loginCallback = loginApplet;
        final SplashWindow splash = progressWindow;
        // The bar length roughly matches the number of progress increments posted during
        // construction, about one per created component.
        splash.setProgressMax(30);
        this.context = context;
        // store the server address for calling shutdown
        this.serverAddress = remoteServerAddress;
        try {
            
            // Each invokeLater below queues one increment on the event dispatch thread; the
            // increments run whenever that thread is free, so the bar can lag behind the actual
            // construction work.
            Runnable splashUpdate = new Runnable() {
                    public void run() {
                        splash.incrementProgress();
                    }
                };

            // store the server address and session details in the context
            context.setServerAddress(remoteServerAddress);
            // Both the session id and the username lookup are remote calls; a RemoteException or
            // ServerException from them jumps straight to the catch blocks at the end of the
            // constructor.
            context.setSessionId(session.getSessionId());
            context.setUsername(session.getAdmin().getUsername(this.context.getSessionKey()));
             
            System.out.println("..............................");

            SwingUtilities.invokeLater(splashUpdate);

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);

            // create the communications handler
            communications =
                new RemoteCommunicationsHandler(this,this.context,
                                                serverManager,session);
            // Read back from the handler rather than the parameter, so this field and the handler
            // always refer to the same stub.
            this.serverManager = communications.getRemoteServerManager();
            
            // Fetched before the view is built because the main window constructor takes the trial
            // flag as an argument.
            boolean isTrial = communications.getRemoteLicenceManager().isTrialVersion(this.context.getSessionKey());

            // create the view; register it with the communications handler
            view = new MainWindowController(this,this.context,communications,remoteServerAddress,isTrial);

            // control the view with this controller
            controller = new MainMenuHandler(this,this.context,communications,view);
            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);

            // set command handler for the view
            view.setCommandHandler(controller);
            // set view for communications handler
            communications.setView(view);
            // set command handler for communications handler
            communications.setHandler(controller);

            // By this point the view, menu handler and communications handler reference each
            // other, so the feature controllers below can already route commands and refreshes
            // through them.
            SwingUtilities.invokeLater(splashUpdate);
            // initialize alarm panel
            alarmPanel = new AlarmController(controller,this.context,communications.getRemoteAlarmManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            // Every controller follows the same pattern: menu handler, context, one or more remote
            // managers from the handler, and the main frame; adding a feature means adding a
            // field, a line here and a getter.
            bearerPanel = new BearerMgmtController(controller,this.context,communications.getRemoteBearerManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            snmpPanel = new CommunityController(controller,this.context,communications.getRemoteSNMPManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            // Needs the access control manager as well as the extension manager, so both stubs
            // must be available from the handler.
            extensionPanel = new ExtensionController(controller,this.context,communications.getRemoteExtensionManager(),communications.getRemoteAccessControl(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            userPanel = new LdapImportController(communications.getRemoteUserManager(),controller,this.context,view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            licencePanel = new LicenceController(controller,this.context,communications.getRemoteLicenceManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            logPanel = new LogViewController(controller,this.context,communications.getRemoteLogManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            logStatsPanel = new LogSettingsController(controller,this.context,
                                            communications.getRemoteLogManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            securityPanel = new SecurityOptionsPanel(controller,this.context,
                                           communications.getRemoteSecurityManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            snmpStatusPanel = new SnmpConfigController(controller,this.context,
                                              communications.getRemoteSNMPManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            // Receives the licence manager in addition to the statistics manager.
            statisticsPanel = new StatisticsController(controller,this.context,
                                             communications.getRemoteStatisticsManager(),
                                             communications.getRemoteLicenceManager(),
                                             view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            accessPanel = new TerminalAccessPanel(controller,this.context,
                                         communications.getRemoteAccessControl(),
                                         view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            snmpConfigPanel = new TrapHostListController(controller,this.context,
                                               communications.getRemoteSNMPManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            userSearchPanel = new UserEditPresenter(controller,this.context,communications.getRemoteUserManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            userDetailPanel = new UserController(controller,context,communications.getRemoteUserManager(),view.getFrame());
                
            SwingUtilities.invokeLater(splashUpdate);
                
            System.out.print(".");

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            userAuthPanel = new UserGroupController(controller,this.context,communications.getRemoteUserManager(),view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            accessControlPanel = new UrlAccessController(controller,this.context,
                                                communications.getRemoteAccessControl(),
                                                communications.getRemoteUserManager(),
                                                view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            bearerDetailPanel = new BearerController(controller,this.context,
                                            communications.getRemoteBearerManager(),
                                            view.getFrame());

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);
            servletPanel = new ExtensionController3(controller,this.context,
                                       communications.getRemoteExtensionManager(),
                                           view.getFrame());

            // The controllers from here on create no splash increments, so the bar does not
            // advance while they are built.
            extensionsPanel = new ExtensionManager(controller,this.context,
                                          communications.getRemoteExtensionManager(),
                                          view.getFrame());
            
            configPanel = new AdminUsersController(controller,this.context,
                                          communications.getRemoteUserManager(),communications.getRemoteConfigManager(),
                                          view.getFrame());

            cookiePanel = new SessionCookieController(controller,this.context,
                                             communications.getRemoteCookieProxyManagement(),communications.getRemoteConfigManager(),
                                             view.getFrame());

            configSubPanel = new GeneralSettingsController(controller,this.context,
                                                         communications.getRemoteConfigManager(),
                                                         view.getFrame());

            httpPanel = new HttpSettingsController(controller,this.context,
                                                         communications.getRemoteHttpManager(),
                                                         communications.getRemoteSecurityManager(),
                                                         view.getFrame());


            contentPanel = new ContentSettingsController(controller,this.context,
                                              communications.getRemoteContentManager(),
                                              view.getFrame());
            radiusPanel = new RadiusProxyController(controller,this.context,
                                          communications.getRemoteRadiusManager(),
                                          communications.getRemoteConfigManager(),
                                          view.getFrame());

            authPanel = new AuthConfigController(controller,this.context,
                                                 communications.getRemoteAuthenticationManager(),
                                                 view.getFrame());
            

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);

            // start the refresher thread
            refreshThread = new RefreshThread(this);
            // Started only after all controllers exist, because every active cycle calls
            // refreshAll on the menu handler; minimum priority keeps background refreshes behind
            // user interaction.
            refreshThread.setPriority(Thread.MIN_PRIORITY);
            refreshThread.start();

            // start the poller thread
            pollerThread = new PollerThread(this);
            // The poller reads communications and context on each cycle; it runs alongside the
            // refresh thread and decides when to offer a reconnect.
            pollerThread.setPriority(Thread.MIN_PRIORITY);
            pollerThread.start();

            // register a listener for this client
            communications.register();

            System.out.print(".");
            SwingUtilities.invokeLater(splashUpdate);

            // destroy the splash screen window
            splash.setVisible(false);
            // The splash closes before the first full view refresh and before the trial dialog, so
            // that modal message appears over the main window.
            splash.dispose();

            // update the view
            view.onRefresh(null);

            // show trial status information to the user, if necessary
            showTrialStatus(view.getFrame());
            
        } catch (java.rmi.RemoteException e) {
            // The splash is hidden first but still used as the parent for the error dialog, then
            // disposed after the user closes it.
            splash.setVisible(false);
            MessageDialogs.showException(splash,e,"main.error.network");
            splash.dispose();
            e.printStackTrace();
            // Tears down the session after a failed start; closeDialog is called on each listed
            // controller, so the outcome depends on how far construction got.
            disconnectAndStop();
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            splash.setVisible(false);
            // A server-side failure at startup is reported with its own resource key, otherwise
            // handled exactly like a network failure.
            MessageDialogs.showException(splash,e,"main.error.startup");
            splash.dispose();
            e.printStackTrace();
            disconnectAndStop();
        }
    }
        
    /**
     *
     * Show the remaining trial period information for this server/session,
     * if necessary.
     *
     * @param frame parent frame
     **/
    private void showTrialStatus(Window frame) {
        // Runs three remote queries; any exception from them is shown as a licence refresh error
        // instead of stopping startup.
        try {
            // determine if this is a trial version of the software
            I_RemoteLicenseManager licenceManager = communications.getRemoteLicenceManager();
            if (licenceManager.isTrialVersion(context.getSessionKey())) {
                int remaining = licenceManager.getRemainingTrialDays(context.getSessionKey());
                int total = licenceManager.getTrialDays(context.getSessionKey());

                // The dialog is skipped only when both counts are zero; for example remaining 12
                // and total 30 show the trial message with the arguments 12 and 30.
                if (remaining != 0 || total != 0) {
                    MessageDialogs.showMessage(frame,"main.message.trial",
                                               new String[]{""+remaining,""+total},
                                               "main.message.trial.title");
                }
            }
        } catch (Exception e) {
            MessageDialogs.showException(frame,e,"licence.error.refresh");
        }
    }
        
    /**
     * Disconnect and stop the application.
     */
    private void disconnectAndStop() {
        // Dialogs are closed and the view refreshed before the refresh thread is interrupted and
        // the connection dropped; the poller thread is not touched here, which is why reconnect
        // stops it separately.
        if (refreshThread != null) {
            disposePanels();
            refreshThread.interrupt();
        }
        if (communications != null) {
            communications.disconnect();
        }
    }
    
    /**
     * Closes the open dialog of each controller listed below and then refreshes the main view; a
     * controller missing from this list keeps its dialog open, so a new feature needs a line here
     * if its dialog should close.
     */
    void disposePanels() {

        radiusPanel.closeDialog();
        accessControlPanel.closeDialog();
        alarmPanel.closeDialog();
        bearerPanel.closeDialog();
        snmpPanel.closeDialog();
        extensionPanel.closeDialog();
        userPanel.closeDialog();
        licencePanel.closeDialog();
        logPanel.closeDialog();
        logStatsPanel.closeDialog();
        securityPanel.closeDialog();
        snmpStatusPanel.closeDialog();
        statisticsPanel.closeDialog();
        accessPanel.closeDialog();
        snmpConfigPanel.closeDialog();
        userAuthPanel.closeDialog();
        bearerDetailPanel.closeDialog();

        // update overview/refresh all visible views
        view.refreshView();
        
    }

    /**
     * Set refreshing to on or off. If on, the refresher thread is
     * suspended until turned off.
     *
     * @param on refreshing state
     */
    void setRefreshing(boolean on) {
        // enable/disable refresher thread
        refreshThread.setActive(!on);
        // update view message
        view.setRealTimeInfo(on);
    }

    /**
     * Stop the server if it is running, otherwise start it, after
     * asking the user.
     *
     * @param start true if a start was requested; selects the error message
     */
    void toggleServer(boolean start) {
        // These entries are resource keys; the choice dialog returns the chosen key, and the
        // comparison with the first entry selects a nice stop.
        String[] stopTexts = { "main.text.stop.nice",
                               "main.text.stop.immediate" };
                
        
        try {            
            // The action taken depends on the live status, not on the start argument; for example,
            // start true while the status is 7 still shows the stop dialog.
            long status = communications.getRemoteServerManager().getServerStatus(context.getSessionKey());
            
            // check if the server is running (status 7)
            if (status == I_RemoteServerManager.SERVER_RUNNING) {               
                // Refreshes the status display before asking, so the user sees the current state
                // behind the dialog.
                view.refreshServerStatus();

                // ask the kind of shutdown
                String result = ChoiceDialog.showChoiceDialog(view.getFrame(),
                                                              context,
                                                              "main.message.stop.title",                                                       
                                                              "main.message.stop",
                                                              stopTexts,
                                                              stopTexts[0]);
            
                // A null result means the dialog was cancelled, and nothing is sent to the server.
                if (result != null) {
      
                    // The wait cursor covers the blocking remote stop call; if that call throws,
                    // the catch block restores the default cursor.
                    view.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    if (result.equals(stopTexts[0])) {
                        // nice stop selected
                        communications.getRemoteServerManager().stopNice(context.getSessionKey());
                    } else {
                        // immediate stop selected
                        communications.getRemoteServerManager().stopImmediate(context.getSessionKey());
                    }                   
                    view.getFrame().setCursor(Cursor.getDefaultCursor());
                    
                    // The confirmation dialog appears only after the remote stop call has
                    // returned.
                    MessageDialogs.showInformation(view.getFrame(),"main.message.stopped");

                    // update server status on all views
                    view.refreshServerStatus();
                    // The bearer list is reloaded because the set of active bearers changes with
                    // the traffic state.
                    controller.refreshBearerList();
                }
            } else {
                // server is not running; try to start it up
                view.refreshServerStatus();
                            
                // Only an explicit Yes starts the server; closing or answering No leaves it as it
                // is.
                if (MessageDialogs.confirmStart(view.getFrame()) == JOptionPane.YES_OPTION) {
                                
                    view.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // Blocking call; the information dialog and status refresh run only after the
                    // startup call returns without an exception.
                    communications.getRemoteServerManager().startup(context.getSessionKey());
                    
                    MessageDialogs.showInformation(view.getFrame(),"main.message.running");
                    view.getFrame().setCursor(Cursor.getDefaultCursor());
                    // update server status on all views
                    view.refreshServerStatus();
                    controller.refreshBearerList();
                }
            }
        } catch (Exception ex) {
            // The start argument only picks which error message key is reported; the branch taken
            // above depends solely on the server status.
            MessageDialogs.showException(view.getFrame(),ex,(start) ? "main.error.startTraffic" : "main.error.stopTraffic");
            view.getFrame().setCursor(Cursor.getDefaultCursor());
        }
    }

            
    /**
     * Stops the threads of this application; this method can be used
     * in a shutdown hook to ensure clean exit in the case of an error
     * situation.
     */
     public void stopThreads() {
        // Interrupting wakes either thread out of its sleep or the refresh thread out of its wait,
        // and each thread then ends its run loop through the InterruptedException.
        refreshThread.interrupt();
        pollerThread.interrupt();
    }

    /**
     * Shut down the server node.
     */
    void shutdownServer() throws ServerException, RemoteException {
        // Resource keys for the two shutdown modes; the chosen key decides which remote shutdown
        // call is made.
        String[] stopTexts = { "main.text.shutdown.nice",
                               "main.text.shutdown.immediate" };
        boolean confirm;
        String result = null;

        // RMI error dialogs are switched off because the connection is expected to drop; the
        // poller turns them back on after its next successful status query.
        MessageDialogs.setShowRmiErrors(false);
        
        // ask the kind of shutdown only if the server is running
        if (isServerRunning()) {           
            // ask the kind of shutdown
            result = ChoiceDialog.showChoiceDialog(view.getFrame(),
                                                   context,
                                                   "main.message.shutdown.title",                                                       
                                                   "main.message.shutdownMode",
                                                   stopTexts,
                                                   stopTexts[0]);
        } else {            
            // A server that is not running, or whose status cannot be read, is shut down in nice
            // mode without asking.
            result = stopTexts[0]; // shutdown nice        
        }

        // Null comes only from a cancelled choice dialog; nothing further happens and no
        // confirmation is asked.
        if (result == null)
            return;
        
        // strip the port part of the server address
        String nodeName = serverAddress;

        // Only the host part is shown in the confirmation; for example host:1099 becomes host,
        // while an address without a colon or starting with a colon stays whole.
        int pos = nodeName.indexOf(":");
        if (pos > 0)
            nodeName = nodeName.substring(0,pos);
        
        // A second, separate confirmation naming the node is required before any remote shutdown
        // call.
        confirm = (MessageDialogs.confirmShutdown(view.getFrame(),nodeName) == JOptionPane.YES_OPTION);

        
        if (confirm) {
            try {
                // initiate shutdown
                view.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // A RemoteException from either call is swallowed because the node can drop the
                // link while shutting down; a ServerException still propagates to the caller.
                if (result.equals(stopTexts[0])) {
                    communications.getRemoteServerManager().shutdownNice(context.getSessionKey());
                } else {
                    communications.getRemoteServerManager().shutdownImmediate(context.getSessionKey());
                }
            } catch (RemoteException re) {
                // remote errors during shutdown are ignored
            } finally {
                view.getFrame().setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * Exit the application - kill. The confirmed flag tells if the
     * user should be asked for confirmation.
     *
     * @param confirm true if the user should be asked to confirm the
     * action, otherwise doesn't do that
     */
    public void exitApplication(boolean confirm) {
        // Zero is the value of JOptionPane.YES_OPTION; with confirm false the application
        // disconnects and exits with status 0 without asking.
        if (!confirm || (MessageDialogs.confirmExit(view.getFrame()) == 0)) {
            disconnectAndStop();
            System.exit(0);
        }
    }

    /**
     * Check if the server is running.
     *
     * @return true if server is running, else false
     */
    boolean isServerRunning() {
        // Any exception during the query leaves the result false, so a lost connection reads the
        // same as a stopped server.
        boolean res = false;
        try {
                                                                     
            // status 7 means running
            if (communications.getRemoteServerManager().getServerStatus(context.getSessionKey()) ==
                I_RemoteServerManager.SERVER_RUNNING) {
                res = true;
            } else {
                res = false;
            }
                
                
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Return the current server status.
     * 
     * @return state the server status; 0 if the state can't be determined
     **/
    long getServerStatus() {
        // Returns the raw status code, or 0 if the query throws; callers cannot tell a failed
        // query from a server that actually reports 0.
        long serverStatus = 0;

        try {
                                                                     
            serverStatus = communications.getRemoteServerManager().getServerStatus(context.getSessionKey());
                
        } catch (Exception e) {
            e.printStackTrace();
        }        
        return serverStatus;
    }

    
        
    /**
     * Show information about a server.
     */
    void showAbout() {
        // The release text and trial flag are read only on the first call; on any failure the
        // empty string and false are kept, and the window is still created.
        if (releaseDialog == null) {
            String releaseInfo = "";
            boolean isTrial = false;
            try {
                releaseInfo = communications.getRemoteServerManager().getReleaseString(context.getSessionKey());
                       
                isTrial = communications.getRemoteLicenceManager().isTrialVersion(context.getSessionKey());
            } catch (Exception ex) {
                // use empty string and not a trial version
            }
            
            releaseDialog =
                new PopupWindow(view.getFrame(),context,releaseInfo,isTrial);
        }
        // Later calls only show the cached window again, with no new remote query.
        releaseDialog.setVisible(true);
    }
    
    /**
     *
     * @return the accessControlPanel
     **/
    public UrlAccessController getAccessControlPanel() {
        // These getters return the controllers created in the constructor; they are meant for use
        // after construction has finished.
        return accessControlPanel;
    }
    
    /**
     *
     * @return the alarmPanel
     **/
    public AlarmController getAlarmPanel() {
        return alarmPanel;
    }
    
    /**
     *
     * @return the bearerPanel
     **/
    public BearerMgmtController getBearerPanel() {
        return bearerPanel;
    }
    
    
    /**
     *
     * @return the snmpPanel
     **/
    public CommunityController getSnmpPanel() {
        return snmpPanel;
    }
    
    /**
     *
     * @return the bearerDetailPanel
     **/
    public BearerController getBearerDetailPanel() {
        return bearerDetailPanel;
    }
    
    
    /**
     *
     * @return the userSearchPanel
     **/
    public UserEditPresenter getUserSearchPanel() {
        return userSearchPanel;
    }
    
    /**
     *
     * @return the extensionPanel
     **/
    public ExtensionController getExtensionPanel() {
        return extensionPanel;
    }

    /**
     *
     * @return the servletPanel
     **/
    public ExtensionController3 getServletPanel() {
        return servletPanel;
    }
    
    /**
     * Returns the extension manager controller built near the end of the constructor.
     */
    public ExtensionManager getExtensionsPanel() {
        return extensionsPanel;
    }    
    /**
     *
     * @return the userPanel
     **/
    public LdapImportController getUserPanel() {
        return userPanel;
    }
    
    /**
     *
     * @return the licencePanel
     **/
    public LicenceController getLicencePanel() {
        return licencePanel;
    }
    
    /**
     *
     * @return the logPanel
     **/
    public LogViewController getLogPanel() {
        return logPanel;
    }
    
    /**
     *
     * @return the logStatsPanel
     **/
    public LogSettingsController getLogStatsPanel() {
        return logStatsPanel;
    }
    
    /**
     *
     * @return the securityPanel
     **/
    public SecurityOptionsPanel getSecurityPanel() {
        return securityPanel;
    }
    
    /**
     *
     * @return the snmpStatusPanel
     **/
    public SnmpConfigController getSnmpStatusPanel() {
        return snmpStatusPanel;
    }
    
    /**
     *
     * @return the statisticsPanel
     **/
    public StatisticsController getStatisticsPanel() {
        return statisticsPanel;
    }
    
    /**
     *
     * @return the accessPanel
     **/
    public TerminalAccessPanel getAccessPanel() {
        return accessPanel;
    }
    
    /**
     *
     * @return the snmpConfigPanel
     **/
    public TrapHostListController getSnmpConfigPanel() {
        return snmpConfigPanel;
    }
    
    /**
     *
     * @return the userAuthPanel
     **/
    public UserGroupController getUserAuthPanel() {
        return userAuthPanel;
    }
    
    /**
     *
     * @return the userDetailPanel
     **/
    public UserController getUserDetailPanel() {
        return userDetailPanel;
    }

    /**
     *
     * @return the configPanel
     **/
    public AdminUsersController getConfigPanel() {
        return configPanel;
    }

    public SessionCookieController getCookiePanel() {
        return cookiePanel;
    }

    public GeneralSettingsController getConfigSubPanel() {
        return configSubPanel;
    }
    
    public HttpSettingsController getHttpPanel() {
        return httpPanel;
    }

    public ContentSettingsController getContentPanel() {
        return contentPanel;
    }

    public RadiusProxyController getRadiusPanel() {
        return radiusPanel;
    }

    public AuthConfigController getAuthPanel() {
        return authPanel;
    }
    
    public void startPushGateway() {

        try {
            // Only an explicit Yes modifies extensions; the server status is refreshed afterwards
            // whether or not the user agreed.
            if (MessageDialogs.confirmPushGw(view.getFrame(),false) == JOptionPane.YES_OPTION) {
                // check if the servlet was already added; if it is, just reload it
                I_RemoteExtensionManager remoteExtension = communications.getRemoteExtensionManager();

                I_RemoteExtension[] extensions =
                    remoteExtension.getExtensions(context.getSessionKey());

                boolean addNeeded = true;

                // A null extension list is treated as empty, so the push gateway servlet is added.
                if (extensions != null) {
                    for (int i = 0; i < extensions.length; i++) {
                        // Matches by servlet type rather than by name, so an existing instance is
                        // found even if it was added under another name.
                        if (extensions[i].getType(context.getSessionKey()).equals("com.nokia.wap.server.ppg.PushGatewayServlet")) {
                            addNeeded = false;
                            // Reloads the first matching instance by its own name and stops
                            // looking, so at most one instance is touched.
                            remoteExtension.reloadExtension(context.getSessionKey(),extensions[i].getName(context.getSessionKey()));
                            break;
                        }
                    }
                }

                // Added under the fixed name PushGateway with a null third argument and a fixed
                // service address as the last argument.
                if (addNeeded) {
                    remoteExtension.addServlet(context.getSessionKey(),
                                               "PushGateway",
                                               "com.nokia.wap.server.ppg.PushGatewayServlet",
                                               null,
                                               "http://pgw_services");
                }
            }
            // Any exception from the listing, reload or add ends up in the catch block and is
            // shown with the push start error key.
            view.refreshServerStatus();            
            
        } catch (Exception e) {
            MessageDialogs.showException(view.getFrame(),e,"main.error.push.start");
        }        
    }

    public void stopPushGateway() {
        
        try {
            // Resource keys shown as the two stop modes; the branch below compares the result
            // against the first key literally.
            String[] stopTexts = { "main.text.stop.nice",
                                   "main.text.stop.immediate" };
            // ask the kind of shutdown
            String result = ChoiceDialog.showChoiceDialog(view.getFrame(),
                                                          context,
                                                          "main.message.stop.push.title",                                                       
                                                          "main.message.stop",
                                                          stopTexts,
                                                          stopTexts[0]);
            
            // A cancelled dialog returns null and skips the stop, but the status refresh still
            // runs.
            if (result != null) {
                // Uses the cached server manager stub to get the push gateway manager for this
                // session.
                PushGatewayMGRRemoteInterface pgw = serverManager.getRemotePushGatewayManager(context.getSessionKey());
                if (result.equals("main.text.stop.nice")) {
                    pgw.niceShutdown();
                } else {
                    pgw.immediateShutdown();
                }
            }            
            view.refreshServerStatus();
            
        } catch (Exception e) {
            MessageDialogs.showException(view.getFrame(),e,"main.error.push.stop");
        }        
    }

    public void launchPushManager() {
        try {
            // Execute the management application locally in a separate
            // VM instance.
            
            // Determine the operating system first to be able to use javaw
            // under Windows.
            
            String osName = System.getProperty("os.name").toLowerCase();
            // javaw is the JDK launcher that starts without a console window; every other platform
            // uses java.
            String javaExe = "java";
            
            if (osName.startsWith("win")) {
                javaExe = "javaw";
            }
            
            // The classpath holds two jars under a relative lib directory, resolved against the
            // current working directory, and is joined with the platform path separator.
            String cmd = javaExe +
                " -classpath lib"+File.separator+"jh.jar"+File.pathSeparator+
                "lib"+File.separator+"pgw.jar "+
                "com.nokia.wap.server.ppg.management.impl.gui.ManagementApplication";
            
            // The launched process is neither waited for nor read from; only a failure to start it
            // reaches the catch block.
            Runtime.getRuntime().exec(cmd);
        }
        catch (Exception ex) {
            MessageDialogs.showException(view.getFrame(),ex,"main.error.push.manager");
        }
    }

    
    public void startPushInitiator() {

        try {
            // check if the servlet was already added; if it is, just reload it
            I_RemoteExtensionManager remoteExtension = communications.getRemoteExtensionManager();
            
            // Same find-or-add pattern as startPushGateway, but runs without a confirmation
            // dialog.
            I_RemoteExtension[] extensions =
                remoteExtension.getExtensions(context.getSessionKey());
            
            boolean addNeeded = true;
            
            // A null extension list is treated as empty, so the initiator servlet is added.
            if (extensions != null) {
                for (int i = 0; i < extensions.length; i++) {
                    if (extensions[i].getType(context.getSessionKey()).equals("com.nokia.wap.server.ppg.PushInitiatorServlet")) {
                        addNeeded = false;
                        remoteExtension.reloadExtension(context.getSessionKey(),extensions[i].getName(context.getSessionKey()));
                        break;
                    }
                }
            }
            
            // Added under the fixed name LocalPushInitiator, with null for both the third and the
            // last argument.
            if (addNeeded) {
                remoteExtension.addServlet(context.getSessionKey(),
                                           "LocalPushInitiator",
                                           "com.nokia.wap.server.ppg.PushInitiatorServlet",
                                           null,
                                           null);
            }
            // The status refresh runs only when listing and reload or add succeeded; any exception
            // skips it and shows the notification error key.
            view.refreshServerStatus();            
            
        } catch (Exception e) {
            MessageDialogs.showException(view.getFrame(),e,"main.error.push.notification");
        }
    }
    

    
    /**
     * Handle a lost connection to the server. Ask the user whether to
     * reconnect; if so, disconnect and restart the login, otherwise
     * exit the application.
     */
    private void reconnect() {
        // Called from the poller thread, not the event dispatch thread; on Yes the session is torn
        // down and the login applet restarts with the same address, otherwise the VM exits.
        if (MessageDialogs.confirmReconnect(view.getFrame(),serverAddress) == JOptionPane.YES_OPTION) {
            disconnectAndStop();
            // Stops the poller loop that called this method, so it ends after reconnect returns
            // instead of polling the old session again.
            pollerThread.stopPolling();
            // Reuses the static server address, so the new login targets the same server.
            loginCallback.restart(serverAddress);
        } else
            exitApplication(false);
    }    
    
    /**
     * PollerThread is a thread instance which polls for RMI server
     * availability.
     *
     */
    private static class PollerThread extends Thread {

        // section: internal constants

        // max number of failures before reconnecting
        private static final int MAX_FAILURES = 3;

        // section: instance variables

        boolean running; // when false, terminate thread
        /**
         * Gives the poller access to the owner's communications and context fields and to its
         * private reconnect method.
         */
        private final AdminApplication owner; // owner admin application


        /**
         * Creates a new instance of PollerThread when given the
         * owner instance reference.
         */
        private PollerThread(AdminApplication owner) {
                this.owner = owner;
                // Polling starts as soon as the thread is started; there is no separate activation
                // step.
                running = true;
        }

        /**
         * Stop the polling thread.
         */
        public void stopPolling() {
                // Only clears the flag, without interrupting; the loop sees it at its next check,
                // after the current sleep and status query.
                this.running = false;
        }

        /**
         * While running, periodically query the server status; after
         * too many consecutive failures ask the owner to reconnect.
         */
        public void run() {
                try {
                        int failureCount = 0;
                        // The flag is checked once per cycle, so one more status query can follow
                        // a stop request.
                        while (running) {

                                // Sleeping first means the first query happens one interval after
                                // start; an interrupt here ends the thread through the outer
                                // catch.
                                Thread.sleep(POLL_INTERVAL_MS);

                                try {
                                        // The returned status is discarded; only whether the call
                                        // succeeds matters for availability.
                                        owner.communications.getRemoteServerManager().getServerStatus(owner.context.getSessionKey());
                                        failureCount = 0;
                                        // One successful query clears the failure count and turns
                                        // RMI error dialogs back on, including after
                                        // shutdownServer turned them off.
                                        MessageDialogs.setShowRmiErrors(true);
                                }
                                catch (Exception e) {
                                        failureCount++;
                                        // Dialogs are suppressed while the server is unreachable,
                                        // so repeated failures do not flood the user with
                                        // messages.
                                        MessageDialogs.setShowRmiErrors(false);
                                        // Three consecutive failures, about 2.25 seconds of
                                        // polling plus call time, trigger a reconnect; either
                                        // branch of reconnect stops further polling, one by
                                        // clearing the flag and the other by exiting.
                                        if (failureCount >= MAX_FAILURES) {
                                                // call the main for a reconnect
                                                owner.reconnect();
                                        }
                                }
                        }
                } catch (InterruptedException ie) {
                        // thread stopping...
                }
        }
        
    }
    
    /**
     * RefreshThread is a thread instance which periodically fetches
     * new data from the management database and server components.
     *
     */
    private static class RefreshThread extends Thread {

        // section: instance variables

        private volatile boolean active; // when true, thread is refreshing
        /**
         * The refresh thread calls refreshAll on the owner's menu handler through this reference.
         */
        private final AdminApplication owner; // owner admin application


        /**
         * Creates a new instance of RefreshThread when given the
         * owner instance reference.
         */
        private RefreshThread(AdminApplication owner) {
                this.owner = owner;
                // Starts active, so periodic refreshing begins without a call to setActive.
                this.active = true;
        }

        /**
         * Set the thread active or inactive.
         *
         * @param active if thread should be running
         */
        public void setActive(boolean active) {
            synchronized(this) {
                // notify the thread if activated
                if (!this.active && active) {
                    // Wakes a thread parked in wait when switching from inactive to active;
                    // setRefreshing calls this with the opposite of its argument, so turning real-time
                    // refresh off resumes background refreshing.
                    notify();
                }
                // Set after the notify; a woken thread sleeps one full interval before it reads the
                // flag again.
                this.active = active;
            }
        }
        

        /**
         * While running, periodically, depending on the current
         * state, update the view or wait for state change at a
         * lower priority.
         */
        public void run() {
            try {
                // Runs until interrupted; there is no other exit from this loop.
                while (true) {

                    // Every cycle starts with a ten-second sleep, so the first refresh happens ten
                    // seconds after start and after each wake-up.
                    Thread.sleep(REFRESH_INTERVAL_MS);

                    // The flag is read once per cycle; a change made during the sleep takes effect
                    // when it ends.
                    if (active) {
                        // doing active refresh
                        owner.controller.refreshAll();
                    } else {
                        // Parks on the thread's own monitor until setActive(true) notifies it or
                        // stopThreads interrupts it, so no refresh work happens while inactive.
                        synchronized(this) {
                            // put this thread to wait for call for notify
                            if (!active) {
                                wait();
                            }
                        }
                    }
                }
            } catch (InterruptedException ie) {
                // thread stopping...
            }
        }

    }
    
    
}
