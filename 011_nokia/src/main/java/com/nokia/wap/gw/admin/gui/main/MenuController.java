/*
 * Builds the main window's menu as a tree of CheckableTreeNode items with numeric ids, creates the
 * MainWindow with itself as the action handler, and turns menu selections into calls on the
 * MainEventHandler given through setEventHandler. It mirrors the server status from
 * MainController into the checked state of the start and stop items and into the window's status
 * table. It also fills the bearer table from the remote bearer manager. setEventHandler must
 * be called before selectNode or activateNode, because both call the dispatcher directly. The
 * status flags are static and so shared by every instance.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.swing.tree.TreeNode;

class MenuController implements MainWindow.MainActions {

    private MainController serviceState;
    private MainEventHandler actionDispatcher = null;

    private SSRemoteCommunicationsHandler remoteHandler;

    private MainWindow controller;
    private I_RemoteServerManager serverManager;
    static private boolean enabled = false;
    static private boolean running = false;
    static private long currentState = -1;
    static private boolean stopPending = false;
    static private boolean paused = false;
    static private boolean cancelled = false;
    static private int retryCount = 0;
    private String configPath = null;
    private CheckableTreeNode rootMenu;
    /**
     * Ids passed to setMenuItemChecked: startMode 1 and stopMode 2 match the start and stop item
     * indices in buildMenu, while 0 and 3 are not registered ids.
     */
    private int idleMode = 0, startMode = 1, stopMode = 2, exitMode = 3;
    /**
     * A hashtable that stores menu nodes by item id.
     */
    private Hashtable menuItemsById;

    private LocalizedResources resources;

    /**
     * Throws RemoteException or ServerException if the server manager cannot be obtained, before
     * any window exists. buildMenu runs inside the last call, so menuItemsById is filled only once
     * construction completes.
     */
    MenuController(MainController serviceState,
            LocalizedResources resources,
            SSRemoteCommunicationsHandler remoteHandler,
            String configPath,
            boolean isCorporate) throws
            RemoteException,
            ServerException {
        this.serviceState = serviceState;
        this.resources = resources;
        this.configPath = configPath;
        this.remoteHandler = remoteHandler;
        serverManager = this.remoteHandler.getRemoteServerManager();
        // The window is created with this object as its action handler, so its menu and button
        // events come back here.
        this.controller = new MainWindow(this, resources);
        controller.updateTitle(configPath, isCorporate);
        controller.buildMenuBarFromNode(buildMenu());
    }

    void setEventHandler(MainEventHandler _actionDispatcher) {
        actionDispatcher = _actionDispatcher;
    }

    void setInteractive(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Always passes false for the corporate flag, unlike the constructor, and discards any
     * exception from updateTitle, so a reload never throws to its caller.
     */
    public void reloadConfig() {
        try {
            controller.updateTitle(configPath, false);
        } catch (Exception ex) {
        }

    }

    void refreshView() {
        refreshBearerAdapters();
    }

    void onShow() {
    }

    /**
     * Menu state and bearer table are refreshed before the window is shown, so it appears with
     * current data.
     */
    public void onConfigChanged(Object obj) {
        updateMenuState();
        refreshBearerAdapters();
        controller.showWindow();
    }

    /**
     * Only hides the window; nothing in this method shows it again.
     */
    public void closeViews() {
        controller.hideWindow();
    }

    public void updateMenuState() {
        // Worked example: a status of 1 or 2 checks start and unchecks stop, 7 checks stop and
        // unchecks start, and any other value, including the initial -1, unchecks both.
        currentState = serviceState.getServerStatus();

        if (currentState == I_RemoteServerManager.SERVER_STOPPED || currentState == I_RemoteServerManager.SERVER_FAILED) {
            setMenuItemChecked(startMode, true);
            setMenuItemChecked(stopMode, false);
        } else if (currentState == I_RemoteServerManager.SERVER_RUNNING) {
            setMenuItemChecked(startMode, false);
            setMenuItemChecked(stopMode, true);
        } else {
            setMenuItemChecked(startMode, false);
            setMenuItemChecked(stopMode, false);
        }

        // The status table receives the raw status together with the current values of the static
        // flags.
        controller.buildStatusTable(currentState, enabled,
                running, stopPending, paused, cancelled);
    }

    public void closeDialog() {
    }

    public Frame getMainFrame() {
        // Requires the window's component to be a Frame; anything else throws ClassCastException.
        return (Frame) controller.getComponent();
    }

    /**
     * The node's index serves as the action id: 17 and 20 are ignored, and every other index,
     * including -1, goes to the dispatcher with a null argument.
     */
    public void selectNode(TreeNode node) {
        int option = ((CheckableTreeNode) node).getIndex();

        switch (option) {
            case 17:
            case 20:
                break;
            default:
                actionDispatcher.dispatchAction(option, null);
        }
    }

    public void refreshTree() {
    }

    public void onPushChanged() {
        updateMenuState();
    }

    public void openSelected() {
    }

    public void newItem() {
    }

    public void showHelp() {
    }

    public void onChanged() {
        runAction();
    }

    /**
     * onChanged also ends here, so a change notification exits the application.
     */
    public void runAction() {
        serviceState.exitApplication(true);
    }

    /**
     * Dispatches 2, the stop item's index, while the server runs, and otherwise 1, the start
     * item's index.
     */
    public void activateNode() {
        if (serviceState.isServerRunning()) {
            actionDispatcher.dispatchAction(2, null);
        } else {
            actionDispatcher.dispatchAction(1, null);
        }
    }

    public void deleteItem() {
    }

    public void editItem() {
    }

    public void copyItem() {
    }

    /**
     * On any failure the stack trace is printed and the bearer table keeps its earlier contents.
     */
    public void refreshBearerAdapters() {

        try {
            I_RemoteBearerAdapter[] brdAdapters = remoteHandler.getRemoteBearerManager().getBearerAdapters(resources.getServerName());
            controller.updateBearerTable(brdAdapters);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void exportItem() {
    }

    public void onResume() {
    }

    /**
     * Ids with no registered item, such as separators or unknown numbers, are ignored.
     */
    public void setMenuItemChecked(int id, boolean checked) {
        CheckableTreeNode item =
                (CheckableTreeNode) menuItemsById.get(new Integer(id));
        if (item != null) {
            item.setSelected(checked);
        }
    }

    /**
     * Builds four top-level menus: general (start 1, stop 2, a separator, exit 7), settings (proxy
     * 42), log (view 9, configure 8) and help (user guide 45, update 44, a separator, about 24).
     * Each item's index equals its key in menuItemsById and is the id that selectNode dispatches.
     * Separators carry -1 and are never registered. Calling the method again replaces both the
     * table and the root menu.
     */
    private CheckableTreeNode buildMenu() {
        menuItemsById = new Hashtable();

        rootMenu = new CheckableTreeNode();

        CheckableTreeNode menuItem = null,  serverSubmenu = null,
                logSubmenu = null,  helpSubmenu = null;

        // Server root menu
        serverSubmenu = new CheckableTreeNode(
                resources.getString("main.menu.general"),
                resources.getMnemonic("main.menu.general"),
                resources.getToolTip("main.menu.general"));

        menuItem = new CheckableTreeNode(
                resources.getString("main.menu.general.start"),
                resources.getMnemonic("main.menu.general.start"),
                resources.getToolTip("main.menu.general.start"));
        menuItem.setIndex(1);
        serverSubmenu.add(menuItem);
        menuItemsById.put(new Integer(1), menuItem);

        menuItem = new CheckableTreeNode(
                resources.getString("main.menu.general.stop"),
                resources.getMnemonic("main.menu.general.stop"),
                resources.getToolTip("main.menu.general.stop"));
        menuItem.setIndex(2);
        serverSubmenu.add(menuItem);
        menuItemsById.put(new Integer(2), menuItem);

        menuItem = new CheckableTreeNode("-");
        menuItem.setIndex(-1);
        serverSubmenu.add(menuItem);

        menuItem = new CheckableTreeNode(
                resources.getString("main.menu.general.exit"),
                resources.getMnemonic("main.menu.general.exit"),
                resources.getToolTip("main.menu.general.exit"));
        menuItem.setIndex(7);
        serverSubmenu.add(menuItem);
        menuItemsById.put(new Integer(7), menuItem);

        rootMenu.add(serverSubmenu);

        // Settings root menu
        serverSubmenu = new CheckableTreeNode(
                resources.getString("main.menu.settings"),
                resources.getMnemonic("main.menu.settings"),
                resources.getToolTip("main.menu.settings"));

        menuItem = new CheckableTreeNode(
                resources.getString("main.menu.proxy"),
                resources.getMnemonic("main.menu.proxy"),
                resources.getToolTip("main.menu.proxy"));
        menuItem.setIndex(42);
        serverSubmenu.add(menuItem);
        menuItemsById.put(new Integer(42), menuItem);

        // serverSubmenu now holds the settings menu; the general menu was already attached to
        // rootMenu before the variable was reused.
        rootMenu.add(serverSubmenu);


        logSubmenu = new CheckableTreeNode(
                resources.getString("main.menu.log"),
                resources.getMnemonic("main.menu.log"),
                resources.getToolTip("main.menu.log"));

        menuItem = new CheckableTreeNode(
                resources.getString("main.menu.log.view"),
                resources.getMnemonic("main.menu.log.view"),
                resources.getToolTip("main.menu.log.view"));
        menuItem.setIndex(9);
        logSubmenu.add(menuItem);
        menuItemsById.put(new Integer(9), menuItem);

        menuItem = new CheckableTreeNode(
                resources.getString("main.menu.log.configure"),
                resources.getMnemonic("main.menu.log.configure"),
                resources.getToolTip("main.menu.log.configure"));
        menuItem.setIndex(8);
        logSubmenu.add(menuItem);
        menuItemsById.put(new Integer(8), menuItem);

        rootMenu.add(logSubmenu);

        // Help root menu
        helpSubmenu = new CheckableTreeNode(
                resources.getString("main.menu.help"),
                resources.getMnemonic("main.menu.help"),
                resources.getToolTip("main.menu.help"));

        menuItem = new CheckableTreeNode(
                resources.getString("main.menu.help.userguide"),
                resources.getMnemonic("main.menu.help.userguide"),
                resources.getToolTip("main.menu.help.userguide"));
        menuItem.setIndex(45);
        helpSubmenu.add(menuItem);
        menuItemsById.put(new Integer(45), menuItem);

        menuItem = new CheckableTreeNode(
                resources.getString("main.menu.help.update"),
                resources.getMnemonic("main.menu.help.update"),
                resources.getToolTip("main.menu.help.update"));
        menuItem.setIndex(44);
        helpSubmenu.add(menuItem);
        menuItemsById.put(new Integer(44), menuItem);


        menuItem = new CheckableTreeNode("-");
        menuItem.setIndex(-1);
        helpSubmenu.add(menuItem);

        menuItem = new CheckableTreeNode(
                resources.getString("main.menu.help.about"),
                resources.getMnemonic("main.menu.help.about"),
                resources.getToolTip("main.menu.help.about"));
        menuItem.setIndex(24);
        helpSubmenu.add(menuItem);
        menuItemsById.put(new Integer(24), menuItem);

        rootMenu.add(helpSubmenu);

        return rootMenu;
    }

}
