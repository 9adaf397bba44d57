/*
 * Builds and drives the main administration window. The constructor fetches remote manager proxies
 * from the communications handler, builds a tree of CheckableTreeNode menu items whose indexes
 * serve as numeric action IDs, and hands that tree to a MainFrameController view. The refresh
 * methods query the remote managers with the session taken from the localized resources and push
 * the results into the view: menu nodes found by ID in nodesById, toolbar state, the alarm
 * tooltip, and bearer and extension icons. User actions come back through the MainActions
 * callbacks and go to a MainMenuHandler as numeric IDs, so setCommandHandler must be called before
 * any menu or button callback runs; the two help IDs are handled here through the help broker.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_RemoteAlarm;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteLicense;
import com.nokia.wap.gw.admin.I_RemoteLicenseManager;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

import java.awt.Frame;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * Class that controls the main window of the server administration program
 */
class MainWindowController implements MainFrameController.MainActions {

	/**
	 * Loaded in the constructor; if a HelpSetException is thrown while loading, this and
	 * helpBroker stay null.
	 */
	private HelpSet helpSet;
	private HelpBroker helpBroker;

	/**
	 * Application object that reports the server state and whether the server is running, and ends
	 * the program when the window closes.
	 */
	private AdminApplication serverStatus;
	/**
	 * Stays null until setCommandHandler is called, and every menu and button action is dispatched
	 * through it.
	 */
	private MainMenuHandler commandHandler = null;
	private RemoteCommunicationsHandler communications;
	private I_RemoteLicenseManager licenseManager;

	private MainFrameController view;
	private I_RemoteServerManager serverManager;

	/**
	 * These flags are static, so their values are shared by every instance of this class.
	 * refreshServerStatus and refreshAlarms overwrite them, buildToolbar reads them, and
	 * setRealTimeInfo writes realTimeInfo through an instance reference.
	 */
	private static boolean realTimeInfo = false;
	private static boolean alarmsActive = false;
	/**
	 * Stays -1 until refreshServerStatus copies the application's state; -1 falls into the branch
	 * that disables both start and stop.
	 */
	private static long serverState = -1;
	private static boolean remoteAdminAllowed = false;
	private static boolean wapAdminAllowed = false;
	private static boolean snmpRunning = false;
	/**
	 * Holds one of the stateXxx codes declared below; its initial 0 equals stateStarted.
	 */
	private static int
            pushGatewayState = 0;

	private String userName = null;

	private I_RemoteConfigManager configManager = null;
	private I_RemoteSNMPManager snmpManager = null;
	private I_RemoteExtensionManager extensionManager = null;

	/**
	 * Root of the whole menu tree, and also the lock held while the bearer or servlet submenu is
	 * swapped out.
	 */
	private CheckableTreeNode menuRoot;
	/**
	 * Replaced by a new node each time buildServletMenu or buildBearerMenu runs, so references
	 * taken earlier become stale after a refresh of that submenu.
	 */
	private CheckableTreeNode servletNode;
	private CheckableTreeNode bearerNode;

	/**
	 * Local codes for pushGatewayState: 0 started, 1 stopped, 2 error, 3 unknown.
	 */
	private int stateStarted = 0;
	private int stateStopped = 1;
	private int stateError = 2;
	private int stateUnknown = 3;

	/**
	 * Maps Integer action IDs to menu nodes for setNodeEnabled; filled only by buildMenu, so it is
	 * null until the constructor has called buildMenu.
	 */
	private Hashtable nodesById;

