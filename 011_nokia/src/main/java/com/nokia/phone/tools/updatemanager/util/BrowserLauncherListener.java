/*
 * Receives launch failures from BrowserLauncher; a successful launch produces no call at all.
 */
package com.nokia.phone.tools.updatemanager.util;

import java.util.EventListener;

public interface BrowserLauncherListener extends EventListener {

    /** 
     * Called if launch failed.
     * 
     * @param e Errorevent
     */
    public void browserLaunchFailed(BrowserLauncherEvent e);
    
}
