/*
 * Stand-in for the installer's (InstallAnywhere) GUIAccess service, which is not served: the
 * installer's window and its Next button, handed to a panel through CustomCodePanelProxy.getService.
 */
package com.zerog.ia.api.pub;

import java.awt.Frame;

public interface GUIAccess {

    Frame getFrame();

    void setNextButtonEnabled(boolean enabled);
}
