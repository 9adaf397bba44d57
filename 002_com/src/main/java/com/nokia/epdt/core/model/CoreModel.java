/*
 * Keeps the core's shared state in one instance, created on first use. Only setConnectionStatus
 * and the three Apply-button setters call changed; the other setters update their fields without
 * telling observers. The getters for the changed-plugin and not-ready-to-hide lists return the
 * final list objects themselves. Callers therefore edit those lists in place, and the model is not
 * notified of those edits.
 */
package com.nokia.epdt.core.model;

import com.nokia.epdt.core.connection.Connection;
import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.ui.UserInterface;

import java.util.ArrayList;

/**
 * The state of the core: the connection and its status, the plug-ins, the preferences,
 * diagnostics and utilities user interfaces, and for each of these three the plug-ins with
 * changes not yet applied and those that have still to hide before the window may close.
 * Observers hear of every change of the connection status and of the Apply buttons' state.
 * This class is a singleton.
 */
public class CoreModel extends Model {

    private static CoreModel coreModel = null;

    private Connection connection = null;
    /**
     * A new model starts as IDLE.
     */
    private ConnectionStatus connectionStatus = ConnectionStatus.IDLE;
    private ArrayList plugins = new ArrayList();
    /**
     * PreferencesJFrame reads this flag only in its constructor, so it must be set before that
     * window is created.
     */
    private boolean exitOnClose = false;

    /**
     * Each user-interface reference stays null until the launcher sets it.
     */
    private UserInterface preferencesUI = null;
    private UserInterface diagnosticsUI = null;
    private UserInterface utilitiesUI = null;

    /**
     * For each window, the plug-ins whose changes are not yet applied. They are edited in place
     * through the getters.
     */
    private final ArrayList changedPreferencesPluginModels = new ArrayList();
    private final ArrayList changedDiagnosticsPluginModels = new ArrayList();
    private final ArrayList changedUtilitiesPluginModels = new ArrayList();
    /**
     * For each window, the plug-ins that still have to hide before that window may close.
     */
    private final ArrayList notReadyToHidePreferencesPluginList = new ArrayList();
    private final ArrayList notReadyToHideDiagnosticsPluginList = new ArrayList();
    private final ArrayList notReadyToHideUtilitiesPluginList = new ArrayList();

    /**
     * All three Apply buttons start disabled.
     */
    private boolean preferencesApplyJButtonEnabled = false;
    private boolean diagnosticsApplyJButtonEnabled = false;
    private boolean utilitiesApplyJButtonEnabled = false;

    private CoreModel() {
        super();
    }

    /**
     * Synchronized, so threads that call this at the same time for the first time still share one
     * instance.
     */
    public static synchronized CoreModel getInstance() {
        if (coreModel == null) {
            coreModel = new CoreModel();
        }
        return coreModel;
    }

    /**
     * An Observable informs its observers only after setChanged, so dropping that call would
     * silence every notification.
     */
    private void changed() {
        setChanged();
        notifyObservers();
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Notifies observers even when the new status equals the old one.
     */
    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
        changed();
    }

    public ArrayList getPlugins() {
        return plugins;
    }

    /**
     * Replaces the list without notification. Windows build their tabs from this list when they
     * are created, so the plug-ins must be set before the windows are.
     */
    public void setPlugins(ArrayList plugins) {
        this.plugins = plugins;
    }

    public boolean isExitOnClose() {
        return exitOnClose;
    }

    public void setExitOnClose(boolean exitOnClose) {
        this.exitOnClose = exitOnClose;
    }

    public UserInterface getPreferencesUI() {
        return preferencesUI;
    }

    public void setPreferencesUI(UserInterface preferencesUI) {
        this.preferencesUI = preferencesUI;
    }

    public UserInterface getDiagnosticsUI() {
        return diagnosticsUI;
    }

    public void setDiagnosticsUI(UserInterface diagnosticsUI) {
        this.diagnosticsUI = diagnosticsUI;
    }

    public UserInterface getUtilitiesUI() {
        return utilitiesUI;
    }

    public void setUtilitiesUI(UserInterface utilitiesUI) {
        this.utilitiesUI = utilitiesUI;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getChangedPreferencesPluginModels() {
        return changedPreferencesPluginModels;
    }

    public ArrayList getChangedDiagnosticsPluginModels() {
        return changedDiagnosticsPluginModels;
    }

    public ArrayList getChangedUtilitiesPluginModels() {
        return changedUtilitiesPluginModels;
    }

    public ArrayList getNotReadyToHidePreferencesPluginList() {
        return notReadyToHidePreferencesPluginList;
    }

    public ArrayList getNotReadyToHideDiagnosticsPluginList() {
        return notReadyToHideDiagnosticsPluginList;
    }

    public ArrayList getNotReadyToHideUtilitiesPluginList() {
        return notReadyToHideUtilitiesPluginList;
    }

    public boolean isPreferencesApplyJButtonEnabled() {
        return preferencesApplyJButtonEnabled;
    }

    /**
     * Every observer is notified, including the windows of the other two kinds; each one reads
     * only its own flag.
     */
    public void setPreferencesApplyJButtonEnabled(boolean enabled) {
        preferencesApplyJButtonEnabled = enabled;
        changed();
    }

    public boolean isDiagnosticsApplyJButtonEnabled() {
        return diagnosticsApplyJButtonEnabled;
    }

    public void setDiagnosticsApplyJButtonEnabled(boolean enabled) {
        diagnosticsApplyJButtonEnabled = enabled;
        changed();
    }

    public boolean isUtilitiesApplyJButtonEnabled() {
        return utilitiesApplyJButtonEnabled;
    }

    public void setUtilitiesApplyJButtonEnabled(boolean enabled) {
        utilitiesApplyJButtonEnabled = enabled;
        changed();
    }
}
