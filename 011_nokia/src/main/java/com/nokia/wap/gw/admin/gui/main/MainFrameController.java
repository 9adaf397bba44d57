/*
 * Connects the MainFrame window to a MainActions handler. It builds the menu bar from a tree of
 * CheckableTreeNode items, fills the list, detail and content panes with FormPanel tables, and
 * turns clicks, double clicks and menu choices into calls on actions. The constructor creates the
 * frame and applies resources before actions is stored, so applyResources must not use actions.
 * buildToolbar creates a six-row status table with one double-click listener per row, and
 * updateAlarmTooltip needs that table to exist. Menu building records toolbar shortcuts in
 * toolbarItems, which frame.setupToolBar receives after every build, and changes to panes and the
 * menu bar are made while holding the frame's lock.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.gui.bearer.BearerLabels;
import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.FormPanel;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.extension.ExtensionLabels;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.tree.TreeNode;

/**
 * This class interfaces to the main frame for the GUI.
 */
class MainFrameController {
    /**
     * Inner rather than static so it can reach the enclosing controller's actions; it reacts to
     * both selection and deselection, so pushAction runs on each change.
     */
    class PushItemListener implements java.awt.event.ItemListener {

        /** Creates a new instance of PushItemListener */
        public PushItemListener() {
            super();
        }

        /**
         * Invoked when an item has been selected or deselected The code written for this method
         * performs the operations that need to occur when an item is selected (or deselected).
         */
        public void itemStateChanged(java.awt.event.ItemEvent e) {
            actions.onPushStatusRequest();
        }
    }

    /**
     * Interface used to notify the actual object that a menu action has been chosen.
     */
    public interface MainActions extends DialogListener {
    void closeWindow();
    void onWindowClose();

        /**
         * Called when a new menu item is to be displayed.
         * 
         * @param node the node.
         */
        void onMenuSelected(TreeNode node);

        /**
         * Called when the list window is double clicked.
         */
        void onBearerConfigure();

        /**
         * Called when the menu item is double clicked.
         */
        void onServletConfigure();

        /**
         * Called when alarm is double clicked.
         */
        void onAlarmsView();

        /**
         * Called when status is double clicked.
         */
        void onToggleServer();

        /**
         * Called when remote admin is double clicked.
         */
        void toggleRemoteAdministration();

        /**
         * Called when wap admin is double clicked.
         */
        void toggleWapAdministration();

        /**
         * Called when snmp is double clicked.
         */
        void toggleSnmpAgent();

        /**
         * Called when push menu item is selected
         */
        void onPushStatusRequest();

        void refreshView();

        /**
         * Run the command in the current tree node.
         */
        void onNoop();

        /**
         * Called when realtime is double clicked.
         */
        void showRealTimeInfo();

    }

    /**
     * Package-private so the double-click listener classes can call it as controller.actions; it
     * is null until the constructor's last step.
     */
    MainActions actions;

    private MainFrame frame; // The main frame window for the main
								// menu, associated list and detail panes.

    private Hashtable itemCache = null;

    private Hashtable stateCache = null;

    // Number of buttons to add to toolbar
    private static final int buttonCount = 6;

    /**
     * Row indexes shared by the state array, the listener loop and toolbarItems; each must be
     * distinct and below buttonCount.
     */
    private static final int statusIndex = 0;

    private static final int realtimeIndex = 1;

    private static final int alarmIndex = 2;

    private static final int remoteAdminIndex = 3;

    private static final int wapAdminIndex = 4;
    
    private static final int snmpAgentIndex = 5;

    /**
     * The formatted toolbar.
     */
    private FormPanel toolbar = null;

    /**
     * Root node of the last set of menus to be built.
     */
    private CheckableTreeNode menuRoot = null;

    /**
     * Contains any menu action that should be associated with the toolbar.
     */
    private MenuItemAction[] toolbarItems = null;

    // The object maintaining localized resources.
    private LocalizedResources resources;

    /**
     * Initializes the frame.
     * 
     * @param actions used to handle command events from the frame.
     * @param resources used to get the frame text.
     */
    MainFrameController(MainActions actions, LocalizedResources resources) {

        // Create and show the frame.
        frame = new MainFrame(this, resources);
        // Runs before actions is assigned, so nothing called from here may use actions.
        applyResources(resources);
        this.actions = actions;
    }

