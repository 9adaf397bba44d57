/*
 * Marks the tool as uploading for the whole run and reads the host, port, user, password,
 * directory and files from it. Each step runs only while the earlier ones worked. The run ends
 * with one success or failure event, then closes the connection and clears the uploading flag
 * either way.
 */
package com.nokia.phone.tools.midp;

import com.nokia.phone.tools.midp.component.deployment.ftp.event.FTPEvent;

import java.io.File;

/**
 * Uploads the files of an FTPDeploymentTool.deploy call: connects and logs in, changes to the
 * directory, stores each file and disconnects, telling the tool's listeners how it went.
 */
class FTPUploadThread extends Thread {
    private FTPDeploymentTool tool;

    FTPUploadThread(FTPDeploymentTool tool) {
        this.tool = tool;
    }

    public void run() {
        FTPDeploymentTool.setUploading(tool, true);
        String host = FTPDeploymentTool.readHost(tool);
        int port = FTPDeploymentTool.readPort(tool);
        FTPDeploymentTool.fireFtpEventFor(tool, FTPEvent.OPENING_CONNECTION, "Opening connection to " + host + ":" + port);
        boolean ok = FTPDeploymentTool.connectAndLoginFor(tool, host, port,
            FTPDeploymentTool.readUserName(tool), FTPDeploymentTool.readPassword(tool));
        // A failed login sends its own event and then, because ok stays false, the deployment
        // failure event as well.
        if (!ok) {
            FTPDeploymentTool.fireFtpEventFor(tool, FTPEvent.FAILED_TO_LOGIN,
                "Failed to log in to host: " + host + ":" + port + " " + FTPDeploymentTool.getLastResponseFor(tool));
        }
        String directory = FTPDeploymentTool.readDirectory(tool);
        // A missing or empty directory keeps the directory the login lands in.
        if (ok && directory != null && directory.length() > 0) {
            ok = FTPDeploymentTool.changeDirectoryFor(tool, directory);
        }
        File[] files = FTPDeploymentTool.readFiles(tool);
        // Uploads stop at the first file that fails, and the host's reply is reported after each
        // attempt.
        for (int i = 0; ok && files != null && i < files.length; i++) {
            ok = FTPDeploymentTool.uploadFileFor(tool, files[i].getPath());
            FTPDeploymentTool.fireFtpEventFor(tool, FTPEvent.RESPONSE_FROM_HOST, FTPDeploymentTool.getLastResponseFor(tool));
        }
        if (ok) {
            FTPDeploymentTool.fireFtpEventFor(tool, FTPEvent.DEPLOYMENT_SUCCEEDED, "Deployment succeeded.");
        } else {
            FTPDeploymentTool.fireFtpEventFor(tool, FTPEvent.DEPLOYMENT_FAILED,
                "Deployment failed: " + FTPDeploymentTool.getLastResponseFor(tool));
        }
        FTPDeploymentTool.disconnectFor(tool);
        FTPDeploymentTool.setUploading(tool, false);
    }
}
