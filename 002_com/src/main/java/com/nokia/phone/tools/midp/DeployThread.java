/*
 * Runs the install off the caller's thread: it opens the device file system for the terminal,
 * installs the JAR under the JAD's name and path, closes the file system, and then reports one
 * ConnectionLayerEvent through the tool. The JAD and JAR paths are stored as the last ones used
 * only after a successful install.
 */
package com.nokia.phone.tools.midp;

import com.nokia.phone.tools.midp.component.deployment.device.event.ConnectionLayerEvent;

import java.io.File;

/** Sends a MIDlet suite (JAD and JAR) to a connected phone and has it installed. */
class DeployThread extends Thread {
    private DeploymentTool tool;
    private File jadFile;
    private File jarFile;
    private int terminalID;

    DeployThread(DeploymentTool tool, File jadFile, File jarFile, int terminalID) {
        this.tool = tool;
        this.jadFile = jadFile;
        this.jarFile = jarFile;
        this.terminalID = terminalID;
    }

    public void run() {
        // If the file system cannot be opened, only the failure event is sent and nothing is
        // closed.
        if (!DeploymentTool.openFileSystemFor(tool, terminalID)) {
            DeploymentTool.fireConnectionLayerEventFor(tool, ConnectionLayerEvent.FAILED_TO_OPEN_CONNECTION, "Failed to open the file system of the device.");
            return;
        }
        boolean installed = DeploymentTool.installApplicationFor(tool, jarFile.getAbsolutePath(), jadFile.getName(), jadFile.getAbsolutePath());
        // Closed before any event is sent, whether or not the install worked.
        DeploymentTool.closeFileSystemFor(tool);
        if (installed) {
            DeploymentTool.storeLastJad(tool, jadFile.getAbsolutePath());
            DeploymentTool.storeLastJar(tool, jarFile.getAbsolutePath());
            DeploymentTool.fireConnectionLayerEventFor(tool, ConnectionLayerEvent.INSTALLATION_SUCCESSFUL, "Deployed " + jadFile.getName());
        } else {
            DeploymentTool.fireConnectionLayerEventFor(tool, ConnectionLayerEvent.INSTALLATION_FAILED, "Failed to install " + jadFile.getName());
        }
    }
}