    /**
     * Applys resrouces to main frame
     */
    private void applyResources(LocalizedResources resources) {
        this.resources = resources;
        // The greeting pattern's {0} takes the greeting name; a pattern "Welcome, {0}" with name
        // "admin" gives "Welcome, admin".
        frame.welcomeLabel.setText(MessageFormat.format(resources.getString("main.status.greeting"), new String[] { resources
            .getGreetingName() }));
        frame.setIconImage(resources.getAppIcon());
    }

    /**
     * Displays the main toolbar.
     */
    void buildToolbar(long status, boolean realTime, boolean rhCompiled, boolean remoteAdmin, boolean wapAdmin, boolean snmpAgent) {

        // Make array of values
        String[][] currentState = new String[buttonCount][2];
        // Column 1 is an empty string for every row; only column 0 carries text from
        // StatusDisplay.
        currentState[realtimeIndex][1] = "";
        currentState[alarmIndex][1] = "";
        currentState[statusIndex][1] = "";
        currentState[remoteAdminIndex][1] = "";
        currentState[wapAdminIndex][1] = "";
        currentState[snmpAgentIndex][1] = "";

        // Row order here must match the index constants used to attach listeners below, since both
        // are addressed by the same index.
        currentState[statusIndex][0] = StatusDisplay.getStatusText(status);
        currentState[realtimeIndex][0] = StatusDisplay.getRealtimeTextFor(realTime);
        currentState[alarmIndex][0] = StatusDisplay.getAlarmTextFor(rhCompiled);
        currentState[remoteAdminIndex][0] = StatusDisplay.getRemoteAdminText(remoteAdmin);
        currentState[wapAdminIndex][0] = StatusDisplay.getWapAdminText(wapAdmin);
        currentState[snmpAgentIndex][0] = StatusDisplay.getSnmpAgentText(snmpAgent);
        
        // Configure the form
        toolbar = new FormPanel(StatusDisplay.getViewLabel(0), currentState, StatusDisplay
            .getLabelColors(), StatusDisplay.getLabelIcons());

        // Add mouse listener.
        StatusDoubleClickListener statusListener = new StatusDoubleClickListener(this);
        // One listener instance per row, shared by all of that row's cells.
        RealtimeDoubleClickListener realtimeListener = new RealtimeDoubleClickListener(this);
        AlarmDoubleClickListener alarmListener = new AlarmDoubleClickListener(this);
        RemoteAdminDoubleClickListener adminListener = new RemoteAdminDoubleClickListener(this);
        WapAdminDoubleClickListener wapAdminListener = new WapAdminDoubleClickListener(this);
        SnmpAgentDoubleClickListener snmpAgentListener = new SnmpAgentDoubleClickListener(this);
        
        
        // Three columns are scanned per row, and a cell for which getCell returns null gets no
        // tooltip or listener.
        for (int column = 0; column < 3; column++) {

            // Add listener to status
            JComponent component = toolbar.getCell(statusIndex, column);
            if (component != null) {
                component.setToolTipText(resources.getToolTip("main.button.status"));
                component.addMouseListener(statusListener);
            }

            // Add listener to realtime
            component = toolbar.getCell(realtimeIndex, column);
            if (component != null) {
                component.setToolTipText(resources.getToolTip("main.button.realtime"));
                component.addMouseListener(realtimeListener);
            }

            // Add listener to alarm
            component = toolbar.getCell(alarmIndex, column);
            // The alarm row gets no tooltip here; updateAlarmTooltip sets it from the alarm count.
            if (component != null) {
                component.addMouseListener(alarmListener);
            }

            // Add listener to admin
            component = toolbar.getCell(remoteAdminIndex, column);
            if (component != null) {
                component.setToolTipText(resources.getToolTip("main.button.remoteadmin"));
                component.addMouseListener(adminListener);
            }

            // Add listener to wap admin
            component = toolbar.getCell(wapAdminIndex, column);
            if (component != null) {
                component.setToolTipText(resources.getToolTip("main.button.wapadmin"));
                component.addMouseListener(wapAdminListener);
            }
            
            //Add listener for snmp agent
            component = toolbar.getCell(snmpAgentIndex, column);
            if (component != null) {
                component.setToolTipText(resources.getToolTip("main.button.snmpagent"));
                component.addMouseListener(snmpAgentListener);
            }

        }

        // Set to content
        synchronized (frame) {
            // Locks the frame, the same monitor used by the other pane and menu-bar updates, while
            // swapping the list content.
            frame.setListContent(toolbar);
        }
    }

