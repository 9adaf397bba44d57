/*
 * Stand-in for the installer's (InstallAnywhere) NonfatalInstallException, which is not served: a
 * failed step that the installer reports and then goes on past.
 */
package com.zerog.ia.api.pub;

public class NonfatalInstallException extends InstallException {

    public NonfatalInstallException(String message) {
        super(message);
    }
}