	/**
	 * Supplies strings, icons and mnemonics by key, and the session object passed to every remote
	 * call.
	 */
	private LocalizedResources context;

/**
 * Constructor.
 * @param serverStatus A reference to the (singleton) application class.
 * @param context The localized resources for this application.
 * @param userName The name of the user who is logged in.
**/
	MainWindowController(AdminApplication serverStatus, LocalizedResources context, RemoteCommunicationsHandler communications, String userName, boolean trial) throws RemoteException, ServerException {
		this.serverStatus = serverStatus;
		this.context = context;
		this.userName = userName;
		this.communications = communications;

		// The server manager is fetched before the view exists; a RemoteException here aborts
		// construction.
		serverManager = this.communications.getRemoteServerManager();

		// The view must exist before buildMenu, because the bearer and servlet helpers show error
		// dialogs on view.getFrame() when the remote lookup fails.
		this.view = new MainFrameController(this, context);

		// The remaining managers are kept for the refresh and toggle methods, which reuse these
		// references instead of asking the communications handler again.
		configManager = this.communications.getRemoteConfigManager();
		snmpManager = this.communications.getRemoteSNMPManager();
		extensionManager = this.communications.getRemoteExtensionManager();
		licenseManager = this.communications.getRemoteLicenceManager();

		// The trial flag only affects the window title; refreshTrialStatus can update it later.
		view.updateTitle(userName, trial);
		// buildMenu sets menuRoot and fills nodesById, so it has to run before any setNodeEnabled,
		// refreshServerStatus or refresh*Menu call.
		view.buildMenuBar(buildMenu());

		// A help loading failure is only printed; the window is still created, but without a help
		// broker.
		try {
            // Looks up the help set resource through this class's own class loader.
            URL url = HelpSet.findHelpSet(this.getClass().getClassLoader(), "resource/help/gui/NokiaWAPServerHelp.hs");
            helpSet = new HelpSet(null, url);
            helpBroker = new ContextHelpBroker(helpSet, context);
        } catch (HelpSetException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Sets the command handler.
	 * @param commandHandler a reference to the command handler.
	**/
	void setCommandHandler(MainMenuHandler commandHandler) {
		// Must be called before the first menu or button callback, since those dispatch through
		// this handler.
		this.commandHandler = commandHandler;
	}


	/**
	 * This method updates the value for real time noti fication, that is shown when the RTI
	 * button is clicked.
	 * @param realTimeInfo The new value for RTI. If this value is true, RTI is enabled.
	**/
	void setRealTimeInfo(boolean realTimeInfo) {
		// The new value shows up only when refreshServerStatus next rebuilds the toolbar, or when
		// showRealTimeInfo is called.
		this.realTimeInfo = realTimeInfo;
	}

	/**
	 * Asks the license manager again for the trial flag and retitles the window; any failure is
	 * swallowed and the old title stays.
	 */
	public void refreshTrialStatus() {
		try {
			boolean trial = communications.getRemoteLicenceManager().isTrialVersion(context.getSession());
			view.updateTitle(userName, trial);
		} catch (Exception e) { }
	}

	/**
	 * Replaces the bearer submenu at the same position: it records the old child index, removes
	 * the node, rebuilds it (which assigns a new bearerNode) and inserts the new one at that
	 * index. After buildMenu the index is 4, after General, Settings, Log and Security. The lock
	 * keeps a concurrent servlet rebuild from shifting indexes between lookup and insert.
	 */
	void refreshBearerMenu() {
		synchronized(menuRoot) {
			int index = menuRoot.getIndex(bearerNode);
			menuRoot.remove(bearerNode);
			buildBearerMenu();
			menuRoot.insert(bearerNode, index);
		}
		// The view rebuilds its menu bar from the changed tree, and the bearer icons are then
		// refreshed to match.
		view.rebuildMenuBar();
		refreshBearers();
	}

    /**
     * Same in-place swap as refreshBearerMenu, for the servlet submenu (index 5 after buildMenu),
     * followed by refreshing the extension icons.
     */
    void refreshServletMenu() {
		synchronized(menuRoot) {
			int index = menuRoot.getIndex(servletNode);
			menuRoot.remove(servletNode);
			buildServletMenu();
			menuRoot.insert(servletNode, index);
		}
		view.rebuildMenuBar();
		refreshExtensions();
	}

	/**
	 * This method is called when the window should be refreshed, for example when
	 * it has been opened.
	**/
	public void onRefresh(Object data) {
		// Status, bearers and extensions are all fetched before the window is shown, so the first
		// paint already has current data.
		refreshServerStatus();
		refreshBearers();
		refreshExtensions();
		view.showWindow();
	}

	/**
	 * This method is called when the user wishes to hide the view.
	**/
	public void refreshView() {
		// Only hides the window through the view; nothing is fetched.
		view.hideWindow();
	}

	/**
	 * This method is called when the status of the server should
	 * be refreshed.
	**/
	public void refreshServerStatus() {

		try {
			// Push gateway handling depends first on the licenses: the state is reset to unknown
			// and becomes started only if some license reports type 2. One matching license is
			// enough, and the loop never resets the state.
			I_RemoteLicense[] licenses = licenseManager.getLicenses(context.getSession());

			pushGatewayState = stateUnknown;

			if(licenses != null)
			{
				for(int i = 0; i < licenses.length; i++)
				{
					if(licenses[i].getLicenceType(context.getSession()) == 2)
						pushGatewayState = stateStarted;
				}
			}

			if(pushGatewayState != stateUnknown)
			{
				// Fetches the manager again from the server manager once if its reported state is
				// 3 or 1. Each check calls getPushGatewayState again, so the value tested
				// afterwards comes from a new call.
				PushGatewayMGRRemoteInterface remotePushGatewayManager = serverManager.getRemotePushGatewayManager(context.getSession());
				// Fetch the manager again once if its state is 3 or 1
				if(remotePushGatewayManager.getPushGatewayState() == 3 ||
					remotePushGatewayManager.getPushGatewayState() == 1)
				{
					remotePushGatewayManager = serverManager.getRemotePushGatewayManager(context.getSession());
				}

				// A reported 2 maps to started, and any other value (for example 0) maps to
				// stopped.
				if(remotePushGatewayManager.getPushGatewayState() == 2)
					pushGatewayState = stateStarted;
				else
					pushGatewayState = stateStopped;

				// Start (35) and stop (36) are enabled opposite to each other. Manager (37) and
				// notification (38) are enabled whenever a license matched and the gateway could
				// be queried.
				if(pushGatewayState == stateStarted)
				{
					setNodeEnabled(35, false);
					setNodeEnabled(36, true);
				}
				else if(pushGatewayState == stateStopped)
				{
					setNodeEnabled(36, false);
					setNodeEnabled(35, true);
				}

				setNodeEnabled(37, true);
				setNodeEnabled(38, true);
			}
		} catch(Exception e)
		{
			// Any failure, including in the license lookup, enables start, disables stop and marks
			// the state as error. Because error is not unknown, the disabling block below is
			// skipped and 37 and 38 keep their previous setting.
			setNodeEnabled(35, true);
			setNodeEnabled(36, false);
			pushGatewayState = stateError;
		}

		// With no matching license, all four push gateway entries are disabled.
		if(pushGatewayState == stateUnknown)
		{
			setNodeEnabled(35, false);
			setNodeEnabled(36, false);
			setNodeEnabled(37, false);
			setNodeEnabled(38, false);
		}
		serverState = serverStatus.getServerStatus();

		// If any of these calls fails, the remaining flags keep the values from the previous
		// refresh, because the static fields are only overwritten on success.
		try {
			remoteAdminAllowed = configManager.isRemoteAdministrationAllowed(context.getSession());
			wapAdminAllowed = configManager.isWapAdministrationAllowed(context.getSession());
			snmpRunning = snmpManager.isSnmpAgentRunning(context.getSession());
		} catch (Exception ignored) { }

		// Alarms are queried before the toolbar is built, so that alarmsActive is current when
		// passed to buildToolbar.
		refreshAlarms();

		// Server states 1 and 2 enable start (node 1) and disable stop (node 2); state 7 does the
		// reverse; any other value, including the initial -1, disables both.
		if (serverState == I_RemoteServerManager.SERVER_STOPPED || serverState == I_RemoteServerManager.SERVER_FAILED) {
			setNodeEnabled(1, true);
			setNodeEnabled(2, false);
		} else if (serverState == I_RemoteServerManager.SERVER_RUNNING) {
			setNodeEnabled(1, false);
			setNodeEnabled(2, true);
		} else {
			setNodeEnabled(1, false);
			setNodeEnabled(2, false);
		}

		view.buildToolbar(serverState, realTimeInfo, alarmsActive, remoteAdminAllowed, wapAdminAllowed, snmpRunning);
		refreshAlarms();
	}

	/**
	 * This method refreshes the active alarms shown.
	**/
	public void refreshAlarms() {
		// A null or empty array both mean no alarms, and the tooltip gets 0; three alarms set the
		// flag and a tooltip count of 3. On failure the flag is cleared but the tooltip keeps its
		// previous count.
		try {
			I_RemoteAlarm[] activeAlarms = communications.getRemoteAlarmManager().getActiveAlarms(context.getSession());
			if (activeAlarms == null || activeAlarms.length == 0) {
				alarmsActive = false;
				view.updateAlarmTooltip(0);
			} else {
				alarmsActive = true;
				view.updateAlarmTooltip(activeAlarms.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
			alarmsActive = false;
		}
	}

	/**
	 * This method retrieves the main frame.
	 * @return The main frame of this application
	**/
	public Frame getFrame() {
		return (Frame)view.getFrame();
	}


	/**
	 * This method is called when the user selects one of the menu items.
	 * @param obj The ID of the menu item.
	**/
	public void onMenuSelected(TreeNode obj) {

		// getIndex returns the action ID stored by setIndex, not the node's position in its
		// parent. IDs 17 and 20 are shared by every bearer and extension entry, so the entry's
		// label, which is the bearer or extension name, is passed along to tell them apart. IDs 21
		// and 22 only set the help broker's current topic and never reach the command handler.
		CheckableTreeNode item = (CheckableTreeNode)obj;
		int nodeID = item.getIndex();
		switch (nodeID) {
			case 17:
				commandHandler.dispatchAction(nodeID, new Object[]{item.toString()});
				break;
			case 20:
				commandHandler.dispatchAction(nodeID, new Object[]{item.toString()});
				break;
			case 21:
				if (helpBroker != null)
					helpBroker.setCurrentID("main");

				break;
			case 22:
				if (helpBroker != null)
					helpBroker.setCurrentID("intro");
				break;
			default:
				commandHandler.dispatchAction(nodeID, null);
				break;
		}
	}


	/**
	 * This method is called when the user clicks on the bearer configure button.
	**/
	public void onBearerConfigure() {
		// 16 is the same ID as the bearer configure menu entry, so the button and the menu run the
		// same action.
		commandHandler.dispatchAction(16, null);
	}

	/**
	 * This method is called when the user clicks the Push Proxy Gateway Status button.
	**/
	public void onPushStatusRequest() {
		// Reruns the full status refresh, which re-reads licenses, the push gateway state, the
		// server state and the toolbar flags.
		refreshServerStatus();
	}


	/**
	 * This method is called when the user clicks on the servlet configure button.
	**/
	public void onServletConfigure() {
		// 18 is the same ID as the servlet configure menu entry.
		commandHandler.dispatchAction(18, null);
	}

	/**
	 * This method is called when the user clicks on the "view alarms" button.
	**/
	public void onAlarmsView() {
		// 10 is the ID of the alarms entry in the log menu.
		commandHandler.dispatchAction(10, null);
	}

	/**
	 * This method is called whenever nothing should happen
	**/
	public void onNoop() {
	}

	/**
	 * This method is called when the user closes the window.
	**/
	public void closeDialog() {
		closeWindow();
	}

	public void onWindowClose() {
		closeWindow();
	}

	/**
	 * This method is called when this window should be closed.
	**/
	public void closeWindow() {
		// Closing the window ends the whole application through the application object instead of
		// only hiding the frame.
		serverStatus.exitApplication(true);
	}


	/**
	 * This method is called when the user toggles the server from stopped to started or
	 * vice versa.
	**/
	public void onToggleServer() {
		// Dispatches 2, the ID of the stop entry, when the server runs, and otherwise 1, the start
		// entry.
		if (serverStatus.isServerRunning())
			commandHandler.dispatchAction(2, null);
		else
			commandHandler.dispatchAction(1, null);
	}

	/**
	 * This method allows the users to enable or disable
	 * remote administration
	**/
	public void toggleRemoteAdministration() {
		try {
			// Re-reads the current setting from the server instead of using the static flag, shows
			// it in the confirmation dialog and writes the negation only on OK. Failures are
			// shown in a dialog, and the toolbar is not rebuilt here.
			boolean remoteAllowed = configManager.isRemoteAdministrationAllowed(context.getSession());
			int confirm = MessageDialogs.confirmRemoteAdmin(view.getFrame(), remoteAllowed);
			if (confirm == JOptionPane.OK_OPTION) {
				configManager.setRemoteAdministrationAllowed(context.getSession(), !remoteAllowed);
			}
		} catch (Exception e) {
			MessageDialogs.showException(view.getFrame(), e, "common.error.unexpected");
		}
	}

	/**
	 * This method allows the users to enable or disable
	 * WAP administration
	**/
	public void toggleWapAdministration() {
		try {
			// Same confirm-then-invert sequence as toggleRemoteAdministration, for WAP
			// administration.
			boolean wapAllowed = configManager.isWapAdministrationAllowed(context.getSession());
			int confirm = MessageDialogs.confirmWapAdminTool(view.getFrame(), wapAllowed);
			if (confirm == JOptionPane.OK_OPTION) {
				configManager.setWapAdministrationAllowed(context.getSession(), !wapAllowed);
			}
		} catch (Exception e) {
			MessageDialogs.showException(view.getFrame(), e, "common.error.unexpected");
		}
	}

	/**
	 * This method allows the users to start or stop the SNMP agent.
	**/
	public void toggleSnmpAgent() {
		try {
			// The current agent state, read from the server, picks both the dialog text and
			// whether stop or start is called after OK; any failure is shown in a dialog.
			boolean agentRunning = snmpManager.isSnmpAgentRunning(context.getSession());
			int confirm = MessageDialogs.confirmSnmpAgent(view.getFrame(), agentRunning);
			if (confirm == JOptionPane.OK_OPTION) {
				if (agentRunning)
					snmpManager.stopSnmpAgent(context.getSession());
				else
					snmpManager.startSnmpAgent(context.getSession());
			}
		} catch (Exception e) {
			MessageDialogs.showException(view.getFrame(), e, "common.error.unexpected");
		}
	}

	/**
	 * This method refreshes the icons for the bearers.
	**/
	public void refreshBearers() {
		try {
			// Fetches the bearer adapters again on each call; a failure is only printed and the
			// shown icons stay unchanged.
			I_RemoteBearerAdapter[] remoteBearers = communications.getRemoteBearerManager().getBearerAdapters(context.getSession());
			view.showBearerAdapters(remoteBearers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method displays a message indicating the real time information
	 * state.
	**/
	public void showRealTimeInfo() {
		// The message key is chosen by the static flag that setRealTimeInfo last wrote.
		if (realTimeInfo)
			MessageDialogs.showInformation(view.getFrame(), "common.message.realtimeInfo.yes");
		else
			MessageDialogs.showInformation(view.getFrame(), "common.message.realtimeInfo.no");
	}

	/**
	 * This method refreshes the icons for the extensions.
	**/
	public void refreshExtensions() {
		try {
			// Fetches the extension list again on each call; a failure is only printed and the
			// shown icons stay unchanged.
			I_RemoteExtension[] remoteExts = communications.getRemoteExtensionManager().getExtensions(context.getSession());
			view.showExtensions(remoteExts);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setNodeEnabled(int nodeIndex, boolean enabled) {
		// Looks the node up by action ID and passes the flag to setSelected. An ID with no
		// registered node, such as a bearer or extension entry, only prints a message. Throws if
		// buildMenu has not yet created the map.
		CheckableTreeNode node = (CheckableTreeNode)nodesById.get(new Integer(nodeIndex));
		if (node != null) {
			node.setSelected(enabled);
		} else
			System.out.println("Error: node " +nodeIndex+ " not found.");
	}

	/**
	 * This method builds the menu to be shown in this dialog.
	 * @return A tree node containing the menu structure.
	**/
	private CheckableTreeNode buildMenu() {
		// A fresh map is created on each call, so nodes from any earlier tree are no longer
		// reachable through setNodeEnabled.
		nodesById = new Hashtable();
		CheckableTreeNode mainNode;
		CheckableTreeNode parentNode;
		CheckableTreeNode subNode;

		// The root has no label; its children become the top-level menus in the order added:
		// general, settings, log, security, bearer, servlet, help.
		CheckableTreeNode root = new CheckableTreeNode();
		menuRoot = root;
		parentNode = null;

		parentNode = new CheckableTreeNode(context.getString("main.menu.general"), context.getIcon("main.menu.general"), context.getMnemonic("main.menu.general"));
		mainNode = new CheckableTreeNode(context.getString("main.menu.general.start"), context.getIcon("main.menu.general.start"), context.getMnemonic("main.menu.general.start"));
		// Each entry gets its action ID through setIndex and is registered under the same ID. The
		// IDs follow no positional order; for example, log view is 9 but appears before log
		// configure, which is 8.
		mainNode.setIndex(1);
		parentNode.add(mainNode);
		nodesById.put(new Integer(1), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.general.stop"), context.getIcon("main.menu.general.stop"), context.getMnemonic("main.menu.general.stop"));
		mainNode.setIndex(2);
		parentNode.add(mainNode);
		nodesById.put(new Integer(2), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.general.shutdown"), context.getIcon("main.menu.general.shutdown"), context.getMnemonic("main.menu.general.shutdown"));
		mainNode.setIndex(3);
		parentNode.add(mainNode);
		nodesById.put(new Integer(3), mainNode);

		// Nodes labelled "-" get index -1 and are never registered in nodesById.
		mainNode = new CheckableTreeNode("-");
		mainNode.setIndex(-1);
		parentNode.add(mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.general.licences"), context.getIcon("main.menu.general.licences"), context.getMnemonic("main.menu.general.licences"));
		mainNode.setIndex(5);
		parentNode.add(mainNode);
		nodesById.put(new Integer(5), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.general.statistics"), context.getIcon("main.menu.general.statistics"), context.getMnemonic("main.menu.general.statistics"));
		mainNode.setIndex(6);
        parentNode.add(mainNode);
		nodesById.put(new Integer(6), mainNode);

		mainNode = new CheckableTreeNode("-");
		mainNode.setIndex(-1);
		parentNode.add(mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.general.exit"), context.getIcon("main.menu.general.exit"), context.getMnemonic("main.menu.general.exit"));
		mainNode.setIndex(7);
		parentNode.add(mainNode);
		nodesById.put(new Integer(7), mainNode);

		root.add(parentNode);

		parentNode = new CheckableTreeNode(context.getString("main.menu.settings"), context.getIcon("main.menu.settings"), context.getMnemonic("main.menu.settings"));

		mainNode = new CheckableTreeNode(context.getString("main.menu.administration"), context.getIcon("main.menu.administration"), context.getMnemonic("main.menu.administration"));
		mainNode.setIndex(30);
		parentNode.add(mainNode);
		nodesById.put(new Integer(30), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.general.snmpSub"), context.getIcon("main.menu.general.snmpSub"), context.getMnemonic("main.menu.general.snmpSub"));
		// The SNMP parent node has index -1 and is not registered; only its children 27, 28 and 29
		// are.
		mainNode.setIndex(-1);
		subNode = new CheckableTreeNode(context.getString("main.menu.general.snmpAgent"), context.getIcon("main.menu.general.snmpAgent"), context.getMnemonic("main.menu.general.snmpAgent"));
		subNode.setIndex(27);
		mainNode.add(subNode);
		nodesById.put(new Integer(27), subNode);

		subNode = new CheckableTreeNode(context.getString("main.menu.general.snmpTrapHost"), context.getIcon("main.menu.general.snmpTrapHost"), context.getMnemonic("main.menu.general.snmpTrapHost"));
		subNode.setIndex(28);
		mainNode.add(subNode);
		nodesById.put(new Integer(28), subNode);

		subNode = new CheckableTreeNode(context.getString("main.menu.general.snmpCommunity"), context.getIcon("main.menu.general.snmpCommunity"), context.getMnemonic("main.menu.general.snmpCommunity"));
		subNode.setIndex(29);
		mainNode.add(subNode);
		nodesById.put(new Integer(29), subNode);
		
		parentNode.add(mainNode);

		mainNode = new CheckableTreeNode("-");
		mainNode.setIndex(-1);
		parentNode.add(mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.http"), context.getIcon("main.menu.http"), context.getMnemonic("main.menu.http"));
		mainNode.setIndex(31);
		parentNode.add(mainNode);
		nodesById.put(new Integer(31), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.content"), context.getIcon("main.menu.content"), context.getMnemonic("main.menu.content"));
		mainNode.setIndex(32);
		parentNode.add(mainNode);
		nodesById.put(new Integer(32), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.session"), context.getIcon("main.menu.session"), context.getMnemonic("main.menu.session"));
		mainNode.setIndex(33);
		parentNode.add(mainNode);
		nodesById.put(new Integer(33), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.radius"), context.getIcon("main.menu.radius"), context.getMnemonic("main.menu.radius"));
		mainNode.setIndex(39);
		parentNode.add(mainNode);
		nodesById.put(new Integer(39), mainNode);

		// The push submenu parent is built without a mnemonic. Its children 35 to 38 are the
		// entries refreshServerStatus enables and disables.
		mainNode = new CheckableTreeNode(context.getString("main.menu.push"), context.getIcon("main.menu.push"));
		mainNode.setIndex(-1);

		subNode = new CheckableTreeNode(context.getString("main.menu.push.start"), context.getIcon("main.menu.push.start"), context.getMnemonic("main.menu.push.start"));
		subNode.setIndex(35);
		mainNode.add(subNode);
		nodesById.put(new Integer(35), subNode);

		subNode = new CheckableTreeNode(context.getString("main.menu.push.stop"), context.getIcon("main.menu.push.stop"), context.getMnemonic("main.menu.push.stop"));
		subNode.setIndex(36);
		mainNode.add(subNode);
		nodesById.put(new Integer(36), subNode);

		subNode = new CheckableTreeNode(context.getString("main.menu.push.manager"), context.getIcon("main.menu.push.manager"), context.getMnemonic("main.menu.push.manager"));
		subNode.setIndex(37);
		mainNode.add(subNode);
		nodesById.put(new Integer(37), subNode);

		subNode = new CheckableTreeNode(context.getString("main.menu.push.notification"), context.getIcon("main.menu.push.notification"), context.getMnemonic("main.menu.push.notification"));
		subNode.setIndex(38);
		mainNode.add(subNode);
		nodesById.put(new Integer(38), subNode);

		parentNode.add(mainNode);

		mainNode = new CheckableTreeNode("-");
		mainNode.setIndex(-1);
		parentNode.add(mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.options"), context.getIcon("main.menu.options"), context.getMnemonic("main.menu.options"));
		mainNode.setIndex(34);
		parentNode.add(mainNode);
		nodesById.put(new Integer(34), mainNode);

		root.add(parentNode);

		parentNode = new CheckableTreeNode(context.getString("main.menu.log"), context.getIcon("main.menu.log"), context.getMnemonic("main.menu.log"));
		mainNode = new CheckableTreeNode(context.getString("main.menu.log.view"), context.getIcon("main.menu.log.view"), context.getMnemonic("main.menu.log.view"));
		mainNode.setIndex(9);
		parentNode.add(mainNode);
		nodesById.put(new Integer(9), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.log.configure"), context.getIcon("main.menu.log.configure"), context.getMnemonic("main.menu.log.configure"));
		mainNode.setIndex(8);
		parentNode.add(mainNode);
		nodesById.put(new Integer(8), mainNode);

		mainNode = new CheckableTreeNode("-");
		mainNode.setIndex(-1);
		parentNode.add(mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.log.alarms"), context.getIcon("main.menu.log.alarms"), context.getMnemonic("main.menu.log.alarms"));
		mainNode.setIndex(10);
		parentNode.add(mainNode);
		nodesById.put(new Integer(10), mainNode);

		root.add(parentNode);

		parentNode = new CheckableTreeNode(context.getString("main.menu.security"), context.getIcon("main.menu.security"), context.getMnemonic("main.menu.security"));

		mainNode = new CheckableTreeNode(context.getString("main.menu.security.terminals"), context.getIcon("main.menu.security.terminals"), context.getMnemonic("main.menu.security.terminals"));
		mainNode.setIndex(11);
		parentNode.add(mainNode);
		nodesById.put(new Integer(11), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.security.users"), context.getIcon("main.menu.security.users"), context.getMnemonic("main.menu.security.users"));
		mainNode.setIndex(12);
		parentNode.add(mainNode);
		nodesById.put(new Integer(12), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.security.groups"), context.getIcon("main.menu.security.groups"), context.getMnemonic("main.menu.security.groups"));
		mainNode.setIndex(13);
		parentNode.add(mainNode);
		nodesById.put(new Integer(13), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.security.authentication"), context.getIcon("main.menu.security.authentication"), context.getMnemonic("main.menu.security.authentication"));
		mainNode.setIndex(40);
		parentNode.add(mainNode);
		nodesById.put(new Integer(40), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.security.access"), context.getIcon("main.menu.security.access"), context.getMnemonic("main.menu.security.access"));
		mainNode.setIndex(14);
		parentNode.add(mainNode);
		nodesById.put(new Integer(14), mainNode);

		mainNode = new CheckableTreeNode("-");
		mainNode.setIndex(-1);
		parentNode.add(mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.security.options"), context.getIcon("main.menu.security.options"), context.getMnemonic("main.menu.security.options"));
		mainNode.setIndex(15);
		parentNode.add(mainNode);
		nodesById.put(new Integer(15), mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.security.ldap"), context.getIcon("main.menu.security.ldap"), context.getMnemonic("main.menu.security.ldap"));
		mainNode.setIndex(25);
		parentNode.add(mainNode);

		root.add(parentNode);

		// The helpers store their result in bearerNode and servletNode; refreshBearerMenu and
		// refreshServletMenu later look up those same fields to find their position under the
		// root.
		buildBearerMenu();
		root.add(bearerNode);

		buildServletMenu();
		root.add(servletNode);

		parentNode = new CheckableTreeNode(context.getString("main.menu.help"), context.getIcon("main.menu.help"), context.getMnemonic("main.menu.help"));

		mainNode = new CheckableTreeNode(context.getString("main.menu.help.topics"), context.getIcon("main.menu.help.topics"), context.getMnemonic("main.menu.help.topics"));
		mainNode.setIndex(22);
		parentNode.add(mainNode);
		nodesById.put(new Integer(22), mainNode);

		mainNode = new CheckableTreeNode("-");
		mainNode.setIndex(-1);
		parentNode.add(mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.help.about"), context.getIcon("main.menu.help.about"), context.getMnemonic("main.menu.help.about"));
		mainNode.setIndex(24);
		parentNode.add(mainNode);
		nodesById.put(new Integer(24), mainNode);

		root.add(parentNode);

		// Same object as root, which is also stored in menuRoot for later submenu swaps.
		return menuRoot;
	}

	private void buildBearerMenu() {
		// Builds the bearer submenu: a configure entry (16), a "-" node, then one entry per
		// bearer, all with ID 17 and labelled with the bearer's name. Entries added before a
		// remote failure remain, and the failure is both printed and shown in a dialog.
		bearerNode = new CheckableTreeNode(context.getString("main.menu.bearer"), context.getIcon("main.menu.bearer"), context.getMnemonic("main.menu.bearer"));

		CheckableTreeNode mainNode = new CheckableTreeNode(context.getString("main.menu.bearer.configure"),
							context.getIcon("main.menu.bearer.configure"), context.getMnemonic("main.menu.bearer.configure"));
		mainNode.setIndex(16);
		bearerNode.add(mainNode);

		mainNode = new CheckableTreeNode("-");
		mainNode.setIndex(-1);
		bearerNode.add(mainNode);
		try {
			// A null array makes the length check throw inside the try, so it is reported like any
			// other failure.
			I_RemoteBearerAdapter[] bearers = communications.getRemoteBearerManager().getBearerAdapters(context.getSession());
			for (int i=0; i < bearers.length; i++) {
				I_RemoteBearerAdapter adapter = bearers[i];
				mainNode = new CheckableTreeNode(adapter.getName(context.getSession()));
				mainNode.setIndex(17);
				bearerNode.add(mainNode);
			}
		} catch (Exception e) {
            e.printStackTrace();
			MessageDialogs.showException(view.getFrame(), e, "common.error.unexpected");
		}
	}

	private void buildServletMenu() {
		// Builds the servlet submenu: configure (18), mappings (19), a "-" node, then one entry
		// per extension, all with ID 20 and labelled with the extension name. A failure shows a
		// dialog without printing the stack trace.
		servletNode = new CheckableTreeNode(context.getString("main.menu.servlet"), context.getIcon("main.menu.servlet"), context.getMnemonic("main.menu.servlet"));

		CheckableTreeNode mainNode = new CheckableTreeNode(context.getString("main.menu.servlet.configure"),
							context.getIcon("main.menu.servlet.configure"), context.getMnemonic("main.menu.servlet.configure"));
		mainNode.setIndex(18);
		servletNode.add(mainNode);

		mainNode = new CheckableTreeNode(context.getString("main.menu.servlet.mappings"),
							context.getIcon("main.menu.servlet.mappings"), context.getMnemonic("main.menu.servlet.mappings"));
		mainNode.setIndex(19);
        servletNode.add(mainNode);

		mainNode = new CheckableTreeNode("-");
		mainNode.setIndex(-1);
		servletNode.add(mainNode);
		try {
			I_RemoteExtension[] extensions = communications.getRemoteExtensionManager().getExtensions(context.getSession());
			for (int i=0; i < extensions.length; i++) {
				I_RemoteExtension extension = extensions[i];
				mainNode = new CheckableTreeNode(extension.getName(context.getSession()));
				mainNode.setIndex(20);
				servletNode.add(mainNode);
			}
		} catch (Exception e) {
			MessageDialogs.showException(view.getFrame(), e, "common.error.unexpected");
		}
	}

	public HelpBroker getHelpBroker() {
		// Null when help loading failed in the constructor.
		return helpBroker;
	}
}