    /**
     * Updates the tooltip for the alarm buttons to reflect the current alarm count.
     * 
     * @param alarms number of alarms.
     */
    void updateAlarmTooltip(int alarms) {

        // Does nothing until buildToolbar has created the toolbar.
        if (toolbar != null) {
            String alarmCount;
            for (int column = 0; column < 3; column++) {

                JComponent alarmComponent = toolbar.getCell(alarmIndex, column);
                if (alarmComponent == null)
                    continue;

                // Zero and one have fixed texts; any other count, such as 5, is formatted into the
                // main.button.alarm pattern as "5".
                if (alarms == 0) {
                    alarmComponent.setToolTipText(resources.getToolTip("main.button.alarm.no"));
                } else if (alarms == 1) {
                    alarmComponent.setToolTipText(resources.getToolTip("main.button.alarm.one"));
                } else {
                    alarmCount = "" + alarms;
                    alarmComponent.setToolTipText(MessageFormat.format(resources.getToolTip("main.button.alarm"), new String[] { alarmCount }));
                }
            }
        }
    }

    /**
     * Updates the title bar of the toolbar
     * 
     * @param server the management domain name.
     * @param gpl whether to mark the title as a trial version
     */
    void updateTitle(String server, boolean gpl) {
        // For server "gw1" the title is the main.view.title text followed by " - gw1", plus a
        // space and the trial text when gpl is true.
        String title = resources.getString("main.view.title") + " - " + server;
        if (gpl == true) {
            String trial = resources.getString("main.view.title.trial");
            title = title + " " + trial;
        }
        frame.setTitle(title);
    }

    /**
     * Change the visible menu item
     * 
     * @param item the menu item to display
     */
    void showMenuNode(TreeNode item) {
        // The node must be a CheckableTreeNode, otherwise the cast throws ClassCastException; it
        // becomes the new menuRoot.
        buildMenuBar((CheckableTreeNode) item);
    }

    /**
     * Rebuilds the menubar.
     */
    void rebuildMenuBar() {
        // Repeats the build from the last root given to buildMenuBar, so showMenuNode must have
        // run first, since menuRoot starts null.
        buildMenuBar(menuRoot);
    }

