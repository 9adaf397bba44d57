/*
 * Stand-in for the installer's (InstallAnywhere) CustomCodePanel, which is not served: an AWT panel
 * the installer shows as one step. The host makes it with no arguments, calls setupUI before it is
 * shown, panelIsDisplayed when it is, okToContinue on Next and okToGoPrevious on Previous.
 */
package com.zerog.ia.api.pub;

import java.awt.Panel;

public abstract class CustomCodePanel extends Panel {

    public boolean setupUI(CustomCodePanelProxy ccpp) {
        return true;
    }

    public void panelIsDisplayed() {
    }

    public boolean okToContinue() {
        return true;
    }

    public boolean okToGoPrevious() {
        return true;
    }

    public String getTitle() {
        return "";
    }
}
