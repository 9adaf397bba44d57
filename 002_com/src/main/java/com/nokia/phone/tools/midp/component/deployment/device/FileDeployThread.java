/*
 * Sends an install file and its descriptor to one terminal through OBEXDeployer's helpers, either
 * on this thread or by a direct call to install, which ObjectDeployThread also uses. install
 * claims the deployer's deploying flag, opens the terminal's file system, installs, closes it and
 * reports each stage as a connection-layer event carrying the second file's path. A deployment
 * started while another is running is refused with CARRYING_OUT_REQUEST, not queued.
 */
package com.nokia.phone.tools.midp.component.deployment.device;

import com.nokia.phone.tools.midp.component.deployment.device.event.ConnectionLayerEvent;

import java.io.File;

/** Sends two files (a JAR and its JAD, or a SIS) to a terminal and has them installed. */
class FileDeployThread extends Thread {
    private final OBEXDeployer deployer;
    private final File primary;
    private final File secondary;
    private final int terminal;

    FileDeployThread(OBEXDeployer deployer, File primary, File secondary, int terminal) {
        this.deployer = deployer;
        this.primary = primary;
        this.secondary = secondary;
        this.terminal = terminal;
    }

    public void run() {
        install(deployer, terminal, primary.getAbsolutePath(), secondary.getAbsolutePath());
    }

    /** One deployment at a time: the deployer's deploying flag is set while the file system is open. */
    static void install(OBEXDeployer deployer, int terminal, String file1, String file2) {
        boolean busy;
        // The test and the set share one lock on the deployer, so two threads cannot both find the
        // flag clear and both go ahead.
        synchronized (deployer) {
            busy = OBEXDeployer.isDeploying(deployer);
            if (!busy) {
                OBEXDeployer.setDeploying(deployer, true);
            }
        }
        // A refused caller returns without touching the flag, which belongs to the deployment
        // already running.
        if (busy) {
            OBEXDeployer.fireConnectionLayerEvent(deployer, ConnectionLayerEvent.CARRYING_OUT_REQUEST, file2);
            return;
        }
        // The finally clears the flag on every path past the claim, including a failed open.
        try {
            if (!OBEXDeployer.openFileSystem(deployer, terminal)) {
                OBEXDeployer.fireConnectionLayerEvent(deployer, ConnectionLayerEvent.FAILED_TO_OPEN_CONNECTION, file2);
                return;
            }
            OBEXDeployer.fireConnectionLayerEvent(deployer, ConnectionLayerEvent.INSTALLING_FILE, file2);
            boolean installed = OBEXDeployer.installApplication(deployer, file1, file2, String.valueOf(terminal));
            // The file system is closed before the outcome is reported, whatever
            // installApplication returned.
            OBEXDeployer.closeFileSystem(deployer);
            OBEXDeployer.fireConnectionLayerEvent(deployer, installed ? ConnectionLayerEvent.INSTALLATION_SUCCESSFUL
                    : ConnectionLayerEvent.INSTALLATION_FAILED, file2);
        } finally {
            OBEXDeployer.setDeploying(deployer, false);
        }
    }
}
