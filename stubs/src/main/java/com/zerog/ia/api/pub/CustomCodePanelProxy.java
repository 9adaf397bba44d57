/*
 * Stand-in for the installer's (InstallAnywhere) CustomCodePanelProxy, which is not served: what a
 * panel gets from the installer. getValue gives the installer's localized text for a key from the
 * resource bundle "CustomCode" that the installer project ships, or null.
 */
package com.zerog.ia.api.pub;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CustomCodePanelProxy {

    private final InstallerProxy installer;
    private final GUIAccess gui;

    public CustomCodePanelProxy(InstallerProxy installer, GUIAccess gui) {
        this.installer = installer;
        this.gui = gui;
    }

    public String getValue(String key) {
        try {
            return ResourceBundle.getBundle("CustomCode").getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public Object getVariable(String name) {
        return installer.getVariable(name);
    }

    public void setVariable(String name, Object value) {
        installer.setVariable(name, value);
    }

    public Object getService(Class service) {
        return service == GUIAccess.class ? gui : installer.getService(service);
    }
}
