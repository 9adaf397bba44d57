package com.nokia.phone.tool.ncf.environment.environmentspecific;

/**
 * Listen changes in the NCFDesktopManager object.
 */
public interface NCFDesktopManagerListener {
    /**
    * Used to notify when the desktop item is clicked.
    *
    * @param command Command id that was clicked in the desktop item.
    */
    public abstract void onNCFSystemTrayClicked(int command);

}
