/*
 * Stand-in for the installer's (InstallAnywhere) InstallerResources service, which is not served.
 */
package com.zerog.ia.api.pub;

public interface InstallerResources {

    /** Bytes free on the disk that holds $USER_INSTALL_DIR$. */
    long getAvailableDiskSpace();
}
