/*
 * Stand-in for the installer's (InstallAnywhere) CustomCodeAction, which is not served: the base
 * of an action the installer runs at install and uninstall time (see InstallerHost).
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction {

    public abstract void install(InstallerProxy ip) throws InstallException;

    public abstract void uninstall(UninstallerProxy up) throws InstallException;

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
