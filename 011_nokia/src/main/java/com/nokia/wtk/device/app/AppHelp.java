package com.nokia.wtk.device.app;

import java.awt.Window;

/**
 * Optional help hooks for the settings dialog. The activation window is swapped to the dialog
 * while it is open and put back when the dialog closes, so implementations should accept a null
 * window and repeated show requests.
 */
public interface AppHelp {

    /**
     * Returns true if the specified help ID is recognized by the help system. Returns false if the
     * ID is not recognized.
     * 
     * @param id The ID to be checked.
     * @return true if the ID is valid, or false otherwise. 
     */
    public boolean isValidID(String id);

    /**
     * Shows the specified help.
     */
    public void showHelp(String id);

    /**
     * Checks whether the help system is displayed or not.
     */
    public boolean isDisplayed();

    /**
     * Explicitly sets the help as either visible or invisible. Not all help implementations may
     * respect a request to show help. This ability depends on the implementation of the particular
     * help system being used.
     */
    public void setDisplayed(boolean visible);

    /**
     * Returns a window which may be used by help systems to determine the current activation window
     * for the help system.
     * 
     * @return the activation window for the help system.
     */
    public Window getActivationWindow();

    /**
     * Sets a developer-provided preferred window to use as the reference point for help
     * activation.
     * 
     * @param window the window to use as a preferred reference when activating help. Note that this
     *            may be null if a developer has not provided an activation window reference
     *            explicitly.
     */
    public void setActivationWindow(Window window);

}