    /**
     * An command has been selected
     * 
     * @param event event.
     */
    void handleCommandAction(ActionEvent event) {
        // The wait cursor covers runAction and is restored in finally even if the action throws.
        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            actions.onNoop();
        } finally {
            frame.setCursor(Cursor.getDefaultCursor());
        }

    }

    /**
     * Does nothing but briefly set the wait cursor.
     * 
     * @param event event.
     */
    void handleNoopAction(ActionEvent event) {
        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        frame.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * A menu item has been selected; clears the status line and shows the item's node.
     * 
     * @param item item.
     */
    void handleMenuItem(MenuItemAction item) {
        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        CheckableTreeNode menuItem = item.getItem();

        // Clears any hover text left by showItemStatus before the node is shown.
        frame.welcomeLabel.setText(" ");
        actions.onMenuSelected(menuItem);

        frame.setCursor(Cursor.getDefaultCursor());

    }

    /**
     * Show an items status
     */
    public void showItemStatus(JMenuItem item) {
        // Only a non-empty tooltip replaces the status line; an item without one leaves the
        // previous text.
        String tip = item.getToolTipText();
        if (tip != null && tip.length() > 0)
            frame.welcomeLabel.setText(tip);
    }

    /**
     * Clear an items status
     */
    public void clearItemStatus(JMenuItem item) {
        // Writes a single space, the same blank value handleMenuItem uses.
        frame.welcomeLabel.setText(" ");
    }

    /**
     * The tree has been double clicked.
     * 
     * @param event the event.
     */
    void handleTreeDoubleClick(MouseEvent event) {
        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            // The tree is activated only at a click count of exactly 2, so single and triple
            // clicks only toggle the cursor.
            if (event.getClickCount() == 2) {
                actions.onServletConfigure();
            }
        } finally {
            frame.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * The list has been double clicked.
     * 
     * @param event the event.
     */
    void handleListDoubleClick(MouseEvent event) {
        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            // Same rule as the tree: only a click count of exactly 2 activates the list.
            if (event.getClickCount() == 2) {
                actions.onBearerConfigure();
            }
        } finally {
            frame.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Listener used when we want to lock out tree/list activation
     * 
     * @param event the event.
     */
    void handleClickNoop(MouseEvent event) {
        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        frame.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Invoked when closing the window.
     */
    void handleWindowClosing(WindowEvent e) {
        // onClose comes from DialogListener, which MainActions extends.
        actions.onWindowClose();
    }

    /**
     * Hide the main window
     */
    public void hideWindow() {
        frame.setVisible(false);
    }

    /**
     * Show the main window
     */
    public void showWindow() {
        frame.setVisible(true);
    }

    /**
     * Shows the bearer management panel.
     * 
     * @param bearers the bearers to show.
     */
    public void showBearerAdapters(I_RemoteBearerAdapter[] bearers) {

        // Fill array
        String[][] currentState = null;

        // An empty array still yields a one-row table so the form always has a row to show.
        if (bearers != null && bearers.length != 0) {
            currentState = new String[bearers.length][2];
        } else {
            currentState = new String[1][2];
        }

        if (bearers == null || bearers.length == 0) {
            // That single row holds twenty spaces in each column.
            currentState[0][0] = new String("                    ");
            currentState[0][1] = new String("                    ");
        }

        try {

            // Row i gets the bearer's name in column 0 and, in column 1, its state and quality of
            // service combined by BearerLabels; each remote call passes the resources' remote
            // context. Any exception is printed and the detail pane keeps its previous content.
            for (int i = 0; bearers != null && i < bearers.length; i++) {
                I_RemoteBearerAdapter bearer = bearers[i];
                currentState[i][0] = bearer.getName(resources.getRemoteContext());
                currentState[i][1] = BearerLabels.combinedText(bearer.getState(resources.getRemoteContext()), bearer.getQualityOfService(resources
                    .getRemoteContext()));
            }

            // Configure the form
            FormPanel toolbar = new FormPanel(StatusDisplay.getViewLabel(1), currentState, StatusDisplay
                .getStatusColors(), StatusDisplay.getStatusIcons());

            // Set to content
            synchronized (frame) {
                // Bearers go to the detail pane, whereas extensions go to the content panel and
                // the status table to the list pane.
                frame.setDetailContent(toolbar);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show extensions/servlet information to the detail pane
     * 
     * @param extensions the extensions to show.
     */
    public void showExtensions(I_RemoteExtension[] extensions) {

        // Fill array
        String[][] currentState = null;

        if (extensions != null && extensions.length != 0) {
            currentState = new String[extensions.length][2];
        } else {
            currentState = new String[1][2];
        }

        if (extensions == null || extensions.length == 0) {
            currentState[0][0] = new String("                    ");
            currentState[0][1] = new String("                    ");
        }

        try {

            // Row i gets the extension's name and a text built from its mapped and load states; a
            // failure in any remote call ends the update and leaves the content panel as it was.
            for (int i = 0; extensions != null && i < extensions.length; i++) {
                I_RemoteExtension extension = extensions[i];
                String name = extension.getName(resources.getRemoteContext());
                currentState[i][0] = name;
                currentState[i][1] = ExtensionLabels.getCombinedStateText(extension.getMappedState(resources.getRemoteContext()), extension
                    .getLoadState(resources.getRemoteContext()));
            }

            // Configure the form
            FormPanel toolbar = new FormPanel(StatusDisplay.getViewLabel(2), currentState, StatusDisplay
                .getServletColors(), StatusDisplay.getServletIcons());

            // Set to content
            synchronized (frame) {
                frame.setContentPanel(toolbar);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a menu from the children of the given node.
     */
    private JMenu buildMenu(CheckableTreeNode _current, MouseAdapter adapter) {
        // Recursive: a child labelled "-" becomes a separator, a child with index -1 becomes a
        // submenu built the same way, and any other child becomes an action item.
        JMenu menu = new JMenu(_current.toString());
        Enumeration e = _current.children();

        // Zero means the node has no mnemonic.
        if (_current.getMnemonic() != 0)
            menu.setMnemonic(_current.getMnemonic());

        while (e.hasMoreElements()) {

            // Add branches
            CheckableTreeNode current = (CheckableTreeNode) e.nextElement();
            if (current.toString().equals("-")) {
                menu.add(new JSeparator());
            } else if (current.getIndex() == -1) {
                JMenu item = buildMenu(current, adapter);

                // The push submenu is recognized by its localized label, so the node text must
                // equal the main.menu.push string exactly; only that submenu gets a
                // PushItemListener.
                if (current.toString().equals(resources.getString("main.menu.push"))) {
                    item.addItemListener(new PushItemListener());
                }
                menu.add(item);
            } else {
                addMenuItem(menu, current, adapter);
            }
        }
        return menu;
    }

    /**
     * Add a new menu item to the menu.
     */
    private void addMenuItem(JMenu menu, CheckableTreeNode current, MouseAdapter adapter) {
        // Each leaf gets its own action, which calls handleMenuItem when chosen.
        MenuItemAction action = new MenuItemActionListener(this, current);

        JMenuItem item = menu.add(action);
        // The node label is both the action's short description and the item's tooltip, and that
        // tooltip is what MenuHoverListener shows on the status line.
        action.putValue(Action.SHORT_DESCRIPTION, current.getLabel());
        if (current.getMnemonic() != 0)
            item.setMnemonic(current.getMnemonic());

        if (current.getLabel() != null) {
            item.setToolTipText(current.getLabel());
        }

        // Add mouse sensitivity to show help
        item.addMouseListener(adapter);

        // Store certain toolbar item. They will be set in the
        // toolbar for quick access the next time the menu is shown.
        if (toolbarItems == null) {
            // Created on the first leaf and kept across rebuilds, so slots filled by an earlier
            // menu stay unless a later item overwrites them.
            toolbarItems = new MenuItemAction[buttonCount];
        }

        // The node index picks the toolbar slot: 6 goes to alarm, 9 to realtime, 10 to status, 14
        // to remote admin and 22 to wap admin; any other index leaves toolbarItems unchanged.
        switch (current.getIndex()) {

        case 6:
            toolbarItems[alarmIndex] = action;
            break;
        case 9:
            toolbarItems[realtimeIndex] = action;
            break;
        case 10:
            toolbarItems[statusIndex] = action;
            break;
        case 14:
            toolbarItems[remoteAdminIndex] = action;
            break;
        case 22:
            toolbarItems[wapAdminIndex] = action;
            break;
        default:
            // No op
        }
    }

    /**
     * Builds the menu bar.
     */
    synchronized void buildMenuBar(CheckableTreeNode root) {
        // Stored first so rebuildMenuBar can repeat this build from the same root.
        menuRoot = root;

        Enumeration e = root.children();
        // A fresh bar replaces the old one on every build, each top-level child becomes one menu,
        // and a single hover listener is shared by every item.
        frame.menuBar = new JMenuBar();
        MouseAdapter adapter = new MenuHoverListener(this);
        while (e.hasMoreElements()) {

            // Add menu
            CheckableTreeNode current = (CheckableTreeNode) e.nextElement();
            JMenu menu = buildMenu(current, adapter);
            synchronized (frame) {
                frame.menuBar.add(menu);
            }

        }

        synchronized (frame) {

            // Installing the bar, passing toolbarItems to setupToolBar and refreshing the UI
            // happen under one frame lock, after all menus are built.
            frame.setJMenuBar(frame.menuBar);
            frame.menuBar.setBorderPainted(false);

            // Set up toolbar
            frame.setupToolBar(toolbarItems);

            // Show
            frame.menuBar.updateUI();
        }

    }

    /**
     * Returns the main frame component.
     */
    public Component getFrame() {

        return frame;
    }

}
