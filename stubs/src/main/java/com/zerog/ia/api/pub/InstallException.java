/*
 * Stand-in for the installer's (InstallAnywhere) InstallException, which is not served: an action
 * throws it to report that its install or uninstall step failed.
 */
package com.zerog.ia.api.pub;

public class InstallException extends Exception {

    public InstallException() {
    }

    public InstallException(String message) {
        super(message);
    }
}
