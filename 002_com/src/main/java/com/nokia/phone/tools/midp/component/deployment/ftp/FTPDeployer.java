package com.nokia.phone.tools.midp.component.deployment.ftp;

/** The FTP deployment's switches; FTPEvent reads and flips its flag. */
public class FTPDeployer {
    public static boolean p = false;
}
