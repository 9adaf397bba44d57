/*
 * Finds the update manager product in ProductRegistry once, when the launcher is built.
 * launchUpdate then starts that product's command in its own working directory, or shows an
 * information message if it is missing or fails to start.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.gui.common.MessageDialogs;

import java.awt.Frame;
import java.io.File;

/**
 * This class launches Update Manager.
 *
 */
public class UpdateManagerLauncher {
    /** Installed update manager entry, or null if it is not installed */
    private ProductRegistry.Entry updateEntry;

    /** Name of the update manager product */
    private static final String UPDATE_MANAGER_NAME = "Nokia Update Manager";

    /**
     * Constructor
     */
    public UpdateManagerLauncher() {
        // Looked up once, so this instance does not see a product installed after it was built.
        updateEntry =  ProductRegistry.getInstance().findProduct(UPDATE_MANAGER_NAME);
    }

    /**
     * Launches update manager
     */
    public void launchUpdate(final Frame parent) {

        if (this.updateEntry == null) {
            // Update manager is not installed; inform the user.
            MessageDialogs.showInformation(parent, "common.message.update");
        } else {

            String cmdarray[] = new String[1];
            // As a one-element array the command is taken as the program path and is not split on
            // spaces.
            cmdarray[0] = this.updateEntry.getCommand();

            File wd      = this.updateEntry.getWorkingDirectory();

            try {
                // A null environment makes the child inherit this process's environment; the
                // process is not waited for and its output is not read.
                Runtime.getRuntime().exec(cmdarray, null, wd);
            } catch (Exception e) {
                MessageDialogs.showInformation(parent,"common.message.updateerror");
            }
        }
    }

    public boolean isAvailable() {
      return updateEntry!=null;
    }

}
