/*
 * The callbacks that the GUI controllers make on their host, shared by the two main handlers
 * (MainEventHandler for the simulator window, MainMenuHandler for the full window). Each is
 * answered by the handler's own refresh, window, help or licence method that does that work.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_RemoteRadiusProxyManager;

import java.awt.Window;

import javax.help.HelpBroker;

abstract class MainHostCallbacks {
    public abstract void refreshAlarmList();

    public abstract void refreshBearerData();

    public abstract void refreshBearerList();

    public abstract void refreshAll();

    public abstract void refreshExtensionData();

    public abstract void refreshExtensions();

    public abstract void showWindow(Window parent);

    public abstract HelpBroker getHelpBroker();

    public abstract boolean isMenuEnabled();

    public abstract boolean isUserSelected();

    public abstract boolean isLicenseValid(int bitIndex);

    /** The RADIUS proxy manager's status, one of I_RemoteRadiusProxyManager's STATUS_ values. */
    abstract int getRadiusStatus() throws Exception;

    /** The alarm window acknowledged alarms. */
    public void onAlarmsChanged() {
        refreshAlarmList();
    }

    /** A bearer adapter was started, stopped, restarted or its settings applied. */
    public void onSettingsChanged() {
        refreshBearerData();
    }

    /** A bearer adapter was created or removed. */
    public void refreshMainView() {
        refreshAll();
    }

    /** A bearer adapter was started or stopped: its state in the main window. */
    public void refreshStatusView() {
        refreshBearerList();
    }

    /** The servlet mappings changed. */
    public void refresh() {
        refreshExtensionData();
    }

    /** A servlet's configuration changed. */
    public void closeHost() {
        refreshExtensions();
    }

    /** A servlet was created. */
    public void removeHost() {
        refreshExtensions();
    }

    /** A servlet was removed. */
    public void closeWindow() {
        refreshExtensions();
    }

    /** The servlet window's Mappings button: the mappings window over the given one. */
    public void releaseWindow(Window w) {
        showWindow(w);
    }

    public HelpBroker getHelp() {
        return getHelpBroker();
    }

    public HelpBroker provideHelp() {
        return getHelpBroker();
    }

    /** The security options can be edited while the server runs, as the menus can. */
    public boolean isEditable() {
        return isMenuEnabled();
    }

    /** Whether the user editor is open (the users window closes it after removing users). */
    public boolean isGroupEditable() {
        return isUserSelected();
    }

    /** Sessions can be active only while the server runs. */
    public boolean hasActiveSessions() {
        return isMenuEnabled();
    }

    public boolean isServiceEnabled(int serviceID) {
        return isLicenseValid(serviceID);
    }

    public boolean isRadiusActive() {
        try {
            return getRadiusStatus() == I_RemoteRadiusProxyManager.STATUS_RUNNING;
        } catch (Exception ex) {
            return false;
        }
    }
}
